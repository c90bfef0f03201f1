/*
 * Provides static text and dialog helpers for the order and payment screens. They read the
 * logged-in user from DataStore, seed StringBuilders with one or two strings, and append payment
 * log lines to a caller's builder. They also dismiss a payment's progress dialog before a log line
 * starts, show a dialog at a gravity with a window animation, and build single-entry maps. Most
 * methods are aliases that forward to one base method, so changing a base method changes every
 * alias that calls it.
 */
package app.dishes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Window;

import app.datastore.DataStore;
import app.ui.OrderPayment;

import java.util.HashMap;

/** Text building for requests and logs, the waiter of the requests, and bottom dialogs. */
public final class StringFormatter {

    /** The logged-in waiter, the waiterid of every request. */
    public static String getWaiterId() {
        // The current user is read again on every call and nothing is cached, so after a login
        // change the next request carries the new waiter's id.
        return DataStore.getInstance().getCurrentUser().getId();
    }

    /**
     * Returns the same value as getWaiterId and adds nothing of its own.
     */
    public static String currentWaiterId() {
        return getWaiterId();
    }

    public static String currentUser() {
        return DataStore.getInstance().getCurrentUser().getName();
    }

    /**
     * Each call returns a new builder, so callers never share text. A null argument is appended as
     * the four letters "null", as StringBuilder.append does.
     */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder builderOf(String s) {
        return newBuilder(s);
    }

    public static StringBuilder prefix(String s) {
        return newBuilder(s);
    }

    public static StringBuilder beginText(String s) {
        return newBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return newBuilder(s);
    }

    public static StringBuilder concatBuilder(String a, String b) {
        // For example, a = "mb_" and b = "check" give a builder that holds "mb_check".
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder prefixBuilder(String a, String b) {
        return concatBuilder(a, b);
    }

    public static StringBuilder join(String a, String b) {
        return concatBuilder(a, b);
    }

    public static StringBuilder concat(String a, String b) {
        return concatBuilder(a, b);
    }

    public static StringBuilder concatToBuilder(String a, String b) {
        return concatBuilder(a, b);
    }

    /** One line of a payment log: the log so far, a label, the cause and the line end. */
    public static String concat(StringBuilder sb, String log, String label, Object cause, String eol) {
        // The text is appended to the caller's builder, so sb still holds it afterwards and
        // reusing sb adds to the old text. A null cause is written as "null". For example, log
        // "A", label ": ", cause 5 and eol "\n" on an empty builder give "A: 5\n".
        return sb.append(log).append(label).append(cause).append(eol).toString();
    }

    public static String concatError(StringBuilder sb, String log, String label, Object cause, String eol) {
        return concat(sb, log, label, cause, eol);
    }

    public static String appendAll(StringBuilder sb, String log, String label, Object cause, String eol) {
        return concat(sb, log, label, cause, eol);
    }

    public static String appendLog(StringBuilder sb, String log, String label, Object cause, String eol) {
        return concat(sb, log, label, cause, eol);
    }

    public static String concatInt(StringBuilder sb, int n, String eol) {
        // For example, a builder holding "n=" with n 3 and eol ";" returns "n=3;".
        return sb.append(n).append(eol).toString();
    }

    public static String build(StringBuilder sb, int n, String eol) {
        return concatInt(sb, n, eol);
    }

    /** Closes the waiting dialog of a payment, and starts the log line that tells why. */
    public static StringBuilder builder(ProgressDialog dialog) {
        // The null check lets a path that never opened a dialog still get its builder.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The builder returned is always new and empty, whether or not a dialog was closed.
        return new StringBuilder();
    }

    public static StringBuilder startBuilder(ProgressDialog dialog) {
        return builder(dialog);
    }

    public static String timestamp() {
        // The time text comes from OrderPayment, so this and PriceFormatter.timestamp always give
        // the same format.
        return OrderPayment.currentTime();
    }

    public static void showDialog(Dialog dialog, int gravity, int animationStyle) {
        Window window = dialog.getWindow();
        // Gravity and animation are set before show(), so the first display already uses them.
        // Gravity.BOTTOM, for example, places the dialog at the foot of the screen.
        window.setGravity(gravity);
        window.setWindowAnimations(animationStyle);
        dialog.show();
    }

    public static void showAtGravity(Dialog dialog, int gravity, int animationStyle) {
        showDialog(dialog, gravity, animationStyle);
    }

    public static void showInputDialog(Dialog dialog, int gravity, int animationStyle) {
        showDialog(dialog, gravity, animationStyle);
    }

    public static void showBottomDialog(Dialog dialog, int gravity, int animationStyle) {
        showDialog(dialog, gravity, animationStyle);
    }

    public static void show(Dialog dialog, int gravity, int animationStyle) {
        showDialog(dialog, gravity, animationStyle);
    }

    public static HashMap<String, String> hashMapOf(String key, String value) {
        // A new mutable map is built on each call, so the caller may add more entries without
        // touching other maps.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> mapOf(String key, String value) {
        return hashMapOf(key, value);
    }
}
