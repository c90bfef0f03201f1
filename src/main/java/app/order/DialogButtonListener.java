/*
 * Click listener whose strategy picks the action: 0 and 2 dismiss the dialog, while 1 and any
 * other value cancel it, which also runs any cancel listener before dismissing.
 */
package app.order;

import android.content.DialogInterface;

// Dismisses or cancels the dialog depending on the strategy
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int strategy;

    public DialogButtonListener(int strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (strategy) {
            case 0:
                dialogInterface.dismiss();
                return;

            case 1:
                dialogInterface.cancel();
                return;

            case 2:
                dialogInterface.dismiss();
                return;

            default:
                dialogInterface.cancel();
                return;
        }
    }
}
