/*
 * Handles each LeShua trade result passed to onNext. It logs the result code and reports status 2
 * to the listener as a success. Status 0 asks the service to close the order by payid, and any
 * other status, like a stream error, is reported as a cancel with an empty message. All of this
 * goes through the LeShuaQrDialog it is given, using that dialog's listener, client and payData.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.jaltavio.rest.leshua.LeShuaRestClient;
import com.jaltavio.rest.leshua.LeshuaPay;

public final class LeShuaPayObserver implements Observer {

    public final LeShuaQrDialog dialog;

    public LeShuaPayObserver(LeShuaQrDialog dlg) {
        dialog = dlg;
    }

    /**
     * The Disposable is not kept, so this observer never stops the stream itself.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
    }

    @Override
    public final void onNext(Object pay) {
        LeshuaPay rst = (LeshuaPay) pay;
        AppConfig.logMessage += PriceFormatter.timestamp() + " 结束-" + rst.getResult_code() + "\r\n";
        int tag = LeShuaQrDialog.tag;
        rst.getResult_code();
        if (rst.getStatus() == 2) {
            AppConfig.logMessage += PriceFormatter.timestamp() + ", 金额：" + rst.getAmount()
                    + "，Close支付完成 - " + rst.getLeshua_order_id() + "\n";
            dialog.resultListener.onLeshuaPaySuccess(rst);
        } else if (rst.getStatus() == 0) {
            dialog.payClient.gateway(LeShuaRestClient.closeOrder(dialog.payData.getPayid()))
                    .enqueue(new com.google.android.material.button.h_2(21, this));
        } else {
            dialog.resultListener.onCancelResult("");
        }
    }

    @Override
    public final void onError(Throwable e) {
        AppConfig.logMessage = StringFormatter.concatError(new StringBuilder(), AppConfig.logMessage,
                "，onError ", e, "\r\n");
        dialog.resultListener.onCancelResult("");
    }

    @Override
    public final void onComplete() {
    }

}
