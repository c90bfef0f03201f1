/*
 * Handles the reply to PlutusQrDialog.queryAndClose. When decode() returns true, status "1" logs
 * the amount and outTradeId and calls onPaySuccess with the pay content. "0" sends cancelorder,
 * and any other status calls handleResult with an empty string. An error also calls handleResult
 * with an empty string.
 */
package app.payment;

import app.checkout.AppConfig;
import app.ui.PlutusPayCallback;
import app.format.PriceFormatter;

import com.jaltavio.rest.plutuspay.PlutusPay;
import com.jaltavio.rest.plutuspay.PlutusPayRestClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Handles the final order query made when a Plutus payment dialog is closed. */
public final class PlutusQueryObserver implements Observer {
    public final PlutusQrDialog dialog;

    public PlutusQueryObserver(PlutusQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNext(Object obj) {
        PlutusPayCallback plutusPayCallback;
        PlutusPay plutusPay = (PlutusPay) obj;
        plutusPay.getCode();
        // If decode() returns false, the reply is dropped with no callback.
        if (plutusPay.decode()) {
            // Constant-first equals keeps a null status from throwing; a null status falls through
            // to handleResult.
            if ("1".equals(plutusPay.getPaycontent().getStatus())) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppConfig.logMessage);
                sb.append(PriceFormatter.timestamp());
                sb.append(", ");
                sb.append("金额：");
                sb.append(plutusPay.getPaycontent().getTradeAmount());
                sb.append("，");
                sb.append("Close支付完成");
                sb.append(" - ");
                sb.append(plutusPay.getPaycontent().getOutTradeId());
                sb.append("\n");
                AppConfig.logMessage = sb.toString();
                plutusPayCallback = this.dialog.callback;
                plutusPayCallback.onPaySuccess(plutusPay.getPaycontent());
                return;
            }
            if ("0".equals(plutusPay.getPaycontent().getStatus())) {
                // Still unpaid: cancel the order
                PlutusQrDialog plutusQrDialog = this.dialog;
                // cancelorder reuses the request body built from payid. PlutusCloseCallback
                // receives the outcome, and no callback method runs on this path.
                plutusQrDialog.client.cancelorder(PlutusPayRestClient.request_query(plutusQrDialog.payData.getPayid())).enqueue(new PlutusCloseCallback(this));
                return;
            }
            PlutusQrDialog plutusQrDialog2 = this.dialog;
            plutusPayCallback = plutusQrDialog2.callback;
            plutusPayCallback.handleResult("");
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * A failed query reaches handleResult with an empty string so the dialog still gets a result.
     */
    @Override
    public void onError(Throwable th) {
        this.dialog.callback.handleResult("");
    }

    @Override
    public void onComplete() {
    }
}
