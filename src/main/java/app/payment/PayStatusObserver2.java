/*
 * Handles each payment-status result polled for its owning QR dialog. Status "2" means paid: a
 * line with the time, total fee and transaction id is appended to the shared AppConfig.logMessage,
 * and the result goes to the dialog's result listener as a success. Any other status sends an
 * asynchronous cancel request for that trade number and transaction id through the dialog's pay
 * client. A stream error is appended to the same log and reported to the listener as a cancel.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;

import com.jaltavio.rest.jlpay.JLPay;
import com.jaltavio.rest.jlpay.JLPayRestClient;

public final class PayStatusObserver2 implements io.reactivex.Observer {

    public final JlPayQrDialog owner;

    public PayStatusObserver2(JlPayQrDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(Object value) {
        JLPay payResult = (JLPay) value;
        int tag = JlPayQrDialog.tag;
        payResult.getRet_msg();
        boolean paid = payResult.getStatus().equals("2");
        JlPayQrDialog dialog = this.owner;
        if (paid) {
            AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.now() + ", 金额：" + payResult.getTotal_fee()
                    + "，Close支付完成 - " + payResult.getTransaction_id() + "\n";
            dialog.resultListener.onJlPaySuccess(payResult);
        } else {
            // The response callback is constructed with this observer, so it can reach the owner
            // when the cancel reply arrives.
            dialog.payClient.cancelorder(JLPayRestClient.request_cancel(payResult.getOut_trade_no(), payResult.getTransaction_id()))
                    .enqueue(new com.google.android.material.button.h_2(19, this));
        }
    }

    @Override
    public final void onError(Throwable error) {
        AppConfig.logMessage = StringFormatter.appendAll(new StringBuilder(), AppConfig.logMessage, "，onError ", error, "\r\n");
        JlPayQrDialog dialog = this.owner;
        dialog.resultListener.onCancelResult("");
    }

    @Override
    public final void onComplete() {
    }
}
