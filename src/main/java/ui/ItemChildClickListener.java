package ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.SelectYudingCanbDialog;
import com.jaltavio.rest.guopan.YudCanbSection;

/**
 * Mode 0: a meal period (餐别) tapped in the reservation picker becomes the selected menu, the
 * picker closes and its listener loads that menu; disabled periods (state "0") are ignored.
 */
public final class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final int mode;
    public final SelectYudingCanbDialog dialog;

    public ItemChildClickListener(int mode, SelectYudingCanbDialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        YudCanbSection section = (YudCanbSection) dialog.menuList.get(position);
        if (section.isHeader || section.menu == null || "0".equals(section.menu.getState())) {
            return;
        }
        SelectYudingCanbDialog.selectedMenu = section.menu;
        dialog.dismiss();
        if (dialog.sectionListener != null) {
            dialog.sectionListener.onSuccess2(section);
        }
    }
}
