/*
 * Maps each polling tick to a Plutus query for the dialog's payid. It sets timedOut once the tick
 * index reaches poller.countdown; with a countdown of 60, tick 60 is the first to set it.
 */
package app.payment;

import io.reactivex.functions.Function;

import com.jaltavio.rest.plutuspay.PlutusPayRestClient;

import okhttp3.RequestBody;

public final class PlutusQueryMapper implements Function {

    public final PlutusQrDialog poller;

    public PlutusQueryMapper(PlutusQrDialog qr) {
        poller = qr;
    }

    @Override
    public final Object apply(Object o) {
        long tick = (Long) o;
        if (tick >= poller.countdown) {
            poller.timedOut = true;
        }
        RequestBody queryBody = PlutusPayRestClient.request_query(poller.payData.getPayid());
        return poller.client.query(queryBody);
    }

}
