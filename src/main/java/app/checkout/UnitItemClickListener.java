/*
 * Applies a unit chosen from the unit list to the dish. The clicked position picks a unit from the
 * food's unit list, and that unit's name and price are copied onto the DeskDishInfo before the
 * dialog and the unit adapter are redrawn.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 单位子项的单击监听器：以所选单位更新菜品的单位与价格并刷新显示。
 *
 * @see DishDetailDialog.UnitsAdapter
 */
public final class UnitItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final DishDetailDialog dialog;

    /**
     * 用于通知数据变更的单位列表适配器。
     */
    public final DishDetailDialog.UnitsAdapter adapter;

    public UnitItemClickListener(DishDetailDialog dialog, DishDetailDialog.UnitsAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DishDetailDialog d = this.dialog;
        // The position indexes getUnits() directly, so the adapter must list units in the same
        // order.
        FoodInfo.UnitInfo unitInfo = d.deskDishInfo.getFoodInfo().getUnits().get(position);
        String unitId = unitInfo.getUnitName();
        d.deskDishInfo.setmUnit(unitInfo.getUnitName());
        // Choosing a unit replaces the dish price with that unit's price, discarding any price set
        // before.
        d.deskDishInfo.setmPrice(unitInfo.getPrice());
        d.refreshDisplay();
        this.adapter.notifyDataSetChanged();
    }
}
