/*
 * Receives the reply to a pay request as an RxJava observer and turns it into a QR payment dialog.
 * For a non-zero code, onNext shows the server message. For code 0 it decodes the pay content and
 * shows its error text unless the status and QR code are usable; otherwise it stores the QR code
 * in payData and opens a PlutusQrDialog with a PlutusPayCallback built on this subscriber. onError
 * shows the error text and passes it to the listener's onFailure2.
 */
package app.ui;

import android.content.Context;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.plutuspay.PlutusPay;

import app.dialog.DialogUtil;
import app.payment.PlutusQrDialog;

/**
 * 支付结果订阅者：decode → 取 qrCode → 显示支付二维码 dialog。
 */
public final class PayCallbackSubscriber implements io.reactivex.Observer {
    public final Context context;
    public final PayData payData;
    public final DeskInfo deskInfo;
    public final app.order.ResultCallback listener;

    public PayCallbackSubscriber(PayData payData, Context context, DeskInfo deskInfo, app.order.ResultCallback listener) {
        this.context = context;
        this.payData = payData;
        this.deskInfo = deskInfo;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(Object pay) {
        PlutusPay pay_res = (PlutusPay) pay;
        pay_res.getCode();
        int code = pay_res.getCode();
        if (code != 0) {
            DialogUtil.showMessage(context,  pay_res.getMsg());
        } else {
            // decode must run before getPaycontent is read.
            pay_res.decode();
            // Because && binds tighter than ||, a null status passes when a QR code is present,
            // while a non-null status other than "00" fails even with a QR code.
            if (pay_res.getPaycontent().getStatus() != null
                    && !pay_res.getPaycontent().getStatus().equals("00")
                    || pay_res.getPaycontent().getQrCode() == null || pay_res.getPaycontent().getQrCode().equals("")) {
                DialogUtil.showMessage(context, pay_res.getPaycontent().getError());
            } else {
                String qrCode = pay_res.getPaycontent().getQrCode();
                payData.setCode_url(qrCode);

                PlutusPayCallback plutusPayCallback = new PlutusPayCallback(this);

                PlutusQrDialog plutusQrDialog = new PlutusQrDialog(context, payData, plutusPayCallback);
                plutusQrDialog.show();
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        String msg = throwable.getMessage();
        if (msg != null && !msg.equals("")) {
            DialogUtil.showMessage(context, msg);
        }
        // msg may be null here, and it is passed on unchanged.
        if (this.listener != null) {
            // 通知调用方失败
            this.listener.onFailure2(msg);
        }
        throwable.getMessage();
    }

    @Override
    public void onComplete() {
    }
}
