/*
 * Handles member-center dialog buttons on a HuiyuanzhongxinActivity. Mode 0 opens
 * HuiyuankaikaActivity for a result, and mode 1 prepares fields and starts the card reader. Any
 * other mode closes the dialog and shows a ScanFragment for scanning a coupon code.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalnolor.dishes.HuiyuankaikaActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;

public final class MemberCenterClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final HuiyuanzhongxinActivity activity;

    public MemberCenterClickListener(HuiyuanzhongxinActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HuiyuanzhongxinActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // The card code, uid and company id are sent as the extras posResult, carduid and
                // compid, and the result returns with request code 0.
                Intent intent = new Intent(activity, HuiyuankaikaActivity.class);
                intent.putExtra("posResult", activity.cardCode);
                intent.putExtra("carduid", activity.cardUid);
                intent.putExtra("compid", activity.compId);
                activity.startActivityForResult(intent, 0);
                return;
            }
            case 1: {
                // These fields are set before launchCardReader, so the reader starts with payMode
                // "0", isFixed false and busy true.
                activity.payMode = "0";
                activity.isFixed = false;
                activity.busy = true;
                activity.launchCardReader();
                return;
            }
            default: {
                dialog.cancel();
                ScanFragment fragment = new ScanFragment();
                fragment.setScanConfig("扫一扫券码", new ResultCallback(8, this));
                fragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            }
        }
    }
}
