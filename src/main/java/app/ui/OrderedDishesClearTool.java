package app.ui;

import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.abstracttool.SelectAllKouwTool;

public final class OrderedDishesClearTool extends SelectAllKouwTool {
    public final ActivityHolder owner;

    public OrderedDishesClearTool(ActivityHolder holder) {
        owner = holder;
    }

    /**
     * The adapter and header are refreshed before the holder is dismissed, so both reflect the new
     * selection.
     */
    @Override
    public final void onSelected() {
        ActivityHolder holder = owner;
        ((OrderedDishesActivity) holder.owner.activity).adapter.notifyDataSetChanged();
        ((OrderedDishesActivity) holder.owner.activity).updateHeader();
        holder.dismiss();
    }
}
