/*
 * Runs the settlement screen for the current desk: it shows the amount due and the payment
 * methods, starts card-reader, scan and payment apps as explicit components with fixed request
 * codes, and routes their results in onActivityResult to worker threads, server clients or
 * callbacks that record the payment. Shared state lives in the DataStore singleton (the current
 * desk, and the CoCut whose getCash value is shown as the amount already paid) and in instance
 * fields that must be set before a result comes back, such as the card fields, selectedPayType,
 * payUnconfirmed and isHykRecharge. onCreate reads the intent flags first and then reaches
 * initViews, either directly or after a desk refresh. initViews binds the views and this.deskInfo,
 * which the rest of the screen relies on. Error text travels through the message field to handler
 * message 1.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.DeskOrderHelper;
import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.dispatch.CallbackDispatcher;
import app.dishes.StringFormatter;
import app.handler.DialogButtonListener;
import app.handler.DispatchHandler;
import app.handler.PayTask;
import app.order.FbsmartClient;
import app.order.LoadingDialog;
import app.order.XmlResponseHandler;
import app.ui.AmountTextWatcher;
import app.ui.AudioUploadThread;
import app.ui.CardPaymentCallback;
import app.ui.CheckoutCallback;
import app.ui.CheckoutHandler;
import app.ui.CheckoutThread;
import app.ui.DelayedCheckTask;
import app.ui.DialogButtonClickListener;
import app.ui.MorePopupWindow;
import app.ui.PayClickListener;
import app.ui.PayCountdownTimer;
import app.ui.PaymentCallback;
import app.ui.PaymentThread;
import app.ui.PayThread;
import app.ui.ScanFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.n_2;
import androidx.appcompat.widget.k4_2;
import androidx.appcompat.widget.w2_2;
import androidx.core.content.FileProvider;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.CoCut;
import com.jaltavio.emenulib.vo.CodePay;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.SaoMiaoPay;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.bstupos.dishes.R;
import com.google.gson.Gson;

import app.format.PriceFormatter;


import server.ServerClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 结算功能类
 */
public class JieSuanActivity extends BaseActivity {
    /**
     * Static, so it outlives a single screen. initViews sets it to 2, 3 or 1 from Build.MODEL, and
     * any model it doesn't match keeps the last value set (3 at start). startNewlandPay launches
     * the external app only when it is 3.
     */
    public static int terminalType = 3;
    /** Speak the amount of each payment (setting "voice_amt"). */
    public static boolean voiceFlag = false;
    public final String emptyValue = "";
    /**
     * This class posts empty messages 1, 2 and 9 to it. Each path that posts 1 first sets message,
     * and the path that posts 2 first fills resultCode and resultMessage.
     */
    public final DispatchHandler handler = new DispatchHandler(7, this);
    /**
     * Set in initViews, from DataStore's current desk or from saved-state JSON, and also in
     * onRestoreInstanceState. startPaymentRequest and the PLUTUS branch of onCreate read this
     * field rather than the store.
     */
    public DeskInfo deskInfo;
    public TextView payAmountText;
    public TextView itemCountText;
    public TextView vipCardText;
    public TextView paidAmountText;
    public Button backButton;
    public Button moreButton;
    public TextView aliPayText;
    public TextView ylPayText;
    public TextView deskNameText;
    public TextView guestCountText;
    public TextView orderNoText;
    public TextView cashPayText;
    public TextView wxPayText;
    public TextView posTongText;
    /**
     * Replaced in initViews by the repository's dishList itself, or by a filtered copy when the
     * screen is a recharge.
     */
    public ArrayList<JieSuanPaymentInfo> paymentList = new ArrayList<>();
    /**
     * cardId, cardUid and compId come from the card-reader results (613, 809) or from the
     * launching intent's extras, and startHykPay hands them to CardPaymentManager in the DOGGICARD
     * edition.
     */
    public String cardId = "";
    public String cardUid = "";
    public String compId = "";
    /**
     * In yuan, from a balance in cents divided by 100 (2550 becomes 25.5). startCardRead resets it
     * to 0 when it launches the reader.
     */
    public float cardBalance = 0.0F;
    /**
     * Text for handler message 1, set on each error path just before that message is sent.
     */
    public String message = "";
    /**
     * Saved by startHykPay. The 809 result passes it to payBill as the pay type.
     */
    public String selectedPayType = "";
    public String payMode = "";
    /**
     * resultCode and resultMessage hold elements 0 and 1 of the payBill array, set just before
     * handler message 2.
     */
    public String resultCode = "";
    public String resultMessage = "";
    /**
     * Created by the request-code-4 scan. It is cancelled before any replacement and by
     * cancelTimers on back press or destroy.
     */
    public Timer payQueryTimer;
    public final Co coInfo = new Co();
    public CoCut cutInfo = new CoCut();
    public ProgressDialog progressDialog = null;
    /**
     * Amount due minus the amount already paid, computed the same way by showPayInputDialog and
     * payByMember.
     */
    public float payAmount;
    /**
     * The "pay_to_send" preference, read in onCreate with a default of false.
     */
    public boolean payToSend = false;
    public LayoutInflater inflater = null;
    public ListView paymentListView;
    public TextView vipCardShowText;
    public MorePopupWindow paymentHelper;
    /**
     * Set from the "ishyzx" extra. When true, initViews offers recharge methods, the card-reader
     * results 613 and 809 are ignored, and payViaChannel goes straight to PaymentThread.
     */
    public boolean isHykRecharge = false;
    /**
     * These three are read from the intent only when isHykRecharge is true, and otherwise stay "".
     */
    public String hykCardId = "";
    public String hykCardUid = "";
    public String hykCompId = "";
    /**
     * Reset to false each time a request-code-4 scan starts its polling.
     */
    public boolean pollingActive;
    public float payAmountTemp;
    /**
     * Cancelled and recreated at each request-code-4 scan, so at most one countdown runs.
     */
    public PayCountdownTimer countDownTimer;
    public CodePay codePayInfo = new CodePay();
    public RelativeLayout uposLayout;
    public SaoMiaoPay saoMiaoPay;
    /**
     * Set to 1 by startNewlandPay when terminalType is not 3, in place of launching the external
     * app.
     */
    public int pendingPayMode = 0;
    /**
     * From the "pay_unconfirm" extra. It makes payViaChannel and the 613 result submit the
     * unconfirmed dishes before paying, and it selects submitMode 1 in startPaymentRequest.
     */
    public boolean payUnconfirmed = false;
    public String remarkText = "";
    public String noteText = "";
    public String memoText = "";
    /**
     * payTypeName and traceNo are filled from the 2001 and 605 results before the payment is
     * recorded.
     */
    public String payTypeName = "";
    public int pendingRequest = -1;
    public String traceNo;
    public boolean firstLoad = true;
    /**
     * Created in onCreate and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public boolean printBillCopy = false;
    public boolean needVerifyCode = false;
    public boolean paySucceeded = false;
    public String discountText = "";
    public String roundingText = "";
    public int rebateIndex = -1;

    /**
     * Remaining amount is PayScPrice minus the CoCut cash. Zero shows the toast "amount cannot be
     * 0". Otherwise it is written as whole cents into a JSON string, so 68.5 becomes
     * {"amt":"6850"}. Any exception, for example a missing desk, is swallowed without a message.
     */
    public static void checkPayAmountJson(JieSuanActivity activity) {
        try {
            float cash = DataStore.getInstance().getCoCut().getCash();
            DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
            float remainCash = deskInfo.getDeskDetailInfo().getPayScPrice() - cash;
            if (remainCash == 0.0F) {
                Toast.makeText(activity, "金额不能为0", Toast.LENGTH_SHORT).show();
            } else {
                // The int cast truncates toward zero, whereas startCardDebit rounds with
                // Math.round.
                int amountInCents = (int) (remainCash * 100);
                String jsonStr = "{\"amt\":\"" + String.valueOf(amountInCents) + "\"}";
                JSONObject json = new JSONObject(jsonStr);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same remaining-amount check as checkPayAmountJson. It then builds the JSON with put calls:
     * cents as a string, the receipt flag, tradeType "all" and an empty code.
     */
    public static void startCashJsonTrade(JieSuanActivity activity) {
        try {
            float cash = DataStore.getInstance().getCoCut().getCash();
            DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
            float remainCash = deskInfo.getDeskDetailInfo().getPayScPrice() - cash;
            if (remainCash == 0.0F) {
                Toast.makeText(activity, "金额不能为0", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject json = new JSONObject();
                int amountInCents = (int) (remainCash * 100);
                json.put("amt", String.valueOf(amountInCents));
                json.put("isNeedPrintReceipt", true);
                json.put("tradeType", "all");
                json.put("code", "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the cash-entry dialog from the pay layout. The AmountTextWatcher gets the edit box
     * together with the due and change labels, and the OK button hands the box and payType to
     * DialogButtonClickListener in mode 0.
     */
    public static void showPayInputDialog(final JieSuanActivity activity, final String payType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pay, null);
        final EditText payEditText = (EditText) view.findViewById(R.id.pay_et);
        final TextView payDueText = (TextView) view.findViewById(R.id.pay_yingfu);
        final TextView payChangeText = (TextView) view.findViewById(R.id.pay_zhaoling);
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        // A non-zero CashPayFor takes precedence over PayScPrice. With PayScPrice 100 and cash 30,
        // the due amount is 70. If CashPayFor is 50, it is 20.
        if (deskInfo.getDeskDetailInfo().getCashPayFor() == 0.0F) {
            activity.payAmount = deskInfo.getDeskDetailInfo().getPayScPrice() - DataStore.getInstance().getCoCut().getCash();
        } else {
            activity.payAmount = deskInfo.getDeskDetailInfo().getCashPayFor() - DataStore.getInstance().getCoCut().getCash();
        }
        // The pattern "####.####" prints up to four decimals and drops trailing zeros, so 70 shows
        // as "70" and 68.5 as "68.5".
        payDueText.setText("应付金额:" + new DecimalFormat("####.####").format(activity.payAmount) + "元");
        payEditText.addTextChangedListener(new AmountTextWatcher(activity, payEditText, payDueText, payChangeText));
        new AlertDialog.Builder(activity).setTitle("请输入付款金额(元)。").setView(view).setPositiveButton(R.string.ok_button_label, new DialogButtonClickListener(activity,
                payEditText, payType, 0)).setNegativeButton(R.string.cancel_button_label, new DialogButtonListener(21)).show();
    }

    /**
     * Drops the current desk's entries from both per-desk maps, keyed by the desk's name, so the
     * next settlement of that desk starts without cached payments.
     */
    public static void clearDeskPaymentCache(JieSuanActivity activity) {
        DataStore instance = DataStore.getInstance();
        Co co = new Co();
        DataStore.getInstance().cutsByDesk.remove(DataStore.getInstance().getCurrentDesk().getName());
        DataStore.getInstance().coListsByDesk.remove(DataStore.getInstance().getCurrentDesk().getName());
    }

    /**
     * Parses "key=value" pairs separated by commas. For example, "a=1,b=true" puts the string "1"
     * under a and the boolean true under b. Each pair needs "=" and a non-empty value, because a
     * pair without one has no element [1] and throws.
     */
    public static void putParamsIntoBundle(Bundle paramBundle, String params) {
        for (String pairStr : params.split(",")) {
            String[] paramPairArr = pairStr.split("=");
            String pairKey = paramPairArr[0];
            String pairValue = paramPairArr[1];
            // endsWith is used, so any value ending in "true" or "false" becomes a boolean.
            if (pairValue.endsWith("true")) {
                paramBundle.putBoolean(pairKey, true);
            } else if (pairValue.endsWith("false")) {
                paramBundle.putBoolean(pairKey, false);
            } else {
                paramBundle.putString(pairKey, pairValue);
            }
        }
    }

    /**
     * Asks the server to remove the desk's member token. It does nothing when the token is "" or
     * when AppConfig.tableNo is "" or "0".
     */
    public static void cancelMemberToken(JieSuanActivity activity, DeskInfo deskInfo) {
        if (deskInfo.getToken().equals("")) {
            return;
        }
        if (AppConfig.tableNo.equals("")) {
            return;
        }
        if (AppConfig.tableNo.equals("0")) {
            return;
        }
        RestClientDc78.GPApiInterface restService = RestClientDc78.getClient();
        String memberToken = deskInfo.getToken();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("msid", AppConfig.tableNo);
        paramMap.put("signtype", "sha1");
        paramMap.put("nonce", String.valueOf(System.currentTimeMillis()));
        // nonce is the current millisecond count, and timestamp is the same moment formatted as 14
        // digits.
        paramMap.put("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()));
        paramMap.put("token", memberToken);
        // The signature is added last so that it is computed over every other parameter already in
        // the map, keyed with AppConfig.wxApiKey.
        paramMap.put("msg_sign", RestClientDc78.getSign(paramMap, AppConfig.wxApiKey));
        new Gson().toJson(paramMap);
        // The request runs asynchronously, and its reply goes to PaymentCallback with the desk and
        // mode 3.
        restService.token_remove(paramMap).enqueue(new PaymentCallback(deskInfo, 3));
    }

    /**
     * 显示进度框并启动支付任务
     */
    public static void startQueryPayStatus(JieSuanActivity activity, String str) {
        activity.progressDialog = ProgressDialog.show(activity, "提示", "请稍后...");
        PayTask thread = new PayTask(activity, 2, str);
        thread.start();

    }

    public static void showWaitDialog(JieSuanActivity activity) {
        // The dialog is stored in the field before CheckoutThread starts in mode 1.
        activity.progressDialog = ProgressDialog.show(activity, "提示", "请稍后...");
        new CheckoutThread(activity, 1).start();
    }

    /**
     * Handles the reply to a member-card charge. Status "1" shows the reply's info centered,
     * copies id and balance into the membership and closes the screen with result 1. Any other
     * status only shows the info. A JSON error is printed and the screen stays open.
     */
    public static void handleMembershipResult(JieSuanActivity activity, Object dataObj, Membership membership) {
        JSONObject json = (JSONObject) dataObj;
        try {
            json.toString();
            if (json.getString("status").equals("1")) {//扣卡成功
                Toast toast = Toast.makeText(activity.getApplicationContext(), json.getString("info"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                membership.setMtradno(json.getString("id"));
                membership.setBalance(json.getString("balance"));
                // Records the desk's full PayScPrice as the transaction amount, not the remaining
                // amount.
                membership.setmTransAmt(String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()));
                Intent intent25 = new Intent();
                // Setting result 1 before finish gives the calling screen result code 1.
                activity.setResult(1, intent25);
                activity.finish();
            } else {//扣卡失败
                Toast toast = Toast.makeText(activity.getApplicationContext(), json.getString("info"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Launches an external payment app for result 2000, passing a fixed message layout with pay_tp
     * "0". The string "NLD" selects one component, and any other value selects the other. If the
     * launch throws, for example because no such activity is installed, the bundled installer
     * asset is copied to the cache and opened.
     */
    public static void startLklPay(JieSuanActivity activity, String s) {
        try {
            Intent nameIntent29 = new Intent();
            ComponentName componentName;
            if (s.equals("NLD")) {
                componentName = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
            } else {
                componentName = new ComponentName("com.lkl.cloudpos.payment", "com.lkl.cloudpos.payment.activity.MainMenuActivity");
            }
            Bundle bundle = new Bundle();
            bundle.putString("proc_tp", "00");
            bundle.putString("pay_tp", "0");
            DataStore instance = DataStore.getInstance();
            float cash = instance.getCoCut().getCash();
            float orderAmount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - cash;
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            // The amount is a plain float string, so 68.5 is sent as "68.5" and not in cents.
            bundle.putString("amt", String.valueOf(orderAmount));
            bundle.putString("msg_tp", "0200");
            bundle.putString("proc_cd", "000000");
            StringBuilder sb = new StringBuilder();
            sb.append(timestamp);
            sb.append(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmConsumeId());
            // order_no joins the 14-digit timestamp, the desk's consume id and DataStore.nextId(),
            // so two launches within the same second still get different numbers.
            sb.append(DataStore.nextId());
            bundle.putString("order_no", sb.toString());
            bundle.putString("appid", activity.getPackageName());
            bundle.putString("time_stamp", timestamp);
            bundle.putString("order_info", "");
            nameIntent29.setComponent(componentName);
            nameIntent29.putExtras(bundle);
            activity.startActivityForResult(nameIntent29, 2000);
        } catch (Exception e) {
            // copyAssetToFile returns false on any copy error, and in that case nothing is opened.
            if (activity.copyAssetToFile(activity, "BstExtLklPos.apk", activity.getCacheDir() + "/BstExtLklPos.apk")) {
                Intent intent28 = new Intent("android.intent.action.VIEW");
                intent28.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent28.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The cache file is shared through the FileProvider authority packageName +
                // ".fileprovider", together with read permission, so the package installer can
                // open it.
                Uri mfile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.getCacheDir(), "BstExtLklPos.apk"));
                intent28.setDataAndType(mfile, "application/vnd.android.package-archive");
                activity.startActivity(intent28);
            }
        }
    }

    /**
     * Same launch as startLklPay but with pay_tp "1", proc_cd "660000", order_info "0000" and an
     * empty txndetail object. "NLDSM" picks the first component here. It is used only on
     * terminalType 3, and a failed launch shows the exception's message instead of installing
     * anything.
     */
    public static void startNewlandPay(JieSuanActivity activity, String s) {
        String payMode1 = s;
        if (terminalType == 3) {
            try {
                Intent intent9 = new Intent();
                ComponentName comp;
                if (payMode1.equals("NLDSM")) {
                    comp = new ComponentName("com.newland.caishen", "com.newland.caishen.ui.activity.MainActivity");
                } else {
                    comp = new ComponentName("com.lkl.cloudpos.payment", "com.lkl.cloudpos.payment.activity.MainMenuActivity");
                }
                Bundle bundle = new Bundle();
                bundle.putString("proc_tp", "00");
                bundle.putString("pay_tp", "1");
                DataStore instance = DataStore.getInstance();
                float cash = instance.getCoCut().getCash();
                float orderAmount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - cash;
                String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
                bundle.putString("amt", String.valueOf(orderAmount));
                bundle.putString("msg_tp", "0200");
                bundle.putString("proc_cd", "660000");
                StringBuilder sb = new StringBuilder();
                sb.append(timestamp);
                sb.append(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmConsumeId());
                sb.append(DataStore.nextId());
                bundle.putString("order_no", sb.toString());
                bundle.putString("appid", activity.getPackageName());
                bundle.putString("time_stamp", timestamp);
                bundle.putString("order_info", "0000");
                bundle.putString("txndetail", "{}");
                intent9.setComponent(comp);
                intent9.putExtras(bundle);
                activity.startActivityForResult(intent9, 2000);
            } catch (Exception e) {
                String name10 = e.getMessage();
                int duration11 = Toast.LENGTH_SHORT;
                Toast.makeText(activity, name10, duration11).show();
            }
        } else {
            // On other terminals it only records pendingPayMode 1.
            activity.pendingPayMode = 1;
        }
    }

    /**
     * Opens the card reader for result 613. Its parameters come from the HYK payment entry's type
     * string, or just facturer "Atech" when there is none, plus the app code, key and merchant
     * number from AppConfig.
     */
    public static void startCardRead(JieSuanActivity activity) {
        try {
            Intent nameIntent31 = new Intent();
            ComponentName componentName = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.RFCardActivity");
            Bundle readCardBundle = new Bundle();
            if (!getHykPayType().equals("")) {
                putParamsIntoBundle(readCardBundle, getHykPayType());
            } else {
                readCardBundle.putString("facturer", "Atech");
            }
            readCardBundle.putString("callback", "result");
            readCardBundle.putString("mAppCode", AppConfig.pendingOrderNo);
            readCardBundle.putString("mMD5Key", AppConfig.paySecretKey);
            readCardBundle.putString("mMerchantNo", AppConfig.merchantNo);
            nameIntent31.putExtras(readCardBundle);
            nameIntent31.setComponent(componentName);
            // The balance is cleared after the launch so that a stale value isn't used before the
            // 613 result refills it.
            activity.startActivityForResult(nameIntent31, 613);
            activity.cardBalance = 0.0F;
        } catch (Exception e) {
            Toast.makeText(activity, "请安装刷卡程序。" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the repository's dishList as payment entries and returns the type of the first entry
     * whose code is "HYK", or "" if none matches.
     */
    public static String getHykPayType() {
        ArrayList<JieSuanPaymentInfo> paymentList = new ArrayList<>();
        DishRepository dishRepository = (DishRepository) DataStore.getInstance().getDishRepository();
        ArrayList<JieSuanPaymentInfo> paymentEntries = (ArrayList<JieSuanPaymentInfo>) dishRepository.dishList;
        for (JieSuanPaymentInfo paymentEntry : paymentEntries) {
            if (paymentEntry.getCode().equals("HYK")) {
                return paymentEntry.getType();
            }
        }
        return "";
    }

    /**
     * Opens the card reader for result 809 to debit a card. It sends the card id and the amount in
     * cents, rounded to the nearest integer, so 12.345 becomes 1235. There is no facturer default
     * here, unlike startCardRead.
     */
    public static void startCardDebit(JieSuanActivity activity, String str1, float f) {
        try {
            Intent nameIntent33 = new Intent();
            ComponentName componentName = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.RFCardActivity");
            Bundle readCardBundle = new Bundle();
            if (!getHykPayType().equals("")) {
                putParamsIntoBundle(readCardBundle, getHykPayType());
            }
            readCardBundle.putString("callback", "result");
            readCardBundle.putString("mAppCode", AppConfig.pendingOrderNo);
            readCardBundle.putString("mMD5Key", AppConfig.paySecretKey);
            readCardBundle.putString("mMerchantNo", AppConfig.merchantNo);
            readCardBundle.putString("cardid", str1);
            readCardBundle.putInt("debit", Math.round(f * 100));
            nameIntent33.putExtras(readCardBundle);
            nameIntent33.setComponent(componentName);
            activity.startActivityForResult(nameIntent33, 809);
        } catch (Exception e1) {
            int duration1 = Toast.LENGTH_SHORT;
            Toast.makeText(activity, "请安装刷卡程序。", duration1).show();
        }
    }

    public static void launchLklPos(JieSuanActivity activity) {
        PackageManager pkm = activity.getPackageManager();
        // Stays 0 if the package lookup fails, and is then sent as "0".
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pkm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        try {
            DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayOrderActivity");
            intent.putExtra("mAppCode", AppConfig.pendingOrderNo);
            intent.putExtra("mMD5Key", AppConfig.paySecretKey);
            intent.putExtra("mMerchantNo", AppConfig.merchantNo);
            float cash = DataStore.getInstance().getCoCut().getCash();
            float amount = deskInfo.getDeskDetailInfo().getPayScPrice() - cash;
            // The amount sent is the remaining amount (price minus cash) as a plain float string.
            intent.putExtra("Amount", String.valueOf(amount));
            intent.putExtra("versionCode", String.valueOf(versionCode));
            intent.setComponent(comp);
            // Started without a result code, so nothing in onActivityResult receives its outcome.
            activity.startActivity(intent);
        } catch (Exception e) {
            // Shows "please install the POS service" and then tries to install the bundled asset
            // the same way startLklPay does.
            Toast.makeText(activity, "请安装通用云Pos服务程序。", Toast.LENGTH_SHORT).show();
            String filesName = "BstIboxPay.apk";
            if (activity.copyAssetToFile(activity, filesName, activity.getCacheDir() + "/" + filesName)) {
                Intent inten1 = new Intent("android.intent.action.VIEW");
                inten1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                inten1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri mfile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.getCacheDir(), filesName));
                inten1.setDataAndType(mfile, "application/vnd.android.package-archive");
                activity.startActivity(inten1);
            }
        }
    }


    public class IBoxPayReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
            paramIntent.getStringExtra("posResult");
            int type = JieSuanActivity.terminalType;
            throw null;
        }
    }

    /** A member-card payment reply: on status "1" the membership is updated and the screen closes with result 1. */
    public static void handleMemberPay(JieSuanActivity activity, Object obj, Membership membership) {
        // Same outcome as handleMembershipResult, but the status is read in its own try block, so
        // a reply without "status" returns right after the stack trace.
        JSONObject object = (JSONObject) obj;
        boolean success;
        try {
            object.toString();
            success = object.getString("status").equals("1");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            if (success) {
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        object.getString("info"), Toast.LENGTH_LONG);
                // Gravity 17 is Gravity.CENTER.
                toast.setGravity(17, 0, 0);
                toast.show();
                membership.setMtradno(object.getString("id"));
                membership.setBalance(object.getString("balance"));
                membership.setmTransAmt(String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()));
                Intent intent = new Intent();
                activity.setResult(1, intent);
                activity.finish();
                return;
            }
            Toast toast = Toast.makeText(activity.getApplicationContext(),
                    object.getString("info"), Toast.LENGTH_LONG);
            toast.setGravity(17, 0, 0);
            toast.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Charges the member card for the desk's HYK price. The DOGGICARD edition settles through
     * CardPaymentManager with the stored card fields and the price as a string. Other editions
     * show a progress dialog and run PayThread in mode 1 with the given pay type.
     */
    public final void startHykPay(final String str1) {
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        this.selectedPayType = str1;
        if (AppConfig.edition.equals("DOGGICARD")) {
            CardPaymentManager cardPaymentMgr = CardPaymentManager.getInstance(this);
            cardPaymentMgr.settleCard(this.cardId, this.cardUid, this.compId, true, false, deskInfo.getDeskDetailInfo(), "" + deskInfo.getDeskDetailInfo().getHykPayScPrice(), new CardPaymentCallback(this, deskInfo));
        } else {
            this.progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
            new PayThread(this, deskInfo, str1, 1).start();
        }
    }

    /**
     * Charges a member card by number. The amount is computed with the same rule as
     * showPayInputDialog and sent as a float string through doMb_trans, and the reply goes to
     * CardPaymentCallback for the current desk.
     */
    public final void payByMember(String cardNo) {
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        if (deskInfo.getDeskDetailInfo().getCashPayFor() == 0.0F) {
            this.payAmount = deskInfo.getDeskDetailInfo().getPayScPrice() - DataStore.getInstance().getCoCut().getCash();
        } else {
            this.payAmount = deskInfo.getDeskDetailInfo().getCashPayFor() - DataStore.getInstance().getCoCut().getCash();
        }
        String cashAmount = String.valueOf(this.payAmount);
        RestClientDc78.GPApiInterface restService = RestClientDc78.getClient();
        restService.doMb_trans(RestClientDc78.map_Mb_trans("1", cardNo, cashAmount, "", "", "", "", "0", "", ""))
                .enqueue(new CardPaymentCallback(this, deskInfo));
    }

    public final void startPaymentRequest(String payChannelName, String payChannelCode, String payReferNo, float payAmount, float couponAmount) {
        DeskDetailInfo paramDeskDetail = this.deskInfo.getDeskDetailInfo();
        // submitMode is 1 when unconfirmed dishes are being paid and 0 otherwise, and it is handed
        // to the callback with this activity.
        boolean isUnconfirm = payUnconfirmed;
        int submitMode = 1;
        if (!isUnconfirm) {
            submitMode = 0;
        }
        FbsmartClient fbClient = new FbsmartClient(this);
        // The bill uses this.deskInfo and its Res1, which the PLUTUS branch of onCreate may have
        // replaced with the part-checkout node.
        fbClient.payBill(paramDeskDetail, payAmount, couponAmount, payChannelName, payChannelCode, payReferNo, "", "", this.deskInfo.getRes1(), new n_2(submitMode, this));
    }

    /**
     * Chooses one of three routes. A recharge goes to PaymentThread. An unconfirmed order first
     * submits its dishes, with a CheckoutCallback that carries every payment argument. Otherwise
     * the bill is paid at once.
     */
    public final void payViaChannel(String payChannelName, String payChannelCode, String payReferNo, float payAmount, float couponAmount) {
        if (isHykRecharge) {
            progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
            new PaymentThread(this, deskInfo, payChannelName, payReferNo, 1).start();
        } else if (payUnconfirmed) {
            DeskOrderHelper pendingOrderHelper = DeskOrderHelper.getInstance();
            pendingOrderHelper.submitUnconfirmedDishes(this, new CheckoutCallback(this, payChannelName, payChannelCode, payReferNo, payAmount, couponAmount));
        } else {
            startPaymentRequest(payChannelName, payChannelCode, payReferNo, payAmount, couponAmount);
        }
    }


    /**
     * Every external launch in this class reports back here, and the request code selects the
     * branch. Most branches start a worker thread or server call behind a progress dialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one without data is dropped before any branch runs, so each branch
        // below can read extras from data.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        if (data == null)
            return;


        DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();

        // Card-reader result. Either a non-empty card id or a non-empty uid is enough to go on. A
        // password dialog is shown when AppConfig requires one or when the price reaches
        // passwordFreeLimit (for example, a limit of 200 with a price of 250). Otherwise
        // unconfirmed dishes are submitted first (dispatcher mode 16), or the card is charged
        // directly.
        if (requestCode == 613) {// 会员卡返回
            if (this.isHykRecharge)
                return;
            try {
                this.cardId = data.getStringExtra("posResult");
                this.cardUid = data.getStringExtra("carduid");
                this.compId = data.getStringExtra("compid");
                int balanceInCents = data.getIntExtra("balance", 0);
                // The reader reports the balance in cents, so 2550 becomes 25.5.
                this.cardBalance = balanceInCents / 100.0F;
            } catch (Exception e) {
                return;
            }
            if (!((this.cardId != null) && (!this.cardId.equals(emptyValue))) && !((this.cardUid != null) && (!this.cardUid.equals(emptyValue)))) {
                return;
            }
            if ((AppConfig.needCardPassword) || (currentDesk.getDeskDetailInfo().getPayScPrice() >= AppConfig.passwordFreeLimit)) {
                CheckoutHandler callback = new CheckoutHandler(this, 2);
                StringFormatter.showDialog(new NumberEnterDialog(this, "请输入密码", emptyValue, callback), 80, R.style.mystyle);
            } else if (payUnconfirmed) {
                DeskOrderHelper pendingOrderHelper = DeskOrderHelper.getInstance();
                pendingOrderHelper.submitUnconfirmedDishes(this, new CallbackDispatcher(this, emptyValue, 16, false));
            } else {
                startHykPay(emptyValue);
            }

            return;
        }
        // Card-debit result. If neither id nor uid came back, the reader's "msg" or the default
        // "no card read" goes to handler message 1. Otherwise payBill is called here, on the
        // thread running this method, with the HYK price, the paid cash, the card data and
        // selectedPayType.
        if (requestCode == 809) {
            try {
                if (this.isHykRecharge)
                    return;
                this.cardId = data.getStringExtra("posResult");
                this.cardUid = data.getStringExtra("carduid");
                this.compId = data.getStringExtra("compid");
                int balanceInCents = data.getIntExtra("balance", 0);
                this.cardBalance = (balanceInCents / 100.0F);
                if (!((this.cardId == null) || (this.cardId.equals(emptyValue)))) {
                } else if (!((this.cardUid == null) || (this.cardUid.equals(emptyValue)))) {
                } else {
                    message = data.getStringExtra("msg");
                    if (message == null) {
                        message = "没有读到卡片";
                    }
                    handler.sendEmptyMessage(1);
                    return;
                }
                String[] results = {"", ""};
                if (!isHykRecharge) {
                    // The results array must have at least two elements, because elements 0 and 1
                    // are read next.
                    results = ServerClient.getInstance().payBill(currentDesk.getDeskDetailInfo(), currentDesk.getDeskDetailInfo().getHykPayScPrice(), DataStore.getInstance().getCoCut().getCash(), "ActCard", this.cardId, this.cardUid, emptyValue, this.selectedPayType, this.cardBalance);
                }
                this.resultCode = results[0];
                this.resultMessage = results[1];
                handler.sendEmptyMessage(2);
            } catch (Exception e) {
                message = e.getMessage();
                handler.sendEmptyMessage(1);
            }

            return;
        }
        // The result supplies the channel type and trace number, and PayTask then records the
        // payment in mode 3.
        if (requestCode == 2001) {
            payTypeName = data.getStringExtra("type");
            traceNo = data.getStringExtra("traceNo");
            progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
            new PayTask(this, 3, currentDesk).start();
            return;
        }
        // Maps the JSON pay_type "010", "020" and "030" to channel names. Any other code leaves
        // payTypeName as it was, "" if never set. A JSON error returns before any payment is
        // recorded.
        if (requestCode == 605) {
            String jsonResult = data.getStringExtra("data");
            JSONObject jsonObj;

            try {
                jsonObj = new JSONObject(jsonResult);
                traceNo = jsonObj.getString("out_trade_no");

                if (jsonObj.getString("pay_type").equals("010")) {
                    payTypeName = "WeiXin";
                } else if (jsonObj.getString("pay_type").equals("020")) {
                    payTypeName = "AliPay";
                } else if (jsonObj.getString("pay_type").equals("030")) {
                    payTypeName = "UnionCard";
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // The payment is recorded under channel code "LCPAY" with the full price and the cash
            // already paid.
            payViaChannel(payTypeName, "LCPAY", traceNo, currentDesk.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash());
        } else {

            // The payType and tradeNo extras go to PaymentThread in mode 1. Any exception here is
            // swallowed.
            if (requestCode == 1005) {
                try {
                    data.getStringExtra("payType");
                    data.getStringExtra("orderDate");

                    String payType = data.getStringExtra("payType");
                    String tradeNo = data.getStringExtra("tradeNo");
                    data.getStringExtra("orderId");

                    progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                    new PaymentThread(this, currentDesk, payType, tradeNo, 1).start();
                } catch (Exception localException11) {
                }
            } else if (requestCode == 1111) {
                // Scanned member code. cardPay runs first, and a ServerMsgException from it is
                // only printed. payByMember then charges the same code in any case.
                progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                try {
                    ServerClient.getInstance().cardPay(data.getStringExtra("Code"), emptyValue, emptyValue, DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(), emptyValue, 0.0F);
                } catch (ServerMsgException localServerMsgException) {
                    localServerMsgException.printStackTrace();
                }
                payByMember(data.getStringExtra("Code"));

            } else if (requestCode == 3000) {
                String scanCode = data.getStringExtra("Code");
                float paidAmount = DataStore.getInstance().getCoCut().getCash();
                float amount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - paidAmount;
                try {
                    Intent localIntent26 = new Intent();
                    ComponentName localComponentName3 = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayOrderActivity");
                    localIntent26.putExtra("amount", String.valueOf(amount));
                    localIntent26.putExtra("mch_no", getSharedPreferences("yunPOS", 0).getString("mch_no", emptyValue));
                    localIntent26.putExtra("inst_no", getSharedPreferences("yunPOS", 0).getString("inst_no", emptyValue));
                    localIntent26.putExtra("inst_key", getSharedPreferences("yunPOS", 0).getString("inst_key", emptyValue));
                    localIntent26.putExtra("action", "codepay");
                    localIntent26.putExtra("code", scanCode);
                    localIntent26.setComponent(localComponentName3);
                    startActivityForResult(localIntent26, 3001);
                } catch (Exception localException20) {
                    message = "启动支付失败，请检查服务是否安装！";
                    handler.sendEmptyMessage(1);
                    localException20.printStackTrace();
                }
            } else if (requestCode == 3001) {
                // posResult, carduid and compid are read here and passed to AudioUploadThread in
                // the order compid, carduid, posResult. The thread starts only when posResult is
                // non-empty.
                String str51 = data.getStringExtra("posResult");
                String str52 = data.getStringExtra("carduid");
                String cardId = data.getStringExtra("compid");
                if (str51 != null && !str51.equals(emptyValue)) {
                    progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                    new AudioUploadThread(this, cardId, str52, str51).start();
                }
            } else if (requestCode == 4000) {
                data.getStringExtra("Code");
                DataStore.getInstance().getCoCut().getCash();
                DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice();
                Intent nameIntent8 = new Intent();
                ComponentName name9 = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayOrderActivity");
                nameIntent8.setComponent(name9);
                startActivityForResult(nameIntent8, 1);
            } else if (requestCode == 1) {
                handler.sendEmptyMessage(9);
            } else if (requestCode == 3) {
                String str3 = data.getStringExtra("Code");
                float paidAmount = DataStore.getInstance().getCoCut().getCash();
                float amount = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() - paidAmount;
                FbsmartClient fbClient = new FbsmartClient(this);
                DeskDetailInfo paramDeskDetail = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
                CheckoutHandler callback = new CheckoutHandler(this, 3);
                fbClient.codePay(paramDeskDetail, emptyValue, amount, str3, callback);

            } else if (requestCode == 4) {
                progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                String str4 = data.getStringExtra("Code");
                DeskInfo localdeskInfo4 = DataStore.getInstance().getCurrentDesk();
                if (countDownTimer != null)
                    countDownTimer.cancel();
                countDownTimer = new PayCountdownTimer(this);
                countDownTimer.start();

                pollingActive = false;
                // "hh" is the 12-hour field, so 14:05 is written as 02.
                String str5 = new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime()) + DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmConsumeId();
                StringBuilder str6 = new StringBuilder();
                File file = new File(AppConfig.imageDir);
                if (!file.exists())
                    file.mkdirs();
                // No separator is inserted, so AppConfig.imageDir must end with one for the file
                // to land inside that directory.
                String querySign = str6.append(AppConfig.imageDir).append("dlb_pay.txt").toString();
                k4_2 localTaskChecker = new k4_2(querySign, 1);
                try {
                    localTaskChecker.c(str5, String.valueOf(localdeskInfo4.getDeskDetailInfo().getPayScPrice()), str4);
                } catch (Exception localException36) {
                    localException36.printStackTrace();
                }
                if (payQueryTimer != null)
                    payQueryTimer.cancel();
                payQueryTimer = new Timer();
                // The first check runs after 6 seconds and the later ones every 5 seconds until
                // the timer is cancelled. The old timer is cancelled first so that two polls never
                // run at once.
                payQueryTimer.schedule(new DelayedCheckTask(this, localTaskChecker, str5, localdeskInfo4), 6000L, 5000L);
            } else if (requestCode == 2000) {
                if (resultCode == 0) {
                    Bundle extraData = data.getExtras();
                    String errorMsg = extraData.getString("reason");
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }
                if ((resultCode == -1)) {
                    try {
                        String payDetails = data.getStringExtra("txndetail");
                        String payMethodType = data.getStringExtra("pay_tp");
                        String transactionNo = data.getStringExtra("refernumber");
                        String payName;
                        if ((payMethodType == null) || (payMethodType.equals("0"))) {
                            payName = "UnionCard";
                        } else if (payMethodType.equals("2")) {
                            payName = "AliPay";
                        } else if (payMethodType.equals("1")) {
                            payName = "WeiXin";
                        } else {
                            payName = "UnionCard";
                        }

                        progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                        new PaymentThread(this, currentDesk, payName, transactionNo, 3).start();
                    } catch (Exception localException45) {
                        return;
                    }

                }
                if (resultCode == -2) {
                    Bundle extraData = data.getExtras();
                    String errorMsg = extraData.getString("reason");
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (resultCode == 0) {
                    Bundle extraData = data.getExtras();
                    String errorMsg = extraData.getString("reason");
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }
                if ((resultCode == -1)) {
                    try {
                        String payDetails = data.getStringExtra("txndetail");
                        String payMethodType = data.getStringExtra("pay_tp");
                        String transactionNo = data.getStringExtra("refernumber");
                        String payName;
                        if ((payMethodType == null) || (payMethodType.equals("0"))) {
                            payName = "UnionCard";
                        } else if (payMethodType.equals("2")) {
                            payName = "AliPay";
                        } else if (payMethodType.equals("1")) {
                            payName = "WeiXin";
                        } else {
                            payName = "UnionCard";
                        }

                        progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                        new PaymentThread(this, currentDesk, payName, transactionNo, 3).start();
                    } catch (Exception localException45) {
                        return;
                    }

                }
                if (resultCode == -2) {
                    Bundle extraData = data.getExtras();
                    String errorMsg = extraData.getString("reason");
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The poll and countdown timers are stopped before leaving so they don't fire for a closed
        // screen.
        cancelTimers();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // PriceFormatter is initialised before super.onCreate.
        PriceFormatter.init(this);
        super.onCreate(savedInstanceState);

        mediaPlayer = new MediaPlayer();

        Intent intentFromCaller = getIntent();
        try {
            // The recharge card fields are read only when the "ishyzx" flag is set. Any exception
            // while reading them leaves the defaults in place.
            isHykRecharge = intentFromCaller.getBooleanExtra("ishyzx", false);
            if (isHykRecharge) {
                hykCardId = intentFromCaller.getStringExtra("cardId");
                hykCardUid = intentFromCaller.getStringExtra("cardUid");
                hykCompId = intentFromCaller.getStringExtra("compid");
            }
        } catch (Exception localException1) {
        }

        payUnconfirmed = intentFromCaller.getBooleanExtra("pay_unconfirm", false);
        boolean modifyPaymentAmt = getSharedPreferences("yunPOS", 0).getBoolean("modifyamt", false);
        boolean isShoukuan = intentFromCaller.getBooleanExtra("isshoukuan", false);
        payToSend = getSharedPreferences("yunPOS", 0).getBoolean("pay_to_send", false);
        // Outside the PLUTUS edition with "modifyamt" on, the views are built at once for a
        // collection ("isshoukuan"), for preorder mode, for a recharge or for an unconfirmed
        // order. In every other case the desk is refreshed first, and the saved state is passed to
        // CallbackDispatcher mode 12. For example, a plain checkout with all flags false takes the
        // refresh path.
        if ((!AppConfig.edition.equals("PLUTUS")) || (!modifyPaymentAmt)) {
            if (!((!isShoukuan) && (!AppConfig.preorderMode))) {
                initViews(savedInstanceState);
            } else if ((isHykRecharge) || (payUnconfirmed)) {
                initViews(savedInstanceState);
            } else {

                FbsmartClient fbClient = new FbsmartClient(this);
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                CallbackDispatcher callback = new CallbackDispatcher(this, savedInstanceState, 12, false);
                fbClient.refreshDesk(currentDesk, 3, callback);
            }
        } else {

            // initViews must come first, because it sets this.deskInfo and payAmountText, which
            // the part-checkout logic below uses.
            initViews(savedInstanceState);

            float modifiedAmount = this.deskInfo.getDeskDetailInfo().getPartCheckoutAmt();
            // A positive part-checkout amount replaces the desk price and Res1 and redraws the
            // amount and item count. Otherwise the price override is set to -1.
            if (modifiedAmount > 0.0F) {
                this.deskInfo.getDeskDetailInfo().setPayWithOutDeskPrice(modifiedAmount);
                deskInfo.setRes1(this.deskInfo.getDeskDetailInfo().getPartCheckoutNode());
                DecimalFormat fmt = new DecimalFormat("#.##");
                String paymentAmountStr = fmt.format(this.deskInfo.getDeskDetailInfo().getPayScPrice());
                this.payAmountText.setText(paymentAmountStr);
                this.itemCountText.setText(emptyValue + this.deskInfo.getDeskDetailInfo().getPartCheckoutCount());
            } else {

                this.deskInfo.getDeskDetailInfo().setPayWithOutDeskPrice(-1.0F);
            }
        }
        // PLUTUS with the "ibox" channel also opens a scan dialog right away, handled by
        // CheckoutHandler mode 8.
        if (AppConfig.edition.equals("PLUTUS") && AppConfig.payChannel.equals("ibox")) {
            ScanFragment scanFragment35 = new ScanFragment();
            CheckoutHandler settingsHandle36I = new CheckoutHandler(this, 8);
            scanFragment35.setScanConfig("请扫支付码", settingsHandle36I);
            scanFragment35.show(getSupportFragmentManager(), "dialog_fragment");

        }
    }

    @Override
    public final void onDestroy() {
        // Removes the entry that initViews adds on a fresh start.
        DishesApp.sharedList.remove(this);
        cancelTimers();
        // A sound still playing (结账完成) is released when it ends.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            else mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        // super runs first, and the desk and user are then rebuilt from the JSON strings that
        // onSaveInstanceState wrote.
        super.onRestoreInstanceState(savedState);
        ServerClient.getInstance().toString();
        Gson gsonParser = new Gson();
        this.deskInfo = (DeskInfo) gsonParser.fromJson(savedState.getString("deskInfo"), DeskInfo.class);
        DataStore.getInstance().currentUser = (UserInfo) gsonParser.fromJson(savedState.getString("userInfo"), UserInfo.class);
        DataStore.getInstance().online = true;
        // This lookup by the saved "username" preference overwrites the user just parsed from
        // JSON, so the lookup's result is what stays.
        UserInfo storedUser = DataStore.getInstance().getLetterIndex().getUserByName(getSharedPreferences("yunPOS", 0).getString("username", emptyValue));
        DataStore.getInstance().currentUser = storedUser;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The keys written here, deskInfo, userInfo and DEVICE_UID, are the ones initViews and
        // onRestoreInstanceState read back.
        super.onSaveInstanceState(outState);
        ServerClient.getInstance().toString();
        Gson gsonParser = new Gson();
        String serializedDeskInfo = gsonParser.toJson(this.deskInfo);
        outState.putString("deskInfo", serializedDeskInfo);
        String serializedUserInfo = gsonParser.toJson(DataStore.getInstance().getCurrentUser());
        outState.putString("userInfo", serializedUserInfo);
        outState.putString("DEVICE_UID", AppConfig.deviceUid);
    }

    /**
     * Copies an asset to targetPath in 1 KB chunks until read reports no more bytes. An existing
     * file is truncated by FileOutputStream. It returns true only after the whole copy and both
     * closes succeed, and any IOException gives false. The finally block closes whichever stream
     * is still open.
     */
    public final boolean copyAssetToFile(Context mb, String sourceFile, String targetPath) {
        boolean success = false;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = mb.getAssets().open(sourceFile);
            File targetFile = new File(targetPath);
            targetFile.createNewFile();
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (bytesRead <= 0) break;
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.close();
            inputStream.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return success;
    }

    /**
     * Both timers are created lazily by the request-code-4 scan, hence the null checks.
     */
    public final void cancelTimers() {
        if (payQueryTimer != null) {
            payQueryTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Printing happens only when the "isdayin" preference is on (default true). It first tries the
     * external print activity with the text under "prntxt".
     */
    public final void printReceipt(String text) {
        if (getSharedPreferences("yunPOS", 0).getBoolean("isdayin", true)) {
            try {
                Intent nameIntent11 = new Intent();
                ComponentName name12 = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PrintDevActivity");
                Bundle bundle13 = new Bundle();
                bundle13.putString("prntxt", text);
                nameIntent11.setComponent(name12);
                nameIntent11.putExtras(bundle13);
                startActivity(nameIntent11);
            } catch (Exception e) {
                // 外部打印服务不可用时，改为通过服务器打印
                FbsmartClient fbClient = new FbsmartClient(this);
                DeskDetailInfo paramDeskDetail = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
                CheckoutHandler callback = new CheckoutHandler(this, 1);
                String uid = fbClient.uid;
                String deviceId = fbClient.device;
                Integer seq = fbClient.nextSeq();
                String waiterId = StringFormatter.getWaiterId();
                String deskId = paramDeskDetail.getId();
                String consumeId = paramDeskDetail.getmConsumeId();
                String printData;
                if (text != null) {
                    try {
                        // The text is encoded as GBK and then as Base64 without line breaks. For
                        // example, "AB" becomes "QUI=". Null text or an encoding error sends an
                        // empty print field.
                        printData = new String(Base64.encode(text.getBytes("GBK"), Base64.NO_WRAP), "utf-8");
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        printData = "";
                    }
                } else {
                    printData = "";
                }
                String requestXml = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='print' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><consumeid>%s</consumeid><param1></param1><print>%s</print></data></fbsmart>",
                        uid, deviceId, seq, waiterId, deskId, consumeId, printData);
                // The callback is set on the client before the request is sent through
                // LoadingDialog, so the reply reaches CheckoutHandler mode 1.
                fbClient.callback = callback;
                new LoadingDialog((Context) fbClient.context).show("稍候", "打印...", new XmlResponseHandler(fbClient, requestXml, 0));
            }
        }
    }

    public final void initViews(Bundle savedInstanceState) {
        inflater = (LayoutInflater) getSystemService("layout_inflater");
        String apkVersionInfo = "";
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
            // Gives the package name, two spaces and the version name. It is sent to
            // ServerClient.init when state is restored.
            apkVersionInfo = packageName + "  " + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.jiesuan);
        Intent intent = getIntent();

        uposLayout = (RelativeLayout) findViewById(R.id.jiesuan_uposRe);
        RelativeLayout saoMiaoLayout = (RelativeLayout) findViewById(R.id.jiesuan_saomiaoRe);
        String model = Build.MODEL;

        // Sets terminalType and shows a model's extra payment layout. Any model containing "A8"
        // counts as type 3, for example "XA8".
        if (model.equals("S300")) {
            terminalType = 2;
        } else if (model.equals("V8") || model.equals("APOS A8")
                || model.contains("A8")) {
            saoMiaoLayout.setVisibility(View.VISIBLE);
            terminalType = 3;
        } else if (model.equals("SQ27") || model.equals("SQ27C")
                || model.equals("i9000S") || model.equals("I9000S")) {
            terminalType = 1;
            uposLayout.setVisibility(View.VISIBLE);
        }

        paymentHelper = new MorePopupWindow(this, this);

        backButton = (Button) findViewById(R.id.jiesuan_back);
        this.payAmountText = ((TextView) findViewById(R.id.jiesuan_jiee));
        this.itemCountText = ((TextView) findViewById(R.id.jiesuan_tiaomu));
        this.deskNameText = ((TextView) findViewById(R.id.jiesuan_zhuotai));
        this.guestCountText = ((TextView) findViewById(R.id.jiesuan_renshu));
        this.orderNoText = ((TextView) findViewById(R.id.jiesuan_xfbh));
        this.vipCardShowText = ((TextView) findViewById(R.id.jiesuan_vipcardShowTv));
        TextView timeTextView = ((TextView) findViewById(R.id.jiesuan_time));
        this.cashPayText = ((TextView) findViewById(R.id.jiesuan_xianjinPay));
        this.aliPayText = ((TextView) findViewById(R.id.jiesuan_aliPay));
        this.wxPayText = ((TextView) findViewById(R.id.jiesuan_wxPay));
        this.ylPayText = ((TextView) findViewById(R.id.jiesuan_ylPay));
        this.vipCardText = ((TextView) findViewById(R.id.jiesuan_vipCard));
        this.paidAmountText = ((TextView) findViewById(R.id.jiesuan_yifu));
        this.posTongText = ((TextView) findViewById(R.id.jiesuan_PosTong));
        this.paymentListView = ((ListView) findViewById(R.id.jiesuan_payment_listview));
        LinearLayout infosLayout = (LinearLayout) findViewById(R.id.jiesuanInfos_Lin);
        LinearLayout detailLayout = (LinearLayout) findViewById(R.id.jiesuan_detailLin);
        // A recharge hides the bill details and changes the title to "please choose a recharge
        // method".
        if (isHykRecharge) {
            detailLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.jiesuan_titleTv)).setText("请选择充值方式");
        }

        // After process recreation the store and server client are reloaded and the desk and user
        // are restored from saved JSON. On a fresh start the current desk is taken from DataStore
        // and this screen is added to DishesApp.sharedList.
        if (savedInstanceState != null) {
            AppConfig.deviceUid = savedInstanceState.getString("DEVICE_UID");
            DataStore.getInstance().loadData();
            String serverUrl = getSharedPreferences("yunPOS", 0).getString("server_address", emptyValue);
            ServerClient.getInstance().init(AppConfig.deviceUid, serverUrl, apkVersionInfo);
            Gson gsonParser2 = new Gson();
            this.deskInfo = (DeskInfo) gsonParser2.fromJson(savedInstanceState.getString("deskInfo"), DeskInfo.class);
            DataStore.getInstance().setCurrentDesk(this.deskInfo);
            UserInfo currentUser = (UserInfo) gsonParser2.fromJson(savedInstanceState.getString("userInfo"), UserInfo.class);
            DataStore.getInstance().currentUser = currentUser;
            DataStore.getInstance().online = true;
        } else {
            DishesApp.sharedList.add(this);
            this.deskInfo = DataStore.getInstance().getCurrentDesk();
        }

        if (payUnconfirmed) {
            // INVISIBLE hides the desk name but keeps its space in the layout.
            findViewById(R.id.layout_deskname).setVisibility(View.INVISIBLE);
            this.deskInfo.getDeskDetailInfo().PayUnConfirmed = true;
        }

        DishRepository dishRepository = (DishRepository) DataStore.getInstance().getDishRepository();
        // This assigns the repository's own list, so the defaults added below for an empty list
        // also go into the repository when the screen is not a recharge.
        paymentList = dishRepository.dishList;

        if (isHykRecharge) {
            ArrayList<JieSuanPaymentInfo> filteredList = new ArrayList<>();
            String paymentCode;
            for (int i = 0; i < paymentList.size(); ++i) {


                paymentCode = ((JieSuanPaymentInfo) paymentList.get(i)).getCode();

                // A recharge cannot be paid with the "WXQ" or "HYK" entries, so they are left out
                // of the copy.
                if (paymentCode.equals("WXQ") || paymentCode.equals("HYK")) {
                } else {
                    filteredList.add(paymentList.get(i));
                }
            }
            paymentList = filteredList;
        }

        // An empty list gets three built-in methods so that the screen always offers something.
        if (paymentList.size() == 0) {
            paymentList.add(new JieSuanPaymentInfo("现金支付", "Cash"));
            paymentList.add(new JieSuanPaymentInfo("盒子支付", "IBOX"));
            paymentList.add(new JieSuanPaymentInfo("扫码充值", "SMCZ"));
        }

        float cash = DataStore.getInstance().getCoCut().getCash();
        // Paid cash appears only when it is above zero.
        if (cash > 0.0F) {
            this.paidAmountText.setVisibility(View.VISIBLE);
            this.paidAmountText.setText("已付金额:" + String.valueOf(DataStore.getInstance().getCoCut().getCash()));
        }

        TextView cdBtn = (TextView) findViewById(R.id.jiesuan_xiaofeihexiao);
        cdBtn.setOnClickListener(new PayClickListener(this, 2));
        cdBtn = (TextView) findViewById(R.id.jiesuan_codePay);
        cdBtn.setOnClickListener(new PayClickListener(this, 9));
        backButton.setOnClickListener(new PayClickListener(this, 19));

        String paymentAmountStr = new DecimalFormat("#.##").format(this.deskInfo.getDeskDetailInfo().getPayScPrice());
        this.payAmountText.setText(paymentAmountStr);
        this.itemCountText.setText(emptyValue + this.deskInfo.getDeskDetailInfo().getPayScCount());
        this.deskNameText.setText(this.deskInfo.getName());
        this.guestCountText.setText(emptyValue + this.deskInfo.getDeskDetailInfo().getmClientNum());
        this.orderNoText.setText(this.deskInfo.getDeskDetailInfo().getmConsumeId());
        this.cashPayText.setOnClickListener(new PayClickListener(this, 25));
        this.aliPayText.setOnClickListener(new PayClickListener(this, 26));
        this.wxPayText.setOnClickListener(new PayClickListener(this, 27));
        this.ylPayText.setOnClickListener(new PayClickListener(this, 28));
        this.vipCardText.setOnClickListener(new PayClickListener(this, 29));
        this.posTongText.setOnClickListener(new PayClickListener(this, 0));

        this.moreButton = (Button) findViewById(R.id.jiesuan_moreBt);
        this.moreButton.setOnClickListener(new PayClickListener(this, 1));

        // If reading the extras throws, the labelled break skips the card step. A card id or uid
        // passed in the intent is charged right away unless a password is required, with the same
        // password rule as the 613 result.
        readCard:
        if (!isHykRecharge) {
            try {
                Intent callerIntent = getIntent();
                this.cardId = callerIntent.getStringExtra("cardId");
                this.cardUid = callerIntent.getStringExtra("carduid");
                this.compId = callerIntent.getStringExtra("compid");
            } catch (Exception e2) {
                break readCard;
            }
            if ((this.cardId != null) || (this.cardUid != null)) {
                if ((!AppConfig.needCardPassword) && !(this.deskInfo.getDeskDetailInfo().getPayScPrice() >= AppConfig.passwordFreeLimit)) {
                    startHykPay(emptyValue);
                } else {
                    CheckoutHandler ibcb = new CheckoutHandler(this, 0);
                    StringFormatter.showDialog(new NumberEnterDialog(this, "请输入密码", emptyValue, ibcb), 80, R.style.mystyle);
                }
            }
        }

        DeskInfo dk = DataStore.getInstance().getCurrentDesk();
        try {
            Intent intent1 = getIntent();
            String ylSuccess = intent1.getStringExtra("ylSuccess");
            String outTradeNo = intent1.getStringExtra("carNum");
            // A "ylSuccess" extra means a payment finished before this screen opened. PayThread
            // mode 0 records it under the "carNum" trade number.
            if (ylSuccess != null) {
                this.progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                new PayThread(this, dk, outTradeNo, 0).start();
            }
        } catch (Exception localException16) {
        }

        dk = DataStore.getInstance().getCurrentDesk();


        try {
            Intent paymentIntent = getIntent();
            String payMethodName = paymentIntent.getStringExtra("tradeType");
            String tradeNo = paymentIntent.getStringExtra("transactionId");
            // A "tradeType" extra likewise starts PaymentThread with the "transactionId" trade
            // number.
            if (payMethodName != null) {
                progressDialog = ProgressDialog.show(this, "提示", "请稍后...");
                new PaymentThread(this, payMethodName, dk, tradeNo).start();
            }
        } catch (Exception localException1) {
        }

        w2_2 adapter19 = new w2_2(this, 1);
        this.paymentListView.setAdapter(adapter19);
    }
}
