/*
 * Long-press handler whose kind picks both the action and the activity type it casts to. Kind 0
 * opens OrderedDishesActivity from CoverActivity with no delay. Kind 1 flips showCost and redraws
 * the header. Any other kind shows a DialogUtil dialog on a SetActivity.
 */
package app.ui;

import android.view.View;

import com.jaltavio.emenulib.BaseActivity;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.SetActivity;

import app.dialog.DialogUtil;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    /**
     * Must be the activity class that the chosen kind casts to, or onLongClick throws
     * ClassCastException.
     */
    public final BaseActivity activity;

    public ItemLongClickListener(BaseActivity baseActivity, int kind) {
        this.kind = kind;
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                ((CoverActivity) this.activity).openActivityDelayed(0, OrderedDishesActivity.class);
                // Every branch returns true, which marks the long press as handled.
                return true;
            case 1:
                OrderedDishesActivity orderedDishesActivity = (OrderedDishesActivity) this.activity;
                boolean showProfit = !orderedDishesActivity.showCost;
                orderedDishesActivity.showCost = showProfit;
                orderedDishesActivity.refreshHeader();
                return true;
            default:
                SetActivity setActivity = (SetActivity) this.activity;
                DialogUtil.showDialog(setActivity, true);
                return true;
        }
    }
}
