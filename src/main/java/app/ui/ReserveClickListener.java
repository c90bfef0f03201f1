/*
 * Handles the two buttons of ReserveActivity: id 0 closes the screen, and any other id confirms.
 * When the screen came from a booking, confirming asks the server to open the booked order,
 * appends the booked dishes to the current desk, stores the returned order id and moves to the
 * ordered-dishes screen. Otherwise it shows ReserveConfirmDialog so the user can pick a desk.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.datastore.DataStore;
import server.ServerClient;

import java.util.ArrayList;

public final class ReserveClickListener implements View.OnClickListener {
    public final int actionId;
    public final com.dalnolor.dishes.ReserveActivity activity;

    public ReserveClickListener(com.dalnolor.dishes.ReserveActivity a, int id) {
        actionId = id;
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.finish();
                return;
            default:
                com.dalnolor.dishes.ReserveActivity ra = activity;
                if (ra.fromBooking) {
                    try {
                        ServerClient sc = ServerClient.getInstance();
                        // The client count, waiter id and reservation id come from ra.detail. If
                        // the server returns an empty id, nothing changes and the screen stays
                        // open.
                        String orderId = sc.yudOpen2(DataStore.getInstance().getCurrentDesk(),
                                String.valueOf(ra.detail.getmClientNum()), ra.detail.getmWaiterID(),
                                ra.detail.getId());
                        if (!orderId.equals("")) {
                            ra.detail.setmConsumeId(orderId);
                            // The booked dishes are appended after the desk's existing ones. For
                            // example, 3 existing dishes plus 2 booked dishes give 5.
                            ArrayList<DeskDishInfo> oldArray = DataStore.getInstance()
                                    .getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos();
                            ArrayList<DeskDishInfo> newArray = ra.detail.getmDeskDishInfos();
                            for (int i = 0; i < newArray.size(); ++i) {
                                oldArray.add(newArray.get(i));
                            }
                            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo()
                                    .setmDeskDishInfos(oldArray);
                            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo()
                                    .setmConsumeId(orderId);

                            ra.startActivity(new Intent(ra, OrderedDishesActivity.class));
                            ra.finish();
                            // Calling finish does not stop the rest of this method, so the detail
                            // is still saved to disk after navigation has started.
                            ra.detail.saveOrders2disk();
                        }
                    } catch (ServerMsgException e) {
                        // A server error leaves the screen open and shows its message to the user.
                        e.printStackTrace();
                        Toast.makeText(ra, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 选桌并且创建订单.
                    new ReserveConfirmDialog(this, ra, ra.desk).show();
                }
        }
    }
}
