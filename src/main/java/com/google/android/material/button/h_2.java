package com.google.android.material.button;

import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.rest.jlpay.JLPay;
import com.jaltavio.rest.jlpay.JLPayRestClient;
import com.jaltavio.rest.leshua.LeshuaPay;

import app.checkout.AppConfig;
import app.dish.adapter.CountClickListener;
import app.format.PriceFormatter;
import app.order.ResultCallback;
import app.payment.AllinQrDialog;
import app.payment.AllinQueryObserver;
import app.payment.IboxQueryObserver;
import app.payment.IboxRefundPredicate;
import app.payment.JlPayQrDialog;
import app.payment.LeShuaPayObserver;
import app.payment.LeShuaQrDialog;
import app.payment.PayQrDialog;
import app.payment.PayResultCallback;
import app.payment.PayStatusObserver2;
import app.payment.PlutusQrDialog;
import app.ui.DishDeleteSubscriber;

import io.reactivex.functions.Predicate;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Steps of the payment dialogs and the order lists, chosen by case.
 * Predicates: 12, 15 and 22 show the pay countdown and let every sixth tick, or any tick after the
 * time-out, through to a status query; 18 (JL) and 20 (LeShua) end the polling on a final status,
 * or once timed out.
 * Callbacks of close, cancel and refund requests: 11 and 14 log the result (14 then closes the
 * dialog), 13, 16, 18, 19 and 21 report the payment as cancelled.
 * Results: 17 hands the paybill text to the payment's callback, 27 forwards a dish return.
 * 8 refreshes the dish list after a dish was taken off.
 */
public final class h_2 implements Predicate, Callback, ResultCallback {
    public final int kind;
    public final Object owner;

    public h_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Case 8: the order screen shows the changed count and desk total.
     */
    public final void b(Object dish) {
        CountClickListener listener = (CountClickListener) owner;
        listener.adapter.notifyDataSetChanged();
        listener.adapter.activity.refreshDeskInfo();
    }

    private static boolean countdown(long tick, int seconds, TextView view, boolean timedOut) {
        long remaining = seconds - tick;
        view.setText(remaining >= 0L ? "请在" + PriceFormatter.minutesAndSeconds(new Date(1000 * remaining)) + "内完成付款" : "");
        return tick % 6 == 5 || timedOut;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 12: {
                AllinQrDialog dialog = (AllinQrDialog) owner;
                return countdown((Long) obj, dialog.countdown, dialog.countdownText, dialog.timedOut);
            }
            case 15: {
                PayQrDialog dialog = (PayQrDialog) owner;
                return countdown((Long) obj, dialog.countdownSeconds, dialog.countdownText, dialog.finished);
            }
            case 22: {
                PlutusQrDialog dialog = (PlutusQrDialog) owner;
                return countdown((Long) obj, dialog.countdown, dialog.countdownText, dialog.timedOut);
            }
            case 18: {
                // "0" and "1" are pending. A timed-out payment is cancelled and the polling ends.
                JLPay pay = (JLPay) obj;
                JlPayQrDialog dialog = (JlPayQrDialog) owner;
                boolean pending = pay.getStatus() != null && (pay.getStatus().equals("0") || pay.getStatus().equals("1"));
                if (pending && dialog.timedOut) {
                    AppConfig.logMessage += PriceFormatter.timestamp() + "，撤销-" + pay.getOut_trade_no() + "\r\n";
                    dialog.payClient.cancelorder(JLPayRestClient.request_cancel(pay.getOut_trade_no(), pay.getTransaction_id())).enqueue(this);
                    return true;
                }
                return !pending;
            }
            default: {
                // Status 0 is pending. A timed-out payment ends the polling; the end of the
                // stream queries it once more and closes it.
                LeshuaPay pay = (LeshuaPay) obj;
                LeShuaQrDialog dialog = (LeShuaQrDialog) owner;
                return pay.getResult_code() != 0 || pay.getStatus() != 0 || dialog.timedOut;
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        AppConfig.logMessage += PriceFormatter.timestamp() + "，结果-" + new Gson().toJson(response.body()) + "\r\n";
        finish();
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        AppConfig.logMessage += PriceFormatter.timestamp() + "，失败-" + t.getMessage() + "\r\n";
        if (kind != 14) {
            finish();
        }
    }

    private void finish() {
        switch (kind) {
            case 13:
                ((AllinQueryObserver) owner).dialog.callback.onCancelResult("");
                return;
            case 14: {
                PayQrDialog dialog = ((IboxRefundPredicate) owner).dialog;
                dialog.cancel();
                PayQrDialog.cancelPayment(dialog);
                return;
            }
            case 16:
                ((IboxQueryObserver) owner).dialog.payListener.onCancelResult("");
                return;
            case 18:
                ((JlPayQrDialog) owner).resultListener.onCancelResult("");
                return;
            case 19:
                ((PayStatusObserver2) owner).owner.resultListener.onCancelResult("");
                return;
            case 21:
                ((LeShuaPayObserver) owner).dialog.resultListener.onCancelResult("");
                return;
            default:
                // Case 11: the close of a timed-out Allinpay order is only logged.
        }
    }

    @Override
    public final void onSuccess2(Object obj) {
        if (kind == 17) {
            DeskDetailInfo detail = (DeskDetailInfo) obj;
            ResultCallback callback = ((PayResultCallback) owner).observer.errorListener;
            if (detail != null && callback != null) {
                callback.onSuccess2(detail.getInfo());
            }
            return;
        }
        DishDeleteSubscriber subscriber = (DishDeleteSubscriber) owner;
        ((ResultCallback) subscriber.callback).onSuccess2(subscriber.target);
    }

    @Override
    public final void onFailure2(Object obj) {
        if (kind == 17) {
            ((PayResultCallback) owner).showMessage((String) obj);
            return;
        }
        ((ResultCallback) ((DishDeleteSubscriber) owner).callback).onFailure2(obj);
    }
}
