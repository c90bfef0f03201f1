/*
 * Handles numbers, prices, time and skin settings for the screens. Parsing is delegated to
 * DataLoader and the current time to OrderPayment, while floats are shown with at most two
 * decimals. The skin choice is stored under "skinState" in the "yunPOS" preferences and copied
 * into AppConfig.skinIndex: prepare reads it back on each screen setup, and startSync saves a new
 * one. The class also gives the device model, the first non-loopback IPv4 address and a short
 * toast hint, plus several stream hooks that return their stream unchanged.
 */
package app.format;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.datastore.DataLoader;
import app.ui.OrderPayment;
import com.google.android.material.resources.MaterialResources;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Number, price and time text, and the per-screen skin setup. */
public final class PriceFormatter {

    public static int toInt(String s) {
        return DataLoader.toInteger(s);
    }

    public static int parseBonus(String s) {
        return DataLoader.toInteger(s);
    }

    public static int parseCount(String s) {
        // The float is cast to int, which cuts toward zero, so a parsed 3.7 becomes 3 and -2.5
        // becomes -2.
        return (int) DataLoader.toFloat(s);
    }

    public static float toFloat(String s) {
        return DataLoader.toFloat(s);
    }

    /** 12.0 gives "12", 12.5 gives "12.5", 12.345 gives "12.35". */
    public static String format(float value) {
        // The pattern has no grouping separator, so 12345.6 gives "12345.6". The decimal separator
        // follows the device's default locale.
        return new DecimalFormat("####.##").format(value);
    }

    public static String formatPrice(float value) {
        return format(value);
    }

    public static String formatNumber(float value) {
        return format(value);
    }

    public static String formatValue(float value) {
        return format(value);
    }

    public static String timestamp() {
        return OrderPayment.currentTime();
    }

    public static String now() {
        return OrderPayment.currentTime();
    }

    public static String currentTime() {
        return OrderPayment.currentTime();
    }

    /** A span of time as minutes and seconds, the same in every time zone: 95000 ms gives "01:35". */
    public static String minutesAndSeconds(Date span) {
        // Only the minutes within the hour are shown, so a span of an hour or more wraps:
        // 3,700,000 ms (61 min 40 s) gives "01:40".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.CHINESE);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(span);
    }

    /**
     * Picture and skin files, the bill templates (mod*.txt, read from the picture folder) and the update package
     * (upospay.apk) that the syncs download.
     */
    public static boolean isSupportedFile(String name) {
        // Lower-casing with Locale.ROOT lets "LOGO.PNG" match in any device language.
        String s = name.toLowerCase(Locale.ROOT);
        return s.endsWith(".bmp") || s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png")
                || s.endsWith(".gif") || s.endsWith(".txt") || s.endsWith(".apk");
    }

    public static FileInputStream trackFile(File file, FileInputStream stream) {
        // The file argument is not used; the stream comes back as it was passed. The other three
        // hooks behave the same way.
        return stream;
    }

    public static FileInputStream wrapStream(File file, FileInputStream stream) {
        return stream;
    }

    public static FileInputStream wrapInputStream(File file, FileInputStream stream) {
        return stream;
    }

    public static FileInputStream trackDescriptor(FileInputStream stream, FileDescriptor fd) {
        return stream;
    }

    public static ColorStateList resolveColorStateList(Context context, TypedArray attributes, int index) {
        // Delegates to MaterialResources, which resolves the color at index from the styled
        // attributes given.
        return MaterialResources.getColorStateList(context, attributes, index);
    }

    /** 设置皮肤: the saved "skinState" (0 blue, 1 orange, 2 green) picks the backgrounds. */
    public static void prepare(Context context) {
        // Mode 0 is a private preferences file. When nothing has been saved, the default 0 selects
        // blue.
        applySkin(context, context.getSharedPreferences("yunPOS", 0).getInt("skinState", 0));
    }

    /** 换肤: keeps the chosen skin (0 blue, 1 orange, 2 green) for the next screens and applies it. */
    public static void startSync(Context context, int skinState) {
        // commit() writes synchronously, so the new skin is already stored before applySkin runs
        // and before the next screen's prepare reads it.
        context.getSharedPreferences("yunPOS", 0).edit().putInt("skinState", skinState).commit();
        applySkin(context, skinState);
    }

    public static void applySkin(Context context, int skinState) {
        // The context is not used; the value is kept exactly as given, in a static field shared by
        // every screen.
        AppConfig.skinIndex = skinState;
    }

    public static void setupActivity(Activity activity) {
        // This and the four setup methods after it only call prepare, so each screen reloads the
        // saved skin.
        prepare(activity);
    }

    public static void setupWindow(Activity activity) {
        prepare(activity);
    }

    public static void init(Activity activity) {
        prepare(activity);
    }

    public static void initSkin(Activity activity) {
        prepare(activity);
    }

    public static void apply(Activity activity) {
        prepare(activity);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /** The first IPv4 address of this device that is not the loopback one, or "". */
    public static String getLocalAddress() {
        try {
            // Any failure falls to the catch and yields "", and that includes the system returning
            // no interface list.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Four address bytes mean IPv4 (IPv6 uses 16). The first match in the system's
                    // interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showDeskHint(Activity activity, String hint) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows a toast.
        if (!TextUtils.isEmpty(hint)) {
            Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
        }
    }
}
