/*
 * Serves as one RxJava observer for several unrelated streams, with kind picking the branch in
 * every callback. For the QR payment dialogs, onSubscribe stores the Disposable on the dialog so
 * polling can be stopped. Each onNext result is sorted into still pending, paid or failed, and a
 * final result disposes the subscription, cancels the dialog and tells the dialog's callback.
 * Progress and failures are appended to the shared AppConfig.logMessage. Kind 0 forwards desk
 * details, kind 1 ignores its Long values, and the remaining kinds turn a Membership into card
 * info.
 */
package app.ui;

import android.app.Dialog;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.rest.allinpay.AllinPay;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.ikudot.IKPay;
import com.jaltavio.rest.jlpay.JLPay;
import com.jaltavio.rest.leshua.LeShuaRestClient;
import com.jaltavio.rest.leshua.LeshuaPay;
import com.google.gson.Gson;

import app.checkout.AppConfig;
import app.dispatch.CallbackDispatcher;
import app.format.PriceFormatter;
import app.order.ResultCallback;
import app.payment.AllinQrDialog;
import app.payment.BaseQrDialog;
import app.payment.PayDialog;
import app.payment.JlPayQrDialog;
import app.payment.LeShuaPayObserver;
import app.payment.LeShuaQrDialog;
import app.payment.PayQrDialog;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Observer whose behaviour is chosen by {@code kind}: desk details, the polling of the payment
 * QR code dialogs and the membership lookup.
 */
public final class PayObserver implements Observer {
    /**
     * kind picks the branch in every callback and fixes the type of target: 0 CallbackDispatcher,
     * 1 PayResultCallback, 2 AllinQrDialog, 3 PayQrDialog, 4 JlPayQrDialog, 5 LeShuaQrDialog, 6 a
     * BaseQrDialog that is also an PayDialog. Any other value treats target as a
     * ResultCallback, which may be null, and items as Membership.
     */
    public final int kind;
    /**
     * Its type depends on kind. A wrong pairing only fails as a ClassCastException at the first
     * callback that casts it.
     */
    public final Object target;

    public PayObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kind 1 stores the Disposable on the activity reached through the callback's owner, and
        // kinds 2 to 6 store it on the dialog, where onNext reads it back to stop polling. Kind 0
        // and the membership kinds keep nothing.
        switch (kind) {
            case 0:
                return;
            case 1:
                ((HuiyuanPaymentCallback) ((PayResultCallback) target).owner).activity.disposable = d;
                return;
            case 2:
                AllinQrDialog dlgObs = (AllinQrDialog) target;

                dlgObs.subscription = d;
                return;
            case 3:
                PayQrDialog dlgObs2 = (PayQrDialog) target;

                dlgObs2.disposable = d;
                return;
            case 4:
                JlPayQrDialog dlgObs3 = (JlPayQrDialog) target;

                dlgObs3.subscription = d;
                return;
            case 5:
                LeShuaQrDialog dlgObs4 = (LeShuaQrDialog) target;

                dlgObs4.subscription = d;
                return;
            case 6:
                BaseQrDialog dlgObs5 = (BaseQrDialog) target;

                dlgObs5.subscription = d;
                return;
        }
    }

    @Override
    public void onNext(Object o) {
        switch (kind) {
            case 0: {
                DeskDetailInfo t = (DeskDetailInfo) o;

                ((CallbackDispatcher) target).onSuccess2(t);
                return;
            }
            case 1:
                // Kind 1 ignores each emitted Long. Its work happens in onError and onComplete,
                // which close the progress dialog.
                Long i = (Long) o;

                return;
            case 2: {
                String failtip;
                AllinPay allinpay = (AllinPay) o;

                new Gson().toJson(allinpay);
                AllinQrDialog dialog = (AllinQrDialog) target;
                // AllinPay result: a retcode other than SUCCESS fails with retmsg. With SUCCESS,
                // trxstatus 2000 or 2008 leaves polling running and 0000 is paid. A status
                // starting with 3 fails with errmsg, and any other status fails with an empty tip.
                if (allinpay.getRetcode().equals("SUCCESS")) {
                    if (allinpay.getTrxstatus().equals("2000") || allinpay.getTrxstatus().equals("2008")) {
                        return;
                    }
                    if (allinpay.getTrxstatus().equals("0000")) {
                        // The subscription is disposed before the dialog closes so that no later
                        // poll result reaches the callback after success.
                        if (dialog.subscription != null)
                            dialog.subscription.dispose();
                        dialog.cancel();
                        AppConfig.logMessage += " OK\r\n";
                        dialog.callback.onAllinPaySuccess(allinpay);
                        return;
                    }
                    if (allinpay.getTrxstatus().startsWith("3"))
                        failtip = allinpay.getErrmsg();
                    else {
                        failtip = "";
                    }
                } else {
                    failtip = allinpay.getRetmsg();
                }
                // Every AllinPay failure path ends here, so a failure also stops polling, and the
                // callback gets onCancelResult with the tip chosen above.
                if (dialog.subscription != null)
                    dialog.subscription.dispose();
                dialog.cancel();
                AppConfig.logMessage += PriceFormatter.timestamp() + "， 失败 - " + failtip
                        + "\r\n";
                dialog.callback.onCancelResult(failtip);
                return;
            }
            case 3: {
                String failtip;
                IBoxPay iboxpay = (IBoxPay) o;

                new Gson().toJson(iboxpay);
                PayQrDialog dialog = (PayQrDialog) target;
                // iBox result: tradeStatus 1 is pending and 2 is paid. Any other status is logged
                // and fails with errorDesc, while a null status fails with errorDesc without that
                // extra log line.
                if (iboxpay.getTradeStatus() != null) {
                    if (iboxpay.getTradeStatus().equals("1"))
                        return;
                    if (iboxpay.getTradeStatus().equals("2")) {
                        if (dialog.disposable != null)
                            dialog.disposable.dispose();
                        dialog.cancel();
                        AppConfig.logMessage += " OK\r\n";
                        dialog.payListener.onIBoxPaySuccess(iboxpay);
                        return;
                    }
                    AppConfig.logMessage += " 失败：" + iboxpay.getTradeStatus() + "\r\n";
                    failtip = iboxpay.getErrorDesc();
                } else {
                    failtip = iboxpay.getErrorDesc();
                }
                if (dialog.disposable != null)
                    dialog.disposable.dispose();
                dialog.cancel();
                AppConfig.logMessage += PriceFormatter.timestamp() + "， 失败 - " + failtip
                        + "\r\n";
                dialog.payListener.onCancelResult(failtip);
                return;
            }
            case 4: {
                String failtip;
                JLPay jlpay = (JLPay) o;

                new Gson().toJson(jlpay);
                // The JL status is logged on every poll, before it is judged.
                AppConfig.logMessage += PriceFormatter.timestamp() + "，状态 " +
                        jlpay.getStatus() + "\r\n";
                // Status 0 or 1 keeps polling and 2 is paid. A null or any other status fails with
                // ret_msg, and the failure log line puts status and tip side by side with no
                // space.
                if (jlpay.getStatus() != null && (jlpay.getStatus().equals("0") || jlpay.getStatus().equals("1"))) {
                    return;
                }
                JlPayQrDialog dialog = (JlPayQrDialog) target;
                if (jlpay.getStatus() != null && jlpay.getStatus().equals("2")) {
                    if (dialog.subscription != null)
                        dialog.subscription.dispose();
                    dialog.cancel();
                    AppConfig.logMessage += " OK\r\n";
                    dialog.resultListener.onJlPaySuccess(jlpay);
                    return;
                }
                failtip = jlpay.getRet_msg();
                if (dialog.subscription != null)
                    dialog.subscription.dispose();
                dialog.cancel();
                AppConfig.logMessage += PriceFormatter.timestamp() + "， 失败 - " +
                        jlpay.getStatus() + failtip + "\r\n";
                dialog.resultListener.onCancelResult(failtip);
                return;
            }
            case 5: {
                String failtip;
                LeshuaPay leshuaPay = (LeshuaPay) o;

                new Gson().toJson(leshuaPay);
                LeShuaQrDialog dialog = (LeShuaQrDialog) target;
                // LeShua result: a nonzero result_code fails with error_msg. With result_code 0,
                // status 0 keeps polling, 2 is paid, and any other status fails with a tip such as
                // Err:3 for status 3.
                if (leshuaPay.getResult_code() == 0) {
                    if (leshuaPay.getStatus() == 0) {
                        return;
                    }
                    if (leshuaPay.getStatus() == 2) {
                        if (dialog.subscription != null)
                            dialog.subscription.dispose();
                        dialog.cancel();
                        AppConfig.logMessage += " OK\r\n";
                        dialog.resultListener.onLeshuaPaySuccess(leshuaPay);
                        return;
                    }
                    failtip = "Err:" + leshuaPay.getStatus();
                } else {
                    failtip = leshuaPay.getError_msg();
                }
                if (dialog.subscription != null)
                    dialog.subscription.dispose();
                dialog.cancel();
                AppConfig.logMessage += PriceFormatter.timestamp() + "， 失败 - " + failtip
                        + "\r\n";
                dialog.resultListener.onCancelResult(failtip);
                return;
            }
            case 6: {
                new Gson().toJson(o);
                BaseQrDialog payDialog = (BaseQrDialog) target;
                // This cast requires every kind-6 target to be an PayDialog.
                PayDialog ikDialog = (PayDialog) payDialog;

                IKPay ikPay = (IKPay) o;
                // decode runs first, and only a decoded reply with code 0 is judged. Any other
                // reply is logged and shown through showMessage while the subscription stays
                // alive, so polling goes on.
                boolean decoded = ikPay.decode();
                // The callback is read through the PayDialog view of the object, while
                // subscription and cancel go through its BaseQrDialog view.
                app.payment.PayResultCallback callback = ikDialog.callback;

                if (decoded && ikPay.getCode() == 0) {
                    AppConfig.logMessage += PriceFormatter.timestamp() + "，状态 " +
                            (ikPay.getPaycontent() == null ? null : ikPay.getPaycontent().getStatus()) + "\r\n";
                    // Statuses 0, 101, 102 and 104 count as pending and do nothing. Status 100 is
                    // paid, and a null paycontent or any other status is shown as msg. Both of
                    // those outcomes end polling and cancel the dialog.
                    if (ikPay.getPaycontent() == null ||
                            ikPay.getPaycontent().getStatus() != 0 &&
                                    ikPay.getPaycontent().getStatus() != 101 &&
                                    ikPay.getPaycontent().getStatus() != 102 &&
                                    ikPay.getPaycontent().getStatus() != 104) {
                        String msg;
                        if (ikPay.getPaycontent() != null && ikPay.getPaycontent().getStatus() == 100) {
                            AppConfig.logMessage += " OK\r\n";
                            callback.onPaySuccess(ikPay);
                        } else {
                            msg = ikPay.getMsg();
                            AppConfig.logMessage += PriceFormatter.timestamp() + "， 失败 - " +
                                    (ikPay.getPaycontent() == null ? null : ikPay.getPaycontent().getStatus()) + msg + "\r\n";
                            callback.showMessage(msg);
                        }
                        if (payDialog.subscription != null)
                            payDialog.subscription.dispose();
                        payDialog.cancel();
                    }
                } else {
                    AppConfig.logMessage += PriceFormatter.timestamp() + "，查询失败 " +
                            ikPay.getMsg() + "\r\n";
                    callback.showMessage(ikPay.getMsg());
                }
                return;
            }
        }


        // This is reached for every kind other than 0 to 6, since each of those cases returns.
        Membership membership = (Membership) o;
        new Gson().toJson(membership);
        ResultCallback callback = (ResultCallback) target;

        // Membership status 1 is a found member and is turned into a CustomCardInfo for
        // onSuccess2. Any other status sends getInfo to onFailure2. A null callback drops the
        // result either way.
        if (membership.getStatus() == 1) {

            CustomCardInfo customCardInfo = new CustomCardInfo();
            customCardInfo.setCardid(membership.getMbno());
            // The balance goes through PriceFormatter.toFloat before it is stored as the card
            // money.
            customCardInfo.setCardMoney(PriceFormatter.toFloat(membership.getBalance()));
            customCardInfo.setCustomerName(membership.getName());
            customCardInfo.setMobile(membership.getPhone());
            customCardInfo.setType(membership.getCard_type());
            if (callback != null)
                callback.onSuccess2(customCardInfo);
        } else if (callback != null)
            callback.onFailure2(membership.getInfo());
    }

    /**
     * An error ends the stream. Kinds 2 to 6 log it and then end as onComplete does: the dialog
     * closes and kinds 2, 3 and 5 query the payment once more to tell the callback.
     */
    @Override
    public void onError(Throwable e) {
        // Kinds 2 to 6 append the throwable's string form, class name included, to the log before
        // finishing through onComplete.
        switch (kind) {
            case 0: {
                // Kind 0 passes only the message to onFailure2, and that message may be null for a
                // throwable without one.
                e.toString();
                ((CallbackDispatcher) target).onFailure2(e.getMessage());
                return;
            }
            case 1: {
                // Kind 1 closes the activity's progress dialog on error exactly as on completion;
                // the dialog may be null.
                Dialog dialog = ((HuiyuanPaymentCallback) ((PayResultCallback) target).owner).activity.progressDialog;
                if (dialog != null)
                    dialog.dismiss();
                return;
            }
            case 2:
                e.getMessage();
                AppConfig.logMessage += "-----ERR:" + e + "\r\n";
                onComplete();
                return;
            case 3:
                android.util.Log.e("IBoxQrCodeDialog", "-----ERR:" + e.getMessage());
                AppConfig.logMessage += "-----ERR:" + e + "\r\n";
                onComplete();
                return;
            case 4:
                e.getMessage();
                AppConfig.logMessage += "-----ERR:" + e + "\r\n";
                onComplete();
                return;
            case 5:
                e.getMessage();
                AppConfig.logMessage += "-----ERR:" + e + "\r\n";
                onComplete();
                return;
            case 6:
                e.getMessage();
                AppConfig.logMessage += "-----ERR:" + e + "\r\n";
                onComplete();
                return;
        }
        // For the membership kinds, the error message goes to onFailure2 unless the callback is
        // null.
        e.getMessage();

        ResultCallback callback = (ResultCallback) target;
        if (callback != null)
            callback.onFailure2(e.getMessage());
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 0:
                return;
            case 1: {
                Dialog dialog = ((HuiyuanPaymentCallback) ((PayResultCallback) target).owner).activity.progressDialog;
                if (dialog != null)
                    dialog.dismiss();
                return;
            }
            // Closes the dialog, then queryAndClose makes one last status check. Kind 3 does the same.
            case 2: {
                AppConfig.logMessage += PriceFormatter.timestamp() + "，轮训结束！"
                        + "\r\n";
                AllinQrDialog dialog = (AllinQrDialog) target;
                dialog.cancel();

                AllinQrDialog.queryAndClose(dialog);
                return;
            }
            case 3: {
                AppConfig.logMessage += PriceFormatter.timestamp() + "，轮训结束！"
                        + "\r\n";
                PayQrDialog dialog = (PayQrDialog) target;
                dialog.cancel();

                PayQrDialog.cancelPayment(dialog);
                return;
            }
            // Kind 4 only closes the dialog, with no final status query.
            case 4:
                AppConfig.logMessage += PriceFormatter.timestamp() + "，轮训结束！"
                        + "\r\n";
                ((JlPayQrDialog) target).cancel();
                return;
            case 5: {
                AppConfig.logMessage += PriceFormatter.timestamp() + "，轮训结束！"
                        + "\r\n";
                LeShuaQrDialog dialog = (LeShuaQrDialog) target;
                dialog.cancel();

                // Kind 5 disposes the polling subscription and then sends a trade query for the
                // dialog's payid through payClient on an io thread. It observes on the main thread
                // and hands the reply to a LeShuaPayObserver for the dialog.
                if (dialog.subscription != null)
                    dialog.subscription.dispose();
                PayData payData = dialog.payData;
                AppConfig.logMessage += PriceFormatter.timestamp() + "，Close支付-" +
                        payData.getPayid() + "\r\n";
                payData.getPayid();
                // tradeQuery builds the request parameters from the payid alone.
                Map<String, String> params = LeShuaRestClient.tradeQuery(payData.getPayid());

                dialog.payClient.obGateway(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LeShuaPayObserver(dialog));
                return;
            }
            // Kind 6 closes the dialog without a final query.
            case 6:
                AppConfig.logMessage += PriceFormatter.timestamp() + "，轮训结束！"
                        + "\r\n";
                ((BaseQrDialog) target).cancel();

                return;
        }
    }
}
