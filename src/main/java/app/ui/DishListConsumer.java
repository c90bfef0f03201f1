/*
 * Handles a successful pre-order section lookup by making it the active pre-order and then loading
 * its dishes. It stores the section's date and menu in SelectYudingCanbDialog's static fields and
 * sets AppConfig.preorderMode. It then requests the POS dish list on an IO thread and delivers the
 * result on the main thread to a PosDishObserver built from owner.b and a MultiActionCallback with
 * action 27. Failures are ignored.
 */
package app.ui;

import android.content.Context;

import app.checkout.AppConfig;
import app.order.ResultCallback;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.jaltavio.rest.guopan.YudCanbSection;
import com.dalnolor.dishes.SelectYudingCanbDialog;

public final class DishListConsumer implements ResultCallback {
    public final androidx.emoji2.text.n_2 owner;

    public DishListConsumer(androidx.emoji2.text.n_2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onFailure2(Object result) {
    }

    @Override
    public final void onSuccess2(Object result) {
        YudCanbSection section = (YudCanbSection) result;
        SelectYudingCanbDialog.yudingKey = section.getDate();
        SelectYudingCanbDialog.selectedMenu = section.menu;
        AppConfig.preorderMode = true;
        OrderPayment.getInstance();
        Context context = owner.b;
        MultiActionCallback callback = new MultiActionCallback(27, this);
        RestClientDc78.GPApiInterface client = RestClientDc78.getClient();
        PayData.Menu menu = SelectYudingCanbDialog.selectedMenu;
        // With no menu selected, the request is still sent, built with an empty menu id rather
        // than skipped.
        client.doGetPosDish(RestClientDc78.map_getDishList(menu != null ? menu.getDgmid() : "", false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PosDishObserver(context, callback));
    }
}
