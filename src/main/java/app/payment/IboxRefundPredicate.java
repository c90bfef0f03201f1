/*
 * Decides, after each iBoxPay poll reply, whether polling stops. A null status or any status other
 * than "1" stops it. "1" keeps it going; once the dialog is finished, it either cancels the dialog
 * when the reply has no outOrderNo, or logs and requests a refund of that outOrderNo.
 */
package app.payment;

import app.checkout.AppConfig;
import app.format.PriceFormatter;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.iboxpay.IboxRestClient;
import com.google.gson.Gson;

import io.reactivex.functions.Predicate;

/** Stops the iBoxPay polling on a final status; refunds or cancels after a timeout. */
public final class IboxRefundPredicate implements Predicate {
    public final PayQrDialog dialog;

    public IboxRefundPredicate(PayQrDialog payQrDialog) {
        this.dialog = payQrDialog;
    }

    @Override
    public boolean test(Object obj) {
        IBoxPay iBoxPay = (IBoxPay) obj;
        new Gson().toJson(iBoxPay);
        // z10 is the stop flag. For example, status "2" gives true, null gives true, and "1" gives
        // false.
        boolean z10 = iBoxPay.getTradeStatus() == null || !iBoxPay.getTradeStatus().equals("1");
        if (!z10) {
            PayQrDialog payQrDialog = this.dialog;
            if (payQrDialog.finished) {
                if (iBoxPay.getOutOrderNo() == null) {
                    payQrDialog.cancel();
                    // The dialog is cancelled first and then handed to PayQrDialog.cancelPayment.
                    PayQrDialog.cancelPayment(payQrDialog);
                } else {
                    PayData payData = payQrDialog.payData;
                    payData.getTrid();
                    StringBuilder sb = new StringBuilder();
                    sb.append(AppConfig.logMessage);
                    sb.append(PriceFormatter.timestamp());
                    sb.append("，");
                    sb.append("退款-");
                    sb.append(payData.getTrid());
                    sb.append("\r\n");
                    AppConfig.logMessage = sb.toString();
                    // The refund targets the reply's outOrderNo, while the log line records
                    // payData's trid. Returning false keeps polling, so each later "1" reply
                    // repeats this branch.
                    payQrDialog.payInterface.refundorder(IboxRestClient.request_refund(iBoxPay.getOutOrderNo(), payData.getPay_amount())).enqueue(new com.google.android.material.button.h_2(14, this));
                }
            }
        }
        return z10;
    }
}
