package app.ui;

import android.widget.Toast;

import app.dialog.DialogUtil;
import app.order.ResultCallback;

import com.dalnolor.dishes.OrderedDishesActivity;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reply of the web order submit (status 1 = taken): the slip is printed, the sent dishes leave the
 * unsent list and the caller's callback, if any, gets the reply; otherwise the server's message is
 * shown and the callback gets it as a failure.
 */
public final class OrderObserver implements Observer<Membership> {
    public final OrderedDishesActivity activity;
    public final DeskInfo deskInfo;
    public final CustomCardInfo cardInfo;
    public final ResultCallback callback;
    public final int mode;

    public OrderObserver(OrderedDishesActivity activity, DeskInfo deskInfo, CustomCardInfo cardInfo, ResultCallback callback, int mode) {
        this.activity = activity;
        this.deskInfo = deskInfo;
        this.cardInfo = cardInfo;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(Membership reply) {
        if (reply.getStatus() == 1) {
            if (activity.printEnabled) {
                DialogUtil.showDialog(activity, deskInfo.getTextBillString("mod3.txt", 1, false), true);
            }
            deskInfo.getDeskDetailInfo().clearUnconfirmedDishs(false);
            activity.adapter.setNewData(deskInfo.getDeskDetailInfo().getmDeskDishInfos());
            activity.refreshHeader();
            activity.refreshTotal();
            if (reply.getInfo() != null && !reply.getInfo().equals("")) {
                Toast.makeText(activity, reply.getInfo(), Toast.LENGTH_LONG).show();
            }
            if (callback != null) {
                callback.onSuccess2(reply);
            }
        } else {
            DialogUtil.showMessage(activity, reply.getInfo());
            if (callback != null) {
                callback.onFailure2(reply.getInfo());
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
        DialogUtil.showMessage(activity, String.valueOf(e.getMessage()));
        if (callback != null) {
            callback.onFailure2(e.getMessage());
        }
    }

    @Override
    public final void onComplete() {
    }
}
