/*
 * Routes results from card, payment, scan, login and network calls back to the screens that
 * started them. Each instance carries a kind number and a target object. Most callbacks switch on
 * kind and cast target to the type that kind expects, so a mismatched pair fails with
 * ClassCastException. Some kinds chain: the kind 20 success path starts a cash payment whose
 * callback is a new kind 19 instance wrapping this one. Kinds with no case of their own reach a
 * shared tail: onSuccess2 clears the desk and returns to MainActivity, onResult sets a set-meal
 * price, and the Retrofit callbacks update an OrderListDialog.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;
import android.view.View;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CoCut;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.SetMealInfo;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.guopan.CashPayList;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.lcpay.LCPay;
import com.google.gson.Gson;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderListDialog;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusSetMeaDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.format.PriceFormatter;
import app.handler.MultiActionClickListener;
import logging.AppLogger;
import app.order.DialogListener;
import app.checkout.ValueListener;
import app.shape.MultiPurposeHandler;
import app.dialog.DialogUtil;
import dialog.LoginGate;
import server.ServerClient;

/**
 * Implements ValueListener (onSuccess2, onFailure2, onResult), DialogListener (onExecute, onShow)
 * and Retrofit's Callback (onResponse, onFailure) in one class, so a single constructor call can
 * serve any of these call sites.
 */
public final class ResultCallback implements ValueListener, app.order.ResultCallback, Callback, DialogListener {
    /**
     * Fixed at construction; it picks the case in every switch and so decides which type target
     * must have.
     */
    public final int kind;
    /**
     * The receiver of the result, whose required type depends on kind: CheckoutHandler for kinds
     * 13 to 15, another ResultCallback for 19, a SetMealClickListener for 25 and the onResult
     * price tail.
     */
    public final Object target;

    /**
     * The runtime type of value is set by kind: a String card code for 1, 5, 8 and 12, a
     * JSONObject for 6, a CoCut for 10 and 11, a payment record for 13 to 15, and a list of
     * scanned codes for 16.
     */
    @Override // app.checkout.ValueListener
    public final void onSuccess2(Object value) {
        switch (this.kind) {
            case 1: {
                // The card code is stored on the activity before startPayment is called.
                MemberCenterClickListener2 listener = (MemberCenterClickListener2)this.target;
                listener.activity.cardCode = (String)value;
                listener.activity.startPayment();
                return;
            }
            case 4: {
                String string = (String)value;
                // The receipt is the current desk's mod2.txt bill text, then the returned string,
                // then blank lines. It is printed before the card is reset and the recharge amount
                // is logged.
                String text = DataStore.getInstance().getCurrentDesk().getTextBillString("mod2.txt", 0, true) + string + "\n\n\n";
                ((HuiyuanPaymentCallback)((RechargeCallback)this.target).parent.owner).activity.printReceipt(text);
                HuiyuanzhongxinActivity.resetCard(((HuiyuanPaymentCallback)((RechargeCallback)this.target).parent.owner).activity);
                AppLogger.instance.log("\u5145\u503c," + PriceFormatter.format(((RechargeCallback)this.target).parent.amount) + "\u5143");
                return;
            }
            case 5: {
                // Same steps as kind 1, but the activity is reached through an x0_2 wrapper.
                HuiyuanzhongxinActivity huiyuanzhongxinActivity = (HuiyuanzhongxinActivity)((androidx.appcompat.app.x0_2)this.target).b;
                huiyuanzhongxinActivity.cardCode = (String)value;
                huiyuanzhongxinActivity.startPayment();
                return;
            }
            case 6: {
                JSONObject jSONObject = (JSONObject)value;
                try {
                    jSONObject.toString();
                    // Only status "1" counts as success, and either way the server's info text is
                    // shown as a long toast.
                    boolean success = jSONObject.getString("status").equals("1");
                    HuiyuanzhongxinActivity activity = (HuiyuanzhongxinActivity)((MemberActionCallback)this.target).host.target;
                    if (!success) {
                        Toast toast = Toast.makeText(activity.getApplicationContext(), jSONObject.getString("info"), Toast.LENGTH_LONG);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                        return;
                    }
                    Toast toast = Toast.makeText(activity.getApplicationContext(), jSONObject.getString("info"), Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    // If id or balance is missing, getString throws after the handler message has
                    // been sent. The member can then be left partly updated, and the exception is
                    // only printed.
                    activity.handler.sendEmptyMessage(5);
                    activity.member.setmTransAmt(activity.payMode);
                    activity.member.setMtradno(jSONObject.getString("id"));
                    activity.member.setBalance(jSONObject.getString("balance"));
                    CardPaymentManager.getInstance(activity);
                } catch (JSONException jSONException) {
                    jSONException.printStackTrace();
                }
                return;
            }
            case 7: {
                // The raw value is passed on unchanged, and HuiyuanzhongxinActivity interprets it.
                HuiyuanzhongxinActivity.handleDebitResult((HuiyuanzhongxinActivity)((MemberActionCallback)this.target).host.target, value);
                return;
            }
            case 8: {
                MemberCenterClickListener listener = (MemberCenterClickListener)this.target;
                // The scanned code is checked against HuiyuanzhongxinActivity.defaultId.
                listener.activity.checkCode((String)value, HuiyuanzhongxinActivity.defaultId);
                return;
            }
            case 9: {
                // The card is reset before the message text is shown.
                HuiyuanzhongxinActivity.resetCard(((HuiyuanzhongxinActivity)((MemberCardClickListener)((MultiActionClickListener)this.target).target).owner.activity));
                DialogUtil.showMessage(((HuiyuanzhongxinActivity)((MemberCardClickListener)((MultiActionClickListener)this.target).target).owner.activity), (String)value);
                return;
            }
            case 10:
            case 11: {
                // Kinds 10 and 11 share this path. The CoCut is kept on the owner, and its cash
                // value is shown in the paid-amount text, which is made visible.
                PayClickListener listener = (PayClickListener)this.target;
                listener.owner.cutInfo = (CoCut)value;
                Toast.makeText(listener.owner, "\u6838\u9500\u6210\u529f.", Toast.LENGTH_SHORT).show();
                listener.owner.paidAmountText.setVisibility(View.VISIBLE);
                listener.owner.paidAmountText.setText("\u5df2\u4ed8\u91d1\u989d:" + String.valueOf(listener.owner.cutInfo.getCash()));
                return;
            }
            case 12: {
                String string = (String)value;
                ((PayClickListener)this.target).owner.payByMember(string);
                return;
            }
            case 13: {
                // Kinds 13 to 15 handle three code-pay replies of the same shape. A null reply is
                // ignored, the message is toasted, the status is checked and codePayInfo gets
                // paymode, buyer and order id. Kinds 13 and 15 then show the wait dialog, while 14
                // pays at once.
                PayData payData = (PayData)value;
                if (payData == null) return;
                {
                    Toast.makeText(((CheckoutHandler)this.target).activity, payData.getInfo(), Toast.LENGTH_SHORT).show();
                    ((CheckoutHandler)this.target).activity.resultMessage = payData.getTextBillString(AppConfig.imageDir + "modpay.txt");
                    if (!((CheckoutHandler)this.target).activity.resultMessage.trim().equals("")) {
                        ((CheckoutHandler)this.target).activity.printReceipt(((CheckoutHandler)this.target).activity.resultMessage);
                    }
                    // A null status would throw here. Any value other than "1" stops before
                    // codePayInfo is touched.
                    if (!payData.getStatus().equals("1")) return;
                    {
                        ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode(payData.getType());
                        ((CheckoutHandler)this.target).activity.codePayInfo.setBuyer(payData.getBuyer_id());
                        ((CheckoutHandler)this.target).activity.codePayInfo.setOid(payData.getPayid());
                        JieSuanActivity.showWaitDialog(((CheckoutHandler)this.target).activity);
                        return;
                    }
                }
            }
            case 14: {
                LCPay lCPay = (LCPay)value;
                if (lCPay == null) return;
                {
                    Toast.makeText(((CheckoutHandler)this.target).activity, lCPay.getReturn_msg(), Toast.LENGTH_SHORT).show();
                    ((CheckoutHandler)this.target).activity.resultMessage = "";
                    if (!"".trim().equals("")) {
                        ((CheckoutHandler)this.target).activity.printReceipt(((CheckoutHandler)this.target).activity.resultMessage);
                    }
                    // Only result code "01" records the payment.
                    if (!lCPay.getResult_code().equals("01")) return;
                    {
                        // Pay type "010" maps to "wx", and "020" or any other value maps to "ali".
                        if (lCPay.getPay_type().equals("010")) {
                            ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode("wx");
                        } else if (lCPay.getPay_type().equals("020")) {
                            ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode("ali");
                        } else {
                            ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode("ali");
                        }
                        ((CheckoutHandler)this.target).activity.codePayInfo.setBuyer(lCPay.getUser_id());
                        ((CheckoutHandler)this.target).activity.codePayInfo.setOid(lCPay.getOut_trade_no());
                        ((CheckoutHandler)this.target).activity.payViaChannel(((CheckoutHandler)this.target).activity.codePayInfo.getPaymode(), ((CheckoutHandler)this.target).activity.codePayInfo.getBuyer(), ((CheckoutHandler)this.target).activity.codePayInfo.getOid(), ((CheckoutHandler)this.target).activity.deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash());
                        return;
                    }
                }
            }
            case 15: {
                IBoxPay iBoxPay = (IBoxPay)value;
                if (iBoxPay == null) return;
                {
                    Toast.makeText(((CheckoutHandler)this.target).activity, iBoxPay.getErrorDesc(), Toast.LENGTH_SHORT).show();
                    ((CheckoutHandler)this.target).activity.resultMessage = "";
                    if (!"".trim().equals("")) {
                        ((CheckoutHandler)this.target).activity.printReceipt(((CheckoutHandler)this.target).activity.resultMessage);
                    }
                    // Only trade status "2" records the payment. Payment types are matched by
                    // substring, so any type containing "wechat" gives "wx" and anything else
                    // gives "ali".
                    if (!iBoxPay.getTradeStatus().equals("2")) return;
                    {
                        if (iBoxPay.getPaymentType().contains("wechat")) {
                            ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode("wx");
                        } else if (iBoxPay.getPaymentType().contains("alipay")) {
                            ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode("ali");
                        } else {
                            ((CheckoutHandler)this.target).activity.codePayInfo.setPaymode("ali");
                        }
                        ((CheckoutHandler)this.target).activity.codePayInfo.setBuyer(iBoxPay.getSubOpenId());
                        ((CheckoutHandler)this.target).activity.codePayInfo.setOid(iBoxPay.getOutOrderNo());
                        JieSuanActivity.showWaitDialog(((CheckoutHandler)this.target).activity);
                        return;
                    }
                }
            }
            case 16: {
                // Each list entry is one scanned code, turned into a dish on the current desk.
                ArrayList<String> arrayList = (ArrayList<String>)value;
                try {
                    DeskDetailInfo deskDetailInfo = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
                    for (String string : arrayList) {
                        try {
                        // The text is split on ASCII commas, or on the second separator character
                        // when no ASCII comma is present. So "A12,3" gives code "A12" with count
                        // 3, and a bare "A12" gives count 1.
                        String[] stringArray = string.split(",");
                        if (stringArray.length == 1) {
                            stringArray = string.split("\uff0c");
                        }
                        String string2 = "";
                        float f = 0.0f;
                        float f2 = 1.0f;
                        // Example: "201234500150012508" (18 characters) gives dish code "12345",
                        // amount 150 / 100 = 1.5 and quantity 1250 / 1000 = 1.25. The remaining
                        // characters are not read.
                        if (stringArray[0].length() >= 18) {
                            // long codes carry the dish code, the amount (/100) and the quantity (/1000)
                            string2 = stringArray[0].substring(2, 7);
                            f = PriceFormatter.toFloat(stringArray[0].substring(7, 12)) / 100.0f;
                            f2 = PriceFormatter.toFloat(stringArray[0].substring(12, 17)) / 1000.0f;
                        } else {
                            string2 = stringArray[0];
                            f2 = 1.0f;
                            if (stringArray.length > 1) {
                                f2 = PriceFormatter.toFloat(stringArray[1]);
                            }
                        }
                        // An exact id match is tried first, then the first result of a text
                        // search. A code that matches neither is skipped without any message.
                        FoodInfo foodInfo = ((DishRepository)DataStore.getInstance().getDishRepository()).getFoodById(string2);
                        if (foodInfo == null) {
                            ArrayList list = ((DishRepository)DataStore.getInstance().getDishRepository()).searchFoods(string2);
                            if (list != null) {
                                if (list.size() > 0) {
                                    foodInfo = (FoodInfo)list.get(0);
                                }
                            }
                        }
                        if (foodInfo == null) continue;
                        DeskDishInfo deskDishInfo;
                        // A package is added at once, followed by one entry per set meal, copied
                        // from that meal's first selected dish and flagged as a package dish. The
                        // package entry's count and amount are set afterwards on the same object.
                        if (foodInfo.isPackage()) {
                            deskDishInfo = new DeskDishInfo(foodInfo);
                            deskDetailInfo.getmDeskDishInfos().add(deskDishInfo);
                            new ArrayList<>();
                            ArrayList setMeals = ((DishRepository)DataStore.getInstance().getDishRepository()).getSetMealsById(deskDishInfo.getmDishInfoId());
                            for (int i = 0; i < setMeals.size(); i++) {
                                DeskDishInfo packageDish = new DeskDishInfo((DeskDishInfo)((SetMealInfo)setMeals.get(i)).getmSelectDishList().get(0));
                                packageDish.setmIsPackageDish(true);
                                deskDetailInfo.getmDeskDishInfos().add(packageDish);
                            }
                        } else {
                            deskDishInfo = new DeskDishInfo(foodInfo);
                        }
                        // With an amount and a known price, count = amount / price, e.g. 1.5 / 0.5
                        // = 3. With no price, the quantity becomes the count and price = amount /
                        // quantity, e.g. 1.5 / 1.25 = 1.2.
                        if (f > 0.0f) {
                            float f3 = f;
                            deskDishInfo.setMmAmt(f3);
                            if (deskDishInfo.getmPrice() > 0.0f) {
                                deskDishInfo.setmCount(f3 / deskDishInfo.getmPrice());
                            } else {
                                deskDishInfo.setmCount(f2);
                                deskDishInfo.setmPrice(f3 / f2);
                            }
                        } else {
                            deskDishInfo.setmCount(f2);
                        }
                        // Plain dishes are appended only after their count is set. The food list
                        // and desk view refresh after every code that succeeds.
                        if (!foodInfo.isPackage()) {
                            deskDetailInfo.getmDeskDishInfos().add(deskDishInfo);
                        }
                        ((MainActivity)((MainClickListener)this.target).activity).refreshFoodList();
                        ((MainActivity)((MainClickListener)this.target).activity).refreshDeskInfo();
                        } catch (Exception codeException) {
                            // A failure in one code shows a toast with that code and moves on to
                            // the next code in the list.
                            Toast.makeText((MainActivity)((MainClickListener)this.target).activity, "\u626b\u7801\u5931\u8d25:" + string, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
                catch (Exception exception) {
                    // This catch covers failures outside the per-code loop, such as fetching the
                    // current desk, and returns silently.
                    return;
                }
            }
            case 19: {
                CustomCardInfo customCardInfo = (CustomCardInfo)value;
                // The target here is the kind 20 callback built below. Its target is a
                // ClickActionListener, which leads to the OrderedDishesActivity that submits the
                // order.
                AppLogger.instance.log("\u6536\u6b3e," + PriceFormatter.format(customCardInfo.getDebitMoney()) + "\u5143");
                ((OrderedDishesActivity)((ClickActionListener)((ResultCallback)this.target).target).target).submitOrder(DataStore.getInstance().getCurrentDesk(), customCardInfo, null);
                return;
            }
            case 20: {
                String string = (String)value;
                // The GUOPAN edition submits the order straight away with a CustomCardInfo holding
                // only the card id. Other editions first start a cash payment for the unconfirmed
                // amount.
                if (AppConfig.edition.equals("GUOPAN")) {
                    CustomCardInfo customCardInfo = new CustomCardInfo();
                    customCardInfo.setCardid(string);
                    ((OrderedDishesActivity)((ClickActionListener)this.target).target).submitOrder(DataStore.getInstance().getCurrentDesk(), customCardInfo, new MultiPurposeHandler(11, false));
                    return;
                }
                CardPaymentManager.getInstance((OrderedDishesActivity)((ClickActionListener)this.target).target).startCashPay("", DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getUnConfirmPayPrice(), string, false, new ResultCallback(19, this));
                return;
            }
            case 21: {
                ((TaskWithOwner)this.target).dismiss();
                return;
            }
            case 22: {
                Membership membership = (Membership)value;
                new Gson().toJson(membership);
                // Only a log line is written, using the unconfirmed pay price of the DeskInfo held
                // by the CheckoutHost.
                AppLogger.instance.log("\u6536\u6b3e," + PriceFormatter.format(((DeskInfo)((CheckoutHost)this.target).extra).getDeskDetailInfo().getUnConfirmPayPrice()) + "\u5143");
                return;
            }
            case 23: {
                CustomCardInfo customCardInfo = (CustomCardInfo)value;
                // The debit amount is logged, then the order is submitted for the stored desk with
                // the returned card info.
                AppLogger.instance.log("\u6536\u6b3e," + PriceFormatter.format(customCardInfo.getDebitMoney()) + "\u5143");
                ((OrderedDishesCallback2)this.target).activity.submitOrder(((OrderedDishesCallback2)this.target).deskInfo, customCardInfo, null);
                return;
            }
            case 24: {
                String string = (String)value;
                // The notice flag is set after the dialog is shown, and the flag lives on
                // AppConfig, not on this callback.
                DialogUtil.showMessageDialog(((OrderActionListener)this.target).activity, string, true);
                AppConfig.noticeShown = true;
                return;
            }
            default: {
                // The desk's orders are cleared before MainActivity starts, so the new screen
                // opens on an empty desk.
                DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().clearDeskOrders();
                Intent intent = new Intent(((DishListConsumer)this.target).owner.activity, MainActivity.class);
                ((DishListConsumer)this.target).owner.activity.startActivity(intent);
            }
        }
    }

    /**
     * Every case that reads value treats it as a message String. Cases 9, 13, 19 and 21 fall
     * through into the next case's return. Kinds with no case do nothing.
     */
    @Override // app.checkout.ValueListener
    public final void onFailure2(Object value) {
        switch (this.kind) {
            case 4: {
                String string = (String)value;
                Objects.toString(value);
                DialogUtil.showMessage(((HuiyuanPaymentCallback)((RechargeCallback)this.target).parent.owner).activity, string);
                return;
            }
            case 9: {
                DialogUtil.showMessage(((HuiyuanzhongxinActivity)((MemberCardClickListener)((MultiActionClickListener)this.target).target).owner.activity), (String)value);
            }
            case 5: 
            case 8: {
                return;
            }
            // The message is stored and then the handler is signalled, so the handler reads the
            // new text. Kinds 14 and 15 repeat this.
            case 13: {
                ((CheckoutHandler)this.target).activity.message = (String)value;
                ((CheckoutHandler)this.target).activity.handler.sendEmptyMessage(1);
            }
            case 10: 
            case 11: 
            case 12: {
                return;
            }
            case 14: {
                ((CheckoutHandler)this.target).activity.message = (String)value;
                ((CheckoutHandler)this.target).activity.handler.sendEmptyMessage(1);
                return;
            }
            case 15: {
                ((CheckoutHandler)this.target).activity.message = (String)value;
                ((CheckoutHandler)this.target).activity.handler.sendEmptyMessage(1);
                return;
            }
            case 19: {
                DialogUtil.showMessage(((OrderedDishesActivity)((ClickActionListener)((ResultCallback)this.target).target).target), (String)value);
            }
            case 16: {
                return;
            }
            case 21: {
                // The message appears on the OrderedDishesActivity reached through the
                // TaskWithOwner's owner.
                DialogUtil.showMessage((OrderedDishesActivity)((TaskWithOwner)this.target).owner.target, (String)value);
            }
            case 20: {
                return;
            }
            case 22: {
                return;
            }
            case 23: {
                DialogUtil.showMessage(((OrderedDishesCallback2)this.target).activity, (String)value);
                return;
            }
            case 24: {
                // On failure the current desk is reloaded instead of a message being shown.
                OrderedDishesActivity.reloadDesk(((OrderActionListener)this.target).activity, DataStore.getInstance().getCurrentDesk());
                return;
            }
        }
    }

    /**
     * Only string is read. Kinds 0, 2 and 3 ignore empty input, and kind 25 sets a count. Every
     * other kind falls to the set-meal price update after the switch.
     */
    @Override // app.checkout.ValueListener
    public final void onResult(String string, String string2) {
        switch (this.kind) {
            case 0: {
                // Kind 0 stores the code, starts payment and only then marks input ready.
                if (string.equals("")) return;
                {
                    ((MemberCenterClickListener2)this.target).activity.cardCode = string;
                    ((MemberCenterClickListener2)this.target).activity.startPayment();
                    ((MemberCenterClickListener2)this.target).activity.inputReady = true;
                    return;
                }
            }
            case 2: {
                // Kinds 2 and 3 behave identically: the entered pay mode is fixed and the scan-pay
                // dialog is shown for it.
                if (string.equals("")) return;
                {
                    ((MemberCenterClickListener2)this.target).activity.payMode = string;
                    ((MemberCenterClickListener2)this.target).activity.isFixed = true;
                    ((MemberCenterClickListener2)this.target).activity.showScanPayDialog(string);
                    return;
                }
            }
            case 3: {
                if (string.equals("")) return;
                {
                    ((MemberCenterClickListener2)this.target).activity.payMode = string;
                    ((MemberCenterClickListener2)this.target).activity.isFixed = true;
                    ((MemberCenterClickListener2)this.target).activity.showScanPayDialog(string);
                    return;
                }
            }
            case 25: {
                // Empty input means a count of 1. The value is parsed as a float and truncated, so
                // "2.7" becomes 2, and as with the minus button a count below 1 becomes 1.
                // Non-numeric text throws NumberFormatException.
                if (string.equals("")) {
                    string = "1";
                }
                int setMealCount = Math.max(1, (int)Float.parseFloat(string));
                ((SetMealClickListener)this.target).dialog.countView.setText(String.valueOf(setMealCount));
                ((SetMealClickListener)this.target).dialog.dish.setmCount(setMealCount);
                return;
            }
        }
        // Empty input means a price of 0.0, and "12.5" sets 12.5. Non-numeric text throws
        // NumberFormatException before the price view is updated.
        String string3 = string;
        if (string3.equals("")) {
            string3 = "0.0";
        }
        ((SetMealClickListener)this.target).dialog.dish.setmPrice(Float.valueOf(string3));
        PlutusSetMeaDialog plutusSetMeaDialog = ((SetMealClickListener)this.target).dialog;
        plutusSetMeaDialog.updatePriceView();
        plutusSetMeaDialog.getClass();
    }

    /**
     * Runs after onExecute and applies the stored login outcome on screen.
     */
    @Override // app.order.DialogListener
    public final void onShow() {
        androidx.appcompat.widget.o0_2 holder = (androidx.appcompat.widget.o0_2)this.target;
        // Reads the outcome stored by onExecute, so onExecute must have run first.
        if (((LoginGate)holder.e).loggedInFlag) {
            // The user is looked up by id. An unknown id falls back to the entered UserInfo with
            // its name set to its id, so id "1001" shows as "1001".
            UserInfo userInfo = DataStore.getInstance().getLetterIndex().getUser(((UserInfo)holder.b).getId());
            if (userInfo == null) {
                ((UserInfo)holder.b).setName(((UserInfo)holder.b).getId());
                userInfo = (UserInfo)holder.b;
            }
            DataStore.getInstance().currentUser = userInfo;
            // The chosen user's name is written to the activity's preferences, and commit writes
            // it synchronously before onLoggedIn runs.
            SharedPreferences.Editor editor = ((Activity)holder.d).getPreferences(0).edit();
            editor.putString("username", ((UserInfo)holder.b).getName());
            editor.commit();
            ((LoginGate)holder.e).onLoggedIn();
        } else {
            // An empty message means login returned false without an exception, so a default
            // failure text is used.
            if (((LoginGate)holder.e).userName.equals("")) {
                ((LoginGate)holder.e).userName = "\u767b\u5f55\u5931\u8d25,\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
            }
            // The failure alert shows the stored message, and its button uses a
            // DialogDismissListener of kind 28.
            new AlertDialog.Builder((Context)holder.d).setTitle("\u5931\u8d25").setMessage(((LoginGate)holder.e).userName).setPositiveButton("\u786e\u5b9a", new DialogDismissListener(28)).show();
        }
    }

    /**
     * Calls ServerClient.login with the entered id and password and stores the outcome for onShow.
     * No views are touched here.
     */
    @Override // app.order.DialogListener
    public final void onExecute() {
        androidx.appcompat.widget.o0_2 holder = (androidx.appcompat.widget.o0_2)this.target;
        // Success clears the stored message. A ServerMsgException records failure and keeps the
        // server's message for onShow.
        try {
            ((LoginGate)holder.e).loggedInFlag = ServerClient.getInstance().login(((UserInfo)holder.b).getId(), ((UserInfo)holder.b).getmPassword());
            ((LoginGate)holder.e).userName = "";
        } catch (ServerMsgException serverMsgException) {
            ((LoginGate)holder.e).loggedInFlag = Boolean.FALSE;
            ((LoginGate)holder.e).userName = serverMsgException.getMessage();
        }
    }

    /**
     * Retrofit success callback. Kind 17 handles a DoggiCardData refund reply, and all other kinds
     * fill an OrderListDialog.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 17: {
                DoggiCardData doggiCardData = (DoggiCardData)response.body();
                new Gson().toJson(doggiCardData);
                // A null body means no usable reply, so Retrofit's response message is shown.
                if (doggiCardData == null) {
                    DialogUtil.showMessage(((RefundConfirmListener)this.target).owner.dialog.activity, "\u5931\u8d25:" + response.message());
                    return;
                }
                // A rel of 0 means success, and any other value shows the reply's message.
                int n = doggiCardData.getRel();
                if (n == 0) {
                    DialogUtil.showMessage(((RefundConfirmListener)this.target).owner.dialog.activity, "\u9000\u5355\u6210\u529f\uff01");
                } else {
                    DialogUtil.showMessage(((RefundConfirmListener)this.target).owner.dialog.activity, "\u5931\u8d25:" + doggiCardData.getMsg());
                }
                return;
            }
        }
        // A non-successful HTTP response is dropped silently. A successful one is assumed to have
        // a body with a status.
        if (!response.isSuccessful()) return;
        CashPayList cashPayList = (CashPayList)response.body();
        new Gson().toJson(cashPayList);
        String string = cashPayList.getStatus();
        if (string.equals("1")) {
            ((OrderListDialog)this.target).listAdapter.setNewData(cashPayList.getList());
            if (cashPayList.getList() != null) {
                // The payment amounts are summed as BigDecimal, so 12.50 + 3.00 shows as 15.50
                // without float rounding. A null list shows a total of 0.
                BigDecimal bigDecimal = BigDecimal.valueOf(0L);
                for (PayData payData : cashPayList.getList()) {
                    bigDecimal = bigDecimal.add(payData.getPayamt());
                }
                ((OrderListDialog)this.target).sumTextView.setText("\u5408\u8ba1: " + bigDecimal);
            } else {
                ((OrderListDialog)this.target).sumTextView.setText("\u5408\u8ba1: 0 ");
            }
        } else {
            DialogUtil.showMessage(((OrderListDialog)this.target).activity, "\u5931\u8d25\uff1a" + cashPayList.getInfo());
        }
    }

    /**
     * Retrofit failure callback, which shows the throwable's message on the screen that matches
     * the kind.
     */
    @Override
    public final void onFailure(Call call, Throwable throwable) {
        switch (this.kind) {
            case 17: {
                // Kind 17 reports the failure through the log as well as showing it on
                // screen.
                android.util.Log.e("DoggiCardData Failure", String.valueOf(throwable.getMessage()));
                DialogUtil.showMessage(((RefundConfirmListener)this.target).owner.dialog.activity, "\u6545\u969c:" + throwable.getMessage());
                return;
            }
        }
        // Every kind other than 17 reports here, on the OrderListDialog's activity.
        DialogUtil.showMessage(((OrderListDialog)this.target).activity, throwable.getMessage());
    }

    /**
     * The kind and target must be chosen as a pair, because each branch casts target to the type
     * it expects.
     */
    public ResultCallback(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    /**
     * These private methods each take one object and have an empty body.
     */
    private void ignoreValue(Object object) {
    }

    private void ignoreResult(Object object) {
    }

    private void ignoreMessage(Object object) {
    }

    private void ignoreError(Object object) {
    }

    private void ignoreData(Object object) {
    }

    private void ignoreInfo(Object object) {
    }

    private void ignoreCard(Object object) {
    }

    private void ignoreOrder(Object object) {
    }

    private void ignorePayment(Object object) {
    }

    private void ignoreResponse(Object object) {
    }
}
