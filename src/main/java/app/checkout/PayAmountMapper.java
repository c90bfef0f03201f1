/*
 * Turns an order id into a member payment request through doMbApi. The payment is submitted
 * plainly, with the holder's memberId, when there is no stored membership, no rights object, or no
 * AR amount. Otherwise the payment is split against the membership's AR rights, using a fixed
 * amount when one is set and otherwise the remaining allowance. The holder's memberId is set to
 * the membership number before that request.
 */
package app.checkout;

import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.rest.guopan.RestClientDc78;

import app.datastore.DataStore;
import app.format.PriceFormatter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class PayAmountMapper implements Function {
    public final CardPaymentManager orderHolder;
    public final String payAmount;
    public final RestClientDc78.GPApiInterface api;

    public PayAmountMapper(RestClientDc78.GPApiInterface api, CardPaymentManager holder, String amount) {
        this.orderHolder = holder;
        this.payAmount = amount;
        this.api = api;
    }

    @Override
    public Object apply(Object object) {
        String orderid = (String) object;
        Observable target;
        Membership data = DataStore.getInstance().membership;
        if (data == null || data.getMb_right() == null || !data.hasArAmt()) {
            target = this.api.doMbApi(RestClientDc78.bodySubmitOrder(this.orderHolder.memberId, payAmount, "", "", orderid, "", "0", ""));
        } else {
            // Each amount is parsed from a string. b is the part left over beyond the AR amount,
            // and bc goes negative when a fixed amount exceeds the payment.
            float amt = PriceFormatter.toFloat(data.getMb_right().getArFixedAmt());
            float fl = PriceFormatter.toFloat(this.payAmount);
            float b = 0;
            float bc = 0;
            if (amt != 0) {
                // With fixed 30 and payment 50: b=20, bc=0, amt=30. With fixed 60 and payment 50:
                // b=0, bc=-10, amt=60.
                if (amt >= fl) {
                    bc = fl - amt;
                } else {
                    b = fl - amt;
                    bc = 0;
                }
            } else {
                // With a maximum of 100 and 70 used, amt is 30. A payment of 50 then gives b=20,
                // while a payment of 20 caps amt at 20 with b=0.
                amt = PriceFormatter.toFloat(data.getMb_right().getArMaxAmt()) - PriceFormatter.toFloat(data.getMb_right().getUsedAmt());
                if (amt >= fl) {
                    amt = fl;
                } else {
                    b = fl - amt;
                    bc = 0;
                }
            }
            this.orderHolder.memberId = data.getMbno();
            // The numbers are sent as "" + float, so 20 goes out as "20.0".
            target = this.api.doMbApi(
                    RestClientDc78.bodySubmitOrderWithAr(this.orderHolder.memberId,
                            this.payAmount,
                            "",
                            "",
                            orderid,
                            "",
                            "0",
                            "",
                            "" + b,
                            "" + data.getMb_right().getArId(),
                            "" + amt,
                            "" + bc,
                            "",
                            ""));
        }
        return target;
    }
}
