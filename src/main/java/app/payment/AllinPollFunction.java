/*
 * Turns each tick of the Allin dialog's polling chain into an order query Observable for the
 * dialog's trid. It also marks the dialog as timed out once the tick value reaches its countdown.
 */
package app.payment;

import com.jaltavio.rest.allinpay.AllinRestClient;

import io.reactivex.functions.Function;

/** Maps each timer tick to an Allinpay order query and flags the timeout. */
public final class AllinPollFunction implements Function {
    public final AllinQrDialog dialog;

    public AllinPollFunction(AllinQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object apply(Object obj) {
        long jLongValue = ((Long) obj).longValue();
        AllinQrDialog allinQrDialog = this.dialog;
        // Ticks count from 0, so with a countdown of 60 the flag turns on at tick 60 and stays on.
        // The query is still sent on that tick.
        if (jLongValue >= allinQrDialog.countdown) {
            allinQrDialog.timedOut = true;
        }
        return allinQrDialog.client.query(AllinRestClient.request_query(allinQrDialog.payData.getTrid()));
    }
}
