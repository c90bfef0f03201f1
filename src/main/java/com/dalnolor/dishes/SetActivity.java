/*
 * Settings screen that loads saved values from the private "yunPOS" preferences into its fields
 * and toggles, and wires each one to a listener that writes changes back through one shared
 * editor. startSync is the entry point for a data sync. It checks the syncing flag, shows the
 * progress dialog, registers the activity in PayHolder, derives a device uid when none is saved,
 * initialises ServerClient and hands off to a DataSyncThread. refreshCaipu shows the menu chooser
 * only when the repository holds more than one menu, and it runs on every start and restart.
 * onDestroy clears the PayHolder reference that startSync set.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import app.dishes.PayHolder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.z2;

import app.checkout.AppConfig;
import app.datastore.DataLoader;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.ui.ClickActionListener;
import app.ui.DemoModeListener;
import app.ui.DataSyncThread;
import app.ui.ItemLongClickListener;
import app.ui.PrefCheckListener;
import app.ui.SetActivityHandler;
import app.ui.SetClickListener;
import app.ui.SettingsTextWatcher;
import app.ui.ViewClickListener;

import bst.func;

import com.jaltavio.emenulib.vo.CaiPu;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import server.ServerClient;

import java.util.ArrayList;

public class SetActivity extends BaseActivity{
    /**
     * Created once in onCreate and reused by every startSync call, so onCreate must run before any
     * sync.
     */
    public ProgressDialog progressDialog;
    /**
     * Both repository fields come from the same DataStore call in onCreate; refreshCaipu casts
     * primaryRepo to DishRepository.
     */
    public DishSource primaryRepo;

    public DishSource secondaryRepo;
    /**
     * While true, startSync returns at once; within this class it is only ever set to true.
     */
    public boolean syncing = false;
    public boolean dirty = false;
    public EditText doggiAddressEdit, serverAddressEdit, backupAddressEdit;
    public EditText timeoutEdit, deviceNameEdit;
    public EditText shouquanUserEdit, shouquanPwdEdit, merchantIdEdit, funcMsgEdit;
    public ToggleButton zuhefukuanToggle;
    public ToggleButton recordToggle, fixDebitToggle, printToggle, largeImageToggle;
    public ToggleButton demoToggle;
    public ToggleButton chargeToggle;
    public ToggleButton hykPwdToggle;
    public ToggleButton faxinkaToggle;
    public LinearLayout shouquanLayout;
    public ArrayList caipuList;
    public SharedPreferences prefs;
    public static final int defaultFlag = 0;
    public TextView localConfigText = null;
    public TextView downloadButton;
    public TextView checkUpdateButton;
    public TextView aboutButton;
    public final SetActivityHandler primaryListener = new SetActivityHandler(this, 0);
    public final SetActivityHandler secondaryListener = new SetActivityHandler(this, 1);

    public AlertDialog.Builder alertBuilder = null;

    /**
     * Static and takes the activity explicitly. Code 2 selects the app-update progress message and
     * any other value selects the normal one; the same code is then passed on to DataSyncThread.
     */
    public static void startSync(SetActivity setActivity, int i) {
        if (!setActivity.syncing) {
            // Publishes this activity in the PayHolder singleton; onDestroy sets that slot back to
            // null.
            PayHolder.getInstance().second = setActivity;
            if (i == 2) {
                setActivity.progressDialog.setMessage(setActivity.getText(R.string.progress_appupdate_message));
            } else {
                setActivity.progressDialog.setMessage(setActivity.getText(R.string.progress_dialog_message));
            }
            setActivity.progressDialog.show();
            // The flag is raised before the slow work below, so a second call during the sync is
            // ignored.
            setActivity.syncing = true;
            // Becomes the package name, two spaces, then versionName. If the lookup fails it stays
            // empty and is still passed on.
            String strVersion = "";
            try {
                strVersion = setActivity.getPackageName() + "  " + setActivity.getPackageManager().getPackageInfo(setActivity.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // "null" is the string onCreate stores when no devicenumber preference exists. A uid
            // is derived only in that case and only if a network is available; otherwise "null" is
            // what ServerClient receives.
            if (AppConfig.deviceUid.equals("null")) {
                ConnectivityManager manager = (ConnectivityManager) setActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                boolean isAvailable = false;
                if (networkInfo != null) {
                    //存在网络
                    isAvailable = networkInfo.isAvailable();
                }
                if (isAvailable) {
                    // The uid becomes "pos" followed by the trimmed serial; it is kept in
                    // AppConfig only and is not written back to the preferences here.
                    AppConfig.deviceUid = "pos" + func.SerialfromJNI(setActivity).trim();;
                }

            }
            // Uses the saved server_address preference, not the text currently shown in the edit
            // field.
            ServerClient.getInstance().init(AppConfig.deviceUid, setActivity.prefs.getString("server_address", ""), strVersion);
            new DataSyncThread(setActivity, strVersion, i).start();
        }
    }
    /**
     * With zero or one menu nothing happens, and the chooser row keeps the visibility the layout
     * gives it.
     */
    public void refreshCaipu(){
        ArrayList caiPus = ((DishRepository) primaryRepo).caiPus;
        if (caiPus.size() > 1) {
            findViewById(R.id.layout_caipu).setVisibility(View.VISIBLE);
            CaiPu caiPu = ((DishRepository) primaryRepo).getCaiPu(AppConfig.menuId);
            // If the menu id matches no CaiPu, the label and dish data are not reloaded, but the
            // button below is still wired.
            if (caiPu != null) {
                ((TextView) findViewById(R.id.text_caipu)).setText(caiPu.getName());
                // These reloads run on every onStart and onRestart whenever several menus exist
                // and the menu id matches one of them.
                DataLoader.getInstance().loadDishCategories(AppConfig.menuId);
                DataLoader.getInstance().reloadDishes(AppConfig.menuId);
            }
            // The listener is given the full menu list, so the choice is made from every entry the
            // repository holds.
            findViewById(R.id.btn_caipu).setOnClickListener(new ClickActionListener(this, 1, caiPus));
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before getLocalAddress is used further down for the device config text.
        PriceFormatter.init(this);
        setContentView(R.layout.set);

        primaryRepo = DataStore.getInstance().getDishRepository();
        // SettingsActivity's preference fragment points at the same file name, so both screens
        // edit the same values.
        prefs = getSharedPreferences("yunPOS", Context.MODE_PRIVATE);

        secondaryRepo = DataStore.getInstance().getDishRepository();
        progressDialog = new ProgressDialog(this);

        progressDialog.setCanceledOnTouchOutside(false);
        alertBuilder = new AlertDialog.Builder(this);
        // Read again on every create; a missing key yields the literal "null", which startSync
        // checks for.
        AppConfig.deviceUid = prefs.getString("devicenumber", "null");
        // One editor is shared by every watcher and toggle listener below, so all their writes go
        // through this single Editor object.
        SharedPreferences.Editor editor = prefs.edit();
        final String serverAddress = prefs.getString("server_address", "");
        doggiAddressEdit = (EditText) findViewById(R.id.doggi_address_edit);
        doggiAddressEdit.setText(prefs.getString("doggi_server_adr", ""));
        // Each SettingsTextWatcher gets this activity, a per-field code and the shared editor; the
        // code decides which field it serves.
        doggiAddressEdit.addTextChangedListener(new SettingsTextWatcher(this, 0, editor));

        serverAddressEdit = (EditText) findViewById(R.id.server_address_edit);
        backupAddressEdit = (EditText) findViewById(R.id.server_address_edit_backup);
        demoToggle = (ToggleButton)findViewById(R.id.set_demo_TB);
        // Demo mode is offered only when no server address is saved. Since defaultFlag is 0, "0 >
        // 0" makes the default false. With an address saved, the demo row is hidden and demoMode
        // is forced off.
        if (serverAddress != null && serverAddress.equals("")) {
            AppConfig.demoMode = prefs.getBoolean("demo", defaultFlag > 0);
            demoToggle.setChecked(AppConfig.demoMode);
            demoToggle.setOnCheckedChangeListener(new DemoModeListener(this, editor));
        }else{
            findViewById(R.id.rl_demo_use).setVisibility(View.GONE);
            AppConfig.demoMode = false;
        }
        	// The main address field is locked while demo mode is on and editable otherwise. Demo
        	// mode can only be on when no server address is saved.
        	if(AppConfig.demoMode)
                	serverAddressEdit.setEnabled(false);
        	else
                	serverAddressEdit.setEnabled(true);

        serverAddressEdit.setText(serverAddress);
        backupAddressEdit.setText(prefs.getString("server_adr_backup", ""));
        // Places the cursor after the loaded address.
        serverAddressEdit.setSelection(serverAddressEdit.length());
        // The main address uses a z2 watcher built from this activity and 3, and no editor is
        // passed to it.
        serverAddressEdit.addTextChangedListener(new z2(this, 3));
        backupAddressEdit.addTextChangedListener(new SettingsTextWatcher(this, 4, editor));
        timeoutEdit = findViewById(R.id.server_timeout_edit);
        // The timeout is stored as text and defaults to "10" when the key is unset.
        timeoutEdit.setText(prefs.getString("timeout", "10"));
        timeoutEdit.addTextChangedListener(new SettingsTextWatcher(this, 5, editor));

        deviceNameEdit = (EditText) findViewById(R.id.edit_device_name);
        deviceNameEdit.setText(prefs.getString("devicename", ""));
        deviceNameEdit.addTextChangedListener(new SettingsTextWatcher(this, 6, editor));
        TextView nameTextView = (TextView) findViewById(R.id.device_number_edit);
        // Shows the uid read above, which may be the literal "null".
        nameTextView.setText(AppConfig.deviceUid);

        serverAddressEdit.requestFocus();

        zuhefukuanToggle = (ToggleButton) findViewById(R.id.set_zuhefukTB);
        zuhefukuanToggle.setChecked(prefs.getBoolean("zuhefukuan", false));
        // Each PrefCheckListener code, from 2 to 13, stands for one boolean key. The default given
        // to getBoolean decides the initial toggle state when that key is unset: true for isdayin,
        // otherfunc, IsUpdate and hyt_charge, and false for the others.
        zuhefukuanToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 11));

        printToggle = (ToggleButton)findViewById(R.id.set_isdayinTB);
        printToggle.setChecked(prefs.getBoolean("isdayin", true));
        printToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 12));

        largeImageToggle = (ToggleButton)findViewById(R.id.set_shiyongdatu_TB);
        largeImageToggle.setChecked(prefs.getBoolean("isdatu", false));
        largeImageToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 13));

        ToggleButton otherfuncToggle = (ToggleButton)findViewById(R.id.set_otherfunc_TB);
        otherfuncToggle.setChecked(prefs.getBoolean("otherfunc", true));
        otherfuncToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 2));
        
        // 付款前允许修改总金额
        ToggleButton modifyamtToggle = (ToggleButton)findViewById(R.id.set_checkout_modifyamtTB); 
        modifyamtToggle.setChecked(prefs.getBoolean("modifyamt", false));
        modifyamtToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 3));

        // Only the PLUTUS edition shows the pay-to-send row. Every other edition writes false to
        // pay_to_send on each create, so a stored true does not survive opening this screen.
        if(AppConfig.edition.equals("PLUTUS")){
            findViewById(R.id.relayout_pay_to_send).setVisibility(View.VISIBLE);
            ToggleButton paytosendToggle = (ToggleButton)findViewById(R.id.set_pay_to_sendTB);
            paytosendToggle.setChecked(prefs.getBoolean("pay_to_send", false));
            paytosendToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 4));
        }else{
            editor.putBoolean("pay_to_send", false);
            editor.apply();
        }

        ToggleButton mIsUpdateToggle = findViewById(R.id.set_isUpdate_ckTB);
        mIsUpdateToggle.setChecked(prefs.getBoolean("IsUpdate", true));
        mIsUpdateToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 5));

        faxinkaToggle = (ToggleButton)findViewById(R.id.set_faxinka_TB);
        faxinkaToggle.setChecked(prefs.getBoolean("hykfaxinka", false));
        faxinkaToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 6));

        fixDebitToggle = (ToggleButton) findViewById(R.id.set_fix_debit);
        fixDebitToggle.setChecked(prefs.getBoolean("fix_debit", false));
        fixDebitToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 7));

        chargeToggle = (ToggleButton) findViewById(R.id.set_charge_TB);
        chargeToggle.setChecked(prefs.getBoolean("hyt_charge", true));
        chargeToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 8));
        hykPwdToggle = (ToggleButton) findViewById(R.id.set_hykPwdTB);
        hykPwdToggle.setChecked(prefs.getBoolean("hykPwd", false));
        hykPwdToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 9));

        RelativeLayout luyinRe = (RelativeLayout) findViewById(R.id.luyinRe);
        // SetClickListener codes 0 to 11 each select a different action on this screen; this row
        // uses 0.
        luyinRe.setOnClickListener(new SetClickListener(this, 0));

        recordToggle = (ToggleButton) findViewById(R.id.set_isluyin);
        recordToggle.setChecked(prefs.getBoolean("isluyin", false));
        // The toggle shows the stored value but cannot be flipped by the user. Its listener still
        // fires if the checked state is changed in code.
        recordToggle.setEnabled(false);
        recordToggle.setOnCheckedChangeListener(new PrefCheckListener(editor, 10));

        localConfigText = (TextView) findViewById(R.id.local_config_setting);
        // The text is the local address, then width X height and density from
        // AppConfig.displayMetrics, for example 1280X800 密度:160.
        String configString = "本设备地址：" + PriceFormatter.getLocalAddress();
        configString = configString + "\n\r屏幕：" + AppConfig.displayMetrics.widthPixels + "X" + AppConfig.displayMetrics.heightPixels +
                " 密度:" + AppConfig.displayMetrics.densityDpi;
        localConfigText.setText(configString);
        downloadButton = (TextView) findViewById(R.id.btn_download);
        checkUpdateButton = (TextView) findViewById(R.id.btn_check_update);
        downloadButton.setOnClickListener(new SetClickListener(this, 1));
        checkUpdateButton.setOnClickListener(new SetClickListener(this, 2));
        TextView button = (TextView) findViewById(R.id.btn_clean_dishes);
        button.setOnClickListener(new SetClickListener(this, 3));
        TextView resetSystemTV = (TextView) findViewById(R.id.btn_reset);
        resetSystemTV.setOnClickListener(new SetClickListener(this, 4));
        TextView recoveryTV = (TextView) findViewById(R.id.huanfu);
        recoveryTV.setOnClickListener(new SetClickListener(this, 5));
        Button btn_return = (Button) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new SetClickListener(this, 6));
        aboutButton = (TextView) findViewById(R.id.btn_about);
        aboutButton.setOnClickListener(new SetClickListener(this, 7));
        // The about button also has a long-click action, ItemLongClickListener with code 2.
        aboutButton.setOnLongClickListener(new ItemLongClickListener(this, 2));

        TextView helpButton = (TextView) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(new SetClickListener(this, 8));

        TextView helpTV = (TextView) findViewById(R.id.set_helpTv);
        helpTV.setOnClickListener(new SetClickListener(this, 9));
        View setTextView = findViewById(R.id.set_settingTv);
        setTextView.setOnClickListener(new ViewClickListener(2, this));

        TextView customer_button = (TextView) findViewById(R.id.btn_custormerInfo);
        customer_button.setOnClickListener(new SetClickListener(this, 10));
        shouquanUserEdit = (EditText) findViewById(R.id.user_shouquanEt);
        shouquanPwdEdit = (EditText) findViewById(R.id.user_shouquanPwdEt);
        merchantIdEdit = (EditText) findViewById(R.id.set_shanghuhaoEt);
        funcMsgEdit = (EditText)findViewById(R.id.set_fuwumsg);
        shouquanUserEdit.setText(prefs.getString("shouquanUser", ""));
        shouquanPwdEdit.setText(prefs.getString("shouquanPwd", ""));
        merchantIdEdit.setText(prefs.getString("shanghuhao", ""));
        merchantIdEdit.addTextChangedListener(new SettingsTextWatcher(this, 1, editor));
        ((EditText)findViewById(R.id.cardtype_edit)).setText(prefs.getString("cardtype", ""));
        ((EditText)findViewById(R.id.cardtype_edit)).addTextChangedListener(new SettingsTextWatcher(this, 2, editor));
        // When unset, fuwumsg falls back to a fixed default string; SettingsFragment uses the same
        // default for its summary.
        funcMsgEdit.setText(prefs.getString("fuwumsg", "inputcard=true,keya=FFFFFFFFFFFF,facturer=m1,block=1"));
        funcMsgEdit.addTextChangedListener(new SettingsTextWatcher(this, 3, editor));
        TextView shouquanTextView = (TextView) findViewById(R.id.shouquanTv);
        shouquanTextView.setOnClickListener(new SetClickListener(this, 11));
        shouquanLayout = (LinearLayout)findViewById(R.id.setLin_shouquan);
        LinearLayout toggleLinearLayout = (LinearLayout) findViewById(R.id.Set_Lin_tongyong);
        // The authorisation section is hidden on every create; shouquanTv's click listener (code
        // 11) is attached to it.
        shouquanLayout.setVisibility(View.GONE);
    }
    @Override
    public void onStart() {
        super.onStart();
        //获取菜谱集合
        refreshCaipu();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // On Android, onRestart is always followed by onStart, so returning to this screen runs
        // refreshCaipu twice and reloads dish data twice.
        refreshCaipu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayHolder taskHolder = PayHolder.getInstance();
        // Clears the reference that startSync put into PayHolder, so it no longer points at the
        // destroyed activity.
        taskHolder.second = null;
    }
}
