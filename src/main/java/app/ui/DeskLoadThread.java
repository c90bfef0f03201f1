/*
 * Reloads the current desk's detail from the server on a worker thread and carries the old
 * detail's dishes in state 101 over into the new detail. It then either sends message 0 to the
 * owning activity's loginHandler, when the desk state is "1", or starts JieSuanActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.Looper;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;

import java.util.Iterator;

import app.datastore.DataStore;
import server.ServerClient;

public final class DeskLoadThread extends Thread {
    public final CoverButtonListener holder;

    public DeskLoadThread(CoverButtonListener holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void run() {
        CoverButtonListener holder = this.holder;
        // Gives this worker thread a Looper. It is quit safely just before the loop at the end,
        // so the loop handles messages already due and then returns, ending the thread.
        Looper.prepare();
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();

        try {
            DeskDetailInfo detail = ServerClient.getInstance().getDeskDetail(desk);
            // A null detail leaves the desk untouched and sends nothing; the progress dialog is
            // still dismissed.
            if (detail != null) {
                // The old detail is walked before it is replaced below, so its state-101 dishes
                // survive the reload.
                Iterator iterator = desk.getDeskDetailInfo().getmDeskDishInfos().iterator();

                while (iterator.hasNext()) {
                    DeskDishInfo dish = (DeskDishInfo) iterator.next();
                    if (dish.getmState() == 101) {
                        detail.getmDeskDishInfos().add(dish);
                    }
                }

                desk.setDeskDetailInfo(detail);
                if (desk.getDeskDetailInfo().getmDeskState().equals("1")) {
                    holder.activity.loginHandler.sendEmptyMessage(0);
                } else {
                    Intent intent = new Intent(holder.activity, JieSuanActivity.class);
                    holder.activity.startActivity(intent);
                }
            }
        } catch (ServerMsgException e) {
            // A server error sends message 1 and stores the exception in lastError.
            holder.activity.loginHandler.sendEmptyMessage(1);
            holder.activity.lastError = e;
            e.printStackTrace();
        }

        holder.activity.progressDialogSecond.dismiss();
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
