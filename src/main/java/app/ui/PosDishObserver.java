package app.ui;

import android.app.ProgressDialog;
import android.content.Context;

import app.order.ResultCallback;

import com.jaltavio.rest.guopan.PosDish;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reply of pos_get_dish (the dishes of a reservation menu): status "1" goes to the callback's
 * success step, anything else or a network error to its failure step with the message.
 */
public final class PosDishObserver implements Observer<PosDish> {
    public final Context context;
    public final ResultCallback callback;
    public ProgressDialog dialog;

    public PosDishObserver(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        dialog = ProgressDialog.show(context, "提示", "请稍后...");
    }

    @Override
    public final void onNext(PosDish posDish) {
        if ("1".equals(posDish.getStatus())) {
            callback.onSuccess2(posDish);
        } else {
            callback.onFailure2(posDish.getInfo());
        }
    }

    @Override
    public final void onError(Throwable e) {
        dismiss();
        callback.onFailure2(e.getMessage());
    }

    @Override
    public final void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
