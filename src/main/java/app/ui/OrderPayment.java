/*
 * Gathers payment and dish-adding logic for the desk that DataStore marks as current. payByChannel
 * picks a route from AppConfig.payChannel; the REST routes zip an order submit, a bill print and a
 * pay amount into one RxJava chain that calls the channel server on an io thread and reports on
 * the main thread. startCashPay polls a payment status once a second, and refundPending disposes
 * the shared subscription and refunds a payment left waiting, failed or retrying. addDish applies
 * per-guest limits and login rules before opening a dialog or adding the dish. Instance methods
 * read deskInfo, which getInstance() refreshes.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.iboxpay.IboxRestClient;
import com.jaltavio.rest.ikudot.IKRestClient;
import com.jaltavio.rest.jlpay.JLPayRestClient;
import com.jaltavio.rest.lcpay.LCPay;
import com.jaltavio.rest.plutuspay.PlutusPayRestClient;
import com.jaltavio.rest.techtrans.TechTransPay;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.PlutusSetMeaDialog;

import app.checkout.AppConfig;
import app.checkout.DeskOrderHelper;
import app.checkout.NumberEnterDialog;
import app.dialog.DialogUtil;
import app.datastore.DataStore;
import app.dispatch.CallbackDispatcher;
import app.dishes.PayHolder;
import app.handler.MultiActionClickListener;
import app.order.ResultCallback;
import app.payment.PrePayFunction;
import app.shape.MultiPurposeHandler;
import app.format.PriceFormatter;
import server.ServerClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class OrderPayment {

    public static TechTransPay techTransPay;
    public static LCPay lcPay;
    public static IBoxPay iBoxPay;
    public static OrderPayment instance;

    /**
     * Shared subscription slot; refundPending disposes it before it checks whether a refund is
     * needed.
     */
    public static io.reactivex.disposables.Disposable disposable;

    /**
     * Last known payment record, shared across calls: startCashPay clears it, and refundPending
     * reads its state and pay id.
     */
    public static PayData payData;

    /**
     * Desk that the instance methods work on; it is reset to DataStore's current desk each time
     * getInstance() runs, and keeps its old value until then.
     */
    public DeskInfo deskInfo;


    public OrderPayment() {
    }

    /**
     * 取消订阅，并对未完成的支付订单发起退款
     */
    public static void refundPending(OrderPayment payState) {
        if (disposable != null) {
            disposable.dispose();
        }
        // Only the states WAIT, ERROR and RETRY trigger a refund; a null payData or a null state
        // skips it.
        if (payData != null && payData.getState() != null && (payData.getState().equals("WAIT") || payData.getState().equals("ERROR") || payData.getState().equals("RETRY"))) {
            // The refund is queued with enqueue, so this method returns before the server answers.
            RestClientDc78
                    .getClient()
                    .refundorder(RestClientDc78.getQueryOrderJson(payData.getPayid()))
                    .enqueue(new io.sentry.hints.i_2(8));
        }
    }

    /**
     * 打印账单
     */
    public static void checkoutBill(Context context) {
        final DeskInfo mDeskInfo = DataStore.getInstance().getCurrentDesk();
        // An all-blank text bill leaves nothing to print on the device, so the server is asked to
        // print the desk's bill instead.
        String billString = mDeskInfo.getTextBillString("", 0, false);
        if (billString.trim().equals("")) {
            try {
                ServerClient.getInstance().printBill(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo());
            } catch (ServerMsgException e) {
                e.printStackTrace();
            }
        } else {
            // When local printing returns false, the bill is printed by the server instead; server
            // errors in either path are only logged.
            if (!DialogUtil.printText(context, billString, false)) {
                try {
                    // 服务器打印
                    ServerClient.getInstance().printBill(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo());
                } catch (ServerMsgException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 按三方通道标识发起支付
     */
    public static void payByChannel(Context context, final boolean showConfirm, final ResultCallback callback) {
        DeskInfo mDeskInfo = DataStore.getInstance().getCurrentDesk();
        float partPayPrice = mDeskInfo.getDeskDetailInfo().getPartCheckoutAmt();
        // A positive partial checkout amount with showConfirm set becomes the amount to pay, and
        // its node goes into res1; otherwise -1 is stored. Example: partial 30 with showConfirm
        // true stores 30, and partial 30 with showConfirm false stores -1.
        if (partPayPrice > 0 && showConfirm) {
            mDeskInfo.getDeskDetailInfo().setPayWithOutDeskPrice(partPayPrice);
            mDeskInfo.setRes1(mDeskInfo.getDeskDetailInfo().getPartCheckoutNode());
        } else {
            mDeskInfo.getDeskDetailInfo().setPayWithOutDeskPrice(-1);
        }
        boolean showConfirm0 = showConfirm;
        // Any positive partial amount also turns off the amount-change prompt, even when
        // showConfirm is true.
        if (partPayPrice > 0) {
            showConfirm0 = false;
        }
        // The channel is chosen by the exact string in AppConfig.payChannel. Unknown values reach
        // the prompt at the end. allin and leshua open QrPayDialog with PayConsumer mode 0 and 1.
        if (AppConfig.payChannel.equals("allin")) {
            new QrPayDialog(context,new PayConsumer(context,showConfirm0,callback,0)).show();
        } else if (AppConfig.payChannel.equals("jlpay")) {
            OrderPayment payState = getInstance();
            DeskInfo mDeskInfo1 = DataStore.getInstance().getCurrentDesk();
            // An empty AppConfig.merchantNo stops this channel with a prompt before any request
            // is built.
            if (AppConfig.merchantNo.equals("")) {
                DialogUtil.showMessage(context, "请先设置商户号！");
            } else {
                JLPayRestClient.PayInterface paySio = JLPayRestClient.getClient();
                DeskOrderHelper.getInstance();
                // The submit and print sources are built for the same DeskInfo instance, so all
                // three zip inputs refer to one desk.
                io.reactivex.Observable submitSource = DeskOrderHelper.createSubmitSource(context, mDeskInfo1);
                DeskOrderHelper.getInstance();
                io.reactivex.Observable printSource = DeskOrderHelper.createPrintSource(context, mDeskInfo1);
                io.reactivex.Observable amountSource;
                // With the prompt on, the amount comes from a dialog whose title shows the current
                // pay price; with it off, the stored pay price is emitted at once.
                if (showConfirm0) {
                    amountSource = confirmAmount(context, "修改付款金额 " + mDeskInfo1.getDeskDetailInfo().getPayScPrice(), mDeskInfo1.getDeskDetailInfo().getPayScPrice());
                } else {
                    amountSource = io.reactivex.Observable.just(mDeskInfo1.getDeskDetailInfo().getPayScPrice());
                }
                // One new PayData per payment, shared by the request step and the observer of this
                // chain.
                PayData data = new PayData();
                // zip waits for one item from each of the three sources before PaymentCallback
                // (mode 1) combines them, so no payment request starts until all have emitted.
                // subscribeOn the main thread lets the sources show dialogs; the first observeOn
                // moves the channel request to an io thread, and the second brings the result back
                // to the main thread for the observer.
                io.reactivex.Observable.zip(submitSource, printSource, amountSource, new PaymentCallback(mDeskInfo1,1))
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(
                                new QrPayFunction(
                                        data,
                                        mDeskInfo1,
                                        paySio
                                )
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new PayResultObserver(

                                        data,
                                        context,
                                        mDeskInfo1,
                                        callback
                                )
                        );
            }
        } else if (AppConfig.payChannel.equals("ibox")) {
            OrderPayment payState = getInstance();
            DeskInfo mDeskInfo2 = DataStore.getInstance().getCurrentDesk();
            if (AppConfig.merchantNo.equals("")) {
                DialogUtil.showMessage(context, "请先设置商户SN！");
            } else {
                // This route uses the same submit, print and amount zip as the one above, with
                // PaymentCallback mode 2 and its own request step and observer.
                IboxRestClient.PayInterface paySio = IboxRestClient.getClient();
                DeskOrderHelper.getInstance();
                io.reactivex.Observable submitSource = DeskOrderHelper.createSubmitSource(context, mDeskInfo2);
                DeskOrderHelper.getInstance();
                io.reactivex.Observable printSource = DeskOrderHelper.createPrintSource(context,mDeskInfo2);
                io.reactivex.Observable amountSource;
                if (showConfirm0) {
                    amountSource = confirmAmount(context, "修改付款金额 " + mDeskInfo2.getDeskDetailInfo().getPayScPrice(),mDeskInfo2.getDeskDetailInfo().getPayScPrice());
                } else {
                    amountSource = io.reactivex.Observable.just(mDeskInfo2.getDeskDetailInfo().getPayScPrice());
                }
                PayData data = new PayData();
                io.reactivex.Observable.zip(submitSource, printSource, amountSource,new PaymentCallback(mDeskInfo2,2))
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(
                                new PayRequestMapper(
                                        data,
                                        mDeskInfo2,
                                        paySio
                                )
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new PayResultObserver(
                                        context,
                                        data,
                                        mDeskInfo2,
                                        callback,
                                        2
                                )
                        );
            }
        } else if (AppConfig.payChannel.equals("xrt")) {
            OrderPayment payState = getInstance();
            DeskInfo mDeskInfo3 = DataStore.getInstance().getCurrentDesk();
            if (AppConfig.pendingOrderNo.equals("")) {
                DialogUtil.showMessage(context, "请先设置商户ID！");
            }
        } else if (AppConfig.payChannel.equals("leshua")) {
            new QrPayDialog(context,new PayConsumer(context,showConfirm0,callback,1)).show();
        } else if (AppConfig.payChannel.equals("plutus")) {
            // Same chain shape again, with PaymentCallback mode 0; results go to
            // PayCallbackSubscriber.
            OrderPayment payState = getInstance();
            DeskInfo mDeskInfo4 = DataStore.getInstance().getCurrentDesk();
            if (AppConfig.merchantNo.equals("")) {
                DialogUtil.showMessage(context, "请先设置商户SN！");
            } else {
                PlutusPayRestClient.GitApiInterface paySio = PlutusPayRestClient.getClient();
                DeskOrderHelper.getInstance();
                io.reactivex.Observable submitSource = DeskOrderHelper.createSubmitSource(context, mDeskInfo4);
                DeskOrderHelper.getInstance();
                io.reactivex.Observable printSource = DeskOrderHelper.createPrintSource(context, mDeskInfo4);
                io.reactivex.Observable amountSource;
                if (showConfirm0) {
                    amountSource = confirmAmount(context, "修改付款金额 " + mDeskInfo4.getDeskDetailInfo().getPayScPrice(), mDeskInfo4.getDeskDetailInfo().getPayScPrice());
                } else {
                    amountSource = io.reactivex.Observable.just(mDeskInfo4.getDeskDetailInfo().getPayScPrice());
                }
                PayData data = new PayData();
                io.reactivex.Observable.zip(
                        submitSource,
                        printSource,
                        amountSource,
                        new PaymentCallback(mDeskInfo4, 0)
                )
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(
                                new PrecreatePayStep(
                                        data,
                                        mDeskInfo4,
                                        paySio
                                )
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new PayCallbackSubscriber(
                                        data,
                                        context,
                                        mDeskInfo4,
                                        callback
                                )
                        );
            }
        } else if (AppConfig.payChannel.equals("ikudot")) {
            DeskInfo mDeskInfo5 = DataStore.getInstance().getCurrentDesk();
            DeskInfo mDeskInfo0 = mDeskInfo5;
            if (AppConfig.merchantNo.equals("")) {
                DialogUtil.showMessage(context, "请先设置商户号！");
            } else {
                IKRestClient.ApiInterface paySio = IKRestClient.getClient();
                DeskOrderHelper.getInstance();
                io.reactivex.Observable submitSource = DeskOrderHelper.createSubmitSource(context, mDeskInfo5);
                DeskOrderHelper.getInstance();
                io.reactivex.Observable printSource = DeskOrderHelper.createPrintSource(context, mDeskInfo5);
                io.reactivex.Observable amountSource;
                if (showConfirm0) {
                    OrderPayment payState = getInstance();
                    amountSource = confirmAmount(
                            context,
                            "修改付款金额 " + mDeskInfo5.getDeskDetailInfo().getPayScPrice(),
                            mDeskInfo5.getDeskDetailInfo().getPayScPrice()
                    );
                } else {
                    amountSource = io.reactivex.Observable.just(mDeskInfo5.getDeskDetailInfo().getPayScPrice());
                }
                PayData data = new PayData();
                // Same chain shape, with PaymentCallback mode 4 and the request and observer
                // classes from app.payment.
                io.reactivex.Observable.zip(
                        submitSource,
                        printSource,
                        amountSource,
                        new PaymentCallback(mDeskInfo0, 4)
                )
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMap(
                                new PrePayFunction(
                                        data,
                                        mDeskInfo0,
                                        paySio
                                )
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new app.payment.PayResultObserver(
                                        data,
                                        context,
                                        mDeskInfo0,
                                        callback
                                )
                        );
            }
        } else {
            // Reached for any channel string not matched above; every comparison is exact and
            // case-sensitive.
            DialogUtil.showMessage(context, "请在WX中设置三方通道标识");
        }
    }

    public static String currentTime() {
        // Builds a new formatter on each call and formats the current moment in the default time
        // zone, to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }


    /**
     * Creates the shared instance once, then on every call rebinds deskInfo to DataStore's current
     * desk, so callers should fetch it again after the current desk changes.
     */
    public static OrderPayment getInstance() {
        if (instance == null) {
            instance = new OrderPayment();
        }
        instance.deskInfo = DataStore.getInstance().getCurrentDesk();
        return instance;
    }

    public static io.reactivex.Observable confirmAmount(Context context, String title, float totalPrice) {
        // The returned source emits whatever CouponDialogCallback (mode 0) emits; it is given the
        // context, the title and totalPrice.
        return io.reactivex.Observable.create(new CouponDialogCallback(context, title, totalPrice,0));
    }

    public final void showDishDetail(Context context, FoodInfo foodInfo, float multiplier, ResultCallback callback) {
        DeskDishInfo deskdishinfo = new DeskDishInfo(foodInfo);
        // A zero multiplier becomes a count of 1; any other value, fractions included, is used
        // unchanged.
        if (multiplier == 0) {
            deskdishinfo.setmCount(1.0f);
        } else {
            deskdishinfo.setmCount(multiplier);
        }
        DishDetailDialog detailDialog = new DishDetailDialog();
        // PayHolder mode 10 is given this instance, the new dish line and the caller's callback to
        // handle the dialog's result.
        detailDialog.dataCallback = new PayHolder(this, deskdishinfo, callback,10, false);
        detailDialog.deskDishInfo = deskdishinfo;
        // context must be a FragmentActivity, or this cast throws ClassCastException.
        detailDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_fragment");
    }

    public final void showSetMealDialog(Context context, FoodInfo foodInfo, ResultCallback callback) {
        // A fresh dish line is built for the set meal and passed to the dialog; it is not added to
        // the desk in this method.
        DeskDishInfo deskdishinfo = new DeskDishInfo(foodInfo);
        PlutusSetMeaDialog setMeaDialog = new PlutusSetMeaDialog();
        setMeaDialog.initSetMeal(foodInfo, deskdishinfo, null, new androidx.emoji2.text.u_2(this, deskdishinfo, foodInfo, setMeaDialog, callback));
        setMeaDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_fragment");
    }

    /**
     * 添加点餐
     */
    public final
    void addDish(Context context, FoodInfo foodInfo, float multiplier, ResultCallback callback) {
        // deskInfo must already be set, which getInstance() does; if it is null this line throws.
        DeskDetailInfo deskDetailInfo = deskInfo.getDeskDetailInfo();
        DeskDishInfo deskDishInfo = deskDetailInfo.FindUnconfirmDishById(foodInfo.getId());
        int jpInt = PriceFormatter.toInt(foodInfo.getNameJp());
        // A positive per-guest limit caps the unconfirmed sum at guests times limit. Example: 4
        // guests with a limit of 2 allow 8; once the sum reaches 8 the add fails with an empty
        // message.
        if (jpInt > 0) {
            if (deskDetailInfo.getUncomfirmDishSum(deskDishInfo) >= deskInfo.getDeskDetailInfo().getmClientNum() * jpInt) {
                callback.onFailure2("");
                return;
            }
        }

        int quantity = PriceFormatter.toInt(foodInfo.getNameEn());
        // A second per-guest cap, read from the English name field, is checked against this dish's
        // total quantity and fails with an "exceeds limit" message.
        if (quantity > 0) {
            if (deskDetailInfo.getmDishQtySum(foodInfo) >= deskInfo.getDeskDetailInfo().getmClientNum() * quantity) {
                callback.onFailure2("超出限制！");
                return;
            }
        }
        // Custom or variable-price dishes need a logged-in staff member; while offline, a prompt
        // asks for a login, and MultiActionClickListener mode 5 handles its button with the
        // callback.
        if (!DataStore.getInstance().online && (foodInfo.isCustom() || foodInfo.isVariablePrice())) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("选择此菜品请先登录员工账号！")
                    .setPositiveButton("确定", new MultiActionClickListener(5, callback))
                    .show();
        } else {
            String str = "请输入菜品数量";
            // An unconfirmed line for this dish with AppConfig.mergeSameDish set takes the merge
            // path. Otherwise a new line is made below.
            if (deskDishInfo != null && AppConfig.mergeSameDish) {
                // On this merge path, zeroValue 4 sends packages and detail dishes to their
                // dialogs, but those dialogs are skipped when preorder mode is on for the edition
                // string compared here.
                if (AppConfig.zeroValue.intValue() == 4 && deskDishInfo.ismIsPackage() && (!AppConfig.preorderMode || !AppConfig.edition.equals("PLUTUS"))) {
                    showSetMealDialog(context, foodInfo, callback);
                } else if (multiplier == 0) {
                    showDishDetail(context, foodInfo, 1.0f, callback);
                } else if (AppConfig.zeroValue.intValue() == 4 && foodInfo.isNeedDetail() && (!AppConfig.preorderMode || !AppConfig.edition.equals("PLUTUS"))) {
                    showDishDetail(context, foodInfo, multiplier, callback);
                } else if (AppConfig.zeroValue.intValue() == 4) {
                    // For that edition a count dialog slides up from the bottom, and preorder mode
                    // changes its title and sets toggleVisible; CallbackDispatcher mode 9 is given
                    // the existing line and the callback.
                    if (AppConfig.edition.equals("PLUTUS")) {
                        if (AppConfig.preorderMode) {
                            str = "请选择存酒数量";
                        }
                        NumberEnterDialog dialog = new NumberEnterDialog(
                                context,
                                new CancelDialogListener2(0, callback),
                                str,
                                "1",
                                new CallbackDispatcher(deskDishInfo, 9, callback)
                        );
                        Window sw = dialog.getWindow();
                        sw.setGravity(Gravity.BOTTOM);
                        sw.setWindowAnimations(R.style.mystyle);
                        dialog.toggleVisible = AppConfig.preorderMode;
                        dialog.show();
                    } else {
                        // Other editions add the multiplier to the existing line and report that
                        // same line. Example: count 2 plus multiplier 1 gives 3.
                        deskDishInfo.setmCount(deskDishInfo.getmCount() + multiplier);
                        callback.onSuccess2(deskDishInfo);
                    }
                } else {
                    // When zeroValue is not 4, adding a dish that was already chosen needs
                    // confirmation; DishCountClickListener handles the confirm, and Cancel closes
                    // without calling the callback.
                    new AlertDialog.Builder(context)
                            .setTitle("是否添加")
                            .setMessage("已选过此菜，是否再次点选？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DishCountClickListener(this, deskDishInfo, context, foodInfo, callback, multiplier))
                            .show();
                }
            } else if (foodInfo.isPackage() && (!AppConfig.preorderMode || !AppConfig.edition.equals("PLUTUS"))) {
                // With no mergeable line, or with merging off, packages and detail dishes go to
                // their dialogs unless preorder mode is on for that edition.
                showSetMealDialog(context, foodInfo, callback);
            } else if (foodInfo.isNeedDetail() && (!AppConfig.preorderMode || !AppConfig.edition.equals("PLUTUS"))) {
                showDishDetail(context, foodInfo, multiplier, callback);
            } else if (multiplier == 0) {
                // A zero multiplier again opens the detail dialog with count 1.
                showDishDetail(context, foodInfo, 1.0f, callback);
            } else {
                if (AppConfig.edition.equals("PLUTUS")) {
                    if (AppConfig.preorderMode) {
                        str = "请选择存酒数量";
                    }
                    // PayHolder mode 11 is given the food, the desk detail and the callback.
                    NumberEnterDialog dialog = new NumberEnterDialog(
                            context,
                            new CancelDialogListener2(1,callback),
                            str,
                            "1",
                            new PayHolder(foodInfo,deskDetailInfo,callback,11)
                    );
                    Window sw = dialog.getWindow();
                    sw.setGravity(Gravity.BOTTOM);
                    sw.setWindowAnimations(R.style.mystyle);
                    dialog.toggleVisible = AppConfig.preorderMode;
                    dialog.show();
                } else {
                    // A new line always replaces deskDishInfo here, even when an unconfirmed line
                    // exists but merging is off, so one dish can appear on several lines.
                    deskDishInfo = new DeskDishInfo(foodInfo);
                    deskDishInfo.setmCount(multiplier);
                    deskDetailInfo.getmDeskDishInfos().add(deskDishInfo);
                    // The dish count rises by one per line, not by the multiplier: adding 3 of a
                    // new dish raises it by 1. The order list is then saved to disk before success
                    // is reported.
                    deskDetailInfo.setmDishCount(deskDetailInfo.getmDishCount() + 1);
                    deskDetailInfo.saveOrders2disk();
                    callback.onSuccess2(deskDishInfo);
                }
            }
        }
    }

    public final void startCashPay(Context context, final String buyerId, final float price, final String description, final ResultCallback callback) {
        RestClientDc78.GPApiInterface restApiClient = RestClientDc78.getClient();
        // Appends one line per attempt to AppConfig.payLog, with buyerId written as both the desk
        // number and the consumption number.
        AppConfig.payLog = (AppConfig.payLog + currentTime() + ("发起支付：cash_code_pay,支付金额： " + String.valueOf(price) + ",桌台号： " + buyerId +  ",消费编号： " + buyerId + "\n"));
        final ProgressDialog pd;
        pd = ProgressDialog.show(context, "提示", "请稍后...");

        // Clears the shared payment record, so refundPending skips its refund check until a new
        // record is set.
        payData = null;
        // 每秒查询一次支付状态，最多 122 次
        io.reactivex.Observable<Long> tick = io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS);
        io.reactivex.Scheduler ioScheduler = io.reactivex.schedulers.Schedulers.io();
        // The first tick fires at once, so take(122) covers about 121 seconds. CountdownFilter,
        // given the progress dialog, runs on the main thread, and ticks it rejects never reach the
        // status call. Each remaining tick makes one PayStatusFunction request on an io thread.
        // takeUntil passes the first item its predicate accepts and then completes, which ends
        // polling. PaymentObserver mode 0 receives the results on the main thread, together with
        // the dialog and the callback.
        tick
                .subscribeOn(ioScheduler)
                        .take(122)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .filter(new CountdownFilter(pd, 0))
                    .observeOn(ioScheduler)
                .flatMap(new PayStatusFunction(restApiClient, buyerId, price, description))
                        .takeUntil(new MultiPurposeHandler(7,false))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                    new PaymentObserver(this,
                            pd,
                            callback,
                            0
                    )
            );
    }
}
