/*
 * Keeps the dialog that message 1 opens in a field, so that a later message 0 on the same looper
 * can close it. The title, text and listener are fixed when the handler is built. A message 0 with
 * no earlier 1 still runs onShow.
 */
package app.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 shows a progress dialog with the given title and text; message 0 closes it and runs
 * the listener's UI step.
 */
public final class ProgressHandler extends Handler {
    public final Context context;
    public final String title;
    public final String message;
    public final DialogListener listener;
    public ProgressDialog dialog;

    public ProgressHandler(Looper looper, Context context, String title, String message, DialogListener listener) {
        super(looper);
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A second message 1 overwrites the field, so message 0 closes only the newest
                // dialog.
                dialog = ProgressDialog.show(context, title, message);
                break;
            case 0:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // onShow is called whether or not a dialog was showing.
                listener.onShow();
                break;
            default:
                break;
        }
    }
}
