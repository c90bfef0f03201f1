/*
 * Maps each polling tick to a LeShua trade query for the dialog's payid. It marks the dialog timed
 * out once the tick index reaches remainingSeconds; with 60, ticks 0 to 59 leave the flag false.
 */
package app.payment;

import io.reactivex.functions.Function;

import com.jaltavio.rest.leshua.LeShuaRestClient;

import java.util.Map;

public final class LeShuaQueryMapper implements Function {
    public final LeShuaQrDialog dialog;
    public LeShuaQueryMapper(LeShuaQrDialog dlg) {
        dialog = dlg;
    }

    @Override
    public final Object apply(Object o) {
        long tick = (Long) o;
        if (tick >= dialog.remainingSeconds) {
            dialog.timedOut = true;
        }
        Map<String, String> params = LeShuaRestClient.tradeQuery(dialog.payData.getPayid());
        return dialog.payClient.obGateway(params);
    }
}
