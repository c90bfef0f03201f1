package androidx.appcompat.app;

import com.dalnolor.dishes.JieSuanActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;

import app.order.ResultCallback;

/**
 * Result of the checkout's paybill request. Case 1 follows a submit of the unconfirmed dishes,
 * case 0 pays the bill alone; both end the same way: message 2 prints the bill and shows the
 * server's text, message 1 shows the error.
 */
public final class n_2 implements ResultCallback {
    public final JieSuanActivity activity;

    public n_2(int kind, JieSuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess2(Object obj) {
        DeskDetailInfo detail = (DeskDetailInfo) obj;
        activity.resultMessage = detail.getInfo();
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onFailure2(Object obj) {
        activity.message = (String) obj;
        activity.handler.sendEmptyMessage(1);
    }
}
