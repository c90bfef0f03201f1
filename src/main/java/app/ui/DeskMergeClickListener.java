/*
 * Handles a dialog button. When the target desk has an empty id, it copies the target's dishes in
 * state 101 onto the source desk, takes over the target's pre_id and then clears the target's
 * orders. In every case it refreshes the desk list and saves the target's orders to disk.
 */
package app.ui;

import android.content.DialogInterface;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

public final class DeskMergeClickListener implements DialogInterface.OnClickListener {

    public final DeskSelectDialog dialog;
    public final DeskInfo sourceDesk;
    public final DeskInfo targetDesk;

    public DeskMergeClickListener(DeskSelectDialog dialog, DeskInfo sourceDesk, DeskInfo targetDesk) {
        this.dialog = dialog;
        this.sourceDesk = sourceDesk;
        this.targetDesk = targetDesk;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DeskDetailInfo obj = sourceDesk.getDeskDetailInfo();
        DeskInfo target = targetDesk;
        if(target.getId().equals(""))
        {
            // Matching items are added to the source list, and the target's orders are cleared
            // only after the loop ends.
            for(DeskDishInfo item : target.deskDetailInfo.getmDeskDishInfos())
                if(item.getmState() == 101)
                    obj.getmDeskDishInfos().add(item);
            obj.setPre_id(target.deskDetailInfo.getPre_id());
            target.deskDetailInfo.clearDeskOrders();
        }
        dialog.refreshDeskList();
        target.getDeskDetailInfo().saveOrders2disk();
    }
}
