/*
 * Toggles one item of a BstSelectlDialog's multi-select list when it is tapped, then refreshes the
 * summary text and that single row.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

public final class SelectItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final BstSelectlDialog dialog;
    public final BstSelectlDialog.ItemAdapter adapter;

    /**
     * Constructs a SelectItemChildClickListener.
     *
     * @param bstSelectlDialog The dialog instance that contains the adapter.
     * @param itemAdapter The adapter instance used for notifying data changes.
     */
    public SelectItemChildClickListener(BstSelectlDialog bstSelectlDialog, BstSelectlDialog.ItemAdapter itemAdapter) {
        this.dialog = bstSelectlDialog;
        this.adapter = itemAdapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BstSelectlDialog dialog = this.dialog;
        String itemName = (String) dialog.itemNames.get(position);
        
        ArrayList selectedItems = dialog.itemSelected;
        // itemSelected holds one Boolean per item, at the same positions as itemNames; a null
        // entry would throw on unboxing.
        Boolean currentState = (Boolean) selectedItems.get(position);
        boolean newState = !currentState.booleanValue();
        // For example, an item at false becomes true; the primitive is autoboxed back into the
        // list.
        selectedItems.set(position, newState);
        
        this.dialog.updateSelectionText();
        this.adapter.notifyItemChanged(position);
    }
}
