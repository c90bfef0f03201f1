/*
 * Carries a progress dialog's title, message and callback, plus flags that the dialog listeners
 * set: canceled when the user cancels, and cancelable when cancelling is allowed again. show
 * stores the texts and callback, posts message 1 to its own DispatchHandler, then starts a PayTask
 * for the callback.
 */
package app.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.handler.DispatchHandler;
import app.handler.PayTask;

public final class LoadingDialog {
    public final Context context;
    public boolean cancelable;
    public boolean canceled;
    public TextCallback callback;
    public String emptyText;
    public String message;
    public boolean fromActivity;
    public String title;
    public final DispatchHandler handler;
    public ProgressDialog dialog;

    public LoadingDialog(Context context) {
        this.cancelable = true;
        this.canceled = false;
        this.emptyText = "";
        this.fromActivity = false;
        this.callback = null;
        // The handler is built with kind 12 and this object.
        this.handler = new DispatchHandler(12, this);
        this.dialog = null;
        this.context = context;
    }


    /**
     * This matches the Context constructor except that it also sets fromActivity to true.
     */
    public LoadingDialog(Activity context) {
        this.cancelable = true;
        this.canceled = false;
        this.emptyText = "";
        this.fromActivity = false;
        this.callback = null;
        this.handler = new DispatchHandler(12, this);
        this.dialog = null;
        this.context = context;
        this.fromActivity = true;
    }

    public final void show(String mTitle, String mMessage, TextCallback callback) {
        this.title = mTitle;
        this.message = mMessage;
        this.callback = callback;
        // Message 1 is queued on the calling thread before the PayTask thread is created.
        this.handler.sendEmptyMessage(1);
        new PayTask(this, 4, callback).start();
    }
}
