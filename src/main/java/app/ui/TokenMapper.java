/*
 * RxJava function that ignores its input. With no cached token it returns payInterface's token
 * request; otherwise it returns an Observable emitting one new TechTransPay.
 */
package app.ui;

import com.jaltavio.rest.techtrans.TechTransPay;
import com.jaltavio.rest.techtrans.TechTransRestClient;

public final class TokenMapper implements io.reactivex.functions.Function {
    public final TechTransRestClient.PayInterface payInterface;

    public TokenMapper(TechTransRestClient.PayInterface payInterface) {
        this.payInterface = payInterface;
    }

    @Override
    public final Object apply(Object input) {
        return TechTransRestClient.mToken.equals("")
                ? payInterface.getToken(TechTransRestClient.request_Token())
                : io.reactivex.Observable.just(new TechTransPay());
    }
}
