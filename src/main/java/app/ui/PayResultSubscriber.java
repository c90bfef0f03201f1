/*
 * Receives Rx emissions for several payment flows, with the branch picked by mode. In modes 0 and
 * 1, onSubscribe keeps the poll's Disposable in OrderPayment.disposable, and each onNext stores
 * the latest status in OrderPayment. onNext also appends to AppConfig.logMessage and, on a final
 * status, disposes the poll and reports to the ResultCallback. If the countdown completes first,
 * onComplete uses the last stored status to decide whether to request a refund. Mode 2 turns a
 * fetched desk into a deposit take-out step. Every other mode turns card data into a bill text or
 * a failure message for a CardPollingCallback.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.Deposit;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.iboxpay.IboxRestClient;
import com.jaltavio.rest.lcpay.LCPay;
import com.jaltavio.rest.lcpay.LCPayRestClient;
import com.bstupos.dishes.R;
import com.google.gson.Gson;
import com.dalnolor.dishes.PlutusDepositOutDialog;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.CardPollingCallback;
import app.checkout.NumberEnterDialog;
import app.dispatch.CallbackDispatcher;
import app.dishes.StringFormatter;
import app.order.ResultCallback;
import app.shape.MultiPurposeHandler;
import app.dialog.DialogUtil;
import io.reactivex.disposables.Disposable;
import android.util.Log;
import io.reactivex.Observer;

public final class PayResultSubscriber implements Observer {
    /**
     * Modes 0 and 1 poll two payment back ends, mode 2 handles a deposit take-out, and any other
     * value handles a card response.
     */
    public final int mode;
    /**
     * Its type depends on mode: a ResultCallback in modes 0 and 1, a DepositOutItemClickListener
     * in mode 2, and a CardPollingCallback otherwise.
     */
    public final Object target;
    /**
     * Its type depends on mode: a ProgressDialog in modes 0 and 1, the Deposit being taken out in
     * mode 2, and the request DoggiCardData otherwise.
     */
    public final Object dialog;


    public PayResultSubscriber(Object dialogCaller, int mode, Object dialog) {
        this.mode = mode;
        this.target = dialogCaller;
        this.dialog = dialog;
    }

    /**
     * Used for the polling modes. The callback becomes the target and the progress dialog is kept
     * in dialog; the caller argument is not stored.
     */
    public PayResultSubscriber(OrderPayment caller, ProgressDialog dialog, ResultCallback callBack, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.target = callBack;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0 -> {
                // When the countdown ends, the timeout is appended to the text kept in
                // AppConfig.logMessage and polling is stopped. A refund is then requested and
                // failure is reported.
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog)
                        .append(AppConfig.logMessage)
                        .append(OrderPayment.currentTime())
                        .append("倒计时结束：")
                        .append(new Gson().toJson(OrderPayment.lcPay)).append("\n")
                        .toString();
                // Disposing before the refund stops any further status arriving after the refund
                // has been sent.
                Disposable d = OrderPayment.disposable;
                if (null != d) d.dispose();
                // OrderPayment.lcPay must already be set by an earlier onNext, or this line
                // throws. A refund is sent only when a result code exists and is not "01", the
                // code onNext treats as paid.
                if ((null != OrderPayment.lcPay.getResult_code()) && !OrderPayment.lcPay.getResult_code().equals("01")) {
                    LCPayRestClient.getClient()
                            .refundorder(LCPayRestClient.request_refund(OrderPayment.lcPay.getOut_trade_no(), OrderPayment.lcPay.getTotal_fee()))
                            .enqueue(new MultiPurposeHandler(9, false));
                }
                // Timeouts reach the callback as a failure with an empty message.
                ResultCallback cb = (ResultCallback) target;
                cb.onFailure2("");
            }
            case 1 -> {
                Log.w("doIBoxPayByScanCode", "-----倒计时Over");
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog)
                        .append(AppConfig.logMessage)
                        .append(OrderPayment.currentTime())
                        .append("倒计时结束：")
                        .append(new Gson().toJson(OrderPayment.iBoxPay)).append("\n")
                        .toString();
                Disposable d = OrderPayment.disposable;
                if (null != d) d.dispose();
                // OrderPayment.iBoxPay must already be set. A refund is sent unless the trade
                // status is null or "7"; onNext also reports "7" as a failure.
                if ((null != OrderPayment.iBoxPay.getTradeStatus()) && !OrderPayment.iBoxPay.getTradeStatus().equals("7")) {
                    IboxRestClient.getClient().refundorder(
                                    IboxRestClient.request_refund(OrderPayment.iBoxPay.getOutOrderNo(), OrderPayment.iBoxPay.getTransAmount()))
                            .enqueue(new MultiPurposeHandler(10, false));
                }
                ResultCallback cb = (ResultCallback) target;
                cb.onFailure2("");
            }
            // Mode 2 does nothing on completion.
            case 2 -> {
            }
            default -> {
                // Card mode only dismisses the polling progress dialog, if one exists.
                CardPollingCallback t = (CardPollingCallback) target;
                Dialog d = t.progressDialog;
                if (null != d) d.dismiss();
            }
        }
    }

    @Override
    public final void onError(Throwable th) {
        switch (mode) {
            // Mode 0 logs the error and, like mode 1, reports it to the callback.
            case 0 -> {
                // The message is read again for the log and for the callback, so a null message is
                // appended and passed on as null.
                th.getMessage();
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog)
                        .append(AppConfig.logMessage)
                        .append(OrderPayment.currentTime())
                        .append("倒计时错误：")
                        .append(th.getMessage()).append("\n")
                        .toString();
                ResultCallback cb = (ResultCallback) target;
                cb.onFailure2(th.getMessage());
            }
            case 1 -> {
                Log.e("doIBoxPayByScanCode", "-----ERR:" + th.getMessage());
                AppConfig.logMessage = StringFormatter.builder((ProgressDialog) dialog)
                        .append(AppConfig.logMessage)
                        .append(OrderPayment.currentTime())
                        .append("倒计时错误：")
                        .append(th.getMessage()).append("\n")
                        .toString();
                ResultCallback cb = (ResultCallback) target;
                cb.onFailure2(th.getMessage());
            }
            // Mode 2 ignores errors.
            case 2 -> {
            }
            default -> {
                CardPollingCallback t = (CardPollingCallback) target;
                Dialog d = t.progressDialog;
                if (null != d) d.dismiss();
                // In this mode `dialog` holds the request DoggiCardData. The message is the error's
                // own message.
                String o = th.getMessage();
                RechargeCallback t2 = t.resultCallback;
                t2.onFailure2(o);
            }
        }
    }

    @Override
    public final void onNext(Object object) {
        switch (this.mode) {
            case 0 -> {
                ResultCallback cb = (ResultCallback) target;
                LCPay lcPay = (LCPay) object;
                OrderPayment.lcPay = lcPay;
                Gson gson = new Gson();
                ProgressDialog dialog = (ProgressDialog) this.dialog;
                final String s = gson.toJson(lcPay);
                String cc = lcPay.getResult_code();
                // Result code "01" means paid: the poll is disposed and the callback gets the
                // LCPay. Return "01" with result "03" hits the empty branch and polling continues.
                // Any other pair, such as return "01" with result "02", logs return_msg, disposes
                // and fails with it.
                if ((cc != null) && (lcPay.getResult_code().equals("01"))) {
                    AppConfig.logMessage = StringFormatter.builder(dialog).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append("支付成功：").append(new Gson().toJson(lcPay)).append("\n").toString();
                    Disposable d = OrderPayment.disposable;
                    if (null != d) d.dispose();
                    cb.onSuccess2(lcPay);
                } else if ("01".equals(lcPay.getReturn_code()) && "03".equals(lcPay.getResult_code())) {
                } else {
                    AppConfig.logMessage = StringFormatter.builder(dialog).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append(" 错误：").append(lcPay.getReturn_msg()).append("\n").toString();
                    Disposable d = OrderPayment.disposable;
                    if (null != d) d.dispose();
                    cb.onFailure2(lcPay.getReturn_msg());
                }
            }
            case 1 -> {
                ResultCallback cb = (ResultCallback) target;
                IBoxPay iBoxPay = (IBoxPay) object;
                OrderPayment.iBoxPay = iBoxPay;
                Log.w("doIBoxPayByScanCode", "-----onNext: " + new Gson().toJson(iBoxPay));
                ProgressDialog pd = (ProgressDialog) this.dialog;
                String cc = iBoxPay.getTradeStatus();
                // Trade status "2" means paid. If the result code is not "1", or the status is
                // "7", the poll stops with the error description. Result "1" with any other
                // status, or with a null status, keeps polling without logging.
                if ((cc != null) && iBoxPay.getTradeStatus().equals("2")) {
                    AppConfig.logMessage = StringFormatter.builder(pd).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append("支付成功：").append(new Gson().toJson(iBoxPay)).append("\n").toString();
                    Disposable d = OrderPayment.disposable;
                    if (null != d) d.dispose();
                    cb.onSuccess2(iBoxPay);
                } else if (!"1".equals(iBoxPay.getResultCode()) || "7".equals(iBoxPay.getTradeStatus())) {
                    AppConfig.logMessage = StringFormatter.builder(pd).append(AppConfig.logMessage).append(OrderPayment.currentTime()).append(" 错误：").append(iBoxPay.getErrorCode()).append(iBoxPay.getErrorDesc()).append("\n").toString();
                    Disposable d = OrderPayment.disposable;
                    if (null != d) d.dispose();
                    cb.onFailure2(iBoxPay.getErrorDesc());
                }
            }
            case 2 -> {
                DepositOutItemClickListener listener = (DepositOutItemClickListener) target;
                DeskInfo t = (DeskInfo) object;
                // With verification on, a write-off request is sent for the deposit's code before
                // the verification-code prompt opens. The entered code is then handled by
                // CallbackDispatcher mode 20 with this desk.
                if (AppConfig.depositVerification) {
                    PlutusDepositOutDialog dl =listener.dialog;
                    dl.depositRepository.writeOff("", "YZ", ((Deposit) dialog).getCode(), dl.keyword, null);
                    NumberEnterDialog dialog2 = new NumberEnterDialog(dl.activity, "请输入验证码", "",
                            new CallbackDispatcher(this, t, 20, false));
                    StringFormatter.show(dialog2, 80, R.style.mystyle);
                }
                else {
                    // Without verification, the user is asked to confirm, and CheckoutHost mode 8
                    // handles the confirmation with the desk.
                    new AlertDialog.Builder(listener.dialog.activity)
                            .setTitle("提示").setMessage("确定要取出?")
                            .setPositiveButton("确定", new CheckoutHost(this, 8, t))
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
            default -> {
                DoggiCardData doggiCardData = (DoggiCardData) object;
                CustomCardInfo cardInfo = new CustomCardInfo();
                CardPollingCallback cb = (CardPollingCallback) target;
                // Rel 0 is the success case. Any other value reports the response's msg as a
                // failure.
                if (doggiCardData.getRel() == 0) {
                    cardInfo.setCardid(doggiCardData.getCard_no());
                    cardInfo.setCardMoney(doggiCardData.getBalance());
                    // The debit uses change_balance when it is positive and falls back to money
                    // otherwise. For example, change_balance 0 with money 25 gives a debit of 25.
                    if (doggiCardData.getChange_balance() > 0) {
                        cardInfo.setDebitMoney(doggiCardData.getChange_balance());
                    } else {
                        cardInfo.setDebitMoney(doggiCardData.getMoney());
                    }
                    cardInfo.setCustomerName(doggiCardData.getName());
                    cardInfo.setPosid(doggiCardData.getDevice_no());
                    cardInfo.setAid(doggiCardData.getReq_no());
                    // The trade number comes from the request object, not from the response.
                    cardInfo.setTrade_no(((DoggiCardData) dialog).getOrder_no());
                    // The bill text is built from a template read from
                    // CardPaymentManager.chuzFileName, and that text is what the success callback
                    // receives.
                    String info = cardInfo.getTextBillString(DialogUtil.readFile(cb.parent.context, CardPaymentManager.chuzFileName));
                    cb.resultCallback.onSuccess2(info);
                } else {
                    cb.resultCallback.onFailure2(doggiCardData.getMsg());
                }

            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Only the polling modes keep the handle. Both share one static field, so the latest
        // subscription replaces the stored handle.
        switch (mode) {
            case 0 -> {
                OrderPayment.disposable = disposable;
            }
            case 1 -> {
                Log.w("doIBoxPayByScanCode", "-----onSubscribe");
                OrderPayment.disposable = disposable;
            }
        }
    }
}
