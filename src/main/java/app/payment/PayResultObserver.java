/*
 * Rx observer for an IKPay reply that opens the QR payment dialog. A decoded reply with status 0
 * stores the returned URL and pay number in the shared PayData and shows a PayDialog whose
 * PayResultCallback points back to this observer. Any other reply shows its msg, and errors are
 * shown and forwarded to errorListener.
 */
package app.payment;

import android.content.Context;

import app.dialog.DialogUtil;
import app.order.ResultCallback;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.ikudot.IKPay;

public final class PayResultObserver implements io.reactivex.Observer {
    public final PayData payData;
    public final Context context;
    public final DeskInfo deskInfo;
    public final ResultCallback errorListener;

    public PayResultObserver(PayData payData, Context context, DeskInfo deskInfo, ResultCallback resultCallback) {
        this.payData = payData;
        this.context = context;
        this.deskInfo = deskInfo;
        this.errorListener = resultCallback;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onError(Throwable th) {
        // Uses the same rules as PayResultCallback.showMessage: a null or empty message skips the
        // popup, but the listener still receives it.
        String message = th.getMessage();
        if (message != null && !message.equals("")) {
            DialogUtil.show(this.context, message);
        }
        ResultCallback resultCallback = this.errorListener;
        if (resultCallback != null) {
            resultCallback.onFailure2(message);
        }
        th.getMessage();
    }

    @Override
    public final void onNext(Object obj) {
        IKPay iKPay = (IKPay) obj;
        new com.google.gson.Gson().toJson(iKPay);
        // Both a failed decode and a nonzero status end here. The check short-circuits, so
        // getPaycontent is read only after decode succeeds.
        if (!iKPay.decode() || iKPay.getPaycontent().getStatus() != 0) {
            int i = PayDialog.defaultValue;
            DialogUtil.show(this.context, iKPay.getMsg());
            return;
        }
        // PayData is changed in place, so the caller's object now holds the QR URL and holds the
        // pay number as trid.
        this.payData.setCode_url(iKPay.getPaycontent().getUrl());
        this.payData.setTrid(iKPay.getPaycontent().getPay_no());
        // The callback keeps this observer, which gives the dialog later access to context,
        // deskInfo and errorListener.
        new PayDialog(this.context, this.payData, new PayResultCallback(this)).show();
    }
}
