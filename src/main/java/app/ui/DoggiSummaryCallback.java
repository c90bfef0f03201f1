/*
 * A Retrofit callback that writes a card-data summary into the dialog's sumTextView. Failures are
 * only logged, and a missing body or missing summary leaves the view unchanged.
 */
package app.ui;

import com.jaltavio.rest.faceApi.DoggiCardData;
import com.dalnolor.dishes.OrderListDialog;

import app.format.PriceFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Shows the recharge and sale summary of the card data
public final class DoggiSummaryCallback implements Callback<DoggiCardData> {
    public final OrderListDialog dialog;

    public DoggiSummaryCallback(OrderListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(Call<DoggiCardData> call, Throwable t) {
        android.util.Log.e("DoggiCardData Failure", String.valueOf(t.getMessage()));
    }

    @Override
    public final void onResponse(Call<DoggiCardData> call, Response<DoggiCardData> response) {
        DoggiCardData data = (DoggiCardData) response.body();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        gson.toJson(data);
        DoggiCardData.Summery sum = data == null ? null : data.getSummery();
        if (sum == null) {
            return;
        }
        // Builds two lines of counts and formatted totals. For 3 charges and 5 sales it writes
        // "充值3笔 合计" plus the charge total, a newline, then "消费5笔 合计" plus the sale total.
        StringBuilder sb = new StringBuilder();
        sb.append("充值").append(sum.getChargeCount()).append("笔 ");
        sb.append("合计").append(PriceFormatter.formatPrice(sum.getChargeAmount())).append("\n");
        sb.append("消费").append(sum.getSaleCount()).append("笔 ");
        sb.append("合计").append(PriceFormatter.formatPrice(sum.getSaleAmount()));
        String result = sb.toString();
        this.dialog.sumTextView.setText(result);
    }
}
