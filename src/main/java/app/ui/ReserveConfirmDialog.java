/*
 * Submits a reservation from the desk form. It copies the form fields into the reserve activity's
 * detail and asks the server to open the reservation. On a consume id it saves the detail with the
 * desk, makes that desk current and moves on to the ordered-dishes screen. On a server error it
 * shows the message in an alert.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import app.datastore.DataStore;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.ReserveActivity;
import server.ServerClient;

public final class ReserveConfirmDialog extends ModifyDeskDialog {

    public final ReserveClickListener reserveHolder;

    public ReserveConfirmDialog(ReserveClickListener reserveHolder, Context context, DeskInfo di) {
        super(context, di);
        this.reserveHolder = reserveHolder;
    }

    @Override
    public void onSubmit() {
        ReserveActivity a = reserveHolder.activity;
        // The people field must hold an integer; otherwise parseInt throws NumberFormatException,
        // and only ServerMsgException is caught below.
        a.detail.setmClientNum(Integer.parseInt(peopleInput
                .getText().toString()));
        a.detail.setMtle(phoneInput.getText().toString());
        a.detail.setmCustomer(remarkText);
        a.detail.setmWaiterID(numberInput.getText().toString());
        try {
            String consumeId = ServerClient.getInstance().yudOpen(deskInfo,
                    String.valueOf(a.detail.getmClientNum()), a.detail
                            .getmWaiterID(), a.detail.getId(), remarkInput
                            .getText().toString(), timeText);
            // An empty consume id ends the submit with the dialog still open and nothing saved.
            if (consumeId.equals(""))
                return;
            // A non-empty timeText becomes the desk id, and the desk input's text becomes its
            // name.
            if(!timeText.equals("")) {
                deskInfo.setId(timeText);
                deskInfo.setName(deskInput.getText()
                        .toString());
            }
            a.detail.setmConsumeId(consumeId);
            deskInfo.setDeskDetailInfo(a.detail);
            a.detail.saveOrders2disk();
            dismiss();
            deskInfo.loadOrdersfromDisk();
            // The consume id is set again after loading from disk, so the current desk carries the
            // new id whatever the load restored.
            deskInfo.getDeskDetailInfo().setmConsumeId(consumeId);
            DataStore.getInstance().setCurrentDesk(deskInfo);
            a.startActivity(new Intent(a,
                    OrderedDishesActivity.class));
            // The reserve activity is finished so the back button does not return to it.
            a.finish();
        } catch (ServerMsgException e1) {
            new AlertDialog.Builder(a).setTitle("提示")
                    .setMessage(e1.getMessage())
                    .setPositiveButton("确定", new DialogDismissListener(24))
                    .show();
        }
    }
}
