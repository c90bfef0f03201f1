/*
 * Forwards a desk-detail lookup to the listener held by the holder's host. On success it unwraps
 * DeskDetailInfo to its info, and on failure it passes the value through unchanged. If no listener
 * is set, both outcomes are dropped.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskDetailInfo;

import app.order.ResultCallback;

public final class DeskDetailResultCallback implements ResultCallback {
    public final PlutusPayCallback holder;

    public DeskDetailResultCallback(PlutusPayCallback deskDetailHolder) {
        this.holder = deskDetailHolder;
    }

    @Override // app.order.ResultCallback
    public final void onSuccess2(Object obj) {
        DeskDetailInfo deskDetailInfo = (DeskDetailInfo) obj;
        // A null result returns early, so the listener hears neither success nor failure for that
        // call.
        if (deskDetailInfo == null) {
            return;
        }
        ResultCallback callback = this.holder.host.listener;
        if (callback != null) {
            callback.onSuccess2(deskDetailInfo.getInfo());
        }
    }

    @Override // app.order.ResultCallback
    public final void onFailure2(Object obj) {
        ResultCallback callback = this.holder.host.listener;
        if (callback != null) {
            callback.onFailure2(obj);
        }
    }
}
