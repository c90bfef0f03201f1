/*
 * Handles the two buttons of a BstSelectlDialog. Type 0 confirms by passing the selection flags to
 * the dialog's listener and then closing; any other type just closes.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.BstSelectlDialog;

import java.util.ArrayList;

import app.order.ResultCallback;

public final class SelectDialogClickListener implements View.OnClickListener {
    public final int type;
    public final BstSelectlDialog dialog;

    /**
     * Constructor for SelectDialogClickListener.
     *
     * @param dialog The BstSelectlDialog instance that owns the clickable view.
     * @param type The type of interaction (confirm or close).
     */
    public SelectDialogClickListener(BstSelectlDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                BstSelectlDialog dialog = this.dialog;
                dialog.selectionInput.getText().toString();
                ResultCallback callback = dialog.selectionListener;
                if (callback != null) {
                    // The dialog's own list is passed, not a copy, so the listener sees the same
                    // object the dialog keeps.
                    ArrayList itemSelected = dialog.itemSelected;
                    callback.onSuccess2(itemSelected);
                }
                // Dismissed after the callback, so the listener runs while the dialog is still
                // showing.
                dialog.dismiss();
                return;
            }
            default: {
                this.dialog.dismiss();
                return;
            }
        }
    }
}
