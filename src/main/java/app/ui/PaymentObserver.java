/*
 * Observes RxJava streams for four payment flows chosen by kind and turns emissions into callback
 * results. Kind 0 and kinds 3 and above handle PayData replies, kind 2 handles card data, and kind
 * 1 waits for a desk detail. Kinds 0, 2 and above keep their Disposable in a static field of
 * OrderPayment or CardPaymentManager so onNext can stop the stream on a final reply, and these
 * kinds append timestamped entries to the shared AppConfig.logMessage. For those kinds onComplete
 * logs the last received data and reports failure with an empty message.
 */
package app.ui;

import android.app.Dialog;
import android.app.ProgressDialog;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.PayResultCallback;
import app.datastore.DataStore;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.google.gson.Gson;
import com.jaltavio.emenulib.BaseActivity;

import io.sentry.hints.RestCallback;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.dishes.StringFormatter;

public final class PaymentObserver implements Observer {
    /**
     * Kind 1 comes only from the second constructor; the first takes any kind, and values other
     * than 0, 1 and 2 all take the default branches.
     */
    public final int kind;

    /**
     * Holds the OrderPayment for kind 0, the DeskInfo for kind 1 and the CardPaymentManager for
     * kind 2; the second constructor stores the activity in dialog and the desk here.
     */
    public final Object target;
    public final Object dialog;
    public final ResultCallback callback;

    public PaymentObserver(Object target, ProgressDialog progressDialog, ResultCallback callback, int kind) {
        this.kind = kind;
        this.target = target;
        this.dialog = progressDialog;
        this.callback = callback;
    }

    public PaymentObserver(BaseActivity activity, DeskInfo deskInfo, ResultCallback callback) {
        this.kind = 1;
        this.dialog = activity;
        this.target = deskInfo;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Each stored Disposable replaces the one from any earlier subscription, since the fields
        // are static; kind 1 keeps no handle.
        switch (kind){
            case 0:
                OrderPayment.disposable = d;
                break;
            case 1:
                break;
            case 2:
                CardPaymentManager.disposable = d;
                break;
            default:
                CardPaymentManager.disposable = d;
                break;
        }
    }

    @Override
    public void onNext(Object t) {
        switch (kind){
            case 0:
                PayData payData1 = (PayData) t;
                // Stored before the status check so onComplete can log the last reply even when it
                // was not final.
                OrderPayment.payData = payData1;
                Gson payData1Json =new Gson();
                payData1Json.toJson(payData1);
                // Status 1 is success; status 0 or -1 with a null or ERROR state is failure;
                // anything else, e.g. status 0 with state WAIT, changes nothing and the stream
                // keeps running.
                if (payData1.getStatus().equals("1")) {
                    // Each log entry appends a timestamp, a label, the JSON and a newline to the
                    // text already in AppConfig.logMessage.
                    AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append("支付成功：").append(new Gson().toJson(payData1)).append("\n").toString();
                    if (OrderPayment.disposable != null){
                        OrderPayment.disposable.dispose();
                    }
                    // Disposing before the callback stops further emissions from reaching this
                    // observer once a final reply has arrived.
                    callback.onSuccess2(payData1);
                } else if ((payData1.getStatus().equals("0") || payData1.getStatus().equals("-1")) && (payData1.getState() == null || payData1.getState().equals("ERROR"))) {
                    AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append("支付错误：").append(payData1.getInfo()).append("\n").toString();
                    if (OrderPayment.disposable != null){
                        OrderPayment.disposable.dispose();
                    }
                    callback.onFailure2(payData1.getInfo());
                }
                break;
            case 1:
                // Kind 1 does nothing with emissions; its result is delivered from onComplete.
                DeskDetailInfo i = (DeskDetailInfo) t;
                i.getInfo();
                break;
            case 2:
                DoggiCardData data = (DoggiCardData) t;
                ((CardPaymentManager) target).cardData = data;
                Gson gson = new Gson();
                gson.toJson(data);
                CustomCardInfo cardInfo = new CustomCardInfo();
                Dialog progress = (ProgressDialog) dialog;
                // rel 0 is success; a message containing 延迟 only adds to the log and keeps the
                // progress dialog and stream open; any other reply dismisses the dialog and
                // reports the message as failure.
                if (data.getRel() == 0) {
                    progress.dismiss();
                    cardInfo.setCardid(data.getCard_no());//卡ID
                    cardInfo.setCardMoney(data.getBalance());//卡余额
                    // The debit amount is change_balance when positive, else money; e.g.
                    // change_balance 0 and money 30 give 30.
                    if (data.getChange_balance() > 0f) {
                        cardInfo.setDebitMoney(data.getChange_balance());
                    } else {
                        cardInfo.setDebitMoney(data.getMoney());
                    }
                    cardInfo.setCustomerName(data.getName());//卡内姓名
                    cardInfo.setPosid(data.getDevice_no());//端末号
                    cardInfo.setAid(data.getReq_no());
                    cardInfo.setMsg(data.getMsg());
                    cardInfo.setTrade_no(data.getOrder_no());//交易订单号

                    if (CardPaymentManager.disposable != null){
                        CardPaymentManager.disposable.dispose();
                    }
                    if (callback != null) {//结果会调
                        callback.onSuccess2(cardInfo);
                    }
                } else if (data.getMsg().contains("延迟")) {
                    AppConfig.logMessage = AppConfig.logMessage + DialogUtil.timestamp() + data.getMsg();
                } else {
                    progress.dismiss();
                    if (CardPaymentManager.disposable != null){
                        CardPaymentManager.disposable.dispose();
                    }
                    if (callback != null) {//结果会调
                        callback.onFailure2(data.getMsg());
                    }
                }
                break;
            default:
                PayData payData = (PayData) t;
                CardPaymentManager.payData = payData;
                Gson payDataJson =new Gson();
                payDataJson.toJson(payData);
                PayResultCallback payCallback = (PayResultCallback) callback;

                // Unlike kind 0, only status 0 counts as failure here; status -1 is ignored and
                // the stream continues.
                if (payData.getStatus().equals("1")) {
                    AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(CardPaymentManager.getCurrentTime()).append("支付成功：").append(new Gson().toJson(payData)).append("\n").toString();
                    if (CardPaymentManager.disposable != null){
                        CardPaymentManager.disposable.dispose();
                    }
                    payCallback.onSuccess2(payData);
                } else if (payData.getStatus().equals("0") && (payData.getState() == null || payData.getState().equals("ERROR"))) {
                    AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(CardPaymentManager.getCurrentTime()).append("支付错误：").append(payData.getInfo()).append("\n").toString();
                    if (CardPaymentManager.disposable != null){
                        CardPaymentManager.disposable.dispose();
                    }
                    payCallback.onFailure2(payData.getInfo());
                }
                break;
        }
    }

    /**
     * Kind 0 and the default log the error and report failure. Kind 1 shows the
     * error on the activity. Kind 2 logs it and reports failure.
     */
    @Override
    public void onError(Throwable e) {
        // No branch disposes the Disposable or dismisses a progress dialog here; kind 1 never
        // calls the callback. Timestamps come from OrderPayment for kind 0, DialogUtil for kind 2
        // and CardPaymentManager for the default.
        switch (kind) {
            case 0:
                e.getMessage();
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append("倒计时错误：").append(e.getMessage()).append("\n").toString();
                callback.onFailure2(e.getMessage());
                break;
            case 1:
                e.getMessage();
                DialogUtil.showError((BaseActivity) dialog, e.getMessage());
                break;
            case 2:
                e.getMessage();
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(DialogUtil.timestamp()).append("倒计时错误：").append(e.getMessage()).append("\n").toString();
                callback.onFailure2(e.getMessage());
                break;
            default:
                e.getMessage();
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(CardPaymentManager.getCurrentTime()).append("倒计时错误：").append(e.getMessage()).append("\n").toString();
                callback.onFailure2(e.getMessage());
                break;
        }
    }

    @Override
    public void onComplete() {
        switch (kind){
            case 0:
                // Logs the last stored reply and passes target to OrderPayment.refundPending
                // before reporting failure with an empty message.
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append("倒计时结束：").append(OrderPayment.payData.toString()).append("\n").toString();
                OrderPayment.refundPending((OrderPayment) target);
                callback.onFailure2("");
                break;
            case 1:
                DeskInfo deskInfo = (DeskInfo) target;
                DeskDetailInfo deskDetailInfo = deskInfo.getDeskDetailInfo();
                deskDetailInfo.getInfo();
                // Clears the selected flag on every flavor in the dish repository before handing
                // back the desk's detail.
                ArrayList<FlavorInfo> allMessages = ((app.datastore.DishRepository) DataStore.getInstance().getDishRepository()).getFlavorList();
                for (FlavorInfo a : allMessages) {
                    a.setSelected(false);
                }
                callback.onSuccess2(deskInfo.getDeskDetailInfo());
                break;
            case 2:
                // String.valueOf writes null when no card data arrived, so this log line does not
                // throw on a missing reply.
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(DialogUtil.timestamp()).append("倒计时结束：").append(String.valueOf(((CardPaymentManager) target).cardData)).append("\n").toString();
                ((ProgressDialog) dialog).dismiss();
                callback.onFailure2("");
                break;
            default:
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog).append(AppConfig.logMessage).append(CardPaymentManager.getCurrentTime()).append("倒计时结束：").append(CardPaymentManager.payData.toString()).append("\n").toString();
                // Disposes first, then sends a refund request for the payid when the last state is
                // WAIT, ERROR or RETRY; the request is enqueued, and failure is reported with an
                // empty message without waiting for it.
                if (CardPaymentManager.disposable != null) {
                    CardPaymentManager.disposable.dispose();
                }
                if (CardPaymentManager.payData.getState() != null && (CardPaymentManager.payData.getState().equals("WAIT") || CardPaymentManager.payData.getState().equals("ERROR") || CardPaymentManager.payData.getState().equals("RETRY"))) {
                    RestClientDc78.getClient().refundorder(RestClientDc78.getQueryOrderJson(CardPaymentManager.payData.getPayid())).enqueue(new RestCallback(28));
                }
                ((PayResultCallback) callback).onFailure2("");
                break;
        }
    }
}
