package app.order;

/**
 * A job run behind a progress dialog: PayTask calls onExecute on its own thread, then
 * ProgressHandler calls onShow on the main thread once the dialog is closed.
 */
public interface DialogListener {
    void onExecute();

    void onShow();
}
