/*
 * Handles clicks on the camera screen's buttons, with the mode fixed at construction selecting the
 * action. Mode 0 returns the accumulated scannedCodes under "mcode" and finishes. Modes 1 and 2
 * swap the selected images of the two pay buttons and set payMode to "ali" or "wx", which the
 * preview callback later returns with a single scan. Any other mode finishes without setting a
 * result.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.CameraActivity;

public final class CameraPayClickListener implements View.OnClickListener {
    public final int mode;
    public final CameraActivity activity;

    public CameraPayClickListener(CameraActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CameraActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                Intent intent = new Intent();
                // The list is returned with RESULT_OK even when nothing was scanned, in which case
                // it is empty.
                intent.putStringArrayListExtra("mcode", activity.scannedCodes);
                activity.setResult(-1, intent);
                activity.finish();
                return;
            case 1:
                activity.aliPayButton.setBackgroundResource(R.drawable.alipayxuan);
                activity.wxPayButton.setBackgroundResource(R.drawable.weixinpayweixuan);
                // This value is read by the barcode preview callback and sent back as the
                // "payMode" extra.
                activity.payMode = "ali";
                activity.payModeText.setText("支付宝扫码支付");
                return;
            case 2:
                activity.aliPayButton.setBackgroundResource(R.drawable.alipayweixuan);
                activity.wxPayButton.setBackgroundResource(R.drawable.weixinpayxuan);
                activity.payMode = "wx";
                activity.payModeText.setText("微信扫码支付");
                return;
            default:
                // No setResult call is made here, so the caller gets whatever result the activity
                // already holds.
                activity.finish();
                return;
        }
    }
}
