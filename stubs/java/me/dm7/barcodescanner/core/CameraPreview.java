package me.dm7.barcodescanner.core;

// Plain stand-in for the outside camera barcode scanner's preview surface (a device), written from
// the app's calls: the handler and task of its auto-focus loop. No camera is driven, so the task
// has nothing to focus.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {
    public final Handler mAutoFocusHandler = new Handler(Looper.getMainLooper());
    public final Runnable doAutoFocus = new Runnable() {
        @Override
        public void run() {
        }
    };

    public CameraPreview(Context context) {
        super(context);
    }
}
