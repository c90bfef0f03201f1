/*
 * Turns each polling tick from CardPollingCallback into one result-check call through that
 * callback's api, ignoring the tick value.
 */
package app.checkout;

import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;

import io.reactivex.functions.Function;

import java.util.Map;

public final class CheckQrResultFunction implements Function {
    public final DoggiCardData data;
    public final CardPollingCallback outer;

    /**
     * Constructor for CheckQrResultFunction.
     * 
     * @param polling The CardPollingCallback context.
     * @param cardData The DoggiCardData containing request info.
     */
    public CheckQrResultFunction(CardPollingCallback polling, DoggiCardData cardData) {
        this.outer = polling;
        this.data = cardData;
    }

    @Override
    public final Object apply(Object object) {
        Long tick = (Long) object;
        // The same req_no, taken from the response that started polling, is sent on every tick, so
        // each call asks about the same request.
        String reqNo = this.data.getReq_no();
        Map<String, String> params = DoggiRestApi.map_CheckQrAddResult(reqNo);
        DoggiRestApi.DoggiInterface apiInterface = this.outer.api;
        return apiInterface.ObCardApi(params);
    }
}
