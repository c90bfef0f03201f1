/*
 * Handles a PayDialog's outcome through the PayResultObserver that created it. onPaySuccess turns
 * a paid IKPay into a payBill call through FbsmartClient, and showMessage reports a failure with
 * an optional popup and the observer's errorListener.
 */
package app.payment;

import android.app.Activity;

import app.checkout.AppConfig;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;
import app.order.FbsmartClient;
import app.order.ResultCallback;

import com.jaltavio.rest.ikudot.IKPay;

public final class PayResultCallback {

    public final PayResultObserver observer;

    public PayResultCallback(PayResultObserver payResultObserver) {
        this.observer = payResultObserver;
    }

    public final void onPaySuccess(Object obj) {
        IKPay iKPay = (IKPay) obj;
        new com.google.gson.Gson().toJson(iKPay);
        PayResultObserver payResultObserver = this.observer;
        // The observer's context must be an Activity, or this cast throws ClassCastException.
        FbsmartClient billClient = new FbsmartClient((Activity) payResultObserver.context);
        // The fee is divided by 100 in float arithmetic, so a fee of 1234 gives 12.34, subject to
        // float rounding.
        float amount = iKPay.getPaycontent().getFee() / 100.0f;
        String payment = iKPay.getPaycontent().getPayment();
        String payNo = iKPay.getPaycontent().getPay_no();
        AppConfig.logMessage += PriceFormatter.timestamp() + " 成功-单号-" + payNo + " " + payment + " 付款:" + amount + "\r\n";
        // Passes the desk detail, the converted amount, the payment method, the trade and pay
        // numbers, the pay time and res1 to payBill, with fixed zeros in two other argument slots.
        billClient.payBill(payResultObserver.deskInfo.getDeskDetailInfo(), amount, 0.0f, payment, iKPay.getPaycontent().getTrade_no(), payNo, String.valueOf(0.0f), iKPay.getPaycontent().getPay_time(), payResultObserver.deskInfo.getRes1(), new com.google.android.material.button.h_2(17, this));
    }

    /**
     * A null or empty message skips the popup, but errorListener, when set, is still called with
     * the same value, null included.
     */
    public final void showMessage(String str) {
        PayResultObserver payResultObserver = this.observer;
        if (str != null && !str.equals("")) {
            DialogUtil.show(payResultObserver.context, str);
        }
        ResultCallback resultCallback = payResultObserver.errorListener;
        if (resultCallback != null) {
            resultCallback.onFailure2(str);
        }
    }
}
