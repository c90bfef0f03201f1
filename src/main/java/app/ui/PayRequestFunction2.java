/*
 * RxJava mapping step that turns a reply carrying a token into the next payment call. It keeps the
 * first non-empty token it sees in TechTransRestClient.mToken. Then it either creates and pays a
 * new code payment, or, if OrderPayment.techTransPay already holds a trade, queries that order.
 */
package app.ui;

import com.jaltavio.rest.techtrans.TechTransPay;
import com.jaltavio.rest.techtrans.TechTransRestClient;

public final class PayRequestFunction2 implements io.reactivex.functions.Function
{
    public final TechTransRestClient.PayInterface payInterface;
    public final String payCode;
    public final float amount;

    public PayRequestFunction2(TechTransRestClient.PayInterface paramPayInterface, String payCode, float amount)
    {
        this.payInterface = paramPayInterface;
        this.payCode = payCode;
        this.amount = amount;
    }

    @Override
    public final Object apply(Object paramObject)
    {
        TechTransPay localTechTransPay1 = (TechTransPay)paramObject;
        // The token is set only when none is stored yet and the reply carries one, so a later
        // value does not replace it.
        if ((TechTransRestClient.mToken.equals("")) && (!localTechTransPay1.getResult_value().equals(""))) {
            TechTransRestClient.mToken = localTechTransPay1.getResult_value();
        }
        TechTransPay localTechTransPay2 = OrderPayment.techTransPay;
        io.reactivex.Observable<TechTransPay> localObject;
        if (localTechTransPay2 == null) {
            // With no existing trade, a new payment is created for payCode and amount, with the
            // other two fields empty.
            localObject = this.payInterface.createAndPay(TechTransRestClient.request_codepay(this.payCode, "", this.amount, ""));
        } else {
            // With an existing trade, its trade number and total fee are used to query that order
            // instead of paying again.
            localObject = this.payInterface.orderQuery(TechTransRestClient.request_query(localTechTransPay2.getResult().getTradeNO(), OrderPayment.techTransPay.getResult().getTotalFee()));
        }
        return localObject;
    }
}
