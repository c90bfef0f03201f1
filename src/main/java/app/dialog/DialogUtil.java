/*
 * Static helpers used across the app. Every message overload ends in showMessage, and those
 * without a boolean pass false. Printing hands the text to another app's activity named by
 * explicit component. Templates load from the image directory, falling back to assets. Static
 * fields carry state between calls: logText grows through log until reset, and reloadSettings
 * refreshes accountName and notifyDevice along with two AppConfig flags.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.ui.OrderPayment;
import com.dalnolor.dishes.DishesApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Message dialogs, bill templates, printing through the printer app and the startup log. */
public final class DialogUtil {
    /**
     * Set only by reloadSettings; empty until it runs.
     */
    public static String accountName = "";
    public static String notifyDevice = "";
    public static String savedText = "";
    public static String input = "";
    public static String titlePrefix = "";
    /**
     * One line per log call, cleared only by reset and shown by show(Context, boolean).
     */
    public static String logText = "";

    /** The boolean lets a touch outside the dialog close it. */
    public static void showMessage(Context context, String message, boolean cancelable) {
        // setCanceledOnTouchOutside is applied to the dialog returned by show(); the null button
        // listener just closes the dialog.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", null).show().setCanceledOnTouchOutside(cancelable);
    }

    public static void showMessage(Context context, String message) {
        showMessage(context, message, false);
    }

    public static void show(Context context, String message) {
        showMessage(context, message, false);
    }

    public static void show(Context context, String message, boolean cancelable) {
        showMessage(context, message, cancelable);
    }

    public static void showMessageDialog(Context context, String message, boolean cancelable) {
        showMessage(context, message, cancelable);
    }

    public static void showNotice(Context context, String message) {
        showMessage(context, message, false);
    }

    public static void showNotice(Context context, String message, boolean cancelable) {
        showMessage(context, message, cancelable);
    }

    public static void showPrompt(Context context, String message, boolean cancelable) {
        showMessage(context, message, cancelable);
    }

    public static void showTip(Context context, String message) {
        showMessage(context, message, false);
    }

    public static void showError(Context context, String message) {
        showMessage(context, message, false);
    }

    /**
     * The only helper here that does not block the screen with a dialog.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the text to the printer app. When it is missing, false is returned, and with report
     * set the user is told.
     */
    public static boolean printText(Context context, String text, boolean report) {
        try {
            Intent intent = new Intent();
            // The text travels under the extra key "prntxt"; if that activity is not installed,
            // startActivity throws and the catch below returns false.
            intent.setComponent(new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PrintDevActivity"));
            Bundle bundle = new Bundle();
            bundle.putString("prntxt", text);
            intent.putExtras(bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // true only means the printer app was launched, not that printing finished.
            return true;
        } catch (Exception e) {
            if (report) {
                showMessage(context, "打印失败：请安装打印程序。");
            }
            return false;
        }
    }

    public static boolean print(Context context, String text, boolean report) {
        return printText(context, text, report);
    }

    public static boolean showDialog(Context context, String text, boolean report) {
        return printText(context, text, report);
    }

    /** A bill template (mod*.txt): the downloaded copy first, else the one in assets, else "". */
    public static String readFile(Context context, String name) {
        // The name is appended directly, so imageDir must end with a path separator.
        File file = new File(AppConfig.imageDir + name);
        try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(name)) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            // Templates are decoded as GBK.
            return new String(buffer, "GBK");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String timestamp() {
        return OrderPayment.currentTime();
    }

    public static String getTimeStamp() {
        return OrderPayment.currentTime();
    }

    public static void log(String tag, String text) {
        // For example, log("DB", "ok") appends "DB ok" and a newline.
        logText = logText + tag + " " + text + "\n";
    }

    public static void reset() {
        logText = "";
    }

    /** The startup log; the full form adds the payment log. */
    public static void show(Context context, boolean full) {
        // The full form appends AppConfig.logMessage after a blank line.
        new AlertDialog.Builder(context).setTitle("关于")
                .setMessage(full ? logText + "\n" + AppConfig.logMessage : logText)
                .setPositiveButton("确定", null).show();
    }

    public static void showDialog(Context context, boolean full) {
        show(context, full);
    }

    /** Reads the settings of the "yunPOS" preferences again. */
    public static void reloadSettings() {
        // Mode 0 is MODE_PRIVATE. Defaults apply when a key is absent: same-dish merging on,
        // open-desk QR off, account and device empty.
        SharedPreferences sp = DishesApp.instance.getSharedPreferences("yunPOS", 0);
        AppConfig.mergeSameDish = sp.getBoolean("dish_add_union", true);
        AppConfig.openDeskQr = sp.getBoolean("open_desk_qr", false);
        accountName = sp.getString("account", "");
        notifyDevice = sp.getString("notify_device", "");
    }

    public static void reportError(String code, Object owner) {
        // Only writes an error-level log entry tagged DialogUtil; nothing is shown to the user.
        Log.e("DialogUtil", "语音合成失败: " + code + " " + owner);
    }
}
