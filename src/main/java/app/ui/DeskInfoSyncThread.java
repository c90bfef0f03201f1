/*
 * Fetches fresh details for DataStore's current desk on a background thread and swaps them into
 * that desk. The old detail's dishes in state 101 are appended to the new detail before it
 * replaces the old one. A null reply or a ServerMsgException, which is only printed, leaves the
 * old detail in place.
 */
package app.ui;

import app.datastore.DataStore;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import server.ServerClient;

import java.util.Iterator;

/* Single thread that executes getDeskDetail call */
public final class DeskInfoSyncThread extends Thread {

    /* Refreshes the details of the current desk from the server */
    @Override
    public void run() {
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        try {
            DeskDetailInfo detail = ServerClient.getInstance().getDeskDetail(desk);
            if (detail != null) {
                // The stored detail never carries a client count of zero; any other value,
                // negatives included, passes through unchanged.
                if (detail.getmClientNum() == 0) {
                    detail.setmClientNum(1);
                }

                Iterator dishes = desk.getDeskDetailInfo().getmDeskDishInfos().iterator();

                while(dishes.hasNext()) {
                    DeskDishInfo dish = (DeskDishInfo)dishes.next();
                    // Carry dishes in state 101 over into the new detail
                    if (dish.getmState() == 101) {
                        detail.getmDeskDishInfos().add(dish);
                    }
                }


                desk.setDeskDetailInfo(detail);
            }

        } catch (ServerMsgException e) {
            e.printStackTrace();
        }

    }
}
