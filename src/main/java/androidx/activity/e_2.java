package androidx.activity;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;

import app.ui.UiTimerTask;

/**
 * Work that a timer task posts to the UI thread. Case 11: the next card read of the fixed-amount
 * debit on the member centre.
 */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public e_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                HuiyuanzhongxinActivity hy = (HuiyuanzhongxinActivity) ((UiTimerTask) owner).target;
                // busy stays set until the read is handled, so the timer posts no second read.
                hy.busy = true;
                hy.launchCardReader();
            }
        }
    }
}
