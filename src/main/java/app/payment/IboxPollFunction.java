/*
 * Maps each polling tick of a PayQrDialog to an iBoxPay query for its trid and payid. It marks the
 * dialog finished once the tick value reaches countdownSeconds.
 */
package app.payment;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IboxRestClient;

import io.reactivex.functions.Function;

/** Maps each timer tick to an iBoxPay order query and flags the timeout. */
public final class IboxPollFunction implements Function {
    public final PayQrDialog dialog;

    public IboxPollFunction(PayQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object apply(Object obj) {
        long jLongValue = ((Long) obj).longValue();
        PayQrDialog payQrDialog = this.dialog;
        // finished stays true once set, and IboxRefundPredicate reads it to refund or cancel. The
        // query is still sent on every tick.
        if (jLongValue >= payQrDialog.countdownSeconds) {
            payQrDialog.finished = true;
        }
        PayData payData = payQrDialog.payData;
        return payQrDialog.payInterface.query(IboxRestClient.request_query(payData.getTrid(), payData.getPayid()));
    }
}
