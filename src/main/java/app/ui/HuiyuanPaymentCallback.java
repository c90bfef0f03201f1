/*
 * Takes the results of payment steps started from a HuiyuanzhongxinActivity and moves on to the
 * next step. onSuccess2 gets a scanned or entered string and either starts a cash payment against
 * the current card or takes the string as a new card code to look up. onResult gets an amount and,
 * according to the payType fixed at construction, opens a scan dialog, tops up the card, or starts
 * JieSuanActivity. Later results come back through MemberCardCallback or PayResultCallback, each
 * wrapping this object and tagged with a mode number.
 */
package app.ui;

import android.content.Intent;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;

import app.checkout.CardPaymentManager;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.order.ResultCallback;
import app.format.PriceFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class HuiyuanPaymentCallback implements ResultCallback, ValueListener
{
    public final HuiyuanzhongxinActivity activity;
    public final String payType;

    public HuiyuanPaymentCallback(HuiyuanzhongxinActivity activity, String payType)
    {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onSuccess2(Object obj)
    {
        String s = (String) obj;
        final HuiyuanzhongxinActivity activity = this.activity;
        String payType = this.payType;
        // && binds tighter than ||, so the payment branch takes any string over 40 characters, or
        // one of exactly 18 characters that starts with 1 or 2. An 18-character string starting
        // with 3 falls through to the card-code branch.
        if ((s.startsWith("1") || s.startsWith("2")) && s.length() == 18
                || s.length() > 40)
        {
            // The scanned string goes with the current card code and the takeOrder flag;
            // MemberCardCallback mode 0 marks this path and mode 1 marks the lookup below.
            CardPaymentManager.getInstance(activity)
                    .startCashPay(activity.cardCode, PriceFormatter.toFloat(payType), s,
                            activity.takeOrder,
                            new MemberCardCallback(this, 0));
        }
        else
        {
            // Any other string becomes the active card code, and lastCardCode, cardPending and
            // busy are reset before payByMemberCard runs with an empty second argument.
            activity.cardCode = s;
            activity.lastCardCode = "";
            activity.cardPending = false;
            activity.busy = true;
            CardPaymentManager.getInstance(activity)
                    .payByMemberCard(activity.cardCode, "", payType,
                            new MemberCardCallback(this, 1));
        }
    }

    @Override
    public void onResult(String amountText, String payMode)
    {
        float amount;
        // An empty amount becomes 0.0, so both toFloat here and Float.valueOf in the checkout
        // branch get text they can parse.
        if (amountText.equals(""))
        {
            amountText = "0.0";
        }
        amount = PriceFormatter.toFloat(amountText);
        String tag = HuiyuanzhongxinActivity.TAG;
        final HuiyuanzhongxinActivity activity = this.activity;
        final String payType = this.payType;
        // Only payTypes 11, 10 and 12 do anything here; any other payType ignores the amount.
        // PayResultCallback mode 0 carries the amount on the scan path and mode 1 on the direct
        // top-up.
        if (payType.equals("11"))//topUp by qr code
        {
            ScanFragment fragment = new ScanFragment();
            fragment.setScanConfig("扫码付-会员充值", new PayResultCallback(this, amount, 0));
            fragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
        }
        else if (payType.equals("10"))
        {
            CardPaymentManager.getInstance(activity).addCardAmount(activity.cardCode,
                    payType, amount, "ca",
                    new PayResultCallback(this, amount, 1));
        }
        else if (payType.equals("12"))
        {
            // Before checkout the current desk's detail is prepared in three steps. The cash-paid
            // amount goes to 0, the consume id is set to today's date as yyyyMMdd, and the entered
            // amount becomes the pay-without-desk price.
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setCashPayFor(0.0F);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar now = Calendar.getInstance();
            String mConsumeId = sdf.format(now.getTime());
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().setmConsumeId(mConsumeId);
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo()
                    .setPayWithOutDeskPrice(Float.valueOf(amountText));
            final int REQUEST_CHECKOUT = 1;
            Intent holder = new Intent(activity, JieSuanActivity.class);

            holder.putExtra("ishyzx", true);
            holder.putExtra("cardId", activity.cardCode);
            holder.putExtra("cardUid", activity.cardUid);
            holder.putExtra("compid", activity.compId);
            // The member object goes to JieSuanActivity through the DataStore singleton, while
            // card id, uid and company id travel as intent extras. The result comes back to the
            // activity under request code 1.
            DataStore.getInstance().membership = activity.member;
            activity.startActivityForResult(holder, REQUEST_CHECKOUT);
        }
    }

    @Override
    public void onFailure2(Object obj)
    {
        final HuiyuanzhongxinActivity activity = this.activity;
        // A failure closes the activity only when takeOrder is set; otherwise the activity stays
        // open.
        if (activity.takeOrder)
        {
            activity.finish();
        }
    }
}
