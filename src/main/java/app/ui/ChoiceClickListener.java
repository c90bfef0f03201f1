/*
 * Handles a pick in a single-choice dialog in one of two ways, chosen by kind. Kind 0 copies the
 * chosen string from a String array into the address field of an OrderedDishesActivity. Any other
 * kind treats data as a list of ordered dishes. It asks the server to hasten the picked dish for
 * the current desk, reloads that desk's detail and refreshes the activity reached through the
 * TaskWithOwner target on its UI thread.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.ArrayList;

import server.ServerClient;
import app.datastore.DataStore;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final Object data;
    public final int kind;
    public final Object target;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeskDetailInfo deskDetailInfo = null;
        switch (this.kind) {
            case 0:
                ((EditText) ((OrderedDishesActivity) this.target).findViewById(R.id.edt_addr)).setText(((String[]) this.data)[i]);
                return;
            default:
                // Picked on the main thread: the server calls run again on a worker thread, and
                // the desk is bound on the main thread after them.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Re-enters this method with the same arguments, so the worker thread fails
                    // the main-looper test and goes on to the server calls.
                    new Thread(() -> onClick(dialogInterface, i)).start();
                    return;
                }
                ArrayList list = (ArrayList) this.data;
                TaskWithOwner taskWithOwner = (TaskWithOwner) this.target;
                try {
                    // A failed hasten request is only logged, and the detail reload below still
                    // runs.
                    ServerClient.getInstance().hasten((DeskDishInfo) list.get(i), DataStore.getInstance().getCurrentDesk().getId());
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }
                DeskInfo currentDesk2 = DataStore.getInstance().getCurrentDesk();
                try {
                    deskDetailInfo = ServerClient.getInstance().getDeskDetail(currentDesk2);
                } catch (ServerMsgException e2) {
                    e2.printStackTrace();
                    deskDetailInfo = null;
                }
                // If the reload failed, the desk keeps the detail it had and is bound again.
                if (deskDetailInfo != null) {
                    currentDesk2.setDeskDetailInfo(deskDetailInfo);
                }
                // The activity sits two hops away: the target's owner's target must be an
                // OrderedDishesActivity.
                OrderedDishesActivity activity = (OrderedDishesActivity) taskWithOwner.owner.target;
                // currentDesk2 is the object whose detail was replaced above, so the activity
                // receives the updated desk.
                activity.runOnUiThread(() -> activity.updateDesk(currentDesk2));
                return;
        }
    }
    public ChoiceClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.data = obj2;
    }
}
