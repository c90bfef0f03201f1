/*
 * Handles the result of an ordered-dish change for OrderedDishesActivity. A success whose
 * DeskDishInfo state is 101 refreshes the list adapter and the total in place. Any other success
 * state, and every failure, reloads the DataStore's current desk.
 */
package app.ui;

import app.datastore.DataStore;
import app.order.ResultCallback;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

/**
 * 下单回调适配器
 */
public final class DishOrderCallback implements ResultCallback {
    public final OrderedDishesItemClickListener owner;

    public DishOrderCallback(OrderedDishesItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess2(Object obj) {
        // obj must be a DeskDishInfo; anything else throws ClassCastException.
        com.jaltavio.emenulib.vo.DeskDishInfo info = (com.jaltavio.emenulib.vo.DeskDishInfo) obj;
        if (info.getmState() == 101) {
            owner.activity.adapter.notifyDataSetChanged(); // 更新数据适配器
            owner.activity.refreshTotal(); // 更新价格
        } else { // 重新获取新数据
            OrderedDishesActivity.reloadDesk(owner.activity, DataStore.getInstance().getCurrentDesk());
        }
    }

    @Override
    public final void onFailure2(Object obj) {
        OrderedDishesActivity.reloadDesk(owner.activity, DataStore.getInstance().getCurrentDesk()); // 重新获取新数据
    }
}
