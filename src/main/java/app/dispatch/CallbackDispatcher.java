/*
 * Routes many unrelated callbacks through one class: the int kind picks which branch runs in
 * onSuccess2, onResult, onFailure2 and toString, and payload and host carry the two objects that
 * branch casts and works on. The test method polls a member recharge once per tick and closes the
 * waiting dialog when the server answers. onExecute and onShow split a login into two phases that
 * share state through fields on LoginActivity, so onExecute must run first. onFailure and
 * onResponse handle a Retrofit sales-staff login. The last three constructors reuse the two fields
 * as parallel color and position arrays.
 */
package app.dispatch;

import app.dishes.PayHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ui.ActionTask;
import app.ui.DepositOutCallback;
import app.ui.DepositOutItemClickListener;
import app.ui.DeskSelectDialog;
import app.ui.DialogBuilder;
import app.ui.CheckoutHost;
import app.ui.HuiyuanPaymentCallback;
import app.ui.MemberPayCallback;
import app.ui.TaskWithOwner;
import app.ui.PayResultCallback;
import app.ui.PayResultSubscriber;
import app.ui.SetMealItemChildClickListener;

import dialog.LoginGate;
import dialog.SalePasswordClickListener;
import app.dish.adapter.DishGridAdapter;
import app.dish.adapter.SoldOutClickListener;
import app.order.FbsmartClient;
import app.order.DialogListener;
import app.order.ResultCallback;
import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import server.ServerClient;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;
import app.toast.ToastHelper;
import androidx.core.content.ContextCompat;
import app.handler.DispatchHandler;
import app.ui.DialogDismissListener;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.Deposit;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.SetMealSection;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.jaltavio.rest.xjk.Dish;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.LoginActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusDepositOutDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Which interface methods do anything useful depends on kind and on the runtime types stored in
 * payload and host. A kind paired with the wrong objects fails with ClassCastException at the
 * first cast.
 */
public final class CallbackDispatcher implements ResultCallback, ValueListener, io.reactivex.functions.Predicate, DialogListener,
        Callback {
    // Selects which of the callback behaviours this instance provides.
    public final int kind;
    /**
     * The first captured object. Depending on kind it is a DeskInfo, Bundle, Membership, String,
     * View, UserInfo, SetMealSection, DialogInterface or Map. The gradient constructors store the
     * int[] of colors here.
     */
    public final Object payload;
    /**
     * The object that receives the result, cast per kind to an activity, dialog or listener. The
     * gradient constructors store the float[] of stop positions here.
     */
    public final Object host;

    /**
     * Takes payload first and host last; the four-argument constructor below takes them in the
     * opposite order.
     */
    public CallbackDispatcher(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.payload = obj;
        this.host = obj2;
    }

    private final void discardFirst(Object obj) {
    }

    private final void discardSecond(Object obj) {
    }

    private final void discardThird(Object obj) {
    }

    /**
     * obj is the tick count. Tick 0 sends pay mode "11" and every later tick sends "2". The method
     * returns true only once the server's recharge result has a non-empty first element. Until
     * then it returns false and changes nothing but the progress message.
     */
    @Override
    public boolean test(Object obj) {
        Long tick = (Long) obj;
        String payMode;
        if (tick.longValue() == 0L) {
            payMode = "11";
        } else {
            payMode = "2";
        }
        PayResultCallback payResultCallback = (PayResultCallback) this.host;
        ((HuiyuanPaymentCallback) payResultCallback.owner).activity.progressDialog.setMessage("\u7b49\u5f85\u652f\u4ed8\u5b8c\u6210 " + (15L - tick) * 5L + " \u79d2");
        ServerClient client = ServerClient.getInstance();
        HuiyuanPaymentCallback paymentCallback = (HuiyuanPaymentCallback) payResultCallback.owner;
        // The result's element 0 is the message shown to the user and element 1 is the receipt
        // text that gets printed. An empty element 0 is treated as not paid yet.
        String[] recharge = client.recharge(paymentCallback.activity.cardCode, "", "", DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(), payResultCallback.amount, payMode, "", (String) this.payload);
        boolean paid = false;
        if (!recharge[0].equals("")) {
            HuiyuanzhongxinActivity huiyuanzhongxinActivity = paymentCallback.activity;
            Dialog dialog = huiyuanzhongxinActivity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Disposes the activity's stored subscription before the receipt is printed and the
            // member view is refreshed.
            huiyuanzhongxinActivity.disposable.dispose();
            huiyuanzhongxinActivity.printReceipt(recharge[1] + "\n\n\n");
            DialogUtil.showMessage(huiyuanzhongxinActivity, recharge[0]);
            HuiyuanzhongxinActivity.refreshMember(huiyuanzhongxinActivity);
            paid = true;
        }
        return paid;
    }

    @Override
    public void onSuccess2(Object obj) {
        Object payload = this.payload;
        Object host = this.host;
        switch (this.kind) {
            // Voucher scan result. The voucher is refused when the desk's payable amount is below
            // its required amount, unless that requirement is zero. Example: paying 80 against a
            // requirement of 100 shows the refusal. With a requirement of 0 the details dialog
            // always opens.
            case 8: {
                Co co = (Co) obj;
                float payScPrice = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice();
                float requireamt = co.getRequireamt();
                PayHolder payHolder = (PayHolder) host;
                if (payScPrice < requireamt && co.getRequireamt() != 0.0F) {
                    DialogUtil.showMessage((Activity) payHolder.first, "\u672a\u8fbe\u5230\u6307\u5b9a\u6d88\u8d39\u91d1\u989d");
                } else {
                    String message = "\u6d88\u8d39\u5238\u540d\u79f0:" + co.getName() + "\n\u6d88\u8d39\u5238\u53f7:"
                            + co.getNo() + "\n\u6709\u6548\u671f:" + co.getVdate() + "\n\u91d1\u989d:"
                            + co.getCash() + "\n\u9886\u7528\u65f6\u95f4:" + co.getTime()
                            + "\n\u53ef\u7528\u95e8\u5e97:" + co.getStore();
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder((Activity) payHolder.first);
                    dialogBuilder.setTitle("\u786e\u8ba4\u4f7f\u7528\u672c\u6d88\u8d39\u5238?");
                    dialogBuilder.setMessage(message);
                    // The confirm button hands the voucher to a CheckoutHost of kind 0. The cancel
                    // button has no listener and only closes the dialog.
                    dialogBuilder.setPositiveButton("\u786e\u5b9a", new CheckoutHost(this, 0, co));
                    dialogBuilder.setNegativeButton("\u53d6\u6d88", null);
                    dialogBuilder.create().show();
                }
                return;
            }
            // The selected desk is stored in DataStore before onDeskSelected runs, so that
            // callback already sees it as the current desk.
            case 10: {
                DeskInfo previousDesk = DataStore.getInstance().getCurrentDesk();
                DataStore dataStore = DataStore.getInstance();
                DeskInfo selectedDesk = (DeskInfo) payload;
                dataStore.setCurrentDesk(selectedDesk);
                DeskSelectDialog deskSelectDialog = (DeskSelectDialog) host;
                deskSelectDialog.onDeskSelected(selectedDesk);
                deskSelectDialog.dismiss();
                return;
            }
            // The QR value replaces the current desk's token only when it is non-empty; otherwise
            // the earlier token is kept. The views are then built from the saved Bundle.
            case 12: {
                DeskDetailInfo info = (DeskDetailInfo) obj;
                DataStore.getInstance().getCurrentDesk().setDeskDetailInfo(info);
                if (!info.getQr().equals("")) {
                    DataStore.getInstance().getCurrentDesk().setToken(info.getQr());
                }
                ((JieSuanActivity) host).initViews((Bundle) payload);
                return;
            }
            // Kinds 13, 14 and 15 all forward the result and Membership to handleMemberPay. They
            // differ only in how the JieSuanActivity is reached: 13 and 14 go through the
            // MemberPayCallback's owner, and 15 uses the DispatchHandler's target directly.
            case 13:
                JieSuanActivity.handleMemberPay((JieSuanActivity) ((MemberPayCallback) host).owner.target, obj, (Membership) payload);
                return;
            case 14:
                JieSuanActivity.handleMemberPay((JieSuanActivity) ((MemberPayCallback) host).owner.target, obj, (Membership) payload);
                return;
            case 15:
                JieSuanActivity.handleMemberPay((JieSuanActivity) ((DispatchHandler) host).target, obj, (Membership) payload);
                return;
            // The fresh desk detail is stored on the activity's own deskInfo before startHykPay
            // runs, so the payment works from the updated detail.
            case 16: {
                JieSuanActivity activity = (JieSuanActivity) host;
                activity.deskInfo.setDeskDetailInfo((DeskDetailInfo) obj);
                activity.startHykPay((String) payload);
                return;
            }
            // Turns a kitchen action string into a Dish stamped with the desk name and the current
            // time, with an fs code chosen per action. Whole-table actions clear the dish name,
            // and the last three actions use the action text as the name.
            case 17: {
                String action = (String) obj;
                Dish dish = new Dish();
                DeskInfo info = (DeskInfo) payload;
                dish.setDesk(info.getName());
                dish.setReceive_time(System.currentTimeMillis());
                if (action.equals("\u50ac")) {
                    dish.setFs(54);
                } else if (action.equals("\u8d77")) {
                    dish.setFs(57);
                } else if (action.equals("\u53eb")) {
                    dish.setFs(51);
                } else if (action.equals("\u6574\u684c\u50ac")) {
                    dish.setName("");
                    dish.setFs(64);
                } else if (action.equals("\u6574\u684c\u8d77")) {
                    dish.setName("");
                    dish.setFs(67);
                } else if (action.equals("\u6574\u684c\u7b49")) {
                    dish.setName("");
                    dish.setFs(61);
                } else if (action.equals("\u83dc\u5df2\u4e0a\u9f50")) {
                    dish.setName("");
                    dish.setFs(62);
                } else if (action.equals("\u8d77\u51c9\u83dc")) {
                    dish.setFs(66);
                    dish.setName("\u8d77\u51c9\u83dc");
                } else if (action.equals("\u8d77\u70ed\u83dc")) {
                    dish.setFs(67);
                    dish.setName("\u8d77\u70ed\u83dc");
                } else {
                    // An action that matches none of the known strings returns here, so no toast
                    // is shown.
                    if (!action.equals("\u8d77\u4e3b\u98df")) {
                        return;
                    }
                    dish.setFs(68);
                    dish.setName("\u8d77\u4e3b\u98df");
                }
                new com.google.gson.Gson().toJson(dish);
                String savedText = DialogUtil.savedText.trim();
                if (Build.VERSION.SDK_INT >= 21) {
                    savedText.equals("");
                }
                // The toast shows the desk name, a space, then the action text, for example "A1 "
                // followed by the action.
                String text = info.getName() + " " + action;
                int ic_check_white_24dp = es.dmoral.toasty.R.drawable.ic_check_white_24dp;
                FragmentActivity activity = (FragmentActivity) host;
                ToastHelper.makeToast(activity, text, androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, ic_check_white_24dp),
                        ContextCompat.getColor(activity, es.dmoral.toasty.R.color.successColor),
                        ContextCompat.getColor(activity, es.dmoral.toasty.R.color.defaultTextColor)).show();
                return;
            }
            // Set-meal item change. When the section has a header (headerPos >= 0), the count is
            // forced to the section's maximum quantity. That is skipped when the food is a package
            // priced at zero or less.
            case 21: {
                DeskDishInfo info = (DeskDishInfo) obj;
                SetMealSection section = (SetMealSection) payload;
                int headerPos = section.getHeaderPos();
                SetMealItemChildClickListener listener = (SetMealItemChildClickListener) host;
                if (headerPos >= 0) {
                    if ((!listener.dialog.food.isPackage() || !(listener.dialog.food.getPrice() <= 0.0F))
                            && info.getmCount() != section.getMaxQty()) {
                        info.setmCount(section.getMaxQty());
                    }
                    // The count is then clamped to at least 1. Example: a maxQty of 0 first sets
                    // the count to 0, and this line raises it to 1. The price view is refreshed
                    // whether or not the section has a header.
                    float count = info.getmCount();
                    info.setmCount(count < 1.0F ? 1.0F : count);
                }
                listener.dialog.updatePriceView();
                return;
            }
            // Dish-grid click result. The count badge is refreshed from the desk's unconfirmed sum
            // for this dish, an icon is animated from the clicked view, and the search box is
            // cleared.
            default: {
                DeskDishInfo info = (DeskDishInfo) obj;
                SoldOutClickListener clickHandler = (SoldOutClickListener) host;
                clickHandler.holder.selectedLabel.setBackgroundResource(R.drawable.main_count);
                TextView countText = clickHandler.holder.selectedLabel;
                // The pattern prints up to four decimals and drops trailing zeros: 3.0 shows as
                // "3", 2.5 as "2.5", and 1.23456 as "1.2346".
                NumberFormat format = new DecimalFormat("####.####");
                DishGridAdapter adapter = clickHandler.adapter;
                countText.setText(format.format(adapter.deskDetail.getUncomfirmDishSum(info)));
                adapter.deskDetail.getUncomfirmDishSum(info);
                int[] location = new int[2];
                ((View) payload).getLocationInWindow(location);
                MainActivity activity = adapter.activity;
                ImageView view = new ImageView(activity);
                view.setImageResource(R.drawable.sign);
                activity.animateToCount(view, location);
                MainActivity mainActivity = adapter.activity;
                if (mainActivity.searchText.getText().length() > 0) {
                    mainActivity.searchText.setText("");
                }
                // In "doSend" mode, each addition immediately triggers the activity's right
                // button.
                if (DataStore.getInstance().getCurrentDesk().getmAction().equals("doSend")) {
                    mainActivity.rightButton.performClick();
                }
                return;
            }
        }
    }

    /**
     * Performs the blocking login. It either stores the server's flag and clears the message, or
     * stores false with the server's error message. onShow reads both fields afterwards.
     */
    @Override
    public void onExecute() {
        UserInfo userInfo = (UserInfo) this.payload;
        LoginActivity loginActivity = (LoginActivity) this.host;
        try {
            loginActivity.loginFlag = ServerClient.getInstance().login(userInfo.getId(), userInfo.getmPassword());
            loginActivity.errorMessage = "";
        } catch (ServerMsgException e) {
            loginActivity.loginFlag = Boolean.FALSE;
            loginActivity.errorMessage = e.getMessage();
        }
    }

    @Override
    public void onResult(String value, String extra) {
        switch (this.kind) {
            // Quantity entry. Empty input counts as 0.0, and the parsed amount is added to the
            // existing count: a count of 2 with input "1.5" becomes 3.5. The unit is chosen from
            // extra only when measuring by length. The item is then passed on to the host
            // ResultCallback.
            case 9: {
                if (value.equals("")) {
                    value = "0.0";
                }
                DeskDishInfo deskDishInfo = (DeskDishInfo) this.payload;
                deskDishInfo.setmCount(deskDishInfo.getmCount() + PriceFormatter.toFloat(value));
                if (AppConfig.measureByLength) {
                    if (extra.equals("true")) {
                        deskDishInfo.setmUnit("cm");
                    } else {
                        deskDishInfo.setmUnit("\u652f");
                    }
                }
                ((ResultCallback) this.host).onSuccess2(deskDishInfo);
                return;
            }
            // Guest-count entry. Empty input defaults to 1, and the value is parsed as a float
            // then truncated, so "3.7" stores 3.
            case 19: {
                TaskWithOwner helper = (TaskWithOwner) this.host;
                DeskInfo deskInfo = (DeskInfo) this.payload;
                if (value.equals("")) {
                    value = "1";
                }
                try {
                    deskInfo.getDeskDetailInfo().setmClientNum((int) Float.parseFloat(value));
                } catch (NumberFormatException e) {
                    new AlertDialog.Builder((OrderedDishesActivity) helper.owner.target).setTitle("\u63d0\u793a").setMessage(e.getMessage()).setPositiveButton("\u786e\u5b9a", null).show();
                    deskInfo.getDeskDetailInfo().setmClientNum((int) Float.parseFloat(value));
                    e.printStackTrace();
                }
                // The login prompt runs only for a desk with a non-empty id, and this dispatcher
                // is passed as the task's listener.
                if (!deskInfo.getId().equals("")) {
                    new ActionTask(this).promptLogin((OrderedDishesActivity) helper.owner.target);
                }
                return;
            }
            // Deposit write-off. The entered value is sent with the desk id, the fixed type "CJ"
            // and the deposit's code, and the result goes to a DepositOutCallback.
            default: {
                PayResultSubscriber payResultSubscriber = (PayResultSubscriber) this.host;
                PlutusDepositOutDialog plutusDepositOutDialog = ((DepositOutItemClickListener) payResultSubscriber.target).dialog;
                FbsmartClient depositClient = plutusDepositOutDialog.depositRepository;
                DeskInfo deskInfo = (DeskInfo) this.payload;
                String id = deskInfo.getId();
                Deposit deposit = (Deposit) payResultSubscriber.dialog;
                depositClient.writeOff(id, "CJ", deposit.getCode(), value, new DepositOutCallback(plutusDepositOutDialog, deskInfo, deposit));
                // Runs right after the write-off request is issued, without waiting for
                // DepositOutCallback to report the result.
                plutusDepositOutDialog.updateUi();
                return;
            }
        }
    }

    /**
     * Failure branches per kind. Kind 8 reports a scan error, 10 closes the desk dialog without
     * changing the current desk, 12 hands the message to the activity's handler, and 16 shows an
     * error dialog. Every other kind ignores the failure.
     */
    @Override
    public void onFailure2(Object obj) {
        switch (this.kind) {
            case 8:
                DialogUtil.showMessage((Activity) ((PayHolder) this.host).first, "\u626b\u63cf\u5238\u7801\u51fa\u73b0\u9519\u8bef\uff01");
                return;
            case 10:
                ((DeskSelectDialog) this.host).dismiss();
                return;
            case 12: {
                String message = (String) obj;
                JieSuanActivity activity = (JieSuanActivity) this.host;
                activity.message = message;
                // The message is stored on the activity before message 1 is posted, so the handler
                // can read it when it processes that message.
                activity.handler.sendEmptyMessage(1);
                return;
            }
            case 16:
                DialogUtil.showError((JieSuanActivity) this.host, (String) obj);
                return;
            default:
                return;
        }
    }

    /**
     * Second login phase, driven by the flag and message that onExecute left on LoginActivity.
     */
    @Override
    public void onShow() {
        LoginActivity loginActivity = (LoginActivity) this.host;
        if (loginActivity.loginFlag) {
            UserInfo userInfo = (UserInfo) this.payload;
            String id = userInfo.getId();
            String name = userInfo.getId();
            // When the id is not in the letter index, the existing current-user object is updated
            // in place, with the id used as both id and name. Otherwise the indexed user becomes
            // the current user.
            UserInfo info = DataStore.getInstance().getLetterIndex().getUser(id);
            if (info == null) {
                info = DataStore.getInstance().getCurrentUser();
                info.setId(id);
                info.setName(name);
            } else {
                DataStore.getInstance().currentUser = info;
            }
            info.getName();
            SharedPreferences.Editor editor = loginActivity.prefs.edit();
            editor.putString("username", loginActivity.usernameEdit.getText().toString());
            // The password is saved only when isRememberPwd is set; otherwise the password field
            // is cleared. The username is always saved.
            if (loginActivity.prefs.getBoolean("isRememberPwd", false)) {
                editor.putString("userpwd", loginActivity.passwordEdit.getText().toString());
            } else {
                loginActivity.passwordEdit.setText("");
            }
            editor.apply();
            DataStore.getInstance().online = true;
            loginActivity.startActivity(new Intent(loginActivity, CoverActivity.class));
            // Finishing the login screen removes it from the back stack after CoverActivity
            // starts.
            loginActivity.finish();
        } else {
            // A false flag with no server message falls back to the generic failure text.
            if (loginActivity.errorMessage.equals("")) {
                loginActivity.errorMessage = "\u767b\u5f55\u5931\u8d25,\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
            }
            String message = loginActivity.errorMessage;
            new AlertDialog.Builder(loginActivity).setTitle("\u5931\u8d25").setMessage(message)
                    .setPositiveButton("\u786e\u5b9a", new DialogDismissListener(29)).show();
        }
    }

    /**
     * Network failure of the sales-staff login. It clears the static sales name, shows a toast
     * with the error text and dismisses the dialog held in payload.
     */
    @Override
    public void onFailure(Call call, Throwable th) {
        // String.valueOf turns a null exception message into "null" rather than throwing.
        android.util.Log.e("DoggiCardData Failure", String.valueOf(th.getMessage()));
        SalePasswordClickListener salePasswordClickListener = (SalePasswordClickListener) this.host;
        DoggiRestApi.c_sale_man = "";
        Toast.makeText(salePasswordClickListener.context, "\u767b\u5f55\u5931\u8d25" + th.getMessage(), Toast.LENGTH_LONG).show();
        ((DialogInterface) this.payload).dismiss();
    }

    /**
     * Login succeeds only when a body is present and its rel is 0. Any other reply clears the
     * static sales name and shows a failure toast.
     */
    @Override
    public void onResponse(Call call, Response response) {
        DoggiCardData doggiCardData = (DoggiCardData) response.body();
        SalePasswordClickListener salePasswordClickListener = (SalePasswordClickListener) this.host;
        if (doggiCardData != null && doggiCardData.getRel() == 0) {
            new com.google.gson.Gson().toJson(doggiCardData);
            // The static copy of the name is trimmed, but the name stored in the "yunPOS"
            // preferences below is the raw field text.
            DoggiRestApi.c_sale_man = ((EditText) salePasswordClickListener.builder.loginNameEdit).getText().toString().trim();
            LoginGate loginGate = salePasswordClickListener.owner;
            loginGate.preferences = salePasswordClickListener.context.getSharedPreferences("yunPOS", 0);
            SharedPreferences.Editor edit = loginGate.preferences.edit();
            DialogBuilder builder = salePasswordClickListener.builder;
            edit.putString("sale_man", ((EditText) builder.loginNameEdit).getText().toString());
            edit.putString("sale_pass", ((EditText) builder.passwordEdit).getText().toString());
            edit.apply();
            loginGate.onLoggedIn();
        } else {
            DoggiRestApi.c_sale_man = "";
            Toast.makeText(salePasswordClickListener.context, "\u767b\u5f55\u5931\u8d25", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Kind 25 reports the wrapped Map's contents; every other kind keeps Object's default form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 25:
                return ((Map) this.payload).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Stores host first and payload second, the reverse of the first constructor. The marker
     * argument is not stored.
     */
    public CallbackDispatcher(Object obj, Object obj2, int kind, boolean marker) {
        this.kind = kind;
        this.host = obj;
        this.payload = obj2;
    }

    /**
     * Builds gradient stops: colors go to payload as int[] and positions to host as float[],
     * matched by index. positions must hold at least as many entries as colors or the loop throws,
     * and a null element fails on unboxing.
     */
    public CallbackDispatcher(ArrayList colors, ArrayList positions) {
        this.kind = 0;
        int size = colors.size();
        this.payload = new int[size];
        this.host = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.payload)[i] = (Integer) colors.get(i);
            ((float[]) this.host)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Two stops, start at 0.0 and end at 1.0.
     */
    public CallbackDispatcher(int startColor, int endColor) {
        this.kind = 0;
        this.payload = new int[]{startColor, endColor};
        this.host = new float[]{0.0f, 1.0f};
    }

    /**
     * Three stops at 0.0, 0.5 and 1.0, so the center color sits halfway.
     */
    public CallbackDispatcher(int startColor, int centerColor, int endColor) {
        this.kind = 0;
        this.payload = new int[]{startColor, centerColor, endColor};
        this.host = new float[]{0.0f, 0.5f, 1.0f};
    }
}
