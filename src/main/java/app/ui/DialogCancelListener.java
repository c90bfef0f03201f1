/*
 * Handles a dialog being cancelled, with the reaction chosen by an integer mode fixed at
 * construction.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Read on every cancel to pick the switch branch. It is final, so the branch cannot change
     * after construction.
     */
    public final int mode;

    public DialogCancelListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (mode) {
            case 0 -> {

            }
        }
    }
    private void onDialogShown(DialogInterface dialog) {
    }

    private void onDialogDismissed(DialogInterface dialog) {
    }
}
