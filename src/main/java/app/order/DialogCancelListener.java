/*
 * Reacts to a cancelled dialog by marking the owner handler's LoadingDialog target as canceled and
 * closing its progress dialog. The target must be a LoadingDialog or the cast throws.
 */
package app.order;

import android.content.DialogInterface;

import app.handler.DispatchHandler;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final DispatchHandler owner;

    public DialogCancelListener(DispatchHandler owner, int nil) {
        this.kind = nil;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Kind 0 and every other kind take the same steps.
        switch(this.kind)
        {
            case 0:
            {
                LoadingDialog ref = (LoadingDialog)this.owner.target;
                ref.canceled = true;
                ref.dialog.dismiss();
                break;
            }

            default:
            {
                LoadingDialog ref = (LoadingDialog)this.owner.target;
                ref.canceled = true;
                ref.dialog.dismiss();
                break;
            }
        }
    }
}
