/*
 * Builds one new-transaction request for each incoming string and returns the API's reactive call.
 * The string goes into the sixth slot of map_Mb_trans, alongside the stored shop code, amount and
 * remark. The other slots get fixed "0" values for trxType and outerNum, blank reserved fields,
 * and a timestamp from StringFormatter.
 */
package app.checkout;

import app.dishes.StringFormatter;

import com.jaltavio.rest.guopan.RestClientDc78;

import io.reactivex.functions.Function;

import java.util.Map;

public final class MbTransFunction implements Function {
    public final RestClientDc78.GPApiInterface api;
    public final String shopCode;
    public final float amount;
    public final String remark;

    public MbTransFunction(RestClientDc78.GPApiInterface api,
                           String shopCode,
                           float amount,
                           String remark) {
        this.api = api;
        this.shopCode = shopCode;
        this.amount = amount;
        this.remark = remark;
    }

    @Override
    public final Object apply(Object object) {
        String str = (String) object;
        float amountValue = this.amount;
        // Float to text by concatenation: 8.5f gives "8.5" and 10f gives "10.0".
        String formattedAmount = amountValue + "";
        // Taken on each call, so every emission carries its own time.
        String timestamp = StringFormatter.timestamp();
        
        String trxType = "0";
        String reserved1 = "";
        String reserved2 = "";
        String outerNum = "0";
        String reserved3 = "";
        
        Map<String, String> transData = RestClientDc78.map_Mb_trans(
                trxType, 
                shopCode, 
                formattedAmount, 
                reserved1, 
                reserved2, 
                str, 
                timestamp, 
                outerNum, 
                reserved3, 
                remark
        );
        
        RestClientDc78.GPApiInterface apiInterface = this.api;
        return apiInterface.rxMb_new_trans(transData);
    }
}
