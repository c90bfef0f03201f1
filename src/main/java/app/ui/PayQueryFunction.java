/*
 * Maps each value emitted by an RxJava stream to a payment call. The static OrderPayment.lcPay,
 * shared with other code, decides whether to start a code payment or query an existing one.
 */
package app.ui;

import com.jaltavio.rest.lcpay.LCPay;
import com.jaltavio.rest.lcpay.LCPayRestClient;

import io.reactivex.functions.Function;

/**
 * The order number, payer name and amount are fixed at construction and reused on every call.
 */
public final class PayQueryFunction implements Function {
    public final LCPayRestClient.PayInterface payInterface;
    public final String orderNo;
    public final String payerName;
    public final float amount;

    public PayQueryFunction(LCPayRestClient.PayInterface payInterface, String orderNo, String payerName, float amount) {
        this.payInterface = payInterface;
        this.orderNo = orderNo;
        this.payerName = payerName;
        this.amount = amount;
    }

    // Starts a code payment when none is pending, otherwise queries the pending one
    @Override
    public final Object apply(Object obj) {
        // The emitted Long is cast but never read, so each emission only triggers a new request.
        Long l = (Long) obj;
        LCPay lCPay = OrderPayment.lcPay;
        LCPayRestClient.PayInterface payInterface = this.payInterface;
        // While lcPay is null, each call sends a new codepay request with an empty last argument.
        // Once lcPay is set, calls query its out_trade_no instead.
        if (lCPay == null) {
            return payInterface.codepay(LCPayRestClient.request_codepay(this.orderNo, this.payerName, this.amount, ""));
        }
        return payInterface.query(LCPayRestClient.request_query(lCPay.getOut_trade_no()));
    }
}
