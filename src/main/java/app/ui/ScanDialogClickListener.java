/*
 * Click handler for ScanFragment buttons, with one behaviour per mode. Mode 0 stops the camera,
 * reports failure with an empty string and dismisses. Mode 1 reports the typed key text as
 * success. Any other mode stops the camera, dismisses and then reports the scan results.
 */
package app.ui;

import android.view.View;

public final class ScanDialogClickListener implements View.OnClickListener {
    public final ScanFragment owner;
    public final int mode;

    public ScanDialogClickListener(ScanFragment scanFragment, int mode) {
        this.mode = mode;
        this.owner = scanFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                ScanFragment f = owner;
                if (f.scannerView != null) {
                    f.scannerView.stopCamera();
                }
                if (f.orResultCallback != null)
                    f.orResultCallback.onFailure2("");
                f.dismiss();
            }
            case 1 -> {
                ScanFragment f = owner;
                String old = f.lastKeyText;
                // Without a key input field, the previously stored lastKeyText is reported
                // unchanged.
                if (f.keyInput != null) f.lastKeyText = f.keyInput.getText().toString();
                if (f.orResultCallback != null)
                    f.orResultCallback.onSuccess2(f.lastKeyText);
                f.dismiss();
            }
            default -> {
                ScanFragment f = owner;
                if (f.scannerView != null) {
                    f.scannerView.stopCamera();
                }
                // Here the fragment is dismissed before the callback runs, unlike modes 0 and 1.
                f.dismiss();
                if (f.orResultCallback != null)
                    f.orResultCallback.onSuccess2(f.scanResults);
            }
        }
    }
}
