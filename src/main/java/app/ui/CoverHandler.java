/*
 * Dispatches main-thread messages for CoverActivity, with the constructor's mode choosing which
 * message table applies. In mode 0, what 1 shows activity.lastError's message in an alert. In mode
 * 0, what 0 clears the desk label and DataStore's current desk when the DishRepository cache is
 * null or empty, then shows a notice whose OK button goes to MultiActionClickListener action 4.
 * Any mode above 1 reacts only to what 3, with a fixed alert.
 */
package app.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.handler.MultiActionClickListener;
import com.dalnolor.dishes.CoverActivity;

import java.util.ArrayList;

public final class CoverHandler extends Handler {
    /**
     * Fixed at construction, so one instance only ever answers one of the message tables below.
     */
    public final int mode;
    public final CoverActivity activity;

    public CoverHandler(CoverActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (mode) {
            case 0 : {
                int what = message.what;
                if (what != 0) {
                    if (what == 1) {
                        new AlertDialog.Builder(activity).setTitle("提示").setMessage(activity.lastError
                                .getMessage()).setPositiveButton("确定", null).show();
                    }
                } else {
                    // The cast requires activity.deskConfig to be a DishRepository at the time the
                    // message arrives.
                    ArrayList cache = ((DishRepository) activity.deskConfig).cache;
                    // The notice below is shown whether or not the cache is empty; only the desk
                    // reset depends on this check.
                    if (cache == null || cache.size() <= 0) {
                        activity.zhuotaiTv.setText("");
                        DataStore.getInstance().setCurrentDesk(null);
                    }
                    new AlertDialog.Builder(activity).setTitle("提示").setMessage("桌台未开台,请先进行开台操作.")
                            .setPositiveButton("确定", new MultiActionClickListener(4, this))
                            .show();
                }
                return;
            }
            case 1 : {
                if (message.what == 0) {
                    android.util.Log.e("CoverActivity", "CoverActivity111111111111111");
                    activity.getClass();
                    throw null;
                }
                return;
            }
            default : {
                if (message.what == 3) {
                    new AlertDialog.Builder(activity).setTitle("提示").setMessage("固定桌台绑定失败，请检查桌台号是否存在。")
                            .setPositiveButton("确定", null).show();
                }
                return;
            }
        }
    }
}
