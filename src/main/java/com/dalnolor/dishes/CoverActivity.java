/*
 * Drives the start screen of the ordering app. onCreate reads device and server settings from the
 * "yunPOS" preferences, parses caipu.dat twice (once inline for payment keys, once in
 * loadCaipuConfig for the fixed desk and takeout settings), picks a current desk, gives each menu
 * tile a CoverButtonListener with its own code, and then calls applyMenuVisibility. onResume and
 * onRestart refresh the desk label, the waiter name and the login button text, and reload settings
 * into the static AppConfig and DialogUtil fields. The static instance field and the static
 * helpers buildWaiterName, getElementText and getDeskDetail can be reached without holding a
 * reference to the activity.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import app.checkout.AppConfig;
import app.handler.DeviceRegistrar;
import app.handler.DialogButtonListener;
import app.handler.PayTask;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.dishes.ActionDispatcher;
import app.order.ProgressHandler;
import app.ui.BackgroundTaskThread;
import app.ui.CoverButtonListener;
import app.ui.CoverDialogTask;
import app.ui.CoverHandler;
import app.ui.DeskInfoSyncThread;
import app.ui.DeskInputDialog;
import app.ui.ItemLongClickListener;
import app.ui.ViewClickListener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.GudingZhuotai;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.dialog.DialogUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import server.ServerClient;

/**
 * Start screen. Which menu buttons show comes from the "yunPOS" preferences, then
 * AppConfig.edition overrides them.
 */
public class CoverActivity extends BaseActivity {

    /**
     * Created in onCreate with touch-outside dismissal turned off, so only code can close it.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Set in onCreate to the most recently created screen, and never cleared in this class.
     */
    public static CoverActivity instance;
    public ProgressDialog progressDialogSecond = null;
    /**
     * Menu tiles looked up in onCreate; applyMenuVisibility touches every one of them, so it may
     * run only after onCreate has assigned them all.
     */
    public RelativeLayout btnStart, btnJiesuan, btnWodecaidan, btnShoukuan, btnDenglu, btnKuaican,
            btnHuiyuanRe, btnJiaohao, btnXiandianZhuotai, btnPreDish;
    /**
     * Handle to the "yunPOS" preferences, opened in onCreate; onResume opens the same file again
     * as prefs.
     */
    public SharedPreferences sp;
    /**
     * POSFUNC preference; when it contains "Shift", the login button shows the shift label instead
     * of the logout label while online.
     */
    public String posfunc = "";
    /**
     * kuaican and xiandian are cached from the preferences by applyMenuVisibility, with defaults
     * true and false.
     */
    public boolean kuaican;
    public boolean xiandian;
    public ServerMsgException lastError;

    public final CoverHandler loginHandler = new CoverHandler(this,
            0);
    public TextView loginNameTv;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    public long lastback;
    public ArrayList deskList;
    public TextView zhuotaiTv;

    /**
     * Final, so it is assigned in the constructor; onCreate sends it message 3 when the configured
     * fixed desk is found neither by id nor by name.
     */
    public final CoverHandler refreshHandler;

    /**
     * Set in onCreate after sessionConfig, to the same repository; loadCaipuConfig and onResume
     * cast it to DishRepository and use its cache as the list of fixed desks, so it must be
     * assigned before either of them runs.
     */
    public DishSource deskConfig;

    public DishSource sessionConfig;

    /**
     * Runs before onCreate, so refreshHandler already exists when onCreate sends it a message.
     */
    public CoverActivity() {
        new CoverHandler(this, 1);
        refreshHandler = new CoverHandler(this, 2);
    }

    /**
     * Prefers fresh detail from the server; when the server returns null, it shows a failure
     * dialog and returns the desk's cached detail instead. In both cases, if the cached detail
     * reports state "1", the returned object's client count is set to 1. Example: the server
     * returns null and the cached state is "1", so the cached detail is returned with client count
     * 1.
     */
    public static DeskDetailInfo getDeskDetail(Context context, DeskInfo deskInfo) {
        DeskDetailInfo deskDetailInfo = deskInfo.getDeskDetailInfo();
        DeskDetailInfo deskDetail = ServerClient.getInstance().getDeskDetail(
                deskInfo);
        if (deskDetail == null) {
            new AlertDialog.Builder(context).setTitle("失败").setMessage("失败!ID:001")
                    .setPositiveButton("确定",new DialogButtonListener(2))
                    .show();
        }
        else {
            deskDetailInfo = deskDetail;
        }
        // The state is read from the desk's cached detail, not from the object being returned.
        if (deskInfo.getDeskDetailInfo().getmDeskState().equals("1")) {
            deskDetailInfo.setmClientNum(1);
        }
        return deskDetailInfo;
    }

    /**
     * Starts nothing directly: the result code and target class are passed to a CoverDialogTask,
     * and its promptLogin runs against this activity.
     */
    public final void openActivityDelayed(int resultCode, Class target) {
        CoverDialogTask cdt = new CoverDialogTask(this,resultCode, target);

        cdt.promptLogin(this);

    }

    /** Shows the current desk in the desk label; none, or the takeaway desk, leaves it blank. */
    public final void switchDesk() {
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        if (desk.getId().equals("") || desk.getId().equals(AppConfig.takeoutDeskId)) {
            zhuotaiTv.setText("");
        } else {
            zhuotaiTv.setText("当前桌台:" + desk.getName());
        }
    }

    /** Shows the current desk and the logged-in waiter again. */
    public final void refreshBaseState() {
        switchDesk();
        loginNameTv.setText(buildWaiterName());
    }

    /**
     * Applies each tile's preference first, and the edition checks below then overwrite some of
     * them, so an edition rule wins over the preference. The keys diancai, wodecaidan, kuaican,
     * jiesuan, shoukuan and login default to shown. The keys preorder, xiandian, jiaohao and
     * huiyuan default to hidden. Example: with "login" stored as false, the first edition branch
     * below still makes btnDenglu visible.
     */
    public final void applyMenuVisibility() {

        if (sp.getBoolean("diancai", true)) {
            btnStart.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnStart.setVisibility(View.GONE);
        }
        if (sp.getBoolean("preorder", false)) {
            btnPreDish.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnPreDish.setVisibility(View.GONE);
        }
        if (sp.getBoolean("wodecaidan", true)) {
            btnWodecaidan.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnWodecaidan.setVisibility(View.GONE);
        }
        kuaican = sp.getBoolean("kuaican", true);
        if (kuaican) {
            btnKuaican.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnKuaican.setVisibility(View.GONE);
        }
        xiandian = sp.getBoolean("xiandian", false);
        if (xiandian) {
            btnXiandianZhuotai.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnXiandianZhuotai.setVisibility(View.GONE);
        }
        if (!kuaican && !xiandian && sp.getBoolean("preorder", false)) {

        }
        if (sp.getBoolean("jiesuan", true)) {
            btnJiesuan.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnJiesuan.setVisibility(View.GONE);
        }
        if (sp.getBoolean("shoukuan", true)) {
            btnShoukuan.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnShoukuan.setVisibility(View.GONE);
        }
        if (sp.getBoolean("jiaohao", false)) {
            btnJiaohao.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnJiaohao.setVisibility(View.GONE);
        }
        if (sp.getBoolean("huiyuan", false)) {
            btnHuiyuanRe.setVisibility(View.VISIBLE);
        } else {// 不显示
            btnHuiyuanRe.setVisibility(View.GONE);
        }

        if (sp.getBoolean("login", true)) {
            btnDenglu.setVisibility(View.VISIBLE);
        } else {
            btnDenglu.setVisibility(View.GONE);
        }

        // This chain is if/else-if, so at most one of its four branches runs; the separate check
        // after the chain can apply in addition.
        if (AppConfig.edition.equals("I-CAN")) {
            // This branch keeps only the payment, login and quick-meal tiles among those it
            // touches, relabels the quick-meal tile and hides the rest.
            btnShoukuan.setVisibility(View.VISIBLE);
            btnDenglu.setVisibility(View.VISIBLE);
            btnKuaican.setVisibility(View.VISIBLE);
            TextView kuaicanT = (TextView) findViewById(R.id.textview_kuaican);
            kuaicanT.setText("消费点单");
            btnStart.setVisibility(View.GONE);
            btnJiaohao.setVisibility(View.GONE);
            btnPreDish.setVisibility(View.GONE);
            btnWodecaidan.setVisibility(View.GONE);
            btnXiandianZhuotai.setVisibility(View.GONE);
            btnJiesuan.setVisibility(View.GONE);
        } else if (AppConfig.edition.equals("PLUTUS")) {
            TextView kuaicanT = (TextView) findViewById(R.id.textview_kuaican);
            kuaicanT.setText("取酒");
            TextView preorderT = (TextView) findViewById(R.id.textview_preorder);
            preorderT.setText("存酒");
        } else if (AppConfig.edition.equals("ATECH")) {
            // Here the quick-meal tile is hidden and the preorder tile is forced visible and
            // relabelled, whatever the preferences say.
            btnKuaican.setVisibility(View.GONE);
            btnPreDish.setVisibility(View.VISIBLE);
            TextView preorderT = (TextView) findViewById(R.id.textview_preorder);
            preorderT.setText("排菜");
        } else if (AppConfig.edition.equals("BGSOFT")) {
            TextView tv = (TextView) findViewById(R.id.cover_chakanguqing_text);
            tv.setText("查看沽清");
            ImageView iv = (ImageView) findViewById(R.id.cover_chakanguqing_icon);
            iv.setBackgroundResource(R.drawable.guqing_photo);
            // Replaces the CoverButtonListener with code 7 that onCreate set on this tile; that
            // works only because onCreate attaches its listeners before it calls this method.
            btnShoukuan.setOnClickListener(new ViewClickListener(0,this));
        }
        // Runs independently of the chain above. It relabels the start tile, gives it listener
        // code 3 in place of code 1, and forces the login tile visible.
        if (AppConfig.edition.equals("GUOPAN") || AppConfig.edition.equals("DOGGICARD")) {
            TextView tv = (TextView) findViewById(R.id.btn_start_txt);
            tv.setText("刷卡取餐");
            btnStart.setOnClickListener(new CoverButtonListener(this,3));// 取餐
            btnDenglu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onBackPressed() {

        // Two presses within 1000 ms exit. The first press shows a toast and records the time; a
        // second press inside the window calls super and finish. Example: presses at 5000 and 5600
        // ms exit, while presses at 5000 and 6200 ms show the toast again.
        long cur = System.currentTimeMillis();
        if(cur - lastback > 1000){
            Toast.makeText(CoverActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastback = cur;
        }else{
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Reads the file named AppConfig.dataDir followed directly by "caipu.dat"; no path separator
     * is inserted. gudingDesks is cleared first so repeated calls do not stack entries. If parsing
     * fails, the error is logged and the method returns, leaving the list empty and the settings
     * after the main block unchanged.
     */
    public final void loadCaipuConfig() {
        ((DishRepository) deskConfig).cache.clear();
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        String deskUser = "";
        String deskPass = "";
        GudingZhuotai gd = null;

        Element e = null;
        try {
            db = dbf.newDocumentBuilder();
            File f = new File(AppConfig.dataDir + "caipu.dat");
            org.w3c.dom.Document dom = db.parse(f);
            e = dom.getDocumentElement();
            try {
                // Both tags are looked up anywhere in the tree and the first match wins; a missing
                // tag yields "", not an exception.
                AppConfig.takeoutDeskId = getElementText(e, "TakeoutDesk");
                AppConfig.needPickupNumber = getElementText(e, "NeedTakeNumber");

            } catch (Exception t) {

            }
            // For this edition, the deskid text becomes the takeout desk and overrides
            // TakeoutDesk. Every other edition builds one fixed desk from deskid, user and pass,
            // and keeps it only when user is non-empty.
            if (AppConfig.edition.equals("I-CAN")) {
                AppConfig.takeoutDeskId = getElementText(e, "deskid");
            } else {
                gd = new GudingZhuotai();
                gd.setDeskID(getElementText(e, "deskid"));
                deskUser = getElementText(e, "user");
                deskPass = getElementText(e, "pass");
                gd.setUser(deskUser);
                gd.setPass(deskPass);
                if (!gd.getUser().equals("")) {
                    ((DishRepository) deskConfig).cache.add(gd);
                }
            }

            // An unset takeout desk falls back to "0000", so it cannot equal the empty id that
            // marks "no current desk" in the label checks.
            if (AppConfig.takeoutDeskId.equals("")) {
                AppConfig.takeoutDeskId = "0000";
            }

            try {
                String npwd = getElementText(e, "isNeedPwd");
                // Only the exact text "1" turns the card password on; any other text, or a missing
                // tag, gives false.
                AppConfig.needCardPassword = npwd.equals("1");
            } catch (Exception t) {
                AppConfig.needCardPassword = false;
            }
        } catch (Exception ee) {
            Log.e("client", ee.toString());
            return;
        }
        // e is non-null here, because a parse failure returned above. If NoPassAmt cannot be
        // parsed, passwordFreeLimit keeps its previous value.
        try {

            String npe = getElementText(e, "NoPassAmt");
            AppConfig.passwordFreeLimit = PriceFormatter.toFloat(npe);
        }catch(Exception ex){

        }

        try {

            // SendClose is read as an attribute of the first opt element, not as element text;
            // only "1" sets closeAfterSend.
            String npe = getOptAttribute(e, "SendClose");
            AppConfig.closeAfterSend = npe.equals("1");
        }catch(Exception ex){

        }

        try {

            String npe = getOptAttribute(e, "DelSend");
            boolean del = npe.equals("1");
        }catch(Exception ex){

        }

    }


    /**
     * Returns the named attribute of the first descendant opt element. It returns "" when e is
     * null, when there is no opt element, or when the attribute is absent. Example: for <opt
     * SendClose="1"/> and the name SendClose, it returns "1".
     */
    public static String getOptAttribute(Element e, String name ){
        if (e == null)
            return "";
        NodeList list = e.getElementsByTagName("opt");
        if (list.getLength() > 0) {
            Node node = list.item(0);
            node =  node.getAttributes().getNamedItem(name);
            if (node != null)
                return node.getNodeValue();
        }
        return "";
    }


    /**
     * Returns the value of the first child of the first descendant with this tag. It returns ""
     * when e is null, the tag is missing or the element has no children. Only the first child node
     * is read, so text split by a nested element yields just the part before it. If that first
     * child is an element, the DOM gives null rather than text.
     */
    public static String getElementText(Element e, String tagName) {
        if (e == null)
            return "";
        NodeList list = e.getElementsByTagName(tagName);
        if (list.getLength() > 0) {
            Node node = list.item(0);
            if (node.getFirstChild() != null)
                return node.getFirstChild().getNodeValue();
        }
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        PriceFormatter.setupWindow(this);
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN| LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        sessionConfig = DataStore.getInstance().getDishRepository();

        MediaPlayer mp = MediaPlayer.create(
                this, R.raw.clear);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.release();
        setContentView(R.layout.cover);

        sp = getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
        sp.getBoolean("zuhefukuan", false);
        posfunc = sp.getString("POSFUNC", "");
        // An id of 20 or more characters is taken as valid and saved under devicenumber. A shorter
        // id is replaced by the saved value, and stays as it is when nothing has been saved.
        // Example: a 15-character id, with a 32-character id saved, switches to the saved one.
        if (AppConfig.deviceUid.length() >= 20) {
            SharedPreferences.Editor et = sp.edit();
            et.putString("devicenumber", AppConfig.deviceUid);
            et.apply();
        } else {
            AppConfig.deviceUid = sp.getString("devicenumber",
                    AppConfig.deviceUid);
        }
        // An empty id becomes the text "null", so ServerClient.init below always gets a non-empty
        // id.
        if(AppConfig.deviceUid.equals(""))
            AppConfig.deviceUid="null";
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        btnStart = (RelativeLayout) this.findViewById(R.id.btn_start);// 点菜
        btnStart.setOnClickListener(new CoverButtonListener(this,1));
        RelativeLayout btnSetting = (RelativeLayout) this
                .findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(new CoverButtonListener(this,2));

        new DeviceRegistrar(this);
        deskConfig = DataStore.getInstance().getDishRepository();

        AppConfig.localDeviceName = sp.getString("devicename", "");
        String v = "";
        int ver = -1;
        // When the package lookup fails, v stays "" and ver stays -1, and both still go into the
        // version label and the startup log below.
        try {
            v = getPackageName() + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The server client is set up before the desk lookup below; the server address preference
        // defaults to "".
        ServerClient.getInstance().init(AppConfig.deviceUid,
                sp.getString("server_address", ""), v);

        // Clears the current desk before the fixed desk from caipu.dat is looked up below.
        DataStore.getInstance().setCurrentDesk(null);

        TextView help = (TextView) findViewById(R.id.cover_helpTv);
        help.setOnClickListener(new CoverButtonListener(this,4));

        btnJiesuan = (RelativeLayout) this.findViewById(R.id.cover_jiesuan);// 结算
        btnJiesuan.setOnClickListener(new CoverButtonListener(this,5));

        btnWodecaidan = (RelativeLayout) this.findViewById(R.id.cover_wodecaidan);// 我的菜单
        btnWodecaidan.setOnClickListener(new CoverButtonListener(this,6));
        btnWodecaidan.setOnLongClickListener(new ItemLongClickListener(this,0));

        btnShoukuan = (RelativeLayout) this
                .findViewById(R.id.cover_chakanguqing);// 收款
        btnShoukuan.setOnClickListener(new CoverButtonListener(this,7));


        btnKuaican = (RelativeLayout) this.findViewById(R.id.btn_kuaican);// 快餐
        btnKuaican.setOnClickListener(new CoverButtonListener(this,8));

        btnHuiyuanRe = (RelativeLayout) this
                .findViewById(R.id.cover_huiyuanRe);// 会员
        btnHuiyuanRe.setOnClickListener(new CoverButtonListener(this,9));

        btnJiaohao = (RelativeLayout) this.findViewById(R.id.cover_dwjh);// 叫号
        btnJiaohao.setOnClickListener(new CoverButtonListener(this,10));

        btnXiandianZhuotai = (RelativeLayout) this
                .findViewById(R.id.btn_diancaihouxuanzhuotai);
        btnXiandianZhuotai.setOnClickListener(new CoverButtonListener(this,11));

        btnPreDish = (RelativeLayout) this.findViewById(R.id.btn_pre_dish);
        btnPreDish.setOnClickListener(new CoverButtonListener(this,12));
        loginNameTv = (TextView) this.findViewById(R.id.login_fuwuyuan_name);
        zhuotaiTv = (TextView) this.findViewById(R.id.cover_zhuotaiTv);

        btnDenglu = (RelativeLayout) this.findViewById(R.id.cover_denglu);
        btnDenglu.setOnClickListener(new CoverButtonListener(this,0));

        LinearLayout kc = (LinearLayout) findViewById(R.id.kuaican_Lin);

        // Second parse of the same caipu.dat for payment keys. A failure here is logged and
        // startup continues. PayChannel lands in AppConfig.payChannel, which the startup log line
        // below includes. For GUOPAN and DOGGICARD, onResume overwrites the three iBox values from
        // preferences.
        DocumentBuilder db = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Element e = null;
        try {
            db = dbf.newDocumentBuilder();
            File f = new File(AppConfig.dataDir + "caipu.dat");


            org.w3c.dom.Document dom = db.parse(f);
            e = dom.getDocumentElement();


            try {
                String pe = getElementText(e, "PayChannel");
                AppConfig.payChannel = pe;
                pe = getElementText(e, "iBoxApiKey");
                AppConfig.merchantNo = pe;
                pe = getElementText(e, "iBoxAppCode");
                AppConfig.pendingOrderNo = pe;
                pe = getElementText(e, "iBoxMD5key");
                AppConfig.paySecretKey = pe;
            } catch (Exception t) {

            }

            try {

                // Each of these becomes "" when its tag is missing, because getElementText returns
                // "" rather than throwing.
                String pe = getElementText(e, "LCSTOREID");
                AppConfig.lcStoreId = pe;
                pe = getElementText(e, "LCAPPID");
                AppConfig.lcAppId = pe;
                pe = getElementText(e, "LCAPPKEY");
                AppConfig.lcAppKey = pe;
            }catch(Exception ex){

            }

            try {
                String pe = getElementText(e, "UpayAccount");
                pe = getElementText(e, "UpayPasswd");
            }catch(Exception ex){

            }


        } catch (Exception ee) {
            Log.e("client", ee.toString());
        }

        // Only when no desk is current: loadCaipuConfig refills the fixed-desk list, and the first
        // entry's deskid text is matched first as a desk id, then as a desk name.
        if (DataStore.getInstance().getCurrentDesk().getId().equals("")) {
            loadCaipuConfig();
            UserInfo userInfo = new UserInfo("", "", "");
            ArrayList<GudingZhuotai> deskInfoList = ((DishRepository) deskConfig)
                    .cache;
            if (deskInfoList != null) {
                if (deskInfoList.size() > 0) {
                    DeskInfo deskInfo = DataStore.getInstance().getDeskData()
                            .getDeskById(deskInfoList.get(0).getDeskID());
                    if (deskInfo == null) {
                        deskInfo = DataStore.getInstance().getDeskData()
                                .getDeskByName(deskInfoList.get(0).getDeskID());
                    }
                    if (deskInfo == null) {
                        // With no match, the current desk is left unchanged and refreshHandler is
                        // sent message 3.
                        refreshHandler.sendEmptyMessage(3);
                    }
                    else {
                        DataStore.getInstance().setCurrentDesk(deskInfo);
                    }
                } else {
                    // No fixed desk is configured, so the current desk is cleared again.
                    DataStore.getInstance().setCurrentDesk(null);
                }
            }

            DeskInfoSyncThread dst = new DeskInfoSyncThread();
            dst.start();

            // The label stays blank both with no desk and when the desk id equals takeoutDeskId
            // ("0000" by default).
            if (DataStore.getInstance().getCurrentDesk().getId().equals("")
                    || DataStore.getInstance().getCurrentDesk().getId()
                    .equals(AppConfig.takeoutDeskId)) {
                zhuotaiTv.setText("");
            } else {
                zhuotaiTv.setText("当前桌台:"
                        + DataStore.getInstance().getCurrentDesk()
                        .getName());
            }
            // The login button follows the online flag: the login label when offline, otherwise
            // the shift or logout label, depending on POSFUNC.
            if (!DataStore.getInstance().online) {
                TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
                dengluT.setText("登录");
            } else {
                if (posfunc.contains("Shift")) {
                    TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
                    dengluT.setText("班次");
                } else {
                    TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
                    dengluT.setText("注销");
                }
            }

            String name = buildWaiterName();
            loginNameTv.setText(name);
        }


        // Must come after every tile field above has been assigned and after every listener has
        // been attached, so the edition overrides of listeners stick.
        applyMenuVisibility();


        // A merchant name shorter than 3 characters resets DialogUtil before the startup log line
        // is written.
        if(AppConfig.merchantName.length() <3)
            DialogUtil.reset();

        DialogUtil.log(ver + "", DataStore.getInstance().getCurrentUser().getId()
              + "(" + DataStore.getInstance().getCurrentUser().getName()
                +  ") " + PriceFormatter.getDeviceName() + " " + v + " DOG:"
                + AppConfig.merchantName + "/" + AppConfig.currencySymbol
                + " " + AppConfig.edition + " " + AppConfig.payChannel);
        TextView banbenhao = (TextView) findViewById(R.id.cover_banbenhao);
        // Shows the package name and version name, or an empty version when the lookup failed.
        banbenhao.setText(" 版本：" + v);
    }


    /**
     * Labels the waiter with the user's name, or with the id when the name is empty or equals the
     * id. Example: id "07" with name "Bar" gives the label with "Bar", and id "07" with name ""
     * gives it with "07".
     */
    public static String buildWaiterName(){
        UserInfo ui = DataStore.getInstance().getCurrentUser();
        String name = ui.getId();
        if (name.equals(ui.getName()) || ui.getName().equals("")) {
            name = "服务员:" + ui.getId();
        }
        else
            name = "服务员:" + ui.getName();
        return name;
    }

    /**
     * Opens a DeskInputDialog, with the current desk passed twice and mode 0, only when the desk's
     * cached detail reports state "1"; in any other state nothing happens.
     */
    public static void showDeskStateDialog(CoverActivity coverActivity) {
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        if (deskInfo.getDeskDetailInfo().getmDeskState().equals("1")) {
            DeskInputDialog deskInputDialog = new DeskInputDialog(coverActivity,
                    coverActivity, deskInfo, deskInfo, 0);

            deskInputDialog.show();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("yunPOS",
                MODE_PRIVATE);
        // IsUpdate defaults to true, so with no stored value every resume refreshes the menu. The
        // progress message goes out before the PayTask starts, and both the task and the handler
        // share the code-14 dispatcher.
        if (prefs.getBoolean("IsUpdate", true)) {
            ActionDispatcher eventHandler = new ActionDispatcher(14, this);
            ProgressHandler progressHandler = new ProgressHandler(
                    Looper.getMainLooper(), this, "稍等",
                    "更新菜谱中...", eventHandler);
            progressHandler.sendEmptyMessage(1);
            PayTask dt = new PayTask(eventHandler, progressHandler);
            dt.start();
        }

        // Unlike onCreate, the label is cleared here only when no fixed desk is configured; with
        // one configured, it keeps its previous text.
        if (DataStore.getInstance().getCurrentDesk().getId().equals("")
                || DataStore.getInstance().getCurrentDesk().getId()
                .equals(AppConfig.takeoutDeskId)) {
            ArrayList<GudingZhuotai> deskInfoList = ((DishRepository) deskConfig)
                    .cache;
            if (deskInfoList == null || deskInfoList.size() <= 0)
                zhuotaiTv.setText("");
        } else {
            zhuotaiTv.setText("当前桌台:"
                    + DataStore.getInstance().getCurrentDesk().getName());
        }

        loginNameTv.setText(buildWaiterName());

        if (!DataStore.getInstance().online) {
            TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
            dengluT.setText("登录");
            // Offline, the screen finishes itself right after setting the login label.
            finish();
        } else {
            if (posfunc.contains("Shift")) {
                TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
                dengluT.setText("班次");
            } else {
                TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
                dengluT.setText("注销");
            }
        }
        // Replaces any member state with a fresh Membership on every resume.
        DataStore.getInstance().membership = new Membership();

        if (AppConfig.edition.equals("GUOPAN") || AppConfig.edition.equals("DOGGICARD")) {
            TextView dengluT = (TextView) findViewById(R.id.cover_dengluBt_text);
            dengluT.setText("查询");
            // These preference values overwrite the payment keys read from caipu.dat in onCreate.
            // term_no defaults to the device id and cardtype to "10".
            AppConfig.term_no = sp.getString("term_no", AppConfig.deviceUid);
            AppConfig.cardType = sp.getString("cardtype",
                    "10");

            AppConfig.merchantNo = sp.getString("merchid", "");
            AppConfig.pendingOrderNo = sp.getString("account", "");
            AppConfig.paySecretKey = sp.getString("pass", "");

            String addr = sp.getString(
                    "doggi_server_adr",
                    "").trim();
            // An empty address preference selects a fixed default base URL; otherwise "/API/" is
            // appended to the trimmed address, so "abc" becomes "abc/API/".
            if (addr.equals("")) {
                DoggiRestApi.baseUrl = "https://test.cardhost.example/API/";
            }
            else {
                DoggiRestApi.baseUrl = addr + "/API/";
            }
        }

        JieSuanActivity.voiceFlag = sp.getBoolean(
                "voice_amt", false);

        // This check comes after the offline finish above, so one resume can run both finish
        // calls; an empty user id sends the user back to LoginActivity.
        if (DataStore.getInstance().getCurrentUser().getId().equals("")) {

            Toast.makeText(CoverActivity.this, "请重新登录！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CoverActivity.this, LoginActivity.class);

            startActivity(intent);
            CoverActivity.this.finish();

        } else if (AppConfig.edition.equals("GUOPAN")) {

            if (SelectYudingCanbDialog.pendingFlag) {
                // The flag is cleared before loading, so each time the flag is set the load runs
                // once.
                SelectYudingCanbDialog.pendingFlag = false;
                SelectYudingCanbDialog.loadYudingCanb(CoverActivity.this);
            }
        }

        // These settings are re-read on every resume, so preference changes saved elsewhere take
        // effect the next time this screen resumes.
        AppConfig.mergeSameDish  = sp.getBoolean("dish_add_union", true);
        AppConfig.openDeskQr = sp.getBoolean("open_desk_qr", false);
        // the settings' member-card password switch: the back-end then checks the PIN typed at card payment
        AppConfig.requirePassword = sp.getBoolean("hykPwd", false);
        DialogUtil.accountName =  sp.getString("account", "");
        DialogUtil.notifyDevice = sp.getString("notify_device", "");

        // With an account set and no "devicename" preference, localDeviceName falls back to the device
        // name.
        if(!DialogUtil.accountName.equals("")) {
            if(AppConfig.localDeviceName.equals(""))
                AppConfig.localDeviceName = PriceFormatter.getDeviceName();
            AppConfig.localDeviceName.toString();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Clears the exit flag each time the screen becomes visible.
        AppConfig.isExiting = false;
    }

    @Override
    public final void onRestart() {
        // Cleared before super.onRestart, while isExiting is reset after it.
        AppConfig.dishFirstMode = false;
        super.onRestart();
        AppConfig.isExiting = false;
        // Starts BackgroundTaskThread mode 0 on every restart, before the labels are refreshed.
        BackgroundTaskThread bgt = new BackgroundTaskThread(0);
        bgt.start();
        // The desk hint shows only when the current desk's detail holds no dishes.
        if (DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().size() <= 0) {
            PriceFormatter.showDeskHint(this, AppConfig.deskHint);
        }

        // The pickup number starts again from "1" on every restart, and then the tiles and labels
        // are redrawn from the current preferences.
        AppConfig.pickupNumber = "1";
        applyMenuVisibility();

        refreshBaseState();
    }
}
