/*
 * Reloads the current desk's detail from the server on a background thread, started with a
 * CoverButtonListener whose activity receives the result. The fresh detail replaces the desk's
 * stored one, except that dishes in state 101 are carried over from the old detail. The activity's
 * loginHandler gets message 0 for desk state "1". On a server error it gets message 1, with
 * lastError set. Any other state opens OrderedDishesActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.Looper;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.datastore.DataStore;
import server.ServerClient;

public final class DeskDetailLoader extends Thread {
    public final CoverButtonListener owner;

    public DeskDetailLoader(CoverButtonListener owner) {
        this.owner = owner;
    }

    /**
     * 拉取当前桌台详情，保留状态为 101 的菜品，然后根据桌台状态通知界面或打开已点菜品页。
     */
    @Override
    public void run() {
        CoverButtonListener owner = this.owner;
        // This gives the thread its own Looper. It is quit safely just before Looper.loop() at the
        // end, so the loop handles messages already due and then returns, ending the thread.
        Looper.prepare();
        DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
        DeskDetailInfo deskDetailInfo;
        try {
            deskDetailInfo = ServerClient.getInstance().getDeskDetail(deskInfo);
            // A null detail leaves the stored desk untouched and sends no message; only the
            // progress dialog is dismissed.
            if (deskDetailInfo != null) {
                // The old detail's dishes are read here, before setDeskDetailInfo replaces that
                // detail, so this loop must stay ahead of the replacement.
                for (DeskDishInfo item : deskInfo.getDeskDetailInfo().getmDeskDishInfos()) {
                    if (item.getmState() == 101) {
                        deskDetailInfo.getmDeskDishInfos().add(item);
                    }
                }
                deskInfo.setDeskDetailInfo(deskDetailInfo);
                if (deskInfo.getDeskDetailInfo().getmDeskState().equals("1")) {
                    owner.activity.loginHandler.sendEmptyMessage(0);
                } else {
                    Intent intent2 = new Intent(owner.activity, OrderedDishesActivity.class);
                    owner.activity.startActivity(intent2);
                }
            }
        } catch (ServerMsgException e) {
            owner.activity.loginHandler.sendEmptyMessage(1);
            owner.activity.lastError = e;
            e.printStackTrace();
        }
        // Runs after both the success path and the ServerMsgException path; any other exception
        // skips it.
        owner.activity.progressDialogSecond.dismiss();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
