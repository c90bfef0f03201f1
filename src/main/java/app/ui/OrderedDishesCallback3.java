/*
 * One object serves several callback roles for OrderedDishesActivity. It is an Rx consumer that
 * shows fresh desk details, a refresh listener, a value listener for the guest count, and a
 * Retrofit callback that stores PayData. It is also a result callback whose success and failure
 * branches depend on the mode it was built with. Every path writes into the activity's fields or
 * views, so the activity must outlive any pending call. The desk these methods act on always comes
 * from DataStore.getInstance().getCurrentDesk().
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.bstupos.dishes.R;
import com.google.gson.Gson;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.order.ResultCallback;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;
import io.reactivex.functions.Consumer;
import logging.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OrderedDishesCallback3
        implements Callback, Consumer, ResultCallback, ValueListener, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

    public final OrderedDishesActivity activity;
    public final int mode;

    public OrderedDishesCallback3(OrderedDishesActivity act, int mode) {
        this.mode = mode;
        activity = act;
    }

    @Override
    public void accept(Object obj) {
        // The stream must emit DeskDetailInfo; any other type throws ClassCastException here.
        DeskDetailInfo detailInfo = (DeskDetailInfo) obj;
        detailInfo.getInfo();
        OrderedDishesActivity activity = this.activity;
        // The dish list goes into the adapter first and the totals are recomputed from it. The
        // refresh indicator is cleared only once the new data is in place.
        activity.adapter.setNewData(detailInfo.getmDeskDishInfos());
        activity.refreshTotal();
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess2(Object value) {
        OrderedDishesActivity a = this.activity;
        // Although default is written first, it still matches only modes other than 2 and 3. Those
        // two modes expect a CustomCardInfo, while every other mode, including 0 and 1, expects a
        // DeskDetailInfo.
        switch (mode) {
            default -> {
                DeskDetailInfo dt = (DeskDetailInfo) value;
                DialogUtil.show(a, dt.getInfo(), true);
                // Raises the shared AppConfig.pendingPrint flag after the info dialog has been
                // shown.
                AppConfig.pendingPrint = true;
            }
            case 2 -> {
                // Copies the card's mobile number into the phone field and its customer name into
                // the memo field.
                CustomCardInfo customCardInfo = (CustomCardInfo) value;
                ((TextView) a.findViewById(R.id.edt_phone)).setText(customCardInfo.getMobile());
                ((TextView) a.findViewById(R.id.edt_memo)).setText(customCardInfo.getCustomerName());
            }
            case 3 -> {
                CustomCardInfo t = (CustomCardInfo) value;
                // Logs the debit amount formatted by PriceFormatter, then submits the current
                // desk's order with this card as payment.
                AppLogger.instance.log("收款,"+PriceFormatter.format(t.getDebitMoney())+"元");
                DeskInfo di = DataStore.getInstance().getCurrentDesk();
                a.submitOrder(di, t, null);
            }
        }
    }

    @Override
    public void onResult(String result, String barcode) {
        // Only a positive parsed count is applied. For "4", the desk detail's client number
        // becomes 4 and the button reads 人数：4.
        int i = PriceFormatter.toInt(result);
        if (i > 0) {
            OrderedDishesActivity a = this.activity;
            DeskInfo deskInfo = a.deskInfo;
            deskInfo.getDeskDetailInfo().setmClientNum(i);
            a.peopleButton.setText("人数：" + i);
        }
    }

    @Override
    public void onFailure2(Object value) {
        OrderedDishesActivity a = this.activity;
        // Modes 2 and 3 expect the failure value to be a String and show it as a message. Every
        // other mode reloads the current desk instead.
        switch (mode) {
            default -> {
                DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                OrderedDishesActivity.reloadDesk(a, deskInfo);
            }
            case 2 -> {
                String message = (String) value;
                DialogUtil.showMessage(a, message);
            }
            case 3 -> {
                String o = (String) value;
                DialogUtil.showMessage(a, o);
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // String.valueOf turns a null exception message into "null", so the log call cannot fail.
        android.util.Log.e("GUOPAN Failure",String.valueOf(th.getMessage()));
        String msg = "获取餐别："+th.getMessage();
        Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Responses that are not successful are dropped without feedback. Only a successful body
        // is stored in payData before the date picker opens.
        if (response.isSuccessful()) {
            PayData r = (PayData) response.body();
            OrderedDishesActivity a = this.activity;
            a.payData = r;
            Gson gson = new Gson();
            String s = gson.toJson(a.payData);
            a.showDatePicker();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the current desk through the activity's static reloadDesk.
        OrderedDishesActivity.reloadDesk(this.activity, DataStore.getInstance().getCurrentDesk());
    }
}
