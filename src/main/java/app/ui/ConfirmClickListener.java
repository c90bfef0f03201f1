/*
 * Dialog click handler that sets serving mode 1 on every dish of the current desk whose state is
 * 101, then redraws the desk in the OrderedDishesActivity reached through parent.owner.target.
 */
package app.ui;

import android.content.DialogInterface;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.datastore.DataStore;

import java.util.List;

public final class ConfirmClickListener
        implements DialogInterface.OnClickListener {

    public final TaskWithOwner parent;
    public ConfirmClickListener(TaskWithOwner parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        List dishList = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos();
        // The clicked button index i is reused as the loop counter, so every button gives the same
        // result.
        for (i = 0; i < dishList.size(); i++) {
            DeskDishInfo currentDeskInfo = (DeskDishInfo)dishList.get(i);
            if(currentDeskInfo.getmState() == 101) {
                currentDeskInfo.setmServingMode(1);
            }
        }
        ((OrderedDishesActivity)parent.owner.target).updateDesk(DataStore.getInstance().getCurrentDesk());
    }
}
