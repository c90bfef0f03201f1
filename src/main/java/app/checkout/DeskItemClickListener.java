package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.DeskListDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Redraws only the tapped desk row and stores no selection on the dialog. The index must be valid
 * for deskList.
 */
public final class DeskItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final DeskListDialog dialog;
    public final DeskListDialog.DeskAdapter adapter;

    /**
     * Constructs a DeskItemClickListener with the specified dialog and adapter.
     *
     * @param dialog The DeskListDialog instance that owns the list.
     * @param adapter The DeskAdapter instance to notify of changes.
     */
    public DeskItemClickListener(DeskListDialog dialog, DeskListDialog.DeskAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
        DeskListDialog dialog = this.dialog;
        ((DeskInfo) dialog.deskList.get(index)).getName();
        this.adapter.notifyItemChanged(index);
    }
}
