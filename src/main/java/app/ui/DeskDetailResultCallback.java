package app.ui;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

import app.dishes.ActionDispatcher;
import app.order.ResultCallback;

/**
 * Forwards results to the callback of the payment observer the holder dispatcher wraps,
 * unwrapping DeskDetailInfo to getInfo().
 */
public final class DeskDetailResultCallback implements ResultCallback {
    public final ActionDispatcher holder;

    public DeskDetailResultCallback(ActionDispatcher deskDetailHolder) {
        this.holder = deskDetailHolder;
    }

    @Override // app.order.ResultCallback
    public final void onSuccess2(Object obj) {
        DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
        // A null result is dropped without calling either callback.
        if (deskDetailInfo == null) {
            return;
        }
        ResultCallback callback = ((PayResultObserver) this.holder.target).callback;
        if (callback != null) {
            callback.onSuccess2(deskDetailInfo.getInfo());
        }
    }

    @Override // app.order.ResultCallback
    public final void onFailure2(Object obj) {
        ResultCallback callback = ((PayResultObserver) this.holder.target).callback;
        if (callback != null) {
            callback.onFailure2(obj);
        }
    }
}
