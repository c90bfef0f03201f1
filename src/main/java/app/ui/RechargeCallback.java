/*
 * Finishes a member-card recharge started through a PayResultCallback whose owner is a
 * HuiyuanPaymentCallback. In the default mode, a non-null PayData is shown as a toast and passed
 * to CardPaymentManager.addCardAmount with the card code, the owner's payType and the parent's
 * amount; the listener is a ResultCallback in mode 4 that wraps this object. Mode 0 prints the
 * bill text with the returned string, resets the card and logs the amount. Failures in either mode
 * are stored in keyBuffer and shown as a toast.
 */
package app.ui;

import android.widget.Toast;

import app.checkout.CardPaymentManager;
import app.datastore.DataStore;
import app.dishes.StringFormatter;
import app.order.ResultCallback;
import com.jaltavio.rest.guopan.PayData;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import app.format.PriceFormatter;
import logging.AppLogger;

public final class RechargeCallback implements ResultCallback {
    public final PayResultCallback parent;
    public final int mode;

    public RechargeCallback(PayResultCallback parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onSuccess2(Object param1) {
        PayResultCallback callback = this.parent;
        switch (this.mode) {
            case 0: {
                // The text is the current desk's mod2.txt bill string, then the returned text,
                // then three newlines.
                String str = StringFormatter.beginText(DataStore.getInstance().getCurrentDesk().getTextBillString("mod2.txt", 0, true)).append((String) param1).append("\n\n\n").toString();
                HuiyuanzhongxinActivity activity = ((HuiyuanPaymentCallback) callback.owner).activity;
                activity.printReceipt(str);
                HuiyuanzhongxinActivity.resetCard(((HuiyuanPaymentCallback) callback.owner).activity);
                // Logged as "充值," plus the formatted amount plus "元", so a formatPrice result of
                // "50" gives "充值,50元".
                String strPrice = PriceFormatter.formatPrice(callback.amount);
                AppLogger.instance.log("充值," + strPrice + "元");
                return;
            }
            default: {
                PayData pData = (PayData) param1;
                // A null PayData does nothing.
                if (pData != null) {
                    Toast.makeText(((HuiyuanPaymentCallback) callback.owner).activity, pData.getInfo(), Toast.LENGTH_SHORT).show();
                    HuiyuanPaymentCallback owner = (HuiyuanPaymentCallback) callback.owner;
                    CardPaymentManager manager = CardPaymentManager.getInstance(owner.activity);
                    String cardCode = owner.activity.cardCode;
                    String memberCode = owner.payType;
                    String type = pData.getType();
                    // Written fully qualified because the imported app.order.ResultCallback has
                    // the same simple name.
                    app.ui.ResultCallback listener = new app.ui.ResultCallback(4, this);
                    manager.addCardAmount(cardCode, memberCode, callback.amount, type, listener);
                }
            }
        }
    }

    @Override
    public final void onFailure2(Object o_param) {
        switch (this.mode) {
            case 0: {
                ((HuiyuanPaymentCallback) this.parent.owner).activity.keyBuffer = (String) o_param;
                Toast.makeText(((HuiyuanPaymentCallback) this.parent.owner).activity, ((HuiyuanPaymentCallback) this.parent.owner).activity.keyBuffer, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                ((HuiyuanPaymentCallback) this.parent.owner).activity.keyBuffer = (String) o_param;
                Toast.makeText(((HuiyuanPaymentCallback) this.parent.owner).activity, ((HuiyuanPaymentCallback) this.parent.owner).activity.keyBuffer, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
