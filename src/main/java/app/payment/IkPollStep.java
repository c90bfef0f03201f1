/*
 * Serves BaseQrDialog's polling chain in two roles. As a Function, it turns each tick into a
 * queryorder call for the payid and sets timedOut once the tick reaches countdown. As a Predicate,
 * after timeout it ends the chain: it disposes the subscription, cancels the dialog and sends one
 * last query answered by PayStatusObserver. Both roles cast the dialog to PayDialog.
 */
package app.payment;

import app.checkout.AppConfig;
import app.format.PriceFormatter;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.ikudot.IKRestClient;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

/** Polling step for the IK payment: queries the order per tick and closes it after a timeout. */
public final class IkPollStep implements Predicate, Function {
    public final BaseQrDialog dialog;

    public IkPollStep(BaseQrDialog baseQrDialog) {
        this.dialog = baseQrDialog;
    }

    @Override
    public boolean test(Object obj) {
        new Gson().toJson(obj);
        if (obj == null) {
            return false;
        }
        BaseQrDialog baseQrDialog = this.dialog;
        // Before timeout every reply keeps polling, whatever its content; this predicate never
        // stops on the reply's status.
        if (!baseQrDialog.timedOut) {
            return false;
        }
        // The cast throws ClassCastException for any BaseQrDialog that is not a PayDialog.
        PayDialog payDialog = (PayDialog) baseQrDialog;
        Disposable disposable = payDialog.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        // The dialog is cancelled before the closing query is sent, so PayStatusObserver handles
        // the reply after the dialog has been dismissed.
        payDialog.cancel();
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.logMessage);
        sb.append(PriceFormatter.timestamp());
        sb.append("，");
        sb.append("Close支付-");
        PayData payData = payDialog.payData;
        sb.append(payData.getPayid());
        sb.append("\r\n");
        AppConfig.logMessage = sb.toString();
        payData.getPayid();
        RequestBody requestBodyQueryJson = IKRestClient.queryJson(payData.getPayid());
        payDialog.api.queryorder(requestBodyQueryJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PayStatusObserver(payDialog));
        // true makes takeUntil pass this reply on and then complete the chain.
        return true;
    }

    @Override
    public Object apply(Object obj) {
        long jLongValue = ((Long) obj).longValue();
        BaseQrDialog baseQrDialog = this.dialog;
        // For example, a countdown of 60 sets the flag on tick 60, about 61 seconds in, since the
        // interval starts after one second.
        if (jLongValue >= baseQrDialog.countdown) {
            baseQrDialog.timedOut = true;
        }
        PayDialog payDialog = (PayDialog) baseQrDialog;
        return payDialog.api.queryorder(IKRestClient.queryJson(payDialog.payData.getPayid()));
    }
}
