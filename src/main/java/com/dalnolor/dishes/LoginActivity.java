/*
 * Runs the login screen. onCreate restores saved credentials and checkbox states from the "yunPOS"
 * preferences file and stores merchant keys passed in a JSON intent extra. It then configures the
 * ServerClient singleton with the device id, server address and app version, wires the button
 * listeners and requests runtime permissions. doLogin reads the username and password fields into
 * a UserInfo and hands it to a CallbackDispatcher with code 18. When auto-continue is saved as on,
 * doLogin runs once per process on the first creation, guarded by AppConfig.autoLoginDone.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import app.dispatch.CallbackDispatcher;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.emoji2.text.n_2;

import app.ui.PrefCheckListener;
import app.ui.LoginClickListener;

import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import app.checkout.AppConfig;

import pub.devrel.easypermissions.helper.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import server.ServerClient;

public class LoginActivity extends BaseActivity {
    public static final int defaultValue = 0;
    public String cachedUser ;
    public ProgressDialog progressDialog = null;
    public SharedPreferences prefs;

    public EditText usernameEdit;//用户名
    public EditText enterpriseCodeEdit;//企业代码
    public EditText passwordEdit;//密码
    public Button okButton;//确定按钮
    public CheckBox rememberPwdCheck;//记住密码
    public CheckBox loginSelfCheck;//登录自动继续
    public Boolean loginFlag;
    /** Server message of the last failed login; "" after a success. */
    public String errorMessage = "";

    public final void doLogin() {
        // Only the id and password are filled from the form; the enterprise code field is not read
        // here.
        final UserInfo userInfo = new UserInfo("", "", "");
        userInfo.setId(usernameEdit.getText().toString());
        userInfo.setmPassword(passwordEdit.getText().toString());
        usernameEdit.getText().toString();
        n_2 alertBuilder = new n_2(this, 3);
        alertBuilder.b("提示", "登陆中...请稍后...", new CallbackDispatcher(this, userInfo, 18, false));
    }

    public long lastBackPressTime;//上次按下返回键的时间

    /**
     * 防止用户点一次返回键就退出
     */
    @Override
    public final void onBackPressed() {

        // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
        // press at 10000 ms is stored, and a second press at 11500 ms comes 1500 ms later, within
        // the 2000 ms window, so the activity finishes and the process exits. A second press at
        // 12500 ms would only show the toast again and restart the window.
        long currentBackPressTime = System.currentTimeMillis();
        if (currentBackPressTime-lastBackPressTime>2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentBackPressTime;
        }else{
            finish();
            System.exit(0);
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //设置皮肤
        PriceFormatter.initSkin(this);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("yunPOS", Activity.MODE_PRIVATE);
        setContentView(R.layout.login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        prefs.getString("shouquanUser","");
        prefs.getString("shouquanPwd","");

        rememberPwdCheck=(CheckBox) findViewById(R.id.isRememberPwd_ck);
        loginSelfCheck=(CheckBox) findViewById(R.id.isLoginSelf_ck);
        // One editor is shared by both checkbox listeners and the JSON block below, so all their
        // writes go to the same "yunPOS" file.
        final SharedPreferences.Editor editor = prefs.edit();

        //记住密码
        rememberPwdCheck.setChecked(prefs.getBoolean("isRememberPwd",false));
        rememberPwdCheck.setOnCheckedChangeListener(new PrefCheckListener(editor, 0));

        //登录自动继续
        loginSelfCheck.setChecked(prefs.getBoolean("isLoginSelf",false));
        loginSelfCheck.setOnCheckedChangeListener(new PrefCheckListener(editor, 1));

        // The auto-continue checkbox is shown only in the DOGGICARD edition, but its saved value
        // is still checked at the end of onCreate in every edition.
        if(!AppConfig.edition.equals("DOGGICARD")){
            loginSelfCheck.setVisibility(View.GONE);
        }
        Bundle bundle= getIntent().getExtras();
        String shoubei= "";
        // When the activity starts without extras or without a "shoubei" string, the failure lands
        // in the outer catch and login proceeds as a direct login with nothing stored.
        try{
            shoubei= bundle.getString("shoubei");
            try {
                // All three merchant keys are read before any is stored, so a missing one raises
                // JSONException and none are saved. The four shop fields are read only after the
                // commit and their values discarded, so a missing one shows the error toast but
                // the stored keys remain.
                JSONObject jsonObject = new JSONObject(shoubei);
                String inst_no = jsonObject.getString("inst_no");
                String mch_no = jsonObject.getString("mch_no");
                String inst_key = jsonObject.getString("inst_key");
                editor.putString("mch_no", mch_no);
                editor.putString("inst_no", inst_no);
                editor.putString("inst_key", inst_key);
                editor.commit();
                jsonObject.getString("shop_name");
                jsonObject.getString("shop_no");
                jsonObject.getString("kb_appid");
                jsonObject.getString("kb_shopid");
            }catch (JSONException e){
                Toast.makeText(this,"错误"+e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){//直接登录
        }

        //设置版本
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version string is the package name, two spaces and the versionName. If the
            // package lookup fails it stays empty and is still passed to ServerClient.init.
            version = getPackageName() + "  " + packageInfo.versionName;
            TextView tv_version = (TextView) findViewById(R.id.txt_version);
            tv_version.setText("版本：" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //初始化服务器连接
        String devid=prefs.getString("devicenumber", AppConfig.deviceId);
        // An empty stored device number becomes the literal text "null", while a missing one keeps
        // the current AppConfig.deviceId.
        AppConfig.deviceId=(devid.equals("")?"null":devid);
        AppConfig.demoMode=false;//演示模式
        // demoMode is forced off first and re-read from the "demo" flag only when no server
        // address is stored, so a configured address always means normal mode. Demo mode switches
        // RestClientDc78 to its test base URL before the client is initialised.
        String server_addr = (prefs.getString("server_address", ""));
        final String saddrstr=((server_addr==null)?"":server_addr);
        if(saddrstr.equals(""))//服务器地址为空，看是否演示模式，演示模式为demo;
            AppConfig.demoMode = prefs.getBoolean("demo", false);
        if(AppConfig.demoMode){
            RestClientDc78.baseUrl= RestClientDc78.baseUrl_test;
        }
        //初始化服务器客户端
        ServerClient.getInstance().init(AppConfig.deviceId, saddrstr,version);

        enterpriseCodeEdit = (EditText) findViewById(R.id.login_qiyedaima);
        usernameEdit = (EditText) findViewById(R.id.login_username);

        enterpriseCodeEdit.setText(prefs.getString("qiyedaima", ""));//加载企业代码
        if(!AppConfig.edition.equals("GUOPAN")){//其他版本不需要登录企业代码
            enterpriseCodeEdit.setVisibility(View.GONE);
            usernameEdit.requestFocus();
        }

        // This activity-private username is replaced a few lines below by the one from the shared
        // "yunPOS" file.
        SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
        usernameEdit.setText(preferences.getString("username", ""));

        passwordEdit = (EditText) findViewById(R.id.login_pwd);
        okButton =  findViewById(R.id.longin_okBt);

        //加载用户名
        usernameEdit.setText(prefs.getString("username", ""));
        // The password is restored only when the remember flag is stored as true. If a username is
        // saved, focus then moves to the password field.
        if(prefs.getBoolean("isRememberPwd",false)){
            passwordEdit.setText(prefs.getString("userpwd", ""));//加载密码
        }
        if(!prefs.getString("username","").equals("")){
            passwordEdit.requestFocus();
        }

        //确定按钮
        okButton.setOnClickListener(new LoginClickListener(this,0));
        okButton.requestFocus();

        //设置按钮
        TextView view = findViewById(R.id.login_set);
        view.setOnClickListener(new LoginClickListener(this,1));//设置点击事件
        //设置帮助按钮
        TextView helpTv = findViewById(R.id.login_helpTv);
        helpTv.setOnClickListener(new LoginClickListener(this,2));//设置帮助点击事件

        methodRequiresPermission();

        //即时登录
        if(!AppConfig.autoLoginDone && prefs.getBoolean("isLoginSelf",false)){
            AppConfig.autoLoginDone = true;
            doLogin();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /***
     *
     * 获取app所需要的权限
     */
    @AfterPermissionGranted(1010)
    private void methodRequiresPermission() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        };
        // Nothing happens when all three permissions are already held. Otherwise, the first
        // permission that needs a rationale shows one dialog for the whole set and the method
        // returns. If none needs one, the set is requested directly; both paths use code 1010.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            PermissionHelper<? extends Activity> requester = PermissionHelper.newInstance(this);
            String positiveText = requester.getContext().getString(android.R.string.ok);
            String negativeText = requester.getContext().getString(android.R.string.cancel);
            String[] requested = perms.clone();
            if (!EasyPermissions.hasPermissions(requester.getContext(), requested.clone())) {
                String[] toRequest = requested.clone();
                for (String perm : toRequest) {
                    if (requester.shouldShowRequestPermissionRationale(perm)) {
                        requester.showRequestPermissionRationale("程序需要设备权限才能继续运行.\n", positiveText, negativeText, -1, 1010, toRequest);
                        return;
                    }
                }
                requester.directRequestPermissions(1010, toRequest);
                return;
            }
            // 已有全部权限，直接按全部授予回调
            String[] granted = requested.clone();
            int[] grantResults = new int[granted.length];
            for (int index = 0; index < granted.length; index++) {
                grantResults[index] = PackageManager.PERMISSION_GRANTED;
            }
            EasyPermissions.onRequestPermissionsResult(1010, granted, grantResults, requester.getHost());
        }
    }

    public LoginActivity() {
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Reapplies the skin saved under "skinState" (default 0) each time the activity returns
        // from being stopped.
        PriceFormatter.applySkin(this, prefs.getInt("skinState", 0));
    }
}
