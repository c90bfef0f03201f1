/*
 * Handles a tap on a child view in the deposit-out list. It takes the Deposit at the tapped
 * position from the dialog's deposits list and builds an Observable from ActionDispatcher mode 28
 * on the dialog's activity. The result goes to a PayResultSubscriber that holds this listener and
 * that deposit.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dishes.ActionDispatcher;
import com.jaltavio.emenulib.vo.Deposit;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.PlutusDepositOutDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DepositOutItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final PlutusDepositOutDialog dialog;

    public DepositOutItemClickListener(PlutusDepositOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PlutusDepositOutDialog target = this.dialog;
        // The position indexes deposits directly, so the adapter rows and this list must keep the
        // same order and size.
        Deposit deposit = (Deposit) target.deposits.get(position);
        OrderPayment orderPayment = OrderPayment.getInstance();
        FragmentActivity activity = target.activity;
        orderPayment.getClass();
        // Subscribing and observing both use AndroidSchedulers.mainThread(). The tapped deposit is
        // handed to PayResultSubscriber mode 2.
        Observable.create(new ActionDispatcher(28, activity)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayResultSubscriber(this, 2, deposit));
    }
}
