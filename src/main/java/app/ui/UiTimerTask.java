/*
 * Timer task whose type picks one of three jobs, run on the timer thread: type 0 checks a pending
 * card on HuiyuanzhongxinActivity, type 1 reloads the scan log for LunXunActivity, and any other
 * type sets canScroll on a ScrollLayout.
 */
package app.ui;

import android.view.KeyEvent;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.LunXunActivity;
import com.dalnolor.dishes.view.ScrollLayout;

import app.datastore.DataStore;
import server.ServerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public final class UiTimerTask
        extends TimerTask {

    public final KeyEvent.Callback target;
    public final int type;

    public UiTimerTask(KeyEvent.Callback target, int i) {
        super();
        type = i;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                HuiyuanzhongxinActivity hy = (HuiyuanzhongxinActivity)target;
                // Skips this tick while the activity is busy or no card is pending; otherwise the
                // work is posted to the UI thread, since run() executes on the timer's thread.
                if ((hy.busy) || (hy.cardPending != true)) {
                    return;
                }
                hy.runOnUiThread(new androidx.activity.e_2(11, this));
                return;
            }
            case 1: {
                // itemList is reset first, so after a server error the handler still gets an
                // empty list.
                ArrayList l = new ArrayList<>();
                LunXunActivity lx = (LunXunActivity)target;
                lx.itemList = l;
                lx.statusText = "";
                try {
                    lx.itemList = ServerClient.getInstance().getScanLog(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getId(), DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmConsumeId());
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }
                // Message 0 is sent whether or not the server call succeeded, so the handler runs
                // on every tick.
                lx.handler.sendEmptyMessage(0);
                return;
            }
            // Every type other than 0 and 1 ends up here, so target must then be a ScrollLayout,
            // or the cast throws.
            default: {
                ((ScrollLayout)target).canScroll = true;
                return;
            }
        }
    }
}
