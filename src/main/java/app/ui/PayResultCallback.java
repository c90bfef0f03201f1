/*
 * Handles member-center payment steps and a dish rebate, with the mode and the owner type set by
 * the constructor. With a HuiyuanPaymentCallback owner, mode 0 takes a scanned code and starts a
 * recharge or payment by one of three routes chosen from AppConfig. Any other mode takes the
 * completed code and either prints a recharge receipt or opens a scan-pay dialog. The
 * DialogButtonClickListener constructor sets mode 2, which refundDish uses. Each path casts owner
 * to the type it expects, so a method called with the other owner type throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.SaoMiaoPay;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.checkout.AppConfig;
import app.checkout.CardApiCallback;
import app.checkout.CardPaymentManager;
import app.datastore.DataStore;
import dialog.RefundAction;
import app.format.PriceFormatter;
import logging.AppLogger;
import app.order.FbsmartClient;
import app.order.ResultCallback;
import server.ServerClient;
import app.dispatch.CallbackDispatcher;
import app.dialog.DialogUtil;

public final class PayResultCallback implements ResultCallback, RefundAction {
    public final int mode;
    /**
     * This field is not final, so it can be set after construction. The DialogButtonClickListener
     * constructor leaves it at 0.0f.
     */
    public float amount;
    public final Object owner;

    public PayResultCallback(HuiyuanPaymentCallback huiyuanPaymentCallback, float f, int i) {
        this.mode = i;
        this.owner = huiyuanPaymentCallback;
        this.amount = f;
    }

    @Override // dialog.RefundAction
    public void refundDish() {
        DialogButtonClickListener dialogButtonClickListener = (DialogButtonClickListener) this.owner;
        DeskDishInfo deskDishInfo = (DeskDishInfo) dialogButtonClickListener.data;
        DeskDishInfo deskDishInfo2 = (DeskDishInfo) dialogButtonClickListener.data;
        // The old count is kept so the failure path can restore it.
        float oldCount = deskDishInfo.getmCount();
        try {
            // The count is changed before the server call, so it is already set if rebateDish
            // throws; the catch restores the old count.
            deskDishInfo.setmCount(-this.amount);
            DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
            // The rebate quantity is sent as the decimal text of amount, so 2.0f becomes "2.0".
            ServerClient.getInstance().rebateDish(currentDesk.getDeskDetailInfo(), deskDishInfo2.getmId(), deskDishInfo2.getmReasonID(), String.valueOf(this.amount));
            // The activity is reached through the owner chain from the DishPickerTask down to
            // target. It is reloaded only if the server call returned without throwing.
            OrderedDishesActivity.reloadDesk((OrderedDishesActivity) ((DishPickerTask) dialogButtonClickListener.owner).owner.owner.target, currentDesk);
        } catch (ServerMsgException e) {
            String message = e.getMessage();
            // A null or empty server message is replaced with a fixed default text.
            if (message == null || message.isEmpty()) {
                message = "赠菜失败";
            }
            DialogUtil.showMessage((OrderedDishesActivity) ((DishPickerTask) dialogButtonClickListener.owner).owner.owner.target, message);
            ((DeskDishInfo) dialogButtonClickListener.data).setmCount(oldCount);
        }
    }

    @Override // app.order.ResultCallback
    public void onSuccess2(Object obj) {
        Object owner = this.owner;
        switch (this.mode) {
            case 0: {
                String code = (String) obj;
                // There are three routes: an exact match on the edition string, then memberPayMode
                // 2 through PosPayClient, and otherwise server polling.
                boolean doggiCard = AppConfig.edition.equals("DOGGICARD");
                HuiyuanPaymentCallback paymentCallback = (HuiyuanPaymentCallback) owner;
                if (doggiCard) {
                    CardPaymentManager manager = CardPaymentManager.getInstance(paymentCallback.activity);
                    String goodId = paymentCallback.activity.goodId;
                    String type = paymentCallback.payType;
                    RechargeCallback callback = new RechargeCallback(this, 0);
                    boolean doggiCardAgain = AppConfig.edition.equals("DOGGICARD");
                    float amount = this.amount;
                    if (doggiCardAgain) {
                        ProgressDialog dialog = ProgressDialog.show(manager.context, "提示", "请稍后...");
                        DoggiRestApi.DoggiInterface client = DoggiRestApi.getClient();
                        // The amount travels as text built with "" + amount, so 50.0f becomes
                        // "50.0". The progress dialog is handed to CardApiCallback together with
                        // RechargeCallback mode 0.
                        client.CardApi(DoggiRestApi.map_CommandQrAdd(goodId, "" + amount, code))
                                .enqueue(new CardApiCallback(manager, client, callback, dialog));
                    } else {
                        new FbsmartClient((Activity) manager.context).recharge(goodId, type, amount, code, callback);
                    }
                } else if (AppConfig.memberPayMode == 2) {
                    Format format = new SimpleDateFormat("yyyyMMddHHmmss");
                    PosPayClient client = PosPayClient.getInstance();
                    HuiyuanzhongxinActivity activity = paymentCallback.activity;
                    // The order number is "POS" followed by 14 digits of local time in
                    // yyyyMMddHHmmss, so it changes only once per second.
                    String orderNo = "POS" + format.format(Long.valueOf(System.currentTimeMillis()));
                    RechargeCallback callback = new RechargeCallback(this, 1);
                    client.pay(activity, orderNo, this.amount, code, callback);
                } else {
                    HuiyuanzhongxinActivity activity = paymentCallback.activity;
                    // The dialog is stored on the activity rather than locally, so code outside
                    // this method can reach it. With an initial delay of 0, the first check runs
                    // at once and the fifteenth at 70 seconds.
                    activity.progressDialog = ProgressDialog.show(activity, "提示", "请稍后...");
                    // Poll every 5 seconds, at most 15 times, until the predicate reports completion
                    io.reactivex.Observable.interval(0L, 5L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).take(15L).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .takeUntil(new CallbackDispatcher(this, code, 11, false)).subscribe(new PayObserver(1, this));
                }
                return;
            }
            default: {
                String code = (String) obj;
                HuiyuanPaymentCallback paymentCallback = (HuiyuanPaymentCallback) owner;
                String type = paymentCallback.payType;
                // Pay type "10" is the recharge case. Every other type goes to the scan-pay
                // dialog.
                boolean recharge = type.equals("10");
                HuiyuanzhongxinActivity activity = paymentCallback.activity;
                float amount = this.amount;
                if (recharge) {
                    // The receipt is the current desk's bill text from the mod2.txt template,
                    // followed by the code and three newlines.
                    activity.printReceipt(DataStore.getInstance().getCurrentDesk().getTextBillString("mod2.txt", 0, true) + code + "\n\n\n");
                    HuiyuanzhongxinActivity.refreshMember(activity);
                    // The log line records the amount formatted by PriceFormatter, which is the
                    // amount this callback was built with.
                    AppLogger.instance.log("充值," + PriceFormatter.formatPrice(amount) + "元");
                } else {
                    SaoMiaoPay pay = new SaoMiaoPay();
                    pay.setAliCode(code);
                    pay.setAliGoodId(activity.goodId);
                    // The amount is stored as its decimal text, so 88.5f becomes "88.5".
                    pay.setPayamt(String.valueOf(amount));
                    new SaoMiaoPayDialog(this, activity, pay).show();
                }
                return;
            }
        }
    }

    private final void noop(Object result) {
    }

    @Override // app.order.ResultCallback
    public void onFailure2(Object obj) {
        switch (this.mode) {
            case 0:
                break;
            default: {
                String str = (String) obj;
                Objects.toString(obj);
                // In modes other than 0, the failure value is cast to String and shown to the user
                // on the member-center activity.
                DialogUtil.showMessage(((HuiyuanPaymentCallback) this.owner).activity, str);
                break;
            }
        }
    }

    public PayResultCallback(DialogButtonClickListener dialogButtonClickListener) {
        // Only owner and mode are set here, so amount keeps its default of 0.0f until something
        // assigns it.
        this.mode = 2;
        this.owner = dialogButtonClickListener;
    }
}
