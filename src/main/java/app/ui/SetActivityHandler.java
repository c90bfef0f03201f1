/*
 * Message handler for the settings screen, with behaviour selected by mode. Mode 0 handles the
 * authorization result: success saves the trimmed user name and password, failure saves the user
 * name with an empty password, and both dismiss the progress dialog. Any other mode shows
 * PayHolder.sTag in an alert, or clears the activity's dirty flag when sTag is the "" literal.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.dishes.PayHolder;

import com.dalnolor.dishes.SetActivity;

public final class SetActivityHandler extends Handler {
    public final int mode;
    public final SetActivity activity;

    public SetActivityHandler(SetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        SetActivity act = this.activity;
        switch (this.mode) {
            case 0: {
                // Only what values 0 and 1 are handled; any other value returns without dismissing
                // the progress dialog.
                if (msg.what == 0) {
                    Toast.makeText(act, "授权成功", Toast.LENGTH_SHORT).show();
                    android.content.SharedPreferences.Editor editor = act.prefs.edit();
                    editor.putString("shouquanUser", act.shouquanUserEdit.getText().toString().trim());
                    editor.putString("shouquanPwd", act.shouquanPwdEdit.getText().toString().trim());
                    // Success writes the preferences synchronously with commit, while failure
                    // writes them asynchronously with apply.
                    editor.commit();
                    act.progressDialog.dismiss();
                } else if (msg.what == 1) {
                    Toast.makeText(act, "授权失败", Toast.LENGTH_SHORT).show();
                    android.content.SharedPreferences.Editor editor = act.prefs.edit();
                    editor.putString("shouquanUser", act.shouquanUserEdit.getText().toString().trim());
                    editor.putString("shouquanPwd", "");
                    editor.apply();
                    act.progressDialog.dismiss();
                }
                return;
            }
            default:
                break;
        }

        PayHolder.getInstance();
        if (PayHolder.sTag != "") {
            act.alertBuilder.setTitle("提示!");
            act.alertBuilder.setMessage(PayHolder.sTag);
            act.alertBuilder.setPositiveButton("确定", null);
            act.alertBuilder.show();
        } else {
            act.dirty = false;
        }
    }
}
