package app.ui;

import androidx.appcompat.widget.k4_2;

import app.handler.BackgroundTask;

import com.dalnolor.dishes.JieSuanActivity;
import com.jaltavio.emenulib.vo.DeskInfo;

import java.util.TimerTask;

/**
 * Polls a code payment sent through the DLB client: as soon as the client holds the pay type of
 * a paid result, polling stops and the bill is settled (BackgroundTask HYYE_RECHARGE). The
 * checkout screen's countdown ends the polling otherwise.
 */
public final class DelayedCheckTask extends TimerTask {
    public final JieSuanActivity activity;
    public final k4_2 payResult;
    public final String traceNo;
    public final DeskInfo desk;

    public DelayedCheckTask(JieSuanActivity activity, k4_2 payResult, String traceNo, DeskInfo desk) {
        this.activity = activity;
        this.payResult = payResult;
        this.traceNo = traceNo;
        this.desk = desk;
    }

    @Override
    public final void run() {
        String payType = (String) payResult.h;
        if (payType != null && !payType.equals("")) {
            cancel();
            new BackgroundTask(BackgroundTask.HYYE_RECHARGE, this).start();
        }
    }
}
