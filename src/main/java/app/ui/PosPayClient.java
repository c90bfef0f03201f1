/*
 * Starts an external payment app for a member top-up paid by payment code and keeps the order
 * number and callback for when the result returns. One shared instance is used, so each pay call
 * replaces the previous order and callback. The result itself is delivered to the member centre
 * with REQUEST_CODE_PAY.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.order.ResultCallback;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;

/**
 * Member top-up paid with a payment code through the POS payment app (member pay mode 2). The app
 * answers the member centre with request code 3001, which hands the result to callback.
 */
public final class PosPayClient {
    public static final int REQUEST_CODE_PAY = 3001;
    public static PosPayClient instance;
    public ResultCallback callback;
    public String orderNo = "";

    /**
     * Lazily creates the single instance on first use; no locking is done.
     */
    public static PosPayClient getInstance() {
        if (instance == null) {
            instance = new PosPayClient();
        }
        return instance;
    }

    public final void pay(HuiyuanzhongxinActivity activity, String orderNo, float amount, String code, ResultCallback callback) {
        // Stored before the app starts so the result handler can match the order and reach the
        // callback.
        this.orderNo = orderNo;
        this.callback = callback;
        // Merchant values come from the shared preferences file and default to "" when absent.
        SharedPreferences prefs = activity.getSharedPreferences("yunPOS", 0);
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayOrderActivity"));
            // The amount is sent as the float's string form.
            intent.putExtra("amount", String.valueOf(amount));
            intent.putExtra("mch_no", prefs.getString("mch_no", ""));
            intent.putExtra("inst_no", prefs.getString("inst_no", ""));
            intent.putExtra("inst_key", prefs.getString("inst_key", ""));
            intent.putExtra("action", "codepay");
            intent.putExtra("code", code);
            intent.putExtra("orderNo", orderNo);
            activity.startActivityForResult(intent, REQUEST_CODE_PAY);
        } catch (Exception e) {
            Toast.makeText(activity, "启动支付失败，请检查服务是否安装！", Toast.LENGTH_SHORT).show();
            callback.onFailure2("");
        }
    }
}
