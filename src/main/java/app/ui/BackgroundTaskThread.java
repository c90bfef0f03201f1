/*
 * Runs one fixed job per thread, chosen by the mode the constructor sets. Modes 0, 2 and 3 fetch
 * the current desk's details from the server, 1 shows a long error toast, and 4 reloads the data
 * store. Any other mode runs the wrapped Runnable, and 6 first lowers the thread's priority.
 */
package app.ui;

import android.os.Looper;
import android.widget.Toast;

import app.datastore.DataStore;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.dalnolor.dishes.DishesApp;
import server.ServerClient;

public final class BackgroundTaskThread extends Thread {

    /**
     * Chooses the branch in run; modes 0 to 4 ignore any wrapped Runnable.
     */
    public final int mode;


    /**
     * Mode 5 has no case of its own, so run falls to default and executes the runnable.
     */
    public BackgroundTaskThread(Runnable runnable, String threadName) {
        super(runnable, threadName);
        mode = 5;
    }

    /**
     * Nothing is wrapped here, so a mode without its own case reaches Thread.run with no target
     * and does nothing.
     */
    public BackgroundTaskThread(int mode) {
        super();
        this.mode = mode;
    }

    public BackgroundTaskThread(Runnable r) {
        super(r);
        mode = 6;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                try {
                    ServerClient.getInstance().getDeskDetail(
                            DataStore.getInstance().getCurrentDesk());
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                // A Toast needs a Looper on the calling thread. prepare gives this worker one, and
                // loop processes its messages so the toast can show, blocking here until the
                // looper quits.
                Looper.prepare();
                Toast.makeText(DishesApp.instance, "程序遇到问题，我们将会尽快处理。",
                        Toast.LENGTH_LONG).show();
                Looper.loop();
                break;
            }
            case 2: {
                try {
                    ServerClient.getInstance().getDeskDetail(
                            DataStore.getInstance().getCurrentDesk());
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                try {
                    ServerClient.getInstance().getDeskDetail(
                            DataStore.getInstance().getCurrentDesk());
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                DataStore.getInstance().loadData();
                break;
            }
            case 6: {
                // Process.setThreadPriority takes a nice value, where positive numbers rank below
                // the default of 0.
                android.os.Process.setThreadPriority(9);
            }
            // falls through to run the wrapped runnable
            default:super.run();
        }
    }

}
