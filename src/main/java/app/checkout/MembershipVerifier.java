/*
 * Maps a Membership lookup result to the next Observable in an RxJava chain. A status of 1 stores
 * the membership in DataStore and copies its name, type, card numbers, balance, points and branch
 * into the static CardPaymentManager.cardInfo. The membership then goes to one of two paths. It
 * may go on to a verification-code request made with verifyCode and the holder's memberId.
 * Otherwise it is re-emitted with status 2. Any other status becomes an error carrying the
 * membership's info text.
 */
package app.checkout;

import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.google.gson.Gson;

import app.datastore.DataStore;
import app.format.PriceFormatter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class MembershipVerifier implements Function {
    public final CardPaymentManager orderHolder;
    public final RestClientDc78.GPApiInterface api;
    public final String verifyCode;

    public MembershipVerifier(RestClientDc78.GPApiInterface api, CardPaymentManager holder, String code) {
        this.orderHolder = holder;
        this.api = api;
        this.verifyCode = code;
    }

    @Override
    public Object apply(Object object) {
        Observable target;
        Membership membership = (Membership) object;
        new Gson().toJson(membership);
        if (membership.getStatus() == 1) {
            DataStore.getInstance().membership = membership;

            CardPaymentManager.cardInfo.setCustomerName(membership.getName());
            CardPaymentManager.cardInfo.setType(membership.getCard_type());
            CardPaymentManager.cardInfo.setCardid(membership.getMbno());
            CardPaymentManager.cardInfo.setCarduid(membership.getId());
            // Balance and points are parsed from strings into a float and an int respectively.
            CardPaymentManager.cardInfo.setCardMoney(PriceFormatter.toFloat(membership.getBalance()));
            CardPaymentManager.cardInfo.setBonus(PriceFormatter.toInt(membership.getPoints()));
            CardPaymentManager.cardInfo.setPosid(AppConfig.branchName);

            // An empty memberId does not start with "71", so a non-empty mbid alone sends the
            // request. memberId is filled from mbno first, so the request then uses that number.
            if (!(membership.getMbid().equals("") || this.orderHolder.memberId.startsWith("71"))) {
                if (this.orderHolder.memberId.equals("")) {
                    this.orderHolder.memberId = membership.getMbno();
                }
                target = this.api.getMb_vericode(
                        RestClientDc78.map_Mb_vericode(this.verifyCode, this.orderHolder.memberId, "1"));
            } else {
                if (this.orderHolder.memberId.equals("")) {
                    this.orderHolder.memberId = membership.getMbno();
                }
                // Status 2 marks a result that skipped the verification-code request.
                membership.setStatus(2);
                target = Observable.just(membership);
            }
        } else {
            target = Observable.error(new Throwable(membership.getInfo()));
        }
        return target;
    }
}
