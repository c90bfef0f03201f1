package me.dm7.barcodescanner.zbar;

// Plain stand-in for the outside camera barcode scanner view (a device), written from the app's
// calls. No camera is driven: a run hands it a scanned code through onCodeScanned(), and while the
// camera is started the result handler gets it as a real scan would deliver it.

import android.content.Context;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /** Like the camera view, one result per handler: resumeCameraPreview() takes the next one. */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /** The device's input: a code read by the camera. Returns whether a handler took it. */
    public boolean onCodeScanned(String contents) {
        ResultHandler handler = resultHandler;
        if (!cameraStarted || handler == null) {
            return false;
        }
        resultHandler = null;
        handler.handleResult(new Result(contents));
        return true;
    }
}
