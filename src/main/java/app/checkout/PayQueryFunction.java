/*
 * Maps each polling tick, whose value is ignored, to one payment API call. While the static
 * CardPaymentManager.payData is null, it submits a new order for the stored shop code, amount and
 * remark. Once payData is set, it queries that order instead.
 */
package app.checkout;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;

import io.reactivex.functions.Function;

public final class PayQueryFunction implements Function {
    public final RestClientDc78.GPApiInterface api;
    public final String shopCode;
    public final float amount;
    public final String remark;

    public PayQueryFunction(RestClientDc78.GPApiInterface api,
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
        Long timeVal = (Long) object;
        
        // No order yet: submit one
        PayData payData = CardPaymentManager.payData;
        if (payData == null) {
            String priceStr = Float.toString(this.amount);
            // The amount is sent as Float.toString text; for example, 9.9f becomes "9.9".
            return this.api.doApi(RestClientDc78.bodySubmitOrder(this.shopCode, priceStr, this.remark, "", "", "", "0", ""));
        } else {
            // Query by payid when present, otherwise by id
            String payid = payData.getPayid();
            
            // A payid of null or "" falls back to the record's id; for example, payid "" with id
            // "A1" queries "A1".
            if (payid != null && !CardPaymentManager.payData.getPayid().equals("")) {
                return this.api.queryorder(RestClientDc78.getQueryOrderJson(
                        CardPaymentManager.payData.getPayid()));
            } else {
                return this.api.queryorder(RestClientDc78.getQueryOrderJson(
                        CardPaymentManager.payData.getId()));
            }
        }
    }
}
