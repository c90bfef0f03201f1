/*
 * After a select-all choice, refreshes the ordered-dishes list and its header on the activity
 * reached through holder.owner.target, then dismisses the holder.
 */
package app.ui;

import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.abstracttool.SelectAllKouwTool;

public final class OrderedDishesClearTool extends SelectAllKouwTool {
    public final TaskWithOwner owner;

    public OrderedDishesClearTool(TaskWithOwner holder) {
        owner = holder;
    }

    @Override
    public final void onSelected() {
        TaskWithOwner holder = owner;
        ((OrderedDishesActivity) holder.owner.target).adapter.notifyDataSetChanged();
        ((OrderedDishesActivity) holder.owner.target).refreshHeader();
        // The holder is dismissed only after the screen has been updated.
        holder.dismiss();
    }
}
