/*
 * Maps each incoming Long to a JLPay status query for the dialog's payid, and sets the dialog's
 * timedOut flag once that value reaches remainingSeconds.
 */
package app.payment;

import com.jaltavio.rest.jlpay.JLPayRestClient;

import okhttp3.RequestBody;

public final class QueryPollFunction implements io.reactivex.functions.Function {
    public final JlPayQrDialog state;

    public QueryPollFunction(JlPayQrDialog dialog) {
        this.state = dialog;
    }

    @Override
    public final Object apply(Object obj) {
        long epochSecond = (Long) obj;
        JlPayQrDialog dialog = this.state;
        // The comparison is >=, so with 30 remaining the value 30 sets the flag, and the query is
        // still issued for it.
        if (epochSecond >= dialog.remainingSeconds) {
            dialog.timedOut = true;
        }
        RequestBody queryBody = JLPayRestClient.request_chnquery(dialog.payData.getPayid());
        return dialog.payClient.query(queryBody);
    }
}
