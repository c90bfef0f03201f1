/*
 * Counts down a payment window for one of two owners, chosen by the constructor used. For a
 * JieSuanActivity it runs for 60 s with nothing done per tick, then sends message 8 to the
 * activity's handler. For a SaoMiaoPayDialog it runs for 120 s and refreshes the dialog's
 * countdown text each second, then sends message 1 to the dialog's handler. In both cases the
 * owner's stored timer is cancelled after the message.
 */
package app.ui;

import android.os.CountDownTimer;

import app.format.PriceFormatter;
import com.dalnolor.dishes.JieSuanActivity;

import java.util.Date;

public final class PayCountdownTimer extends CountDownTimer {
    public final int mode;
    public final Object target;

    @Override
    public void onFinish() {
        // mode comes from the constructor, so target's type always matches the cast in each
        // branch.
        switch (this.mode) {
            case 0:
                ((JieSuanActivity) this.target).handler.sendEmptyMessage(8);
                ((JieSuanActivity) this.target).countDownTimer.cancel();
                return;
            default:
                ((SaoMiaoPayDialog) this.target).handler.sendEmptyMessage(1);
                ((SaoMiaoPayDialog) this.target).countDownTimer.cancel();
                return;
        }
    }

    @Override
    public void onTick(long j) {
        switch (this.mode) {
            case 0:
                break;
            default:
                // The remaining milliseconds are shown as minutes and seconds. For example, 95000 ms
                // shows "01:35".
                Date date = new Date(j);
                ((SaoMiaoPayDialog) this.target).countdownText.setText("请在" + PriceFormatter.minutesAndSeconds(date) + "内完成付款");
                break;
        }
    }
    public PayCountdownTimer(JieSuanActivity jieSuanActivity) {
        super(60000, 1000);
        this.mode = 0;
        this.target = jieSuanActivity;
    }
    public PayCountdownTimer(SaoMiaoPayDialog saoMiaoPayDialog) {
        super(120000, 1000);
        this.mode = 1;
        this.target = saoMiaoPayDialog;
    }
}
