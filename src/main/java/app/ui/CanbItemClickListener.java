/*
 * Click handler for the item list of a SelectYudingCanbDialog: the clicked position indexes the
 * dialog's menuList, whose entries are treated as YudCanbSection rows.
 */
package app.ui;

import android.view.View;

import com.jaltavio.rest.guopan.YudCanbSection;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.SelectYudingCanbDialog;

public final class CanbItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Supplies the menuList that click positions index into.
     */
    public final SelectYudingCanbDialog dialog;

    public CanbItemClickListener(SelectYudingCanbDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the header flag of the clicked section without acting on it
        boolean mIsHeader = ((YudCanbSection) dialog.menuList.get(position)).isHeader;
    }
}
