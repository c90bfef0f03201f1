/*
 * Toggles a flavor's selected flag when its child view in the flavor list is clicked and redraws
 * only that row; DishConfirmClickListener later reads these flags from the same flavorList to
 * build ids and surcharges.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 口味子项的单击监听器：切换该口味的选中状态并刷新对应条目。
 *
 * @see DishDetailDialog.KouwAdapter
 */
public final class FlavorItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final DishDetailDialog dialog;

    /**
     * 用于通知条目变更的口味列表适配器。
     */
    public final DishDetailDialog.KouwAdapter adapter;

    public FlavorItemClickListener(DishDetailDialog dialog, DishDetailDialog.KouwAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        DishDetailDialog d = this.dialog;
        FlavorInfo flavor = d.flavorList.get(position);
        String flavorId = flavor.getId();
        // The click position indexes flavorList directly, so the adapter must show flavors in the
        // same order as that list.
        boolean judeState = !flavor.isSelected();
        d.flavorList.get(position).setSelected(judeState);
        this.adapter.notifyItemChanged(position);
    }
}
