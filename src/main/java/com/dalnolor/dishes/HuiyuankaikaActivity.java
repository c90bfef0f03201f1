/*
 * Activity for a member card form whose title marks it as issuing a card or editing data. onCreate
 * binds the form views and listeners, then fetches card types from the server into parallel name
 * and code arrays for the spinner unless the edition is "DOGGICARD". It then takes the card number
 * from the "posResult" extra, or starts the external RFCardActivity with request code 0 to read
 * one. onActivityResult stores the returned card number, uid and compid, fills the fields and,
 * unless the "hykfaxinka" preference is true, queries the member through HttpRequest with a
 * HykCardCallback. Form state lives in public fields, which the listener objects built with this
 * activity can reach.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import androidx.appcompat.widget.e2_2;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.handler.DispatchHandler;
import app.order.HttpRequest;
import app.ui.ButtonClickListener;
import app.ui.GenderCheckListener;
import app.ui.HykCardCallback;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.Rebate;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import server.ServerClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class HuiyuankaikaActivity extends BaseActivity {
    /**
     * The literal 0 passed to startActivityForResult and tested in onActivityResult has this
     * value.
     */
    public static final int REQUEST_CARD = 0;
    public final DispatchHandler activityListener = new DispatchHandler(5, this);
    public ArrayAdapter adapter;
    public EditText addrEdit;
    /**
     * cardResult, cardUid and compId start as "" but are overwritten by getStringExtra, which
     * gives null for an absent extra.
     */
    public String cardResult = "";
    public String cardUid = "";
    public Spinner cardtypeSpinner;
    public EditText cardNoEdtit;
    public EditText creditLimitEdit;
    public RadioGroup radioGroup;
    public LinearLayout creditLayout;
    public Calendar calendar;
    public Button confirmButton;
    public TextView title;
    public EditText identEdit;
    public EditText telEdit;
    public EditText birthdayEdittext;
    public EditText pwdEdit;
    public EditText pwdConfirmEdit;
    public EditText usernameEdit;
    public EditText memoEdit;
    public Button returnButton;
    public TextView idView;
    public RadioButton firstRadio;
    public LinearLayout pwdLayout;
    public LinearLayout pwdConfirmLayout;
    public String compId = "";
    public String gender = "男";
    /**
     * Parallel arrays filled in onCreate: index i holds a card type's display text (getZhekou) and
     * its code. Both stay null when the edition is "DOGGICARD".
     */
    public String[] cardTypeNames = null;
    public String[] cardTypeValues = null;
    public int cardTypeSelectedIndex = 0;
    public ProgressDialog dialog = null;
    public String cardInfoA = "";
    public String cardInfoB = "";
    public String cardInfoC = "";
    /**
     * The reference is read once, when the activity object is constructed, before onCreate runs.
     */
    public Membership member = DataStore.getInstance().membership;

    /** Puts "key=value,..." pairs into the bundle; values ending in true or false become booleans. */
    public static void putExtrasFromString(Bundle bundle, String str) {
        for (String str2 : str.split(",")) {
            String[] split = str2.split("=");
            String str3 = split[0];
            // Same parsing as DishesApp.putExtrasFromString: a pair without text after "=" throws
            // ArrayIndexOutOfBoundsException, which onCreate's catch turns into the install toast.
            String str4 = split[1];
            if (str4.endsWith("true")) {
                bundle.putBoolean(str3, true);
            } else if (str4.endsWith("false")) {
                bundle.putBoolean(str3, false);
            } else {
                bundle.putString(str3, str4);
            }
        }
    }

    /** Returns the card reader options of the member card ("HYK") payment, or "" if there is none. */
    public static String getHykType() {
        new ArrayList();
        // Reads the repository's dishList field directly, casting it to ArrayList and each element
        // to JieSuanPaymentInfo; the first "HYK" code wins.
        Iterator it = ((ArrayList) ((DishRepository) DataStore.getInstance().getDishRepository()).dishList).iterator();
        while (it.hasNext()) {
            JieSuanPaymentInfo jieSuanPaymentInfo = (JieSuanPaymentInfo) it.next();
            if (jieSuanPaymentInfo.getCode().equals("HYK")) {
                return jieSuanPaymentInfo.getType();
            }
        }
        return "";
    }

    @Override
    public final void onActivityResult(int i, int i3, Intent intent) {
        // A null intent closes this form for any request code, for example when the reader returns
        // without data.
        if (intent == null) {
            finish();
            return;
        }
        // Only request 0, the card read, is handled; the result code is never read, so only the
        // presence of data decides.
        if (i == 0) {
            try {
                this.cardResult = intent.getStringExtra("posResult");
                // Without "posResult" no card was read, so the form closes.
                if (this.cardResult == null) {
                    finish();
                    return;
                }
                this.cardUid = intent.getStringExtra("carduid");
                this.compId = intent.getStringExtra("compid");
                this.idView.setText(this.cardResult);
                this.cardNoEdtit.setText(this.cardResult);
            } catch (Exception unused) {
            }
            // The member lookup runs only when "hykfaxinka" is false or missing. It sends the card
            // number and uid, and HykCardCallback receives the reply. An exception swallowed just
            // above does not stop it.
            if (!getSharedPreferences("yunPOS", 0).getBoolean("hykfaxinka", false)) {
                HttpRequest httpRequest = new HttpRequest(this);
                httpRequest.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                httpRequest.callback = new HykCardCallback(this, 0);
                httpRequest.queryMember(this.cardResult, this.cardUid);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PriceFormatter.prepare(this);
        setContentView(R.layout.huiyuankaika);
        String str3 = Build.MODEL;
        if (!str3.equals("S300") && !str3.equals("V8") && !str3.equals("APOS A8") && !str3.contains("A8") && !str3.equals("SQ27")
                && !str3.equals("SQ27C") && !str3.equals("i9000S")) {
            str3.equals("I9000S");
        }
        this.returnButton = (Button) findViewById(R.id.hykk_return);
        this.idView = (TextView) findViewById(R.id.hykk_cardId);
        this.usernameEdit = (EditText) findViewById(R.id.hykk_username);
        this.cardNoEdtit = (EditText) findViewById(R.id.hykk_cardNo);
        this.telEdit = (EditText) findViewById(R.id.hykk_telNo);
        this.identEdit = (EditText) findViewById(R.id.hykk_identEt);
        this.birthdayEdittext = (EditText) findViewById(R.id.hykk_birthdayEt);
        this.pwdEdit = (EditText) findViewById(R.id.hykk_pwdEt);
        this.pwdConfirmEdit = (EditText) findViewById(R.id.hykk_pwdQuerenEt);
        this.creditLimitEdit = (EditText) findViewById(R.id.hykk_xinyongeduNo);
        this.addrEdit = (EditText) findViewById(R.id.hykk_addrEt);
        this.memoEdit = (EditText) findViewById(R.id.hykk_memoEt);
        this.creditLayout = (LinearLayout) findViewById(R.id.creditLin);
        this.title = (TextView) findViewById(R.id.kaika_titleTv);
        // The title reads "发卡" only when memberCardBackend is 0 and "hykfaxinka" is false or missing.
        // Here a missing key counts as false, as in onActivityResult.
        if (AppConfig.memberCardBackend != 0 || getSharedPreferences("yunPOS", 0).getBoolean("hykfaxinka", false)) {
            this.title.setText("修改资料");
        } else {
            this.title.setText("发卡");
        }
        // The credit row is made visible in every edition and mode.
        this.creditLayout.setVisibility(View.VISIBLE);
        this.radioGroup = (RadioGroup) findViewById(R.id.hykk_rg);
        this.firstRadio = (RadioButton) findViewById(R.id.rb1);
        this.cardtypeSpinner = (Spinner) findViewById(R.id.hykk_klx_sp);
        this.confirmButton = (Button) findViewById(R.id.hykk_okBt);
        this.pwdLayout = (LinearLayout) findViewById(R.id.kaikapwdLin);
        this.pwdConfirmLayout = (LinearLayout) findViewById(R.id.kaikapwdquerenLin);
        // The password rows stay visible only when AppConfig.needCardPassword is true.
        if (!AppConfig.needCardPassword) {
            this.pwdLayout.setVisibility(View.GONE);
            this.pwdConfirmLayout.setVisibility(View.GONE);
        }
        // Each ButtonClickListener gets this activity and a distinct int: 0 for the return button,
        // 1 for confirm, 2 for the birthday field.
        this.returnButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.radioGroup.setOnCheckedChangeListener(new GenderCheckListener(this, 1));
        this.confirmButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.calendar = Calendar.getInstance();
        // Not focusable in touch mode, so a tap fires the click listener at once instead of first
        // taking focus and opening the keyboard.
        this.birthdayEdittext.setFocusableInTouchMode(false);
        this.birthdayEdittext.setOnClickListener(new ButtonClickListener(this, 2));
        // With the edition "DOGGICARD", the card-type request is skipped and several rows are hidden
        // at the end.
        boolean equals = AppConfig.edition.equals("DOGGICARD");
        load:
        {
            if (!equals) {
                try {
                    // send returns the reply that parseRebates reads, so onCreate waits for the
                    // server before the form is finished. The request asks treeData for "cardtype"
                    // with this client's uid, dev and the next sequence number; uid also fills
                    // waiterid.
                    ServerClient instance = ServerClient.getInstance();
                    Rebate[] parseRebates = ServerClient.parseRebates(instance.send(String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='treeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>cardtype</param1><param2/></data></fbsmart>", new Object[]{instance.uid, instance.dev, Integer.valueOf(instance.nextSeq()), instance.uid})));
                    // Without a parsable list this is handled like zero card types
                    if (parseRebates == null) {
                        parseRebates = new Rebate[0];
                    }
                    this.cardTypeValues = new String[parseRebates.length];
                    this.cardTypeNames = new String[parseRebates.length];
                    // With zero card types the arrays are empty and the spinner gets no adapter.
                    // Example: two rebates coded "A" and "B" show their getZhekou texts in the
                    // spinner, and position 1 matches cardTypeValues[1], "B".
                    if (parseRebates.length != 0) {
                        for (int i = 0; i < parseRebates.length; i++) {
                            this.cardTypeValues[i] = parseRebates[i].getCode();
                            this.cardTypeNames[i] = parseRebates[i].getZhekou();
                        }
                        this.adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.cardTypeNames);
                        this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        this.cardtypeSpinner.setAdapter(this.adapter);
                        this.cardtypeSpinner.setOnItemSelectedListener(new e2_2(3, this));
                    }
                } catch (ServerMsgException e) {
                    // A ServerMsgException is only printed, and onCreate goes on to the card
                    // number step.
                    e.printStackTrace();
                }
            }
            // A launching intent that already carries "posResult" supplies the card number, uid
            // and compid, so no reader is started.
            this.cardResult = getIntent().getStringExtra("posResult");
            this.cardUid = getIntent().getStringExtra("carduid");
            this.compId = getIntent().getStringExtra("compid");
            String str4 = this.cardResult;
            if (str4 != null) {
                this.idView.setText(str4);
                this.cardNoEdtit.setText(this.cardResult);
            } else {
                try {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.RFCardActivity");
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("prntxt", "1");
                    bundle2.putString("callback", "hyk");
                    // The options of the "HYK" payment are added before the AppConfig values,
                    // which overwrite any keys they share.
                    if (!getHykType().equals("")) {
                        putExtrasFromString(bundle2, getHykType());
                    }
                    bundle2.putString("mAppCode", AppConfig.pendingOrderNo);
                    bundle2.putString("mMD5Key", AppConfig.paySecretKey);
                    bundle2.putString("mMerchantNo", AppConfig.merchantNo);
                    intent.putExtras(bundle2);
                    intent.setComponent(componentName);
                    // The reply arrives in onActivityResult with request code 0.
                    startActivityForResult(intent, 0);
                } catch (Exception unused) {
                    // On any failure, such as a missing reader app, a long toast shows and the
                    // form stays open with no card number filled in.
                    Toast.makeText(this, "请安装刷卡程序。", Toast.LENGTH_LONG).show();
                }
            }
        }
        // These rows are hidden last, after the card step, so in "DOGGICARD" the password rows
        // stay hidden even when needCardPassword is true.
        if (equals) {
            findViewById(R.id.hykk_birthday_ly).setVisibility(View.GONE);
            findViewById(R.id.ly_hykk_cardtype).setVisibility(View.GONE);
            findViewById(R.id.kaikapwdLin).setVisibility(View.GONE);
            findViewById(R.id.kaikapwdquerenLin).setVisibility(View.GONE);
            findViewById(R.id.hykk_ident_ly).setVisibility(View.GONE);
        }
    }
}
