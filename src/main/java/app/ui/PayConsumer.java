/*
 * Pays for the current desk through one of two online clients once the user picks a payment code:
 * mode 0 goes to AllinRestClient and any other mode to LeShuaRestClient. Each branch first checks
 * a config string, and if it is empty it shows a prompt and stops. Otherwise it zips an
 * order-submit source, a print source and an amount source with PaymentAmountCalculator. It then
 * runs the provider's pay step on the io scheduler and delivers the outcome to PayResultObserver
 * on the main thread. The same new PayData instance is passed to both the pay step and the
 * observer.
 */
package app.ui;

import android.content.Context;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.allinpay.AllinRestClient;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.leshua.LeShuaRestClient;

import app.checkout.AppConfig;
import app.checkout.DeskOrderHelper;
import app.datastore.DataStore;
import app.payment.PaymentSelectListener;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

// ======================== 支付选择回调适配器 ========================
public final class PayConsumer implements PaymentSelectListener {
    public final Context context;
    /**
     * True makes the amount come from the OrderPayment.confirmAmount prompt, prefilled with the
     * desk's pay price; false uses that price unchanged.
     */
    public final boolean modifyAmount;
    public final ResultCallback callback;
    public final int mode;  // 0=通联支付, 其他=乐刷支付

    public PayConsumer(Context context, boolean modifyAmount, ResultCallback callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.modifyAmount = modifyAmount;
        this.callback = callback;
    }

    @Override
    public final void onSelect(String paymentObj) {
        // Only mode 0 reaches the AllinRestClient branch; every other value, including negatives,
        // takes the LeShua branch.
        switch (this.mode) {
            case 0: {
                // 通联数字支付
                String paymentCode = (String) paymentObj;
                app.ui.OrderPayment controller = app.ui.OrderPayment.getInstance();
                com.jaltavio.emenulib.vo.DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();

                // An empty AppConfig.merchantNo stops the flow here with only a prompt; nothing
                // is submitted, printed or charged.
                if (AppConfig.merchantNo.equals("")) {
                    DialogUtil.showMessage(this.context, "请先设置商户号！");
                } else {
                    AllinRestClient.PayInterface payInterface = AllinRestClient.getClient();
                    DeskOrderHelper orderHelper = DeskOrderHelper.getInstance();

                    // Both order sources come from static DeskOrderHelper factories bound to this
                    // context and to the desk read above.
                    io.reactivex.Observable submitObservable = DeskOrderHelper.createSubmitSource(this.context, currentDesk);
                    orderHelper = DeskOrderHelper.getInstance();

                    io.reactivex.Observable printObservable = DeskOrderHelper.createPrintSource(this.context, currentDesk);
                    // Example: with a pay price of 88.5, false emits Float 88.5 at once, while
                    // true opens a prompt titled "修改付款金额 88.5".
                    io.reactivex.Observable amountObservable = this.modifyAmount
                            ? OrderPayment.confirmAmount(this.context,
                                    "修改付款金额 " + currentDesk.getDeskDetailInfo().getPayScPrice(),
                                    currentDesk.getDeskDetailInfo().getPayScPrice())
                            : io.reactivex.Observable.just(Float.valueOf(currentDesk.getDeskDetailInfo().getPayScPrice()));

                    PayData payData = new PayData();
                    // zip emits only after each of the three sources has emitted, pairing their
                    // first items, and an error from any of them skips the pay step and goes to
                    // the observer's error path. subscribeOn subscribes the sources, including any
                    // amount prompt, on the main thread. The first observeOn moves the network
                    // step onto io, and the second brings the result back to main for the
                    // observer.
                    io.reactivex.Observable.zip(submitObservable, printObservable, amountObservable, new PaymentAmountCalculator(paymentCode, currentDesk))
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(new PrecreatePayCallback(payData, paymentCode, currentDesk, payInterface))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new PayResultObserver(this.callback, this.context, payData, currentDesk));
                }
                return;
            }
            default: {
                // 乐刷数字支付
                String paymentCode = (String) paymentObj;
                app.ui.OrderPayment controller = app.ui.OrderPayment.getInstance();
                com.jaltavio.emenulib.vo.DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();

                // This branch checks AppConfig.pendingOrderNo; an empty value stops it with only a
                // prompt.
                if (AppConfig.pendingOrderNo.equals("")) {
                    DialogUtil.showMessage(context, "请先设置商户ID！");
                } else {
                    LeShuaRestClient.LSInterface lsInterface = LeShuaRestClient.getClient();
                    DeskOrderHelper orderHelper = DeskOrderHelper.getInstance();

                    io.reactivex.Observable submitObservable = DeskOrderHelper.createSubmitSource(context, currentDesk);
                    orderHelper = DeskOrderHelper.getInstance();

                    io.reactivex.Observable printObservable = DeskOrderHelper.createPrintSource(context, currentDesk);
                    io.reactivex.Observable amountObservable = this.modifyAmount
                            ? OrderPayment.confirmAmount(context,
                                    "修改付款金额 " + currentDesk.getDeskDetailInfo().getPayScPrice(),
                                    currentDesk.getDeskDetailInfo().getPayScPrice())
                            : io.reactivex.Observable.just(Float.valueOf(currentDesk.getDeskDetailInfo().getPayScPrice()));

                    // Unlike the first branch, LeShuaPayStep gets no desk, and PayResultObserver
                    // is built with a different argument order plus an extra value 3.
                    PayData payData = new PayData();
                    // PaymentAmountCalculator takes desk then code here, the reverse of the first branch; keep
                    // the argument order matched to the constructor in use.
                    io.reactivex.Observable.zip(submitObservable, printObservable, amountObservable, new PaymentAmountCalculator(currentDesk, paymentCode))
                            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .flatMap(new LeShuaPayStep(payData, paymentCode, lsInterface))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new PayResultObserver(this.context, payData, currentDesk, this.callback, 3));
                }
                return;
            }
        }
    }
}
