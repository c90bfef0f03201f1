package androidx.appcompat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dalnolor.dishes.LunXunActivity;

import app.ui.UiTimerTask;

import java.util.Timer;

/**
 * Network listener of the served-dish poll screen (case 1): while the network is up the scan log
 * is polled, when it drops the poll stops and a notice is shown.
 */
public final class g0_2 extends BroadcastReceiver {
    public final LunXunActivity activity;
    public Timer timer;

    public g0_2(int kind, LunXunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (info == null || !info.isConnected()) {
            Toast.makeText(activity, "网络连接已断开", Toast.LENGTH_SHORT).show();
            return;
        }
        timer = new Timer();
        timer.schedule(new UiTimerTask(activity, 1), 0L, 5000L);
    }
}
