/*
 * On a tap in the room list, records the RoomInfo at that position as the dialog's selectedRoom
 * and redraws the list.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.DeskListDialog;
import com.jaltavio.emenulib.vo.RoomInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class RoomItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final DeskListDialog dialog;
    public final DeskListDialog.DeskAdapter adapter;

    public RoomItemClickListener(DeskListDialog dialog, DeskListDialog.DeskAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
        DeskListDialog dialog = this.dialog;
        RoomInfo room = (RoomInfo) dialog.floorList.get(index);
        dialog.selectedRoom = room;
        room.getmName();
        // Redraws every row, which covers the row that lost the selection as well as the new one.
        this.adapter.notifyDataSetChanged();
    }
}
