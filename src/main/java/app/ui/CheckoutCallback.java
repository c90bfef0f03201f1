package app.ui;

import android.widget.Toast;

import app.order.ResultCallback;

import com.dalnolor.dishes.JieSuanActivity;

/**
 * Checkout of a desk with dishes not yet sent: once they are sent, the payment chosen on the
 * checkout screen is requested.
 */
public final class CheckoutCallback implements ResultCallback {
    public final JieSuanActivity activity;
    public final String name;
    public final String code;
    public final String refer;
    public final float amount;
    public final float coupon;

    public CheckoutCallback(JieSuanActivity activity, String name, String code, String refer, float amount, float coupon) {
        this.activity = activity;
        this.name = name;
        this.code = code;
        this.refer = refer;
        this.amount = amount;
        this.coupon = coupon;
    }

    @Override
    public final void onSuccess2(Object obj) {
        activity.startPaymentRequest(name, code, refer, amount, coupon);
    }

    @Override
    public final void onFailure2(Object obj) {
        Toast.makeText(activity, obj == null || obj.toString().equals("") ? "下单失败" : obj.toString(), Toast.LENGTH_SHORT).show();
    }
}
