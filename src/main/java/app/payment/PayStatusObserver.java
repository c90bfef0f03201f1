/*
 * Observer for status replies about a PayDialog's payment. Each decoded IKPay is routed by its
 * paycontent status: status 100 logs the fee and trade number and calls onPaySuccess. Statuses 0,
 * 101 and 102 send a close request for the payid, answered by PayQueryCallback. Any other status,
 * like any error, ends in showMessage("").
 */
package app.payment;

import app.checkout.AppConfig;
import app.format.PriceFormatter;

import com.jaltavio.rest.ikudot.IKPay;
import com.jaltavio.rest.ikudot.IKRestClient;

public final class PayStatusObserver implements io.reactivex.Observer {
    public final PayDialog dialog;

    public PayStatusObserver(PayDialog payDialog) {
        this.dialog = payDialog;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable th) {
        this.dialog.callback.showMessage("");
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(Object obj) {
        IKPay iKPay = (IKPay) obj;
        int i = PayDialog.defaultValue;
        iKPay.getCode();
        // An IKPay that fails decode triggers no action at all.
        if (iKPay.decode()) {
            if (iKPay.getPaycontent().getStatus() == 100) {
                AppConfig.logMessage += PriceFormatter.timestamp() + ", 金额：" + iKPay.getPaycontent().getFee() + "，Close支付完成 - " + iKPay.getPaycontent().getTrade_no() + "\n";
                this.dialog.callback.onPaySuccess(iKPay.getPaycontent());
            } else if (iKPay.getPaycontent().getStatus() == 0 || iKPay.getPaycontent().getStatus() == 101 || iKPay.getPaycontent().getStatus() == 102) {
                this.dialog.api.close(IKRestClient.queryJson(this.dialog.payData.getPayid())).enqueue(new PayQueryCallback(this));
            } else {
                this.dialog.callback.showMessage("");
            }
        }
    }
}
