/*
 * Toggles a cooking option of the dish in a DishDetailDialog when a child view in its option list
 * is clicked, then redraws the dialog and that row.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class DispatchCallback
        implements BaseQuickAdapter.OnItemChildClickListener {

    public final int kind;
    public final Object target;
    public final Object data;

    public DispatchCallback(
            Object target,
            int kind,
            Object data)
    {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public void onItemChildClick(
            BaseQuickAdapter adapter,
            View view,
            int adapterPos) {
        // target and data are cast without checks, so this listener only works when built with a
        // DishDetailDialog and its CookAdapter. adapterPos indexes getmCookInfos() directly.
        DishDetailDialog ddd = (DishDetailDialog) this.target;
        ((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos))
                .getStyle();

        // The selected flag is flipped, then the option's count is set to the dish count truncated
        // to an int, so 2.7 becomes 2.
        boolean bIsSelected =
                !((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos)).isSelected();

        ((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos))
                .setSelected(bIsSelected);

        ((FoodInfo.CookInfo) ddd.deskDishInfo.getmCookInfos().get(adapterPos))
                .setmZfCount((int)ddd.deskDishInfo.getmCount());

        ddd.refreshDisplay();

        DishDetailDialog.CookAdapter ca = (DishDetailDialog.CookAdapter) this.data;
        // Only the clicked row is redrawn.
        ca.notifyItemChanged(adapterPos);
    }

}
