package androidx.appcompat.app;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;

import app.checkout.ValueListener;
import app.ui.ResultCallback;
import app.ui.ScanFragment;

/**
 * Amount entered for a member-card debit or refund: the card is then read by scanning the member
 * code, or by the card reader, as the fixed-amount path of startDebit does.
 */
public final class x0_2 implements ValueListener {
    public final HuiyuanzhongxinActivity b;
    public final boolean scan;

    public x0_2(HuiyuanzhongxinActivity activity, boolean scan) {
        this.b = activity;
        this.scan = scan;
    }

    @Override
    public final void onResult(String value, String extra) {
        HuiyuanzhongxinActivity act = this.b;
        act.payMode = value;
        if (scan) {
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("扫一扫会员码", new ResultCallback(5, this));
            scanFragment.show(act.getSupportFragmentManager(), "dialog_fragment");
            return;
        }
        if (act.cardCode.equals("") || !act.inputReady) {
            act.launchCardReader();
            return;
        }
        act.startPayment();
    }
}
