/*
 * Decides, after each Allinpay poll reply, whether the polling chain stops. A SUCCESS reply stores
 * its status in payData, logs it and returns false, so polling continues; once the dialog has
 * timed out it also sends closeorder. Any other retcode logs the error message and returns true,
 * which ends the chain.
 */
package app.payment;

import app.checkout.AppConfig;
import app.format.PriceFormatter;

import com.jaltavio.rest.allinpay.AllinPay;
import com.jaltavio.rest.allinpay.AllinRestClient;
import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

import io.reactivex.functions.Predicate;

/** Stops the Allinpay polling once a valid response arrives; closes the order after a timeout. */
public final class AllinTakeUntilPredicate implements Predicate {
    public final AllinQrDialog dialog;

    public AllinTakeUntilPredicate(AllinQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean test(Object obj) {
        AllinPay allinPay = (AllinPay) obj;
        if (allinPay.getRetcode().equals("SUCCESS")) {
            AllinQrDialog allinQrDialog = this.dialog;
            // payData's state always holds the latest polled status from a SUCCESS reply.
            allinQrDialog.payData.setState(allinPay.getTrxstatus());
            new Gson().toJson(allinPay);
            StringBuilder sb = new StringBuilder();
            sb.append(AppConfig.logMessage);
            sb.append(" =>");
            sb.append(allinPay.getTrxstatus());
            AppConfig.logMessage = sb.toString();
            // Returning false below keeps polling. So each SUCCESS reply on the up to ten ticks
            // after timeout sends its own closeorder with the dialog's trid and pay_amount.
            if (allinQrDialog.timedOut) {
                allinPay.getTrxstatus();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(AppConfig.logMessage);
                sb2.append(PriceFormatter.timestamp());
                sb2.append("，");
                sb2.append("撤销-");
                sb2.append(allinPay.getTrxstatus());
                sb2.append("\r\n");
                AppConfig.logMessage = sb2.toString();
                PayData payData = allinQrDialog.payData;
                allinQrDialog.client.closeorder(AllinRestClient.request_close(payData.getTrid(), payData.getPay_amount())).enqueue(new com.google.android.material.button.h_2(11, this));
            }
            return false;
        }
        allinPay.getErrmsg();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(AppConfig.logMessage);
        sb3.append(" err:");
        sb3.append(allinPay.getErrmsg());
        AppConfig.logMessage = sb3.toString();
        // true makes takeUntil pass this reply on and then complete the chain.
        return true;
    }
}
