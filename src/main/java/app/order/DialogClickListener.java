/*
 * Handles button clicks on a dialog whose owner handler's target is a LoadingDialog. The kind
 * fixed at construction decides whether a click cancels the pending work or only makes cancelling
 * allowed again.
 */
package app.order;

import android.content.DialogInterface;

import app.handler.DispatchHandler;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final DispatchHandler owner;

    public DialogClickListener(DispatchHandler dispatchHandler, int nil) {
        this.kind = nil;
        this.owner = dispatchHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind)
        {
            // Kinds 0 and 1 flag the work as canceled, then close both the clicked dialog and the
            // LoadingDialog's own progress dialog.
            case 0:
                {
                    DispatchHandler dispatchHandler = this.owner;
                    ((LoadingDialog)dispatchHandler.target).canceled = true;
                    dialog.dismiss();
                    ((LoadingDialog)dispatchHandler.target).dialog.dismiss();
                    break;
                }
            case 1:
                {
                    DispatchHandler dispatchHandler = this.owner;
                    ((LoadingDialog)dispatchHandler.target).canceled = true;
                    dialog.dismiss();
                    ((LoadingDialog)dispatchHandler.target).dialog.dismiss();
                    break;
                }
            // Any other kind leaves the work running, sets cancelable back to true and closes only
            // the clicked dialog.
            default:
                {
                    ((LoadingDialog)this.owner.target).cancelable = true;
                    dialog.dismiss();
                    break;
                }
        }
    }
}
