/*
 * On dialog confirmation, sets serving mode 0 on each dish of the current desk whose state is 101
 * and leaves other dishes untouched. It then has the owning OrderedDishesActivity redraw that
 * desk, and an empty dish list just triggers the redraw. host.owner.target must be an
 * OrderedDishesActivity, or the cast throws.
 */
package app.ui;

import android.content.DialogInterface;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.List;

import app.datastore.DataStore;

public final class ServingModeResetListener implements DialogInterface.OnClickListener {
    public final TaskWithOwner host;

    public ServingModeResetListener(TaskWithOwner host) {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 将状态为 101 的菜品的上菜方式重置为 0，再刷新当前桌台
        List deskDishes = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos();
        for (int i = 0; i < deskDishes.size(); i++) {
            DeskDishInfo deskDish = (DeskDishInfo) deskDishes.get(i);
            if (deskDish.getmState() == 101) {
                deskDish.setmServingMode(0);
            }
        }
        ((OrderedDishesActivity) this.host.owner.target)
                .updateDesk(DataStore.getInstance().getCurrentDesk());
    }
}
