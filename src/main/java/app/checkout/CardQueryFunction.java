/*
 * Maps each polling tick to one card API call, ignoring the tick value. When isDinTake is set it
 * always sends map_DinTake with payNo. Otherwise the manager's shared cardData decides: null
 * starts an online sale, and a stored response is checked by its req_no.
 */
package app.checkout;

import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;

import io.reactivex.functions.Function;

import java.util.Map;

public final class CardQueryFunction implements Function {
    public final boolean isDinTake;
    public final String payNo;
    public final String commandCode;
    public final float amount;
    public final DoggiRestApi.DoggiInterface api;
    public final CardPaymentManager parent;

    public CardQueryFunction(CardPaymentManager parent, boolean isDinTake, DoggiRestApi.DoggiInterface api, String payNo, String commandCode, float amount) {
        this.parent = parent;
        this.isDinTake = isDinTake;
        this.api = api;
        this.payNo = payNo;
        this.commandCode = commandCode;
        this.amount = amount;
    }

    @Override
    public final Object apply(Object param) {
        String str;
        
        Long tick = (Long) param;
        boolean isDinTake = this.isDinTake;
        if (isDinTake) {
            Map params = DoggiRestApi.map_DinTake(this.payNo);
            DoggiRestApi.DoggiInterface intf = this.api;
            return intf.ObCardApi(params);
        } else {
            CardPaymentManager cardPaymentManager = this.parent;
            DoggiCardData cardData = cardPaymentManager.cardData;
            // cardData stays null until CardPaymentMapper.test stores a response, so early ticks
            // send the sale request and later ones query its result.
            if (cardData == null) {
                // Float to text by string concatenation; for example, 12.5f becomes "12.5" and
                // 100f becomes "100.0".
                str = "" + this.amount;
                Map params = DoggiRestApi.map_CommandOnlineSale(this.commandCode, str, this.payNo);
                DoggiRestApi.DoggiInterface intf = this.api;
                return intf.ObCardApi(params);
            } else {
                Map params = DoggiRestApi.map_CheckQrPayResult(cardData.getReq_no());
                DoggiRestApi.DoggiInterface intf = this.api;
                return intf.ObCardApi(params);
            }
        }
    }
}
