/*
 * Handles the outcome of a member-centre payment that HuiyuanPaymentCallback started, working on
 * that owner's activity. On success it updates the screen from whichever result type arrived, logs
 * and announces the amount, and closes the screen in take-order mode. On failure it resets the
 * screen's flags and shows any message.
 */
package app.ui;

import android.widget.Toast;

import app.datastore.DataStore;
import app.format.PriceFormatter;
import app.order.ResultCallback;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.Membership;

import logging.AppLogger;

/**
 * Result of a payment started on the member centre: mode 0 paid with a payment code, mode 1 paid
 * with the member card. Success announces the amount, prints the slip and shows the card; in
 * take-order mode the screen then closes.
 */
public final class MemberCardCallback implements ResultCallback {
    public final HuiyuanPaymentCallback owner;
    public final int mode;

    public MemberCardCallback(HuiyuanPaymentCallback owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onSuccess2(Object obj) {
        HuiyuanzhongxinActivity activity = owner.activity;
        // Cleared on both outcomes; onFailure2 also clears cardPending.
        activity.busy = false;
        if (obj instanceof CustomCardInfo) {
            CustomCardInfo card = (CustomCardInfo) obj;
            // A card result prints a slip only when its print text is non-empty; the card is shown
            // either way.
            if (card.getPrintstr() != null && !card.getPrintstr().equals("")) {
                activity.printReceipt(card.getPrintstr());
            }
            HuiyuanzhongxinActivity.showCardInfo(activity, card);
        } else if (obj instanceof Membership) {
            // A Membership result replaces the member in the screen and in the shared DataStore;
            // showCardInfo gets null because no card came back.
            activity.member = (Membership) obj;
            DataStore.getInstance().membership = activity.member;
            HuiyuanzhongxinActivity.showCardInfo(activity, null);
        }
        // The logged amount is owner.payType read as a float and formatted as a price.
        AppLogger.getInstance().log("收款," + PriceFormatter.format(PriceFormatter.toFloat(owner.payType)) + "元");
        Toast.makeText(activity, mode == 0 ? "扫码支付成功" : "会员卡支付成功", Toast.LENGTH_SHORT).show();
        if (activity.takeOrder) {
            activity.finish();
        }
    }

    @Override
    public final void onFailure2(Object obj) {
        HuiyuanzhongxinActivity activity = owner.activity;
        activity.busy = false;
        activity.cardPending = false;
        if (obj instanceof String && !((String) obj).equals("")) {
            Toast.makeText(activity, (String) obj, Toast.LENGTH_LONG).show();
        }
    }
}
