/*
 * Button handler for dialogs whose type selects one of four reactions: nothing, dismiss, cancel,
 * or a reflective write of true into the dialog's private mShowing field. cancel differs from
 * dismiss in that it also runs the dialog's OnCancelListener, if one is set, before the dialog
 * closes.
 */
package app.ui;

import android.content.DialogInterface;

import java.lang.reflect.Field;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 28 have their own cases; any other value, negative ones included, dismisses the
     * dialog.
     */
    public final int type;

    public DialogDismissListener(int i) {
        this.type = i;
    }

    private final void onRetryAction(DialogInterface dialogInterface, int i) {
    }

    private final void onCloseAction(DialogInterface dialogInterface, int i) {
    }

    private final void onCancelAction(DialogInterface dialogInterface, int i) {
    }

    private final void onSkipAction(DialogInterface dialogInterface, int i) {
    }

    private final void onConfirmAction(DialogInterface dialogInterface, int i) {
    }

    private final void onHideAction(DialogInterface dialogInterface, int i) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            // Types 0, 1, 4, 5, 6 and 26 do nothing in this listener, leaving any closing to the
            // dialog itself.
            case 0:
            case 1:
                return;
            case 2:
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                dialog.cancel();
                return;
            case 8:
                dialog.cancel();
                return;
            case 9:
                dialog.cancel();
                return;
            case 10: // Sets the dialog's private mShowing flag back to true via reflection
                try {
                    // The lookup goes one level up only: the dialog's direct superclass must
                    // declare mShowing. Otherwise NoSuchFieldException, like any other exception
                    // here, is caught and printed, and the click has no effect.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 11:
                dialog.cancel();
                return;
            case 12:
                dialog.cancel();
                return;
            case 13: // Sets the dialog's private mShowing flag back to true via reflection
                try {
                    // Same reflective write as type 10, under the same rule that the direct
                    // superclass must declare mShowing.
                    Field field2 = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field2.setAccessible(true);
                    field2.set(dialog, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 14:
                dialog.cancel();
                return;
            case 15:
                dialog.cancel();
                return;
            case 16:
                dialog.cancel();
                return;
            case 17:
                dialog.cancel();
                return;
            case 18:
                dialog.cancel();
                return;
            case 19:
                dialog.dismiss();
                return;
            case 20:
                dialog.dismiss();
                return;
            case 21:
                dialog.cancel();
                return;
            case 22:
                dialog.cancel();
                return;
            case 23:
                dialog.dismiss();
                return;
            case 24:
                dialog.cancel();
                return;
            case 25:
                dialog.dismiss();
                return;
            case 26:
                return;
            case 27:
                dialog.dismiss();
                return;
            case 28:
                dialog.cancel();
                return;
            default:
                dialog.dismiss();
        }
    }
}
