/*
 * Runs the member-card screen. onCreate reads the intent extras and sets which controls show for
 * the current edition. It then either opens the external card reader at once (takeorder) or starts
 * a timer task that repeats every 3 seconds. Card data arrives two ways: reader and scanner
 * results come through onActivityResult, and digits typed by a keyboard-style reader come through
 * dispatchKeyEvent. Both paths lead to startPayment, which asks for a password, calls
 * submitDebit/submitOrder through CardPaymentManager, or calls queryCard over HttpRequest.
 * Responses return through numbered MemberCenterCallback instances, and static helpers such as
 * showCardInfo, handleDebitResult and resetCard take the activity and change its shared fields
 * (cardCode, cardUid, compId, inputReady, isFixed, isCharge, payMode, member).
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import app.dishes.StringFormatter;
import app.dishes.PayHolder;
import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.handler.DialogButtonListener;
import app.handler.DispatchHandler;
import app.order.HttpRequest;
import app.ui.MemberCenterClickListener;
import app.ui.HuiyuanPaymentCallback;
import app.ui.MemberCenterCallback;
import app.ui.MemberCenterClickListener2;
import app.ui.MorePopupWindow;
import app.ui.PosPayClient;
import app.ui.ScanFragment;
import app.ui.UiTimerTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.x0_2;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.rest.guopan.PayData;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import app.dialog.DialogUtil;

import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member centre screen: reads a member card through an external reader, keyboard-style reader or
 * scanner, then queries, charges, debits or voids it. Which controls show depends on
 * AppConfig.edition and the yunPOS preferences.
 */
public class HuiyuanzhongxinActivity extends BaseActivity {
    /**
     * Static and mutable; onActivityResult passes it as the id to checkCode for request code 2.
     */
    public static String defaultId = "0";
    public SharedPreferences asc;
    public TextView typeView;
    public Button debitButton;
    /**
     * Card number of the current card, where "" means none has been read. submitDebit does nothing
     * while both this and cardUid are empty.
     */
    public String cardCode = "";
    /**
     * Hardware UID from the reader. For GUOPAN it holds the reader's value and cardCode is
     * cleared.
     */
    public String cardUid = "";
    public String compId = "";
    public TextView nameView;
    public TextView cardNoView;
    public TextView balanceView;
    public TextView pointsView;
    public TextView creditView;
    public Button scanButton;
    public Button debitScanButton;
    public CustomCardInfo cardInfo;
    public Button moreButton;
    public TextView addrView;
    public TextView memoView;
    public ProgressDialog progressDialog = null;
    public String keyBuffer = "";
    /**
     * Starts as the DataStore singleton's membership. resetCard and showCardInfo clear it, and
     * onActivityResult re-reads it for request 1.
     */
    public Membership member = DataStore.getInstance().membership;
    /**
     * submitOrder compares cardCode with this while cardPending is set, and skips one settlement
     * when they match.
     */
    public String lastCardCode;
    public String pendingCode = "";
    /**
     * Cleared by startCharge and by a cancelled reader result. While it is set, Enter from the
     * keyboard reader also sets isFixed.
     */
    public boolean cardPending = false;
    public float amount = 0.0F;
    public String withdrawTemplate = "";
    /**
     * Passed to settleCard; startDebit sets it from its type flag (true for a debit, false for a
     * refund).
     */
    public boolean isCharge = true;
    /**
     * Set by the fixed-amount path or by Enter while cardPending is set. submitDebit resets it to
     * false when it routes to submitOrder.
     */
    public boolean isFixed = false;
    /**
     * "fix" on the fixed-amount path. It is sent to settleCard and stored as the trans amount in
     * handleDebitResult.
     */
    public String payMode = "";
    /**
     * Created only when takeOrder is false, so onDestroy checks for null before cancelling it.
     */
    public Timer pollTimer;
    public boolean keyEnabled = true;
    /**
     * Cleared when a result intent has no data, and at the end of showCardInfo.
     */
    public boolean busy = false;
    public MorePopupWindow loadingDialog;
    public boolean takeOrder = false;
    /**
     * True only after a keyboard-reader Enter; reader results reset it. The fixed debit path
     * launches the reader again unless this is true.
     */
    public boolean inputReady = false;
    public String foodName = "";
    /**
     * Digits buffered from keyboard key-up events until Enter.
     */
    public String pendingDigits = "";
    public String action = "";
    /**
     * handleDebitResult posts message 5 to it after a successful debit.
     */
    public final DispatchHandler handler = new DispatchHandler(0x6, this);
    public String pendingMsg = "";
    public Disposable disposable = null;
    public static String SCAN = "0";
    public static final String TAG = "HuiyuanzhongxinActivity";
    public boolean needVerifyCode = false;
    public boolean autoRead = false;
    public String printContent = "";
    public String resultMessage = "";
    public String errorMessage = "";
    public String goodId = "";

    @Override
    public final void onDestroy() {
        // Removes this screen from the app-wide list before teardown.
        DishesApp.sharedList.remove(this);
        // Stops the repeating UiTimerTask so it no longer fires after the activity is gone; the
        // timer is null on the takeOrder path.
        if (pollTimer != null) {
            pollTimer.cancel(); // 取消 Timer
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PriceFormatter.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huiyuanzhongxin);
        asc = getSharedPreferences("yunPOS", 0);
        final Intent localIntent = getIntent();
        try {
            this.takeOrder = localIntent.getBooleanExtra("takeorder", false);
        } catch (Exception localException) {

        }
        try {
            this.action = localIntent.getStringExtra("action");
        } catch (Exception localException) {

        }
        // A null or empty extra becomes "". startDebit relies on foodName being "" to offer free
        // amount entry instead of the fixed path.
        foodName = localIntent.getStringExtra("foodname");
        if ((foodName == null) || (foodName.equals("")))
            foodName = "";
        else
            ((TextView) findViewById(R.id.hyzx_title)).setText(foodName);
        nameView = (TextView) findViewById(R.id.hyzx_username);
        cardNoView = (TextView) findViewById(R.id.hyzx_cardNo);
        typeView = (TextView) findViewById(R.id.hyzx_type);
        balanceView = (TextView) findViewById(R.id.hyzx_yue);
        pointsView = (TextView) findViewById(R.id.hyzx_jifen);
        creditView = (TextView) findViewById(R.id.hyzx_credit);
        moreButton = (Button) findViewById(R.id.hyzx_more);
        addrView = (TextView) findViewById(R.id.hyzx_addrTv);
        memoView = (TextView) findViewById(R.id.hyzx_memoTv);
        ((Button) findViewById(R.id.hyzx_return)).setOnClickListener(new MemberCenterClickListener2(this, 0xa));
        ((RelativeLayout) findViewById(R.id.hyzx_tuikaLin)).setOnClickListener(new MemberCenterClickListener2(this, 0xe));
        // Hides the QR and code-pay controls by default; the edition branches below show the ones
        // they need.
        findViewById(R.id.hyzx_qrcodeLin).setVisibility(View.GONE);
        findViewById(R.id.hyzx_qrdebitBt).setVisibility(View.GONE);
        findViewById(R.id.layout_charge).setVisibility(View.GONE);
        findViewById(R.id.hyzx_CodePayLin).setVisibility(View.GONE);

        (findViewById(R.id.hyzx_ChargeLin)).setOnClickListener(new MemberCenterClickListener2(this, 0xf));
        ((Button) findViewById(R.id.hyzx_qrcharge)).setOnClickListener(new MemberCenterClickListener2(this, 0x10));
        debitButton = (Button) findViewById(R.id.hyzx_debitBt);
        debitButton.setOnClickListener(new MemberCenterClickListener2(this, 0x11));
        (findViewById(R.id.hyzx_cashcharge)).setOnClickListener(new MemberCenterClickListener2(this, 0x12));
        findViewById(R.id.hyzx_saomiao_charge).setOnClickListener(new MemberCenterClickListener2(this, 0));
        ((Button) findViewById(R.id.hyzx_checkBt)).setOnClickListener(new MemberCenterClickListener2(this, 1));
        findViewById(R.id.hyzx_InputCardNo_checkBt).setOnClickListener(new MemberCenterClickListener2(this, 2));
        loadingDialog = new MorePopupWindow(this, this);
        String i9000s = "I9000S";
        if ((Build.MODEL.equals("S300")) || (Build.MODEL.equals("V8")) || (Build.MODEL.equals("APOS A8")) || (Build.MODEL.contains("A8")) || (Build.MODEL.equals("SQ27")) || (Build.MODEL.equals("SQ27C")) || (Build.MODEL.equals("i9000S")) || (Build.MODEL.equals(i9000s))) {

        }
        moreButton.setOnClickListener(new MemberCenterClickListener2(this, 3));
        scanButton = findViewById(R.id.hyzx_saomiao);
        scanButton.setOnClickListener(new MemberCenterClickListener2(this, 4));
        debitScanButton = findViewById(R.id.hyzx_debitsaomiao);
        debitScanButton.setOnClickListener(new MemberCenterClickListener2(this, 5));
        // With hyt_charge_cash off, both the cash-charge button and the charge row are hidden.
        // Every edition branch below sets the charge row's visibility again, and only DOGGICARD
        // rechecks this preference.
        if (!asc.getBoolean("hyt_charge_cash", true)) {
            (findViewById(R.id.hyzx_cashcharge)).setVisibility(View.GONE);
        }
        if (!asc.getBoolean("hyt_charge_cash", true))
            (findViewById(R.id.hyzx_ChargeLin)).setVisibility(View.GONE);
        // ATECH shows the charge layout and code-pay row and binds the cash-charge button to
        // listener 6, replacing listener 0x12.
        if (AppConfig.edition.equals("ATECH")) {
            (findViewById(R.id.layout_charge)).setVisibility(View.VISIBLE);
            (findViewById(R.id.hyzx_cashcharge)).setVisibility(View.VISIBLE);
            (findViewById(R.id.hyzx_qrcharge)).setVisibility(View.GONE);
            (findViewById(R.id.hyzx_saomiao_charge)).setVisibility(View.GONE);
            (findViewById(R.id.hyzx_cashcharge)).setOnClickListener(new MemberCenterClickListener2(this, 6));
            (findViewById(R.id.hyzx_ChargeLin)).setVisibility(View.VISIBLE);
            (findViewById(R.id.hyzx_CodePayLin)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.hyzx_CodePayLin_text)).setText("扫码充值");
            findViewById(R.id.hyzx_CodePayLin).setOnClickListener(new MemberCenterClickListener2(this, 7));
        } else if (AppConfig.edition.equals("DOGGICARD")) {
            // Sets the static asset names that readAssetText later loads as the member-card and
            // withdrawal receipt templates.
            CardPaymentManager.hykFileName = "modhyk_doggi.txt";
            CardPaymentManager.chuzFileName = "modchuz_doggi.txt";
            scanButton.setVisibility(View.GONE);
            findViewById(R.id.hyzx_qrcodeLin).setVisibility(View.GONE);
            findViewById(R.id.hyzx_qrdebitBt).setVisibility(View.GONE);
            findViewById(R.id.hyzx_qrcharge).setVisibility(View.GONE);
            findViewById(R.id.layout_charge).setVisibility(View.GONE);
            findViewById(R.id.hyzx_CodePayLin).setVisibility(View.VISIBLE);
            if (asc.getBoolean("hyt_charge_cash", true)) findViewById(R.id.hyzx_ChargeLin).setVisibility(View.VISIBLE);
            else findViewById(R.id.hyzx_ChargeLin).setVisibility(View.GONE);
            (findViewById(R.id.hyzx_ChargeLin)).setOnClickListener(new MemberCenterClickListener2(this, 8));
            ((TextView) findViewById(R.id.hyzx_CodePayLin_text)).setText("扫码充值");
            findViewById(R.id.hyzx_CodePayLin).setOnClickListener(new MemberCenterClickListener2(this, 9));
            // Replaces listener 5, which was bound to the debit-scan button above.
            debitScanButton.setOnClickListener(new MemberCenterClickListener2(this, 11));
        } else if (AppConfig.edition.equals("GUOPAN")) {
            // GUOPAN uses the plain template names, hides scanning and card-return, and binds the
            // code-pay and charge rows to listeners 12 and 13.
            CardPaymentManager.hykFileName = "modhyk.txt";
            CardPaymentManager.chuzFileName = "modchuz.txt";
            scanButton.setVisibility(View.GONE);
            debitScanButton.setVisibility(View.GONE);
            findViewById(R.id.hyzx_qrcodeLin).setVisibility(View.GONE);
            findViewById(R.id.hyzx_qrdebitBt).setVisibility(View.GONE);
            findViewById(R.id.layout_charge).setVisibility(View.GONE);
            findViewById(R.id.hyzx_ChargeLin).setVisibility(View.VISIBLE);
            findViewById(R.id.hyzx_qrcharge).setVisibility(View.GONE);
            findViewById(R.id.hyzx_CodePayLin).setVisibility(View.VISIBLE);
            findViewById(R.id.hyzx_CodePayLin).setOnClickListener(new MemberCenterClickListener2(this, 12));
            findViewById(R.id.hyzx_ChargeLin).setOnClickListener(new MemberCenterClickListener2(this, 13));
            findViewById(R.id.hyzx_tuikaLin).setVisibility(View.GONE);

            // With fix_debit on, GUOPAN asks for the fixed debit amount as soon as the screen
            // opens.
            if (asc.getBoolean("fix_debit", false)) {
                NumberEnterDialog localNumberEnterDialog = new NumberEnterDialog(HuiyuanzhongxinActivity.this,
                        "请输入定额扣款金额", "", new MemberCenterCallback(HuiyuanzhongxinActivity.this, 0));
                StringFormatter.showDialog(
                        localNumberEnterDialog,
                        Gravity.BOTTOM,
                        R.style.mystyle);
            }
        } else {
            (findViewById(R.id.hyzx_ChargeLin)).setVisibility(View.VISIBLE);
        }
        // takeOrder starts reading a card at once: by scan for DOGGICARD with action "scan",
        // otherwise through the external reader.
        if (takeOrder) {
            if (AppConfig.edition.equals("DOGGICARD") && (action.equals("scan"))) {
                showScanPayDialog("0");
            } else {
                launchCardReader();
            }
        } else {
            pollTimer = new Timer();
            // The first run comes after 3000 ms, then one every 3000 ms until onDestroy cancels
            // it.
            pollTimer.schedule(new UiTimerTask(this, 0), 3000L, 3000L);
        }
    }

    /**
     * requestCard "0" is a cash top-up, which is also blocked when hyt_charge_cash is off. Other
     * values skip only that check.
     */
    public static void startCharge(HuiyuanzhongxinActivity hyzxActivity, String requestCard) {
        if (!hyzxActivity.asc.getBoolean("hyt_charge", true)){
            Toast.makeText(hyzxActivity, "充值功能没有启用！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!hyzxActivity.asc.getBoolean("hyt_charge_cash", true) && requestCard.equals("0")) {
            Toast.makeText(hyzxActivity, "现金充值功能没有启用！", Toast.LENGTH_SHORT).show();
            return;
        }
        hyzxActivity.cardPending = false;
        // Backends 0 and 2 need a read cardCode, backend 1 needs a member mbno or id, and any
        // other backend goes straight to the amount prompt. For example, backend 2 with cardCode
        // "" leads to the "read card first" alert.
        if (((AppConfig.memberCardBackend != 0 && AppConfig.memberCardBackend != 2) || !hyzxActivity.cardCode.equals("")) && (AppConfig.memberCardBackend != 1 || !hyzxActivity.member.getMbno().equals("") || !hyzxActivity.member.getId().equals(""))) {
            HuiyuanPaymentCallback payment = new HuiyuanPaymentCallback(hyzxActivity, requestCard);
            // HuiyuanPaymentCallback receives the entered top-up amount together with requestCard.
            NumberEnterDialog localNumberEnterDialog = new NumberEnterDialog(hyzxActivity, "请输入充值金额", "", payment);
            localNumberEnterDialog.show();
        } else {
            new AlertDialog.Builder(hyzxActivity)
                    .setTitle("提示")
                    .setMessage("请先读卡！")
                    .setNegativeButton("取消",null).setPositiveButton("确定", new MemberCenterClickListener(hyzxActivity, 1)).show();
        }
    }

    /**
     * Clears the card number, card info, shared member and all labels. cardUid and compId keep
     * their values.
     */
    public static void resetCard(HuiyuanzhongxinActivity shopCart) {
        shopCart.cardCode = "";
        shopCart.cardInfo = new CustomCardInfo();
        shopCart.member.clear();
        shopCart.nameView.setText("");
        shopCart.cardNoView.setText("");
        shopCart.typeView.setText("");
        shopCart.balanceView.setText("");
        shopCart.pointsView.setText("");
        shopCart.creditView.setText("");
        shopCart.addrView.setText("");
        shopCart.memoView.setText("");
    }

    /**
     * Free amount entry is used only when fix_debit is off and no foodName was passed; every other
     * case takes the fixed-amount path. type true asks for a debit amount, false for a refund
     * amount.
     */
    public static void startDebit(HuiyuanzhongxinActivity shopCart, boolean type, boolean scan) {
        if (!shopCart.asc.getBoolean("fix_debit", false) && shopCart.foodName.equals("")) {
            shopCart.isCharge = type;
            String chargePrompt = "请输入刷卡金额";
            if (!type) {
                chargePrompt = "请输入退款金额";
            }
            // The callback receives the scan flag so it can pick how the card is read after the
            // amount is entered.
            x0_2 chargeCallback = new x0_2(shopCart, scan);
            NumberEnterDialog localNumberEnterDialog =
                    new NumberEnterDialog(shopCart, chargePrompt,
                            "", chargeCallback);
            // 输入参数后的显示位置
            StringFormatter.showDialog(
                    localNumberEnterDialog,
                    Gravity.BOTTOM,
                    R.style.mystyle);
        } else {

            // In fixed mode, isFixed makes submitDebit send a code that starts with "71" and has
            // 18 or more characters to submitOrder.
            shopCart.payMode = "fix";
            shopCart.isFixed = true;
            shopCart.isCharge = type;
            // Scanning the member code takes the place of a card read, and callback 2 handles the
            // result.
            if (scan) {
                // 扫描会员码
                ScanFragment scanFragment = new ScanFragment();
                MemberCenterCallback memberCenterCallback = new MemberCenterCallback(shopCart, 2);
                scanFragment.setScanConfig("扫一扫会员码", memberCenterCallback);
                scanFragment.show(shopCart.getSupportFragmentManager(), "dialog_fragment");
                return;
            }
            // A card number is reused only if it came from the keyboard reader. A reader result
            // resets inputReady, so the reader is opened again.
            if ((shopCart.cardCode.equals("")) || (!shopCart.inputReady)) {
                shopCart.launchCardReader();
                return;
            }
            shopCart.startPayment();
        }
    }

    /**
     * Opens the card-reader app by explicit component with request code 0, so its result reaches
     * onActivityResult. Any exception, including one from putExtrasFrom, ends in the install
     * toast.
     */
    public final void launchCardReader() {
        try {
            Intent intent = new Intent();
            ComponentName cName = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.RFCardActivity");
            Bundle bundle = new Bundle();
            bundle.putString("prntxt", "1");
            bundle.putString("callback", "hyk");
            // When an HYK payment type is configured, its "key=value,..." string is added to the
            // reader's extras.
            if (!findHykType().equals(""))
                putExtrasFrom(bundle, findHykType());

            // Merchant credentials from AppConfig travel with every reader request.
            bundle.putString("mAppCode",AppConfig.pendingOrderNo);
            bundle.putString("mMD5Key",AppConfig.paySecretKey);
            bundle.putString("mMerchantNo",AppConfig.merchantNo);

            intent.putExtras(bundle);
            intent.setComponent(cName);
            startActivityForResult(intent, 0);
        } catch (Exception localException) {
            Toast.makeText(this, "请安装刷卡程序。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the repository's dishList as payment entries and returns the type of the first one
     * whose code is "HYK", or "" if there is none.
     */
    public static String findHykType() {
        new ArrayList<JieSuanPaymentInfo>();
        for (JieSuanPaymentInfo localJieSuanPaymentInfo : (ArrayList<JieSuanPaymentInfo>) ((DishRepository) DataStore.getInstance().getDishRepository()).dishList) {
            if (localJieSuanPaymentInfo.getCode().equals("HYK"))
                return localJieSuanPaymentInfo.getType();
        }
        return "";
    }

    /**
     * Parses "k=v" pairs separated by commas. A value ending in "true" or "false" becomes a
     * boolean, and anything else a string. For example, "a=1,b=true" gives putString("a","1") and
     * putBoolean("b",true). A pair with no "=" throws ArrayIndexOutOfBoundsException.
     */
    public static void putExtrasFrom(Bundle params, String paramsString) {
        String[] items = paramsString.split(",");
        for (String kv : items) {
            String[] pairs = kv.split("=");
            if (pairs[1].endsWith("true")) {
                params.putBoolean(pairs[0], true);
            } else if (pairs[1].endsWith("false")) {
                params.putBoolean(pairs[0], false);
            } else {
                params.putString(pairs[0], pairs[1]);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result closes the loading popup first, whatever the request code.
        loadingDialog.dismiss();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A result with no intent only clears busy; cardPending is not reset on this path.
        if (data == null) {
            this.busy = false;
            return;
        }
        // Request 3 carries a scanned "Code". Request 0 carries the reader's posResult, carduid
        // and compid, with missing values turned into "".
        if ((requestCode == 0) || (requestCode == 3))
            try {
                if (requestCode == 3) {
                    cardCode = data.getStringExtra("Code");
                } else {
                    String posRes = data.getStringExtra("posResult");
                    String cardUid = data.getStringExtra("carduid");
                    if (cardUid == null) {
                        cardUid = "";
                    }
                    if (posRes == null) {
                        posRes = "";
                    }
                    this.cardCode = posRes;
                    this.cardUid = cardUid;
                    compId = data.getStringExtra("compid");
                    this.inputReady = false;
                    if (compId == null)
                        compId = "";
                    // For GUOPAN the reader's value is treated as the card UID and cardCode is
                    // emptied, so later lookups go by UID.
                    if (AppConfig.edition.equals("GUOPAN")) {
                        this.cardUid = this.cardCode;
                        this.cardCode = "";
                    }
                }
            } catch (Exception localException) {
            }
        // Request 1 with result code 1 prints the withdrawal receipt, then reloads card and member
        // from DataStore and refreshes them by backend.
        if (requestCode == 1) {
            if (resultCode == 1) {
                withdrawTemplate = readAssetText(CardPaymentManager.chuzFileName);
                printReceipt(withdrawTemplate);
                cardInfo = DataStore.getInstance().currentCard;
                member = DataStore.getInstance().membership;
                if (AppConfig.memberCardBackend == 0) {
                    submitDebit("");
                } else {
                    queryCard();
                }
            }
        }
        // For a reader or scan result, OK goes on to startPayment and cancel clears cardPending.
        if ((requestCode == 0) || (requestCode == 3)) {
            if (resultCode == RESULT_OK)
                startPayment();
            if (resultCode == RESULT_CANCELED)
                cardPending = false;
        }
        if (requestCode == 2) {
            checkCode(data.getStringExtra("Code"), defaultId);
        }
        // The POS payment app answers a member top-up paid by code.
        if (requestCode == PosPayClient.REQUEST_CODE_PAY && PosPayClient.getInstance().callback != null) {
            String posResult = data.getStringExtra("posResult");
            // Success needs RESULT_OK and a non-empty posResult, which becomes the pay id with
            // state "1". Anything else reports failure.
            if (resultCode == RESULT_OK && posResult != null && !posResult.equals("")) {
                PayData paid = new PayData();
                paid.setState("1");
                paid.setPayid(posResult);
                PosPayClient.getInstance().callback.onSuccess2(paid);
            } else {
                PosPayClient.getInstance().callback.onFailure2("");
            }
        }
    }

    /** Reads the card or the member again, as the page's backend does. */
    public static void refreshMember(HuiyuanzhongxinActivity activity) {
        if (AppConfig.memberCardBackend == 0) {
            activity.submitDebit("");
        } else {
            activity.queryCard();
        }
    }

    /**
     * With needCardPassword, backend 0 asks for a password (callback 3) and other backends query
     * directly. Without it, backend 0 submits a debit and other backends query.
     */
    public final void startPayment() {
        if (AppConfig.needCardPassword) {
            if (AppConfig.memberCardBackend == 0) {
                MemberCenterCallback memberCenterCallback = new MemberCenterCallback(HuiyuanzhongxinActivity.this, 3);
                NumberEnterDialog localNumberEnterDialog = new NumberEnterDialog(this, "请输入密码", "", memberCenterCallback);
                StringFormatter.showDialog(
                        localNumberEnterDialog,
                        Gravity.BOTTOM,
                        R.style.mystyle);
                return;
            }
            queryCard();
            return;
        }
        if (AppConfig.memberCardBackend == 0) {
            submitDebit("");
            return;
        }
        queryCard();
    }

    public final void submitDebit(String payType) {
        if (cardCode.equals("")) {
            if (cardUid.equals(""))
                return;
        }
        // On the takeOrder path a debit always settles through submitOrder and clears isFixed.
        if (takeOrder) {
            isFixed = false;
            submitOrder();
            return;
        }
        // For example, "710000000000000000" (18 characters) with isFixed set is settled directly
        // instead of queried.
        if (cardCode.startsWith("71") && cardCode.length() >= 18 && isFixed) {
            isFixed = false;
            submitOrder();
            return;
        }
        CardPaymentManager paymentManager = CardPaymentManager.getInstance(this);
        // Uses the details of a new DeskInfo, while submitOrder uses the current desk from
        // DataStore. Callback 4 handles the answer.
        paymentManager.queryCard(
                cardCode,
                cardUid,
                compId,
                new DeskInfo().getDeskDetailInfo(),
                payType,
                new MemberCenterCallback(HuiyuanzhongxinActivity.this, 4)
        );
    }

    public final void submitOrder() {
        // While cardPending is set, a code equal to lastCardCode is skipped once and lastCardCode
        // is cleared, so a repeat of the same code goes through.
        if ((cardPending) && (cardCode.equals(lastCardCode))) {
            lastCardCode = "";
            return;
        }
        CardPaymentManager paymentManager = CardPaymentManager.getInstance(this);
        DeskInfo localDeskInfo = DataStore.getInstance().getCurrentDesk();
        paymentManager.settleCard(
                cardCode,
                cardUid,
                compId,
                isCharge,
                takeOrder,
                localDeskInfo.getDeskDetailInfo(),
                payMode,
                new MemberCenterCallback(HuiyuanzhongxinActivity.this, 0x5));
    }

    // Digits from a keyboard-style card reader are buffered until Enter is released.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Tab and Delete pass through so text fields keep working.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_TAB) || (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
            return super.dispatchKeyEvent(event);
        }
        // Enter is consumed on both down and up but acts only on up. For example, keys 1, 2, 3
        // then Enter give cardCode "123".
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // An empty buffer also replaces cardCode; startPayment then does nothing if
                // cardUid is also empty.
                cardCode = pendingDigits;
                inputReady = true;
                if (cardPending)
                    isFixed = true;
                startPayment();
                // The buffer is cleared only after startPayment has read cardCode.
                this.pendingDigits = "";
            }
            return true;
        }
        if ((event.getKeyCode() >= KeyEvent.KEYCODE_0)
                && (event.getKeyCode() <= KeyEvent.KEYCODE_9)) {
            // Key-down is swallowed and key-up appends the digit. For example, KEYCODE_5 −
            // KEYCODE_0 = 5 appends "5".
            if (event.getAction() == KeyEvent.ACTION_UP)
                pendingDigits = pendingDigits + (event.getKeyCode() - KeyEvent.KEYCODE_0);
            return true;
        }
        if ((event.getKeyCode() >= KeyEvent.KEYCODE_NUMPAD_0)
                && (event.getKeyCode() <= KeyEvent.KEYCODE_NUMPAD_9)) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                pendingDigits = pendingDigits + (event.getKeyCode() - KeyEvent.KEYCODE_NUMPAD_0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sends a signed "co_check" request, and callback 7 handles the reply. An empty code or id is
     * left out of the parameters.
     */
    public final void checkCode(String code, String id) {
        HttpRequest request = new HttpRequest(HuiyuanzhongxinActivity.this);
        request.setAccount(AppConfig.tableNo,
                AppConfig.wxApiKey);
        request.callback = new MemberCenterCallback(HuiyuanzhongxinActivity.this,
                0x7);
        request.beginParams();
        if (!code.equals("")) {
            request.addParam("no", code);
        }
        if (!id.equals("")) {
            request.addParam("id", id);
        }
        // The signature covers only the parameters added so far, so msg_sign must be added after
        // sign() and nothing may be added after it.
        String signString = request.sign();
        request.addParam("msg_sign", signString);
        request.send("co_check");
    }

    public static void showCardInfo(HuiyuanzhongxinActivity shopCart,
                               CustomCardInfo cardInfo) {
        // Labels are blanked first so no values from an earlier card remain when the lookup gives
        // nothing.
        shopCart.nameView.setText("");
        shopCart.cardNoView.setText("");
        shopCart.typeView.setText("");
        shopCart.balanceView.setText("");
        shopCart.pointsView.setText("");
        shopCart.creditView.setText("");
        shopCart.addrView.setText("");
        shopCart.memoView.setText("");
        // Card info takes precedence over the member. Member state "-2" means voided and "-1"
        // disabled, and both clear the member. State "1" fills the labels, and any other state
        // leaves them blank.
        if (cardInfo != null) {
            shopCart.nameView.setText(cardInfo.getCustomerName());
            shopCart.cardNoView.setText(cardInfo.getCardid());
            shopCart.typeView.setText(cardInfo.getType());
            shopCart.balanceView.setText(cardInfo.getCardMoney() + "元");
            shopCart.pointsView.setText(cardInfo.getBonus() + "");
        } else if (shopCart.member.getState().equals("-2")) {
            Toast toast = Toast.makeText(shopCart.getApplicationContext(), "此卡已作废", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            shopCart.member.clear();
        } else if (shopCart.member.getState().equals("-1")) {
            Toast toast = Toast.makeText(shopCart.getApplicationContext(), "此卡已停用", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            shopCart.member.clear();
        } else if (shopCart.member.getState().equals("1")) {
            shopCart.nameView.setText(shopCart.member.getName());
            shopCart.cardNoView.setText(shopCart.member.getMbno());
            shopCart.typeView.setText(shopCart.member.getPromotion());
            shopCart.balanceView.setText(shopCart.member.getBalance());
            shopCart.pointsView.setText(shopCart.member.getPoints());
            shopCart.creditView.setText(shopCart.member.getCredit());
            shopCart.addrView.setText(shopCart.member.getAddr());
            shopCart.memoView.setText(shopCart.member.getMemo());
        }
        // busy is cleared on every outcome.
        shopCart.busy = false;
    }

    public final void queryCard() {
        HttpRequest request = new HttpRequest(
                HuiyuanzhongxinActivity.this);
        request.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
        request.callback = new MemberCenterCallback(HuiyuanzhongxinActivity.this, 0x6);
        // Looks the member up by cardCode and cardUid; callback 6 handles the reply.
        request.queryMember(cardCode, cardUid);
    }

    /**
     * Sends a signed "co_cut" request, and callback 8 handles the reply. It follows the same order
     * as checkCode: parameters, then the signature, then msg_sign.
     */
    public static void requestCut(HuiyuanzhongxinActivity shopCart, String nextCode) {
        HttpRequest cutRequest =
                new HttpRequest(shopCart);
        cutRequest.setAccount(AppConfig.tableNo,
                AppConfig.wxApiKey);
        cutRequest.callback = new MemberCenterCallback(shopCart, 0x8);
        cutRequest.beginParams();
        if (!nextCode.equals("")) {
            cutRequest.addParam("no", nextCode);
        }
        String signString = cutRequest.sign();
        cutRequest.addParam("msg_sign", signString);
        cutRequest.send("co_cut");
    }

    public final void voidCard() {
        // The balance must parse to exactly zero ("0.00" passes). A non-numeric balance throws
        // NumberFormatException here.
        if (Float.parseFloat(member.getBalance()) != 0) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("余额不为零，不能作废此卡.")
                    .setPositiveButton("确定", new DialogButtonListener(0x8))
                    .show();
            return;
        }
        HttpRequest request = new HttpRequest(this);
        request.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
        request.callback = new MemberCenterCallback(this,
                0x1);
        String mbno = member.getMbno();
        String id = member.getId();
        String name = member.getName();
        String phone = member.getPhone();
        String level = member.getLevel();
        request.beginParams();
        request.addParam("mbno", mbno);
        if (!id.equals(""))
            request.addParam("id", id);
        // Sets state "-2" through "mb_modify", the same state showCardInfo reports as voided. mbno
        // is always sent, and the other fields only when non-empty.
        request.addParam("state", "-2");
        if (!name.equals(""))
            request.addParam("name", name);
        if (!phone.equals(""))
            request.addParam("phone", phone);
        if (!level.equals(""))
            request.addParam("level", level);
        String signString = request.sign();
        request.addParam("msg_sign", signString);
        request.send("mb_modify");
    }

    /**
     * Status "1" shows the info text, posts message 5, and stores payMode, the trade id and the
     * new balance on the member before loading the member-card template. Any other status only
     * shows the info text. A missing key throws JSONException, which is printed.
     */
    public static void handleDebitResult(HuiyuanzhongxinActivity shopCart, Object paramObject) {
        JSONObject localObject2 = (JSONObject) paramObject;
        try {
            localObject2.toString();
            if (localObject2.getString("status").equals("1")) {
                Toast localObject3 = Toast.makeText(shopCart.getApplicationContext(), localObject2.getString("info"), Toast.LENGTH_LONG);
                localObject3.setGravity(Gravity.CENTER, 0, 0);
                localObject3.show();
                shopCart.handler.sendEmptyMessage(0x5);
                shopCart.member.setmTransAmt(shopCart.payMode);
                shopCart.member.setMtradno(localObject2.getString("id"));
                shopCart.member.setBalance(localObject2.getString("balance"));
                shopCart.withdrawTemplate = shopCart.readAssetText(CardPaymentManager.hykFileName);
                return;
            }
            Toast localObject3 = Toast.makeText(shopCart.getApplicationContext(), localObject2.getString("info"), Toast.LENGTH_LONG);
            localObject3.setGravity(Gravity.CENTER, 0, 0);
            localObject3.show();
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    /**
     * paramString is passed to HuiyuanPaymentCallback as the charge type, as in startCharge;
     * onCreate passes "0".
     */
    public final void showScanPayDialog(String paramString) {
        ScanFragment scanFragment = new ScanFragment();
        scanFragment.setScanConfig("扫一扫付款码", new HuiyuanPaymentCallback(this, paramString));
        scanFragment.show(getSupportFragmentManager(), "dialog_fragment");
    }

    public final void printReceipt(String paramString) {
        // The "noprint" preference turns off all printing from this screen.
        if (!asc.getBoolean("noprint", false))
            DialogUtil.print(this, paramString, true);
    }

    public final String readAssetText(String paramString) {
        String str1 = "";
        // Reads the whole asset in one buffer sized by available() and decodes it as GBK. On
        // failure the text stays "" and still goes through PayHolder.
        try (InputStream localInputStream = getResources().getAssets().open(paramString)) {
            byte[] arrayOfByte = new byte[localInputStream.available()];
            localInputStream.read(arrayOfByte);
            str1 = new String(arrayOfByte, "GBK");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        PayHolder localScanPreprocess = new PayHolder(str1);
        // Returns PayHolder's second value after fillScanTemplate has run with callback 9.
        localScanPreprocess.fillScanTemplate(0, new MemberCenterCallback(this, 9));
        String str2 = (String) localScanPreprocess.second;
        return str2;
    }
}
