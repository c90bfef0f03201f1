/*
 * Application subclass that sets up process-wide state and starts an external card reader.
 * onCreate publishes the object through instance and func.app, fills AppConfig with storage paths,
 * screen metrics and a column count, and loads the DataStore; only after that does it set the
 * edition and install the crash handler and logger. launchCardReader builds one intent from three
 * sources: constant extras, the options of the "HYK" payment (found by getHykPaymentType and
 * parsed by putExtrasFromString), and AppConfig values.
 */
package com.dalnolor.dishes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import base.BaseApplication;

import bst.func;

import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;

import app.checkout.AppConfig;

import app.datastore.DataStore;

import logging.AppLogger;

import app.ui.CrashHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class DishesApp extends BaseApplication {
    public static DishesApp instance;
    public static final ArrayList sharedList = new ArrayList<>();

    static {
        // Runs once when the class is first initialized, which is before onCreate; a missing
        // library throws UnsatisfiedLinkError and the class cannot load.
        System.loadLibrary("whbstLib");
    }

    /** Returns the card reader options of the member card ("HYK") payment, or "" if there is none. */
    public static String getHykPaymentType() {
        new ArrayList();
        // The first element whose code is "HYK" decides the result, and each element checked
        // before it is cast to JieSuanPaymentInfo.
        Iterator it = DataStore.getInstance().getDishRepository().getDishList().iterator();
        while (it.hasNext()) {
            JieSuanPaymentInfo jieSuanPaymentInfo = (JieSuanPaymentInfo) it.next();
            if (jieSuanPaymentInfo.getCode().equals("HYK")) {
                return jieSuanPaymentInfo.getType();
            }
        }
        return "";
    }

    /** Puts "key=value,..." pairs into the bundle; values ending in true or false become booleans. */
    public static void putExtrasFromString(Bundle bundle, String str) {
        for (String str2 : str.split(",")) {
            String[] split = str2.split("=");
            String str3 = split[0];
            // Each pair needs text after "=", or split[1] throws ArrayIndexOutOfBoundsException.
            // Example: "inputcard=true,block=1" gives boolean inputcard and string block "1", and
            // in "a=b=c" the value is "b".
            String str4 = split[1];
            // The test is endsWith, so a value such as "untrue" also becomes boolean true.
            if (str4.endsWith("true")) {
                bundle.putBoolean(str3, true);
            } else if (str4.endsWith("false")) {
                bundle.putBoolean(str3, false);
            } else {
                bundle.putString(str3, str4);
            }
        }
    }

    public final void launchCardReader(Activity activity, int i) {
        try {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.RFCardActivity");
            Bundle bundle = new Bundle();
            bundle.putString("prntxt", "1");
            bundle.putString("callback", "hyk");
            if (!AppConfig.edition.equals("GUOPAN")) {
                activity.getSharedPreferences("yunPOS", 0).getString("fuwumsg", "inputcard=true,keya=FFFFFFFFFFFF,facturer=m1,block=1");
            }
            if (!getHykPaymentType().equals("")) {
                putExtrasFromString(bundle, getHykPaymentType());
            }
            // These are put after the parsed options, so these keys win over any option with the
            // same name.
            bundle.putString("mAppCode", AppConfig.pendingOrderNo);
            bundle.putString("mMD5Key", AppConfig.paySecretKey);
            bundle.putString("mMerchantNo", AppConfig.merchantNo);
            intent.putExtras(bundle);
            intent.setComponent(componentName);
            activity.startActivityForResult(intent, i);
        } catch (Exception unused) {
            Toast.makeText(this, "请安装刷卡程序。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        String str = Environment.getDataDirectory() + "/data/" + getPackageName();
        AppConfig.imageDir = str + "/images/";
        AppConfig.dataDir = str + "/data/";
        AppConfig.deviceId = str + "/skins/";
        AppConfig.displayMetrics = getResources().getDisplayMetrics();
        AppConfig.logPath = Environment.getExternalStorageDirectory() + "/Record/";
        DisplayMetrics displayMetrics = AppConfig.displayMetrics;
        // Float division keeps the fraction: 1920x1080 gives about 1.78 and sets 8 columns, while
        // 1024x768 gives about 1.33 and keeps the existing value.
        if (((float) displayMetrics.widthPixels) / displayMetrics.heightPixels > 1.5f) {
            AppConfig.columnCount = 8;
        }
        displayMetrics.toString();
        func.app = this;
        AppConfig.deviceUid = "null";
        // loadData runs before the edition is set to "ATECH" below, so it still sees the earlier
        // value.
        DataStore.getInstance().loadData();
        AppConfig.zeroValue = 4;
        AppConfig.edition = "ATECH";
        CrashHandler instance2 = CrashHandler.getInstance();
        getApplicationContext();
        instance2.install();
        AppLogger.getInstance().init(this);
    }
}
