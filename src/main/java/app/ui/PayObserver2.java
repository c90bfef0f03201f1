/*
 * Observes a stream of payment-status results for OrderPayment and hands the outcome to a
 * CodePayCallback. It shares state through OrderPayment's static fields: the subscription handle,
 * stored on subscribe and disposed once a final status arrives, and the latest TechTransPay
 * result. Status "30" counts as success, and a missing result or status "50" as failure. Any other
 * status leaves the stream running. Completion runs OrderPayment.refundPending and reports an
 * empty failure, while an error reports its message. Each final outcome appends a line to
 * AppConfig.logMessage.
 */
package app.ui;

import android.app.ProgressDialog;

import com.jaltavio.rest.techtrans.TechTransPay;
import com.google.gson.Gson;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PayObserver2 implements Observer {
    public final OrderPayment owner;
    public final ProgressDialog progressDialog;
    public final CodePayCallback callback;

    public PayObserver2(OrderPayment owner, ProgressDialog progressDialog, CodePayCallback callback) {
        this.owner = owner;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    /**
     * 保存订阅句柄，以便之后取消。
     *
     * @param d 订阅句柄
     */
    @Override
    public void onSubscribe(Disposable d) {
        OrderPayment.disposable = d;
    }

    /**
     * 收到一次支付查询结果。
     *
     * @param techTransPay 支付结果
     */
    @Override
    public void onNext(Object techTransPay) {
        TechTransPay item = (TechTransPay)techTransPay;
        OrderPayment.techTransPay = item;
        Gson gson = new Gson();
        gson.toJson(item);

        // The dialog is dismissed on every result, including those that keep the stream going.
        this.progressDialog.dismiss();

        // Disposing before the callback stops further results from reaching this observer.
        if (item.getResult() != null && item.getResult().getStatus().equals("30")) { // 支付成功
            AppConfig.logMessage += OrderPayment.currentTime() + "支付成功：" + gson.toJson(item) + "\n";
            Disposable disposable = OrderPayment.disposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.callback.onSuccess2(item);
        } else if (item.getResult() == null || item.getResult().getStatus().equals("50")) { // 无结果或支付错误
            AppConfig.logMessage += OrderPayment.currentTime() + "支付错误：" + item.getHeader().getErrorMSG() + "\n";
            Disposable disposable = OrderPayment.disposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.callback.onFailure2(item.getHeader().getErrorMSG());
        }
    }

    /**
     * 倒计时正常结束。
     */
    @Override
    public void onComplete() {
        AppConfig.logMessage = StringFormatter.startBuilder(this.progressDialog).append(AppConfig.logMessage)
                .append(OrderPayment.currentTime()).append("倒计时结束：")
                .append(OrderPayment.techTransPay.toString()).append("\n").toString();
        // The log line above reads OrderPayment.techTransPay, so completion relies on onNext or
        // PayStatusFilter having stored a result first.
        OrderPayment.refundPending(this.owner);
        this.callback.onFailure2("");
    }

    /**
     * 倒计时出错。
     */
    @Override
    public void onError(Throwable e) {
        String errorMsg = e.getMessage();
        AppConfig.logMessage = StringFormatter.startBuilder(this.progressDialog).append(AppConfig.logMessage)
                .append(OrderPayment.currentTime()).append("倒计时错误：")
                .append(e.getMessage()).append("\n").toString();
        this.progressDialog.dismiss();
        this.callback.onFailure2(e.getMessage());
    }
}
