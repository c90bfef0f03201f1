package app.ui;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;

/**
 * Picks the request to make on each tick.
 */
public final class PayStatusFunction implements io.reactivex.functions.Function {
    public final RestClientDc78.GPApiInterface gpApi;
    public final String authCode;
    public final float amount;
    public final String remark;

    public PayStatusFunction(RestClientDc78.GPApiInterface gpApi, String authCode, float amount, String remark) {
        super();
        this.gpApi = gpApi;
        this.authCode = authCode;
        this.amount = amount;
        this.remark = remark;
    }

    @Override
    public final Object apply(Object tick) {
        PayData payData = OrderPayment.payData;
        io.reactivex.Observable<PayData> request;
        // While OrderPayment.payData is null each tick submits a code-pay charge. Once it is set, each
        // tick queries that order by pay id instead.
        if (payData == null) {
            request = gpApi.codepay(RestClientDc78.getCodePayJson(authCode, amount, remark));
        } else {
            request = gpApi.queryorder(RestClientDc78.getQueryOrderJson(payData.getPayid()));
        }

        return request;
    }
}
