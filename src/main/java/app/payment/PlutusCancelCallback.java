/*
 * Handles the reply to a cancel request sent for a timed-out Plutus order. A decoded reply with
 * status "0" cancels the dialog and runs PlutusQrDialog.queryAndClose. Every successful HTTP reply
 * is logged with the payid and the content as JSON, while a network failure is only logged.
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

public final class PlutusCancelCallback implements Callback {

    public final PlutusPayPredicate predicate;

    public PlutusCancelCallback(PlutusPayPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            PlutusPay pay = (PlutusPay) response.body();
            // pay is null-checked before decode, so an empty body skips the close but is still
            // logged, with content written as null.
            if (pay != null && pay.decode() && "0".equals(pay.getPaycontent().getStatus())) {
                this.predicate.poller.cancel();
                PlutusQrDialog.queryAndClose(this.predicate.poller);
            }
            AppConfig.logMessage += PriceFormatter.timestamp() + "，"
                    + this.predicate.poller.payData.getPayid() + ": 完成-"
                    + new Gson().toJson(pay != null ? pay.getPaycontent() : null)
                    + "\r\n";
        }
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        AppConfig.logMessage = StringFormatter.concatError(new StringBuilder(), AppConfig.logMessage,
                "，撤销-", error, "\r\n");
    }

}
