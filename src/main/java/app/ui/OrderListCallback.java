/*
 * Loads a card's order list into an OrderListDialog from a Retrofit response. A failed call or an
 * empty body shows a fault notice on the dialog's activity.
 */
package app.ui;

import com.jaltavio.rest.faceApi.DoggiCardData;
import com.dalnolor.dishes.OrderListDialog;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.dialog.DialogUtil;

public final class OrderListCallback implements Callback<DoggiCardData> {
    public final OrderListDialog dialog;

    public OrderListCallback(OrderListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Call<DoggiCardData> call, Throwable t) {
        String msg = t.getMessage();
        android.util.Log.e("DoggiCardData Failure", String.valueOf(msg));
        DialogUtil.showNotice(this.dialog.activity, "故障:" + t.getMessage());
    }

    @Override
    public final void onResponse(Call<DoggiCardData> call, Response<DoggiCardData> response) {
        DoggiCardData data = (DoggiCardData) response.body();
        if (data == null) {
            // A missing body shows the HTTP status code, for example "故障:404".
            DialogUtil.showNotice(this.dialog.activity, "故障:" + response.code());
            return;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        gson.toJson(data);
        ArrayList<DoggiCardData.Order> ordersList = data.getOrderList();
        // The dialog keeps the list in orders and the adapter is filled from that field, with
        // depositListener handling child taps on rows.
        this.dialog.orders = ordersList;
        this.dialog.listAdapter.setOnItemChildClickListener(this.dialog.depositListener);
        this.dialog.listAdapter.setNewData(this.dialog.orders);
    }
}
