/*
 * Reacts to a dialog button press using the action id fixed at construction and ignores which
 * button was pressed. Each id leads to one of four outcomes: dismiss, cancel, no call on the
 * dialog, or a reflective write of Boolean.TRUE into the dialog's mShowing field. Ids with no case
 * of their own cancel the dialog.
 */
package app.handler;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * Dialog button listener whose action id selects the reaction; most actions just close the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction. Ids 0 to 28 have their own cases, and any other value, negatives
     * included, reaches default and cancels.
     */
    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() also runs the dialog's cancel listener before the dialog closes, while
        // dismiss() in cases 0 and 6 only closes it. The two groups behave differently when a
        // cancel listener is registered.
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.cancel();
                break;
            case 2:
                dialog.cancel();
                break;
            case 3:
                dialog.cancel();
                break;
            case 4:
                dialog.cancel();
                break;
            case 5:
                dialog.cancel();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.cancel();
                break;
            // Ids 8, 9, 11 and 13 to 16 break at once and make no call on the dialog at all.
            case 8:
                break;
            case 9:
                break;
            case 10:
                dialog.cancel();
                break;
            case 11:
                break;
            case 12:
                // Sets the private mShowing flag of the dialog's superclass
                try {
                    // Only the direct superclass of the runtime dialog class is searched. If
                    // mShowing is not declared there, NoSuchFieldException is thrown, printed and
                    // otherwise ignored, and the dialog is left untouched.
                    Class<?> clazz = dialog.getClass();
                    Field field = clazz.getSuperclass().getDeclaredField("mShowing");
                    // The field is private, so access must be forced before set. Any failure from
                    // here on lands in the catch below and only prints a stack trace.
                    field.setAccessible(true);
                    field.set(dialog, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                dialog.cancel();
                break;
            case 18:
                dialog.cancel();
                break;
            case 19:
                dialog.cancel();
                break;
            case 20:
                dialog.cancel();
                break;
            case 21:
                // Performs the same reflective write as case 12, with the same superclass lookup
                // and the same silent failure.
                try {
                    Class<?> clazz = dialog.getClass();
                    Field field = clazz.getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                dialog.cancel();
                break;
            case 23:
                try {
                    Class<?> clazz = dialog.getClass();
                    Field field = clazz.getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 24:
                dialog.cancel();
                break;
            case 25:
                dialog.cancel();
                break;
            case 26:
                try {
                    Class<?> clazz = dialog.getClass();
                    Field field = clazz.getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.TRUE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 27:
                dialog.cancel();
                break;
            case 28:
                dialog.cancel();
                break;
            // Reached for any id not listed above, including negative ones.
            default:
                dialog.cancel();
                break;
        }
    }

    private final void doNothingA(DialogInterface dialog, int which) {
    }

    private final void doNothingB(DialogInterface dialog, int which) {
    }

    private final void doNothingC(DialogInterface dialog, int which) {
    }

    private final void doNothingD(DialogInterface dialog, int which) {
    }

    private final void doNothingE(DialogInterface dialog, int which) {
    }

    private final void doNothingF(DialogInterface dialog, int which) {
    }

    private final void doNothingG(DialogInterface dialog, int which) {
    }
}
