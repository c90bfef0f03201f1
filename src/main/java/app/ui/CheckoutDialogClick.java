/*
 * Handles the buttons of dialogs raised from the checkout screen held in DispatchHandler.target.
 * Mode 0 closes that screen, and any other mode shows a progress dialog and starts CheckoutThread
 * with code 0.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.handler.DispatchHandler;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;

public final class CheckoutDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final DispatchHandler owner;

    public CheckoutDialogClick(DispatchHandler dispatch, int mode) {
        this.mode = mode;
        this.owner = dispatch;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DispatchHandler owner = this.owner;
        switch (mode) {
            case 0:
                // A recharge checkout returns result code 1 with an empty intent to the caller and
                // finishes, without setting the exit flag.
                if (((JieSuanActivity) owner.target).isHykRecharge) {
                    Intent intent = new Intent();
                    Activity activity = (JieSuanActivity) owner.target;
                    int terminalType = JieSuanActivity.terminalType;
                    activity.setResult(1, intent);
                    ((JieSuanActivity) owner.target).finish();
                } else if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                    // When the current desk's name equals the takeout desk id, the desk is
                    // replaced with a new empty DeskInfo before the exit flag is set.
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                    ((JieSuanActivity) owner.target).getClass();
                    // Both non-recharge branches set AppConfig.isExiting before finish.
                    AppConfig.isExiting = true;
                    ((JieSuanActivity) owner.target).finish();
                } else {
                    ((JieSuanActivity) owner.target).getClass();
                    AppConfig.isExiting = true;
                    ((JieSuanActivity) owner.target).finish();
                }
                break;
            default:
                JieSuanActivity activity = (JieSuanActivity) owner.target;
                int terminalType = JieSuanActivity.terminalType;
                activity.getClass();
                // The dialog is stored in activity.progressDialog before the thread starts.
                activity.progressDialog = ProgressDialog.show(activity, "提示", "请稍后...");
                new CheckoutThread(activity, 0).start();
                break;
        }
    }
}
