/*
 * Turns the result of a card or member payment step into a call to the checkout screen's
 * payViaChannel, or into a message for the user. It serves two callback styles: ResultCallback's
 * onSuccess2/onFailure2, and Retrofit's onResponse/onFailure for the membership query. Both paying
 * paths pass the desk's card-pay price and the cash figure from the shared DataStore's CoCut. The
 * Retrofit path also appends lines to the shared AppConfig.logMessage text. The activity and desk
 * are fixed at construction and read on each callback.
 */
package app.ui;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.google.gson.Gson;
import com.dalnolor.dishes.JieSuanActivity;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.datastore.DataStore;
import app.order.ResultCallback;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CardPaymentCallback implements ResultCallback, Callback {
    public final JieSuanActivity activity;
    public final DeskInfo deskInfo;

    public CardPaymentCallback(JieSuanActivity activity, DeskInfo deskInfo) {
        this.activity = activity;
        this.deskInfo = deskInfo;
    }

    @Override
    public void onSuccess2(Object customCardInfo) {
        CustomCardInfo item = (CustomCardInfo)customCardInfo;
        String payType;
        String extraData;
        // The channel depends only on the edition: "DOGGICARD" pays as "Cash" and any other
        // edition as "ActCard". The card id comes from the activity, not from the received card
        // info, and the extra data is empty either way.
        if (AppConfig.edition.equals("DOGGICARD")) {
            payType = "Cash";
            extraData = "";
        } else {
            payType = "ActCard";
            extraData = "";
        }
        this.activity.payViaChannel(payType,
                this.activity.cardId,
                extraData,
                this.deskInfo.getDeskDetailInfo().getHykPayScPrice(),
                DataStore.getInstance().getCoCut().getCash());
    }

    @Override
    public void onFailure2(Object noMBNOMsg) {
        // Expects a String; an empty message shows nothing.
        if (!((String)noMBNOMsg).equals("")) {
            DialogUtil.showMessage(this.activity, ((String) noMBNOMsg));
        }
    }

    /**
     * 请求失败时记录日志。
     *
     * @param call 请求
     * @param t    失败原因
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed request is appended to the log text and shown to the user as an error.
        AppConfig.logMessage = StringFormatter.concat(new StringBuilder(), AppConfig.logMessage, "，撤销-", t, "\r\n");
        DialogUtil.showError(this.activity, String.valueOf(t));
    }

    /**
     * 收到会员查询结果。
     *
     * @param call     请求
     * @param response 响应
     */
    @Override
    public void onResponse(Call call, Response response) {
        // An unsuccessful HTTP response, or a null body, ends here with no message and no log
        // entry.
        if(response.isSuccessful()) {
            Membership result = (Membership)response.body();
            Gson gson = new Gson();
            gson.toJson(result);
            if (result == null) return;
            // A non-empty member number becomes the desk's customer, and the order label shows it
            // after the consume id. For example, consume id 123 and member 88 give "123 [88]".
            if (!result.getMbno().equals("")) {
                this.deskInfo.getDeskDetailInfo().setmCustomer(result.getMbno());
                this.activity.orderNoText.setText(this.deskInfo.getDeskDetailInfo().getmConsumeId() + " [" + this.deskInfo.getDeskDetailInfo().getmCustomer() + "]");
            }
            // Only status 1 pays, through channel "WKZF" with the member number as the card
            // number; any other status shows the server's info text.
            if (result.getStatus() == 1) {
                String memberCardNo = (result.getMbno());
                String extraData = "";
                this.activity.payViaChannel("WKZF",
                        memberCardNo,
                        extraData,
                        this.deskInfo.getDeskDetailInfo().getHykPayScPrice(),
                        DataStore.getInstance().getCoCut().getCash());
            } else {
                DialogUtil.showError(this.activity, result.getInfo());
            }
            // Appended after either status branch, but not on the early exits above.
            AppConfig.logMessage += PriceFormatter.now() + "，刷卡交易-" + "\r\n";
        }
    }
}
