/*
 * Turns a dialog cancel into a failure of the Rx stream: in every mode, onCancel sends the emitter
 * an error with an empty message and then calls onComplete.
 */
package app.ui;

import android.content.DialogInterface;

import io.reactivex.ObservableEmitter;

// Reports a cancelled dialog as an error on the emitter, then completes it
public final class CancelErrorListener implements DialogInterface.OnCancelListener {
    /**
     * The mode is stored, but all three branches run the same two calls, so any value gives the
     * same behaviour.
     */
    public final int mode;
    public final ObservableEmitter emitter;

    public CancelErrorListener(ObservableEmitter emitter, int mode) {
        this.mode = mode;
        this.emitter = emitter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (mode) {
            case 0: {
                emitter.onError(new Throwable(""));
                emitter.onComplete();
                return;
            }
            case 1: {
                emitter.onError(new Throwable(""));
                emitter.onComplete();
                return;
            }
            default: {
                emitter.onError(new Throwable(""));
                emitter.onComplete();
            }
        }
    }
}
