/*
 * Reschedules the next step once a camera autofocus pass ends, whether or not focus was found.
 * When kind is 0, target is cast to CameraActivity and its retry timer is posted after 10 s. Any
 * other kind casts target to CameraPreview and posts its autofocus runnable after 1 s.
 */
package app.ui;

import android.hardware.Camera;
import android.view.KeyEvent;

import com.dalnolor.dishes.CameraActivity;

import me.dm7.barcodescanner.core.CameraPreview;

public final class CameraFocusCallback implements Camera.AutoFocusCallback {
    public final KeyEvent.Callback target;
    /**
     * Picks the branch in onAutoFocus, so it must match the runtime type of target or the cast
     * there throws ClassCastException.
     */
    public final int kind;

    public CameraFocusCallback(KeyEvent.Callback obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onAutoFocus(boolean z, Camera camera) {
        switch (this.kind) {
            case 0:
                CameraActivity cameraActivity = (CameraActivity) this.target;
                cameraActivity.handler.postDelayed(cameraActivity.retryTimer, 10000);
                return;
            default:
                CameraPreview cameraPreview = (CameraPreview) this.target;
                cameraPreview.mAutoFocusHandler.postDelayed(cameraPreview.doAutoFocus, 1000);
                return;
        }
    }
}
