/*
 * Handles a cancelled dialog in one of two ways, chosen by kind. Kinds 0 and 1 tell a callback
 * that the action failed. Other kinds stop an HTTP request in a fixed order: interrupt its worker
 * thread, hide the activity's indeterminate progress, close its progress dialog, and finish the
 * activity if the request was a GET.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import app.order.ResultCallback;
import app.order.HttpRequest;

/**
 * Kinds 0 and 1 report failure with an empty message to an optional ResultCallback target. Any
 * other kind treats target as an HttpRequest and tears its request down.
 */
public final class CancelDialogListener2 implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelDialogListener2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                ResultCallback resultCallback = (ResultCallback) target;
                // For the callback kinds a null target is allowed, and the cancel is then ignored
                // without notice.
                if (resultCallback != null) {
                    resultCallback.onFailure2("");
                }
                return;
            }
            case 1: {
                ResultCallback resultCallback = (ResultCallback) target;
                if (resultCallback != null) {
                    resultCallback.onFailure2("");
                }
                return;
            }
            default: {
                // This branch needs a non-null HttpRequest target, because its fields are read
                // without a null check.
                HttpRequest taskController = (HttpRequest) target;
                Thread worker = taskController.worker;
                if (worker != null) {
                    // Interrupting only signals the worker thread and does not wait for it to
                    // stop, so the rest of the teardown runs at once.
                    worker.interrupt();
                }
                taskController.activity.setProgressBarIndeterminateVisibility(false);
                // The progress dialog is closed only when a callback is set. The isShowing check
                // and the caught IllegalArgumentException keep dismiss from failing when the
                // dialog is gone or no longer attached to a window.
                if (taskController.callback != null) {
                    Dialog progressDialog = taskController.progressDialog;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        try {
                            taskController.progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }
                String method = taskController.method;
                // The match ignores case, so "GET" and "get" both close the activity, while a null
                // or any other method leaves it open.
                if (method != null && method.equalsIgnoreCase("get")) {
                    taskController.activity.finish();
                }
                return;
            }
        }
    }
}
