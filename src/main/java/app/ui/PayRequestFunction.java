/*
 * RxJava Function that turns each incoming Long into the next iBoxPay request and ignores the
 * Long's value. While the shared OrderPayment.iBoxPay is null, it builds a code-pay request from
 * authCode, outTradeNo and amount. Once another part of the program sets iBoxPay, it instead
 * queries by that payment's order numbers.
 */
package app.ui;

import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.iboxpay.IboxRestClient;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * Builds the next payment request from shared OrderPayment.
 */
public final class PayRequestFunction implements Function {
    public final IboxRestClient.PayInterface payInterface;
    public final String authCode;
    public final String outTradeNo;
    public final float amount;

    public PayRequestFunction(IboxRestClient.PayInterface payInterface, String authCode, String outTradeNo, float amount) {
        this.payInterface = payInterface;
        this.authCode = authCode;
        this.outTradeNo = outTradeNo;
        this.amount = amount;
    }

    @Override
    public final Object apply(Object o) {
        Long aLong = (Long) o;
        // The static is read on every call, so setting it between emissions switches later calls
        // from paying to querying.
        IBoxPay iBoxPay = OrderPayment.iBoxPay;
        Observable<IBoxPay> boxPayObservable;
        if (iBoxPay == null) {
            boxPayObservable = payInterface.codepay(IboxRestClient.request_codepay(authCode, outTradeNo, amount));
        } else {
            boxPayObservable = payInterface.query(IboxRestClient.request_query(iBoxPay.getOrderNo(), OrderPayment.iBoxPay.getOutOrderNo()));
        }
        return boxPayObservable;
    }
}
