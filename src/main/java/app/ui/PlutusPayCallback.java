/*
 * Receives the outcome of a PlutusPay payment for the desk held by a PayCallbackSubscriber. On
 * failure it shows any non-empty message and passes it to the subscriber's listener when one is
 * set. On success it converts the amounts, appends a line to the shared log text and posts the
 * payment to the server through FbsmartClient.payBill, with a DeskDetailResultCallback handling
 * the reply.
 */
package app.ui;

import android.app.Activity;

import com.jaltavio.rest.plutuspay.PlutusPay;

import app.checkout.AppConfig;
import app.format.PriceFormatter;
import app.order.FbsmartClient;
import app.dialog.DialogUtil;

public final class PlutusPayCallback {
    public final PayCallbackSubscriber host;

    public PlutusPayCallback(PayCallbackSubscriber payCallbackSubscriber) {
        this.host = payCallbackSubscriber;
    }

    public void handleResult(String str) {
        // Null or empty text shows nothing, but the listener is still called with it.
        if (!(str == null || str.equals(""))) {
            DialogUtil.showMessage(this.host.context, str);
        }
        if (this.host.listener != null) {
            this.host.listener.onFailure2(str);
        }
    }

    public void onPaySuccess(final PlutusPay.Content content) {
        new com.google.gson.Gson().toJson(content);
        FbsmartClient fbsmartClient = new FbsmartClient((Activity) this.host.context);
        // Amounts arrive in hundredths: a trade amount of "1250" becomes 12.5.
        float parseFloat = PriceFormatter.toFloat(content.getTradeAmount()) / 100.0f;
        final String payType = content.getPayType();
        final String tradeId = content.getTradeId();
        float parseFloat2 = PriceFormatter.toFloat(content.getChannelDiscount()) / 100.0f;
        AppConfig.logMessage += PriceFormatter.timestamp() + " 成功-单号-" + tradeId + " " + payType + " 付款:" + parseFloat + " [会员:" + content.getOpenId() + " 券:" + (PriceFormatter.toFloat(content.getChannelCoupon()) / 100.0f) + "] 折扣:" + parseFloat2 + "\r\n";
        // The trade amount is paid with 0 as the second amount, the channel discount is sent as a
        // string, and the desk's res1 value goes along unchanged.
        fbsmartClient.payBill(this.host.deskInfo.getDeskDetailInfo(), parseFloat, 0.0f, payType, content.getCaseierNo(), tradeId, String.valueOf(parseFloat2), content.getPayTime(), this.host.deskInfo.getRes1(), new DeskDetailResultCallback(this));
    }
}
