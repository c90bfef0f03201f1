/*
 * Handles the Back key for a DishDetailDialog by reporting onFailure2 with an empty string to its
 * data callback, when that callback is set.
 */
package app.checkout;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jaltavio.emenulib.DishDetailDialog;

public final class DishDetailKeyListener implements DialogInterface.OnKeyListener {
    public final DishDetailDialog dialog;

    public DishDetailKeyListener(DishDetailDialog dishDetailDialog) {
        this.dialog = dishDetailDialog;
    }

    // Back key: notifies the callback on release, also dismisses the dialog on press
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyInt, KeyEvent keyEvent) {

        DishDetailDialog v = this.dialog;

        int layoutId = DishDetailDialog.LAYOUT_ID;

        v.getClass();
        // Action 1 is ACTION_UP and key 4 is KEYCODE_BACK, so one press and release calls
        // onFailure2 twice when the callback is set.
        if (keyEvent.getAction() == 1 && keyInt == 4) {
            if (v.dataCallback != null) {
                v.dataCallback.onFailure2("");
            }

        } else if (keyEvent.getAction() == 0 && keyInt == 4) {
            if (v.dataCallback != null) {
                v.dataCallback.onFailure2("");
            }

            v.dismiss();

        } else {

            // Returning false lets the dialog's default handling process every other key.
            return false;
        }
        return true;
    }
}
