/*
 * Routes checkout-screen events to actions chosen by the type fixed at construction, serving a
 * JieSuanActivity as both a ValueListener (onResult) and a ResultCallback (onSuccess2,
 * onFailure2). onResult either calls activity.startHykPay with the received text or, when the
 * activity marks dishes as unconfirmed, submits those dishes first. onSuccess2 handles a print
 * confirmation, a CodePay result or a scanned payment code. The scan types charge the desk's
 * payable price minus the cash held in DataStore's CoCut through one of several payment clients,
 * and three of them run a one-second RxJava poll behind a progress dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.DeskOrderHelper;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.dispatch.CallbackDispatcher;
import app.order.FbsmartClient;
import app.order.ResultCallback;
import app.shape.MultiPurposeHandler;
import app.dialog.DialogUtil;

import com.jaltavio.emenulib.vo.CodePay;
import com.jaltavio.rest.iboxpay.IboxRestClient;
import com.jaltavio.rest.lcpay.LCPayRestClient;
import com.jaltavio.rest.techtrans.TechTransRestClient;
import com.dalnolor.dishes.JieSuanActivity;

import io.sentry.hints.i_2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public final class CheckoutHandler implements ValueListener, ResultCallback {
    /**
     * Selects the branch in every callback method; it is final, so one instance always takes the
     * same branches, and a type with no matching case falls to each switch's default.
     */
    public final int type;
    /**
     * The checkout screen whose fields (payUnconfirmed, codePayInfo, deskInfo, message, handler)
     * the callbacks read and write; it is also the Context for toasts and dialogs.
     */
    public final JieSuanActivity activity;

    public CheckoutHandler(JieSuanActivity jieSuanActivity, int type) {
        this.type = type;
        this.activity = jieSuanActivity;
    }

    private final void resetCashState(Object obj) {
    }

    private final void resetOrderState(Object obj) {
    }

    private final void resetDeskState(Object obj) {
    }

    private final void resetPrintState(Object obj) {
    }

    private final void resetPayState(Object obj) {
    }

    private final void resetTipState(Object obj) {
    }

    @Override
    public void onResult(String cashAmount, String orderResult) {
        // Type 0 always calls startHykPay; every other type first checks activity.payUnconfirmed.
        switch (type) {
            case 0: {
                String regDishXml = cashAmount.equals("") ? "" : cashAmount;
                int terminalType = JieSuanActivity.terminalType;
                activity.startHykPay(regDishXml);
                return;
            }

            default: {
                String xmlData = cashAmount.equals("") ? "" : cashAmount;
                int terminalType = JieSuanActivity.terminalType;
                // When payUnconfirmed is set, startHykPay is not called here; the unconfirmed
                // dishes are submitted through DeskOrderHelper with a CallbackDispatcher that
                // carries the activity, the same text and the code 16.
                if (activity.payUnconfirmed) {
                    DeskOrderHelper.getInstance().submitUnconfirmedDishes(activity, new CallbackDispatcher(activity, xmlData, 16, false));
                } else {
                    activity.startHykPay(xmlData);
                }
            }
        }
    }

    @Override
    public void onSuccess2(Object obj) {
        // Type 1 ignores obj, type 3 expects a CodePay, and types 4 to 7 and the default expect a
        // String holding the scanned code; any other object makes the cast throw
        // ClassCastException.
        switch (type) {
            case 1:
                DialogUtil.showMessage(activity, "账单已打印！");
                return;

            case 3:
                CodePay codePay = (CodePay) obj;
                // Stored on the activity first, and the steps after read it back through
                // activity.codePayInfo: its message is toasted, its print text is printed when
                // non-empty, and status "1" opens the wait dialog.
                activity.codePayInfo = codePay;
                if (codePay != null) {
                    Toast.makeText(activity, activity.codePayInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
                if (!activity.codePayInfo.getPrint().equals("")) {
                    activity.printReceipt(activity.codePayInfo.getPrint());
                }
                if (activity.codePayInfo.getStatus().equals("1")) {
                    JieSuanActivity.showWaitDialog(activity);
                }
                return;

            case 4:
                String authCode = (String) obj;
                float effectivePaymentAmount = DataStore.getInstance().getCoCut().getCash();
                // Charges only what cash has not covered: with a payable price of 100.00 and 30.00
                // already in cash, remainingAmount is 70.00. Types 5, 6, 7 and the default repeat
                // the same subtraction.
                float remainingAmount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - effectivePaymentAmount;
                // The DOGGICARD edition pays through CardPaymentManager; every other edition sends
                // the desk detail and amount to FbsmartClient.codePay. Both hand over a
                // PaymentCallback2 bound to this handler, told apart by 0 and 1.
                if (AppConfig.edition.equals("DOGGICARD")) {
                    CardPaymentManager.getInstance(activity).startCashPay("", remainingAmount, authCode, false, new PaymentCallback2(this, 0));
                } else {
                    FbsmartClient fbsmartClient = new FbsmartClient(activity);
                    fbsmartClient.codePay(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(),
                            activity.emptyValue, remainingAmount, authCode, new PaymentCallback2(this, 1));
                }
                return;

            case 5:
                String scanCode = (String) obj;
                float cash = DataStore.getInstance().getCoCut().getCash();
                float payableAmount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - cash;
                String outTradeNo;

                // With a consumption id of 8 or more characters the trade number is the id, a dash
                // and the current minutes and seconds, so id 12345678 at 14:05:09 gives
                // "12345678-0509"; a shorter id gives "POS" followed by the 14-digit current local
                // timestamp.
                if (activity.deskInfo.getDeskDetailInfo().getmConsumeId().length() >= 8) {
                    SimpleDateFormat sdf = new SimpleDateFormat("mmss");
                    outTradeNo = activity.deskInfo.getDeskDetailInfo().getmConsumeId() + "-" + sdf.format(System.currentTimeMillis());
                } else {
                    outTradeNo = "POS" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
                }

                OrderPayment.getInstance().startCashPay(activity, outTradeNo, payableAmount, scanCode, new app.ui.ResultCallback(13, this));
                return;

            case 6:
                String scanCodeAmount = (String) obj;
                float cashPayment = DataStore.getInstance().getCoCut().getCash();
                float finalPaymentAmount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - cashPayment;
                OrderPayment orderPaymentInstance = OrderPayment.getInstance();
                // Built with this handler and the scanned code, and handed to PayObserver2 at the
                // end of the poll below together with the progress dialog.
                CodePayCallback callback = new CodePayCallback(this, scanCodeAmount);
                orderPaymentInstance.getClass();
                TechTransRestClient.PayInterface client = TechTransRestClient.getClient();
                // AppConfig.logMessage accumulates a payment log, and this line appends to it
                // rather than replacing it.
                AppConfig.logMessage += OrderPayment.currentTime() + "发起支付：CreateAndPay,支付金额： " + finalPaymentAmount + ",桌台号： "
                        + ",消费编号： \n";
                // Shown before subscribing, so it is already visible on the first tick;
                // CountdownFilter rewrites its message and PayObserver2 receives it as well.
                ProgressDialog progressDialog = ProgressDialog.show(activity, "提示", "请稍后...");

                OrderPayment.techTransPay = null;

                // Polls for up to 122 one-second ticks. CountdownFilter (type 1) updates the
                // dialog and passes every sixth tick, so at most 21 token-and-pay rounds run. The
                // filter writes to the dialog, so it runs after observeOn(AndroidSchedulers.mainThread()), and the
                // requests move back to Schedulers.io().
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .take(122L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new CountdownFilter(progressDialog, 1))
                        .observeOn(Schedulers.io())
                        .flatMap(new TokenMapper(client))
                        .observeOn(Schedulers.io())
                        .flatMap(new PayRequestFunction2(client, scanCodeAmount, finalPaymentAmount))
                        .takeUntil(new PayStatusFilter())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new MultiPurposeHandler(8, false))
                        .subscribe(new PayObserver2(orderPaymentInstance, progressDialog, callback));
                return;

            case 7:
                String cashPaymentCode = (String) obj;
                float cashPaid = DataStore.getInstance().getCoCut().getCash();
                float totalPayable = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - cashPaid;
                // posId is "POS" plus the 14-digit local timestamp; it fills both the table and
                // consumption fields of the log entry and is passed to PayQueryFunction along with
                // the code and amount.
                String posId = "POS" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
                OrderPayment orderPaymentLc = OrderPayment.getInstance();
                app.ui.ResultCallback lcPayCallback = new app.ui.ResultCallback(14, this);

                orderPaymentLc.getClass();
                LCPayRestClient.PayInterface lcPayClient = LCPayRestClient.getClient();
                AppConfig.logMessage += OrderPayment.currentTime() + "发起支付：lcsw_code_pay,支付金额： " + totalPayable + ",桌台号： " + posId
                        + ",消费编号： " + posId + "\n";
                ProgressDialog countdownDialog = ProgressDialog.show(activity, "提示", "请稍后...");

                OrderPayment.lcPay = null;

                // Same timing as the type 6 poll, but a single flatMap stage, PayQueryFunction,
                // runs on each passing tick; CountdownFilter type 2 drives the dialog and
                // PayResultSubscriber mode 0 receives the outcome on the main thread.
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .take(122L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new CountdownFilter(countdownDialog, 2))
                        .observeOn(Schedulers.io())
                        .flatMap(new PayQueryFunction(lcPayClient, cashPaymentCode, posId, totalPayable))
                        .takeUntil(new i_2(9))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PayResultSubscriber(orderPaymentLc, countdownDialog, lcPayCallback, 0));
                return;

            // Follows type 7 step for step with the iBox client: PayRequestFunction on each
            // passing tick, CountdownFilter type 3 (which also logs each tick), ResultCallback 15
            // and PayResultSubscriber mode 1.
            default:
                String codePayCode = (String) obj;
                float codePayCash = DataStore.getInstance().getCoCut().getCash();
                float codePayTotal = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - codePayCash;
                String codePayId = "POS" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
                OrderPayment orderPaymentIbox = OrderPayment.getInstance();
                app.ui.ResultCallback iboxPayCallback = new app.ui.ResultCallback(15, this);

                orderPaymentIbox.getClass();
                IboxRestClient.PayInterface iboxPayClient = IboxRestClient.getClient();
                AppConfig.logMessage += OrderPayment.currentTime() + "发起支付：ibox_code_pay,支付金额： " + codePayTotal + ",桌台号： " + codePayId
                        + ",消费编号： " + codePayId + "\n";
                ProgressDialog codePayProgress = ProgressDialog.show(activity, "提示", "请稍后...");

                OrderPayment.iBoxPay = null;

                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .take(122L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new CountdownFilter(codePayProgress, 3))
                        .observeOn(Schedulers.io())
                        .flatMap(new PayRequestFunction(iboxPayClient, codePayCode, codePayId, codePayTotal))
                        .takeUntil(new i_2(10))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PayResultSubscriber(orderPaymentIbox, codePayProgress, iboxPayCallback, 1));
        }
    }

    @Override
    public void onFailure2(Object error) {
        // Only type 3 acts on a failure; type 1 and every other type leave it unhandled.
        switch (type) {
            case 1:
                break;
            case 3:
                // The error text is stored on the activity before sendEmptyMessage(1), because the
                // message sent carries no data of its own.
                String errorMessage = (String) error;
                activity.message = errorMessage;
                activity.handler.sendEmptyMessage(1);
                break;

            default:
                // No action needed for other cases
        }
    }
}
