package app.dispatch;

import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.format.PriceFormatter;
import app.ui.OrderedDishesItemClickListener;

import com.jaltavio.emenulib.vo.DeskDishInfo;

/**
 * New quantity of a variable-quantity dish (one whose amount is known only after it is sent, such
 * as a weighed dish): the row and the totals take the entered amount.
 */
public final class QtyChangeListener implements ValueListener {
    public final OrderedDishesItemClickListener owner;
    public final DeskDishInfo dish;
    public final int position;

    public QtyChangeListener(OrderedDishesItemClickListener owner, DeskDishInfo dish, int position) {
        this.owner = owner;
        this.dish = dish;
        this.position = position;
    }

    @Override
    public final void onResult(String value, String extra) {
        float count = PriceFormatter.toFloat(value);
        if (count <= 0) {
            return;
        }
        dish.setmCount(count);
        DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().saveOrders2disk();
        owner.activity.adapter.notifyItemChanged(position);
        owner.activity.refreshTotal();
    }
}
