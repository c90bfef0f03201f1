/*
 * Saves a checkbox's state as a boolean preference whose key is picked by kind, storing the
 * checked value itself. Kinds 0 to 12 each map to one key, and any other kind writes isdatu. Kinds
 * 0, 4 and 5 save with apply, which writes to disk in the background, while the others use commit,
 * which writes synchronously on the calling thread and whose returned success flag is discarded.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class PrefCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * An Editor batches every put made through it, so each apply or commit here also writes any
     * other pending changes made through the same editor.
     */
    public final SharedPreferences.Editor editor;

    public PrefCheckListener(SharedPreferences.Editor editor, int kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SharedPreferences.Editor editor = this.editor;
        switch (this.kind) {
            // Kind 0 uses apply, so the value may not yet be on disk when this method returns,
            // though reads from the same SharedPreferences already see it.
            case 0:
                if (z) {
                    editor.putBoolean("isRememberPwd", true);
                } else {
                    editor.putBoolean("isRememberPwd", false);
                }
                editor.apply();
                return;
            // From here commit blocks until the write finishes, and its boolean result is
            // discarded.
            case 1:
                if (z) {
                    editor.putBoolean("isLoginSelf", true);
                } else {
                    editor.putBoolean("isLoginSelf", false);
                }
                editor.commit();
                return;
            case 2:
                if (z) {
                    editor.putBoolean("otherfunc", true);
                } else {
                    editor.putBoolean("otherfunc", false);
                }
                editor.commit();
                return;
            case 3:
                if (z) {
                    editor.putBoolean("modifyamt", true);
                } else {
                    editor.putBoolean("modifyamt", false);
                }
                editor.commit();
                return;
            // Kinds 4 and 5 go back to apply, like kind 0.
            case 4:
                if (z) {
                    editor.putBoolean("pay_to_send", true);
                } else {
                    editor.putBoolean("pay_to_send", false);
                }
                editor.apply();
                return;
            case 5:
                if (z) {
                    editor.putBoolean("IsUpdate", true);
                } else {
                    editor.putBoolean("IsUpdate", false);
                }
                editor.apply();
                return;
            case 6:
                if (z) {
                    editor.putBoolean("hykfaxinka", true);
                } else {
                    editor.putBoolean("hykfaxinka", false);
                }
                editor.commit();
                return;
            case 7:
                if (z) {
                    editor.putBoolean("fix_debit", true);
                } else {
                    editor.putBoolean("fix_debit", false);
                }
                editor.commit();
                return;
            case 8:
                if (z) {
                    editor.putBoolean("hyt_charge", true);
                } else {
                    editor.putBoolean("hyt_charge", false);
                }
                editor.commit();
                return;
            case 9:
                if (z) {
                    editor.putBoolean("hykPwd", true);
                } else {
                    editor.putBoolean("hykPwd", false);
                }
                editor.commit();
                return;
            case 10:
                if (z) {
                    editor.putBoolean("isluyin", true);
                } else {
                    editor.putBoolean("isluyin", false);
                }
                editor.commit();
                return;
            case 11:
                if (z) {
                    editor.putBoolean("zuhefukuan", true);
                } else {
                    editor.putBoolean("zuhefukuan", false);
                }
                editor.commit();
                return;
            case 12:
                if (z) {
                    editor.putBoolean("isdayin", true);
                } else {
                    editor.putBoolean("isdayin", false);
                }
                editor.commit();
                return;
            // Any kind outside 0 to 12, including negative ones, lands here.
            default:
                if (z) {
                    editor.putBoolean("isdatu", true);
                } else {
                    editor.putBoolean("isdatu", false);
                }
                editor.commit();
                return;
        }
    }
}
