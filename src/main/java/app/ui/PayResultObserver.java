/*
 * Receives a QR payment response and, depending on mode, reads it as an AllinPay (0), JLPay (1),
 * IBoxPay (2) or LeshuaPay (any other) result. When the response is usable, onNext copies the QR
 * content and order id into the shared payData. It then opens that provider's QR dialog with an
 * ActionDispatcher built on this observer; otherwise it shows the provider's message. onError
 * shows any non-empty message and reports it to the callback. onSubscribe and onComplete do
 * nothing except log in mode 2. The mode must match the Observable's item type, because onNext
 * casts without checking.
 */
package app.ui;

import android.content.Context;

import app.checkout.AppConfig;
import app.dishes.ActionDispatcher;
import app.dishes.StringFormatter;
import app.order.ResultCallback;
import app.payment.AllinQrDialog;
import app.payment.JlPayQrDialog;
import app.payment.LeShuaQrDialog;
import app.payment.PayQrDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.allinpay.AllinPay;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.jlpay.JLPay;
import com.jaltavio.rest.leshua.LeshuaPay;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.dialog.DialogUtil;

public final class PayResultObserver implements Observer {
    /**
     * 0 means AllinPay, 1 JLPay, 2 IBoxPay and anything else LeshuaPay; the mode also picks
     * ActionDispatcher mode 20, 22, 24 or 26 for the QR dialog.
     */
    public final int mode;
    public final ResultCallback callback;
    public final Context context;
    /**
     * Written in onNext before the QR dialog is built, so the dialog gets the code URL and id from
     * the latest response.
     */
    public final PayData payData;
    public final DeskInfo deskInfo;

    public PayResultObserver(Context context, PayData payData, DeskInfo deskInfo, ResultCallback callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.payData = payData;
        this.deskInfo = deskInfo;
        this.callback = callback;
    }

    /**
     * Fixes mode 0 (AllinPay); the other four-argument constructor, which takes payData first,
     * fixes mode 1.
     */
    public PayResultObserver(ResultCallback callback, Context context, PayData payData, DeskInfo deskInfo) {
        this.mode = 0;
        this.callback = callback;
        this.context = context;
        this.payData = payData;
        this.deskInfo = deskInfo;
    }

    private final void resetState() {
    }

    private final void clearState() {
    }

    private final void releaseState() {
    }

    private final void onStartPayment(Disposable d) {
    }

    private final void onCancelPayment(Disposable d) {
    }

    private final void onPaymentPending(Disposable d) {
    }

    private final void onPaymentFailed(Disposable d) {
    }

    public PayResultObserver(PayData payData, Context context, DeskInfo deskInfo, ResultCallback callback) {
        this.mode = 1;
        this.payData = payData;
        this.context = context;
        this.deskInfo = deskInfo;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // No mode keeps the Disposable.
        switch (this.mode) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onNext(Object value) {
        switch (this.mode) {
            case 0: {
                AllinPay res = (AllinPay) value;
                com.google.gson.Gson gson = new com.google.gson.Gson();
                gson.toJson(res);
                // A response without a retcode is not shown on screen; it goes to the callback as
                // its whole JSON text.
                if (res.getRetcode() == null) {
                    ResultCallback resultCallback = this.callback;
                    com.google.gson.Gson gson2 = new com.google.gson.Gson();
                    resultCallback.onFailure2(gson2.toJson(res));
                    return;
                }
                String retcode = res.getRetcode();
                // A retcode of "FAIL" is checked first and shows retmsg, so trxstatus is read only
                // for other retcodes.
                boolean eq = retcode.equals("FAIL");
                Context context = this.context;
                if (eq) {
                    DialogUtil.showMessage(context, res.getRetmsg());
                    return;
                } else if (res.getTrxstatus().equals("0000")) {
                    String payinfo = res.getPayinfo();
                    PayData payData = this.payData;
                    payData.setCode_url(payinfo);
                    String rId = res.getTrxid();
                    payData.setTrid(rId);
                    new AllinQrDialog(context, payData, new ActionDispatcher(20, this)).show();
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                JLPay res2 = (JLPay) value;
                com.google.gson.Gson gson3 = new com.google.gson.Gson();
                gson3.toJson(res2);
                // If status is null or ret_code is not "00", ret_msg is shown. If ret_code is "00"
                // and status is "1", the QR dialog opens. If ret_code is "00" with any other
                // status, for example "2", control falls through to the ret_msg message below.
                if (res2.getStatus() != null) {
                    String ret_code = res2.getRet_code();
                    boolean code = ret_code.equals("00");
                    Context context2 = this.context;
                    if (code) {
                        String status = res2.getStatus();
                        boolean code2 = status.equals("1");
                        PayData payData2 = this.payData;
                        if (code2) {
                            String code_url2 = res2.getCode_url();
                            payData2.setCode_url(code_url2);
                            String rId2 = res2.getTransaction_id();
                            payData2.setTrid(rId2);
                            new JlPayQrDialog(context2, payData2, new ActionDispatcher(22, this)).show();
                            return;
                        }
                    } else {
                        DialogUtil.showMessage(context2, res2.getRet_msg());
                        return;
                    }
                }
                DialogUtil.showMessage(this.context, res2.getRet_msg());
                return;
            }
            case 2: {
                IBoxPay res3 = (IBoxPay) value;
                String tag = "CheckoutByIBoxQrCode";
                com.google.gson.Gson gson4 = new com.google.gson.Gson();
                // The full response JSON is logged before any check.
                android.util.Log.w(tag, "onNext: " + gson4.toJson(res3));
                if (res3.getResultCode() != null) {
                    String resultCode = res3.getResultCode();
                    // A resultCode of "0" shows errorDesc and stops; any other non-null code, for
                    // example "1", goes on to the QR dialog with qrCode and orderNo.
                    boolean eq2 = resultCode.equals("0");
                    Context context3 = this.context;
                    if (eq2) {
                        DialogUtil.showMessage(context3, res3.getErrorDesc());
                        return;
                    }
                    String qrCode = res3.getQrCode();
                    PayData payData3 = this.payData;
                    payData3.setCode_url(qrCode);
                    String rId3 = res3.getOrderNo();
                    payData3.setTrid(rId3);
                    new PayQrDialog(context3, payData3, new ActionDispatcher(24, this)).show();
                    return;
                }
                Context context4 = this.context;
                DialogUtil.showMessage(context4, res3.getErrorDesc());
                return;
            }
            default: {
                LeshuaPay res4 = (LeshuaPay) value;
                res4.getStatus();
                com.google.gson.Gson gson5 = new com.google.gson.Gson();
                gson5.toJson(res4);
                // A resp_code of 0 with an error_code of 0 or more opens the QR dialog. A negative
                // error_code shows error_msg, and a non-zero resp_code shows resp_msg.
                if (res4.getResp_code() == 0) {
                    if (res4.getError_code() < 0) {
                        DialogUtil.showMessage(this.context, res4.getError_msg());
                        return;
                    } else {
                        String leshua_order_id = res4.getLeshua_order_id();
                        PayData payData4 = this.payData;
                        // Leshua stores its order id with setPayid, where the other providers use
                        // setTrid.
                        payData4.setPayid(leshua_order_id);
                        payData4.setCode_url(res4.getTd_code());
                        new LeShuaQrDialog(this.context, payData4, new ActionDispatcher(26, this)).show();
                        return;
                    }
                }
                DialogUtil.showMessage(this.context, res4.getResp_msg());
                return;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (this.mode) {
            case 0: {
                String s = e.getMessage();
                // Null or empty messages are not shown, but the callback still receives s, which
                // may be null.
                if (s != null && !s.equals("")) {
                    DialogUtil.showMessage(this.context, s);
                }
                ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.onFailure2(s);
                }
                e.getMessage();
                return;
            }
            case 1: {
                String s = e.getMessage();
                if (s != null && !s.equals("")) {
                    DialogUtil.showMessage(this.context, s);
                }
                ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.onFailure2(s);
                }
                e.getMessage();
                return;
            }
            case 2: {
                String s = e.getMessage();
                String tag = "CheckoutByIBoxQrCode";
                // Mode 2 also logs the message under the same tag as its onNext.
                android.util.Log.w(tag, "onError: " + e.getMessage());
                if (s != null && !s.equals("")) {
                    DialogUtil.showMessage(this.context, s);
                }
                this.callback.onFailure2(s);
                return;
            }
            default: {
                String s = e.getMessage();
                if (s != null && !s.equals("")) {
                    DialogUtil.showMessage(this.context, s);
                }
                ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.onFailure2(s);
                }
                e.getMessage();
                // Builds AppConfig.errorLog again through StringFormatter.concat from its current
                // text, the marker " 例外-", the exception and a CRLF.
                AppConfig.errorLog = StringFormatter.concat(new StringBuilder(), AppConfig.errorLog, " 例外-", e, "\r\n");
            }
        }
    }

    @Override
    public void onComplete() {
        switch (this.mode) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                String tag = "CheckoutByIBoxQrCode";
                String str = "onComplete";
                android.util.Log.w(tag, str);
                return;
            }
            default: {
                return;
            }
        }
    }
}
