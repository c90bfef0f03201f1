package app.ui;

import android.widget.Toast;

import app.datastore.DataStore;
import app.order.ResultCallback;

import com.dalnolor.dishes.OrderedDishesActivity;
import com.jaltavio.emenulib.vo.DeskDishInfo;

/**
 * Results of the ordered-dish row buttons: mode 0 an unsent dish was edited (detail or set-meal
 * dialog), mode 1 a sent dish was hastened with the chosen reason.
 */
public final class OrderedDishesCallback implements ResultCallback, DeskDishSaver {
    public final OrderedDishesItemClickListener owner;
    public final int mode;

    public OrderedDishesCallback(OrderedDishesItemClickListener owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void save(DeskDishInfo dish) {
        DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().saveOrders2disk();
        owner.activity.adapter.notifyDataSetChanged();
        owner.activity.refreshTotal();
    }

    @Override
    public final void onSuccess2(Object obj) {
        OrderedDishesActivity activity = owner.activity;
        switch (mode) {
            case 0: {
                // An edited unsent dish stays on this device: list and totals are redrawn.
                DeskDishInfo dish = (DeskDishInfo) obj;
                if (dish.getmState() == 101) {
                    save(dish);
                } else {
                    OrderedDishesActivity.reloadDesk(activity, DataStore.getInstance().getCurrentDesk());
                }
                break;
            }
            default: {
                Toast.makeText(activity, (String) obj, Toast.LENGTH_SHORT).show();
                OrderedDishesActivity.reloadDesk(activity, DataStore.getInstance().getCurrentDesk());
                break;
            }
        }
    }

    @Override
    public final void onFailure2(Object obj) {
        OrderedDishesActivity activity = owner.activity;
        if (mode != 0) {
            Toast.makeText(activity, "通知失败", Toast.LENGTH_SHORT).show();
        }
        OrderedDishesActivity.reloadDesk(activity, DataStore.getInstance().getCurrentDesk());
    }
}
