/*
 * Dialog click listener whose action code, fixed at construction, decides how target is cast and
 * used. Code 1 fails an Rx emitter, and every code other than 0 or 1 applies the picked date to a
 * plan dialog.
 */
package dialog;

import android.content.DialogInterface;

import app.ui.PayResultCallback;

import app.checkout.PlanDialogClickListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.Emitter;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the switch branch; a target of the wrong type for its code throws ClassCastException
     * on click.
     */
    public final int action;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                ((PayResultCallback) obj).getClass();
                return;
            case 1:
                Emitter deskObserver = (ObservableEmitter) obj;
                // Sends an error with an empty message to the emitter's subscriber.
                deskObserver.onError(new Throwable(""));
                deskObserver.onComplete();
                return;
            default:
                int length = ((PlanDialogClickListener) obj).dialog.dateBuffer.length();
                PlanDialogClickListener planDialogClickListener = (PlanDialogClickListener) obj;
                if (length > 0) {
                    planDialogClickListener.dialog.dateBuffer.delete(0, planDialogClickListener.dialog.dateBuffer.length());
                }
                // Month and day are zero-padded to two digits, so month 3 and day 9 end in
                // "-03-09". The buffer is emptied and rebuilt before setText and loadPlans, so
                // both see only the new date.
                planDialogClickListener.dialog.dateBuffer.append(String.format("%d-%02d-%02d", Integer.valueOf(planDialogClickListener.dialog.year), Integer.valueOf(planDialogClickListener.dialog.month), Integer.valueOf(planDialogClickListener.dialog.day)));
                planDialogClickListener.dialog.dateView.setText(planDialogClickListener.dialog.dateBuffer);
                planDialogClickListener.dialog.loadPlans(planDialogClickListener.dialog.dateBuffer.toString());
                dialogInterface.dismiss();
                return;
        }
    }
}
