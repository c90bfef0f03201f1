/*
 * Retrofit callback for the close request that PayStatusObserver sends. On failure it appends the
 * error to the shared log. On a successful response with a decoded body it logs the trade number.
 * Both paths end by calling showMessage("") on the dialog's callback.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;

import com.jaltavio.rest.ikudot.IKPay;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PayQueryCallback implements Callback {

    public final PayStatusObserver observer;

    public PayQueryCallback(PayStatusObserver payStatusObserver) {
        this.observer = payStatusObserver;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        AppConfig.logMessage = StringFormatter.concat(new StringBuilder(), AppConfig.logMessage, "，Close撤销-", th, "\r\n");
        // An empty message makes PayResultCallback skip the popup and pass "" to errorListener, if
        // one is set.
        this.observer.dialog.callback.showMessage("");
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            // The body is cast straight to IKPay. A null body skips the log line, because the null
            // check comes before decode.
            IKPay iKPay = (IKPay) response.body();
            // A decoded body is logged. Every response, a non-successful HTTP response or an
            // undecoded body too, is then reported through the same callback.
            if (iKPay != null && iKPay.decode()) {
                AppConfig.logMessage += PriceFormatter.timestamp() + "，Close撤销-" + iKPay.getPaycontent().getTrade_no() + "\r\n";
            }
            int i = PayDialog.defaultValue;
            if (iKPay != null) {
                new com.google.gson.Gson().toJson(iKPay.getPaycontent());
            }
        }
        this.observer.dialog.callback.showMessage("");
    }
}
