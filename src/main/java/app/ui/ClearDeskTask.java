/*
 * Acts once onLoggedIn is called, doing one of two jobs picked by the constructor used. From a
 * task holder it sends a cleardesk XML request built from the desk's detail. On success it resets
 * the current desk to a blank one, refreshes the owning activity's list and shows its dialog 0; on
 * a server error it shows the message in an alert. From the activity it either opens the desk
 * action dialog or sends the order.
 */
package app.ui;

import android.app.AlertDialog;

import app.datastore.DataStore;
import app.dishes.StringFormatter;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.OrderedDishesActivity;
import dialog.LoginGate;
import server.ServerClient;

public final class ClearDeskTask extends LoginGate {

    public final DeskInfo desk;
    /**
     * 0 for the clear-desk request made through a task holder, 1 for the send-order path from the
     * activity.
     */
    public final int state;
    /**
     * Holds a TaskWithOwner when state is 0 and an OrderedDishesActivity when it is 1; onLoggedIn
     * casts it back on that basis.
     */
    public final Object context;
    public ClearDeskTask(TaskWithOwner holder, DeskInfo desk) {
        super(false);
        state = 0;
        context = holder;
        this.desk = desk;
    }

    public ClearDeskTask(OrderedDishesActivity activity, DeskInfo desk) {
        super(false);
        state = 1;
        context = activity;
        this.desk = desk;
    }

    @Override
    public void onLoggedIn() {
        switch (state) {
            case 0: {
                TaskWithOwner holder = (TaskWithOwner) context;
                try {
                    ServerClient client = ServerClient.getInstance();
                    DeskDetailInfo obj = desk.getDeskDetailInfo();
                    // The desk id, state and consume id come from the desk's detail info, the seq
                    // comes from client.nextSeq(), and dnt is fixed at 1.
                    String msg = String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='cleardesk' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid>%s</deskid><deskstate>%s</deskstate><consumeid>%s</consumeid></data></fbsmart>",
                            client.uid, client.dev, client.nextSeq(), StringFormatter.getWaiterId(), obj.getId(), obj.getmDeskState(), obj.getmConsumeId());

                    String result = client.send(msg);
                    result.contains("xiaofid");
                    // This is reached only if send returned without throwing, so a failed clear
                    // leaves the selected desk in place.
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                    ((OrderedDishesActivity) holder.owner.target).adapter.notifyDataSetChanged();
                    ((OrderedDishesActivity) holder.owner.target).showDialog(0);
                } catch (ServerMsgException e) {
                    // The alert is built on the holder's activity, and the current desk is left
                    // unchanged.
                    new AlertDialog.Builder(
                            (OrderedDishesActivity) holder.owner.target)
                            .setTitle("失败").setMessage(e.getMessage())
                            .setPositiveButton("确定", new DialogDismissListener(7))
                            .show();
                }
                break;
            }
            case 1: {
                // An empty id means no desk is chosen yet, so the desk action dialog opens in mode
                // 8 instead of sending.
                if (desk.getId().equals(""))
                    new DeskActionDialog(this, (OrderedDishesActivity) context, 8).show();
                else
                    ((OrderedDishesActivity) context).sendOrder();
                break;
            }
        }
    }
}
