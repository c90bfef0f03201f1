/*
 * Settles an iBoxPay payment from a final query reply. tradeStatus "2" logs the amount and order
 * number and calls onIBoxPaySuccess. "1" sends a refund request. Any other non-null status calls
 * onCancelResult with an empty string, and an error does the same.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.ActionDispatcher;
import app.format.PriceFormatter;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.iboxpay.IboxRestClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Handles the final order query made when an iBoxPay payment dialog is closed. */
public final class IboxQueryObserver implements Observer {
    public final PayQrDialog dialog;

    public IboxQueryObserver(PayQrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNext(Object obj) {
        ActionDispatcher actionDispatcher;
        IBoxPay iBoxPay = (IBoxPay) obj;
        iBoxPay.getResultCode();
        // A null tradeStatus ends here with no listener call at all.
        if (iBoxPay.getTradeStatus() != null) {
            if (iBoxPay.getTradeStatus().equals("2")) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppConfig.logMessage);
                sb.append(PriceFormatter.timestamp());
                sb.append(", ");
                sb.append("金额：");
                sb.append(iBoxPay.getTransAmount());
                sb.append("，");
                sb.append("Close支付完成");
                sb.append(" - ");
                sb.append(iBoxPay.getOrderNo());
                sb.append("\n");
                AppConfig.logMessage = sb.toString();
                actionDispatcher = this.dialog.payListener;
                actionDispatcher.onIBoxPaySuccess(iBoxPay);
                return;
            }
            // The refund uses the dialog's trid and pay_amount. enqueue returns at once, and no
            // listener method runs on this path.
            if (iBoxPay.getTradeStatus().equals("1")) {
                // Not completed: refund the order
                PayQrDialog payQrDialog = this.dialog;
                PayData payData = payQrDialog.payData;
                payQrDialog.payInterface.refundorder(IboxRestClient.request_refund(payData.getTrid(), payData.getPay_amount())).enqueue(new com.google.android.material.button.h_2(16, this));
                return;
            }
            // Covers every non-null status other than "1" and "2".
            this.dialog.payListener.onCancelResult("");
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    /**
     * A failed query reaches onCancelResult with an empty string, so the dialog receives a
     * result.
     */
    @Override
    public void onError(Throwable th) {
        th.getMessage();
        this.dialog.payListener.onCancelResult("");
    }

    @Override
    public void onComplete() {
    }
}
