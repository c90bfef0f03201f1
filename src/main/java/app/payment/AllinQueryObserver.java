/*
 * Reads the reply to the closing query from AllinQrDialog.queryAndClose and settles the payment. A
 * "0000" status logs the amount and calls onAllinPaySuccess. A status starting with "2" sends a
 * closeorder request. Any other status under a SUCCESS retcode calls onCancelResult with an empty
 * string.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.ActionDispatcher;
import app.format.PriceFormatter;

import com.jaltavio.rest.allinpay.AllinPay;
import com.jaltavio.rest.allinpay.AllinRestClient;
import com.jaltavio.rest.guopan.PayData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/** Handles the final order query made when an Allinpay payment dialog is closed. */
public final class AllinQueryObserver implements Observer {
    public final AllinQrDialog dialog;

    public AllinQueryObserver(AllinQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNext(Object obj) {
        ActionDispatcher actionDispatcher;
        AllinPay allinPay = (AllinPay) obj;
        allinPay.getRetcode();
        // When retcode is not SUCCESS, nothing is logged or dispatched, so the callback gets
        // nothing from this reply.
        if (allinPay.getRetcode().equals("SUCCESS")) {
            if (allinPay.getTrxstatus().equals("0000")) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppConfig.logMessage);
                sb.append(PriceFormatter.timestamp());
                sb.append(", ");
                sb.append("金额：");
                sb.append(allinPay.getTrxamt());
                sb.append("，");
                sb.append("Close支付完成");
                sb.append(" - ");
                sb.append(allinPay.getChnltrxid());
                sb.append("\n");
                AppConfig.logMessage = sb.toString();
                actionDispatcher = this.dialog.callback;
                actionDispatcher.onAllinPaySuccess(allinPay);
                return;
            }
            // This is checked after the "0000" case. The closeorder call is built from the same
            // trid and pay_amount the dialog was created with.
            if (allinPay.getTrxstatus().startsWith("2")) {
                // Not paid: close the order
                AllinQrDialog allinQrDialog = this.dialog;
                PayData payData = allinQrDialog.payData;
                AllinRestClient.PayInterface payInterface = allinQrDialog.client;
                Map<String, String> mapRequest_close = AllinRestClient.request_close(payData.getTrid(), payData.getPay_amount());
                // enqueue returns at once, and on this path no callback method is called by this
                // observer.
                payInterface.closeorder(mapRequest_close).enqueue(new com.google.android.material.button.h_2(13, this));
                return;
            }
            // Reached for any SUCCESS reply whose status is neither "0000" nor starts with "2".
            AllinQrDialog allinQrDialog2 = this.dialog;
            actionDispatcher = allinQrDialog2.callback;
            actionDispatcher.onCancelResult("");
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * A failed query reaches onCancelResult with an empty string.
     */
    @Override
    public void onError(Throwable th) {
        this.dialog.callback.onCancelResult("");
    }

    @Override
    public void onComplete() {
    }
}
