/*
 * Handles the reply to a Plutus close request reached through a PlutusQueryObserver. When the
 * reply decodes, it logs the closed order's out-trade id. In every case it then tells the dialog's
 * callback that the payment ended, passing an empty message.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;

import com.jaltavio.rest.plutuspay.PlutusPay;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlutusCloseCallback implements Callback {

    /**
     * Used only to reach its dialog's callback.
     */
    public final PlutusQueryObserver closer;

    public PlutusCloseCallback(PlutusQueryObserver closer) {
        this.closer = closer;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A non-successful HTTP status skips the log but still reaches the callback below.
        if (response.isSuccessful()) {
            PlutusPay pay = (PlutusPay) response.body();
            // A decoded reply logs the closed order. Every reply, undecodable or unsuccessful ones
            // too, and network failures report failure with an empty message.
            if (pay != null && pay.decode()) {
                AppConfig.logMessage += PriceFormatter.timestamp() + "，Close撤销-" + pay.getPaycontent().getOutTradeId() + "\r\n";
            }
            int tag = PlutusQrDialog.tag;
            if (pay != null) {
                new Gson().toJson(pay.getPaycontent());
            }
        }
        this.closer.dialog.callback.handleResult("");
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        AppConfig.logMessage = StringFormatter.concatError(new StringBuilder(), AppConfig.logMessage,
                "，Close撤销-", error, "\r\n");
        // Retrofit calls either onResponse or onFailure for a request, so the callback fires once
        // per close request.
        this.closer.dialog.callback.handleResult("");
    }

}
