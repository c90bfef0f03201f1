/*
 * Dialog click handler for the ordered-dishes screen. Kind 0 clears the current desk's unconfirmed
 * dishes, saves its orders to disk and redraws the desk. Any other kind records the clicked item
 * index as the selected position.
 */
package app.ui;

import android.content.DialogInterface;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.datastore.DataStore;

public final class DishOrderDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Both branches cast its owner's target to OrderedDishesActivity, so it must be one.
     */
    public final TaskWithOwner task;

    public DishOrderDialogListener(TaskWithOwner taskWithOwner, int kind) {
        this.kind = kind;
        this.task = taskWithOwner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                DataStore dataStore = DataStore.getInstance();
                DeskInfo currentDesk = dataStore.getCurrentDesk();
                DeskDetailInfo deskDetailInfo = currentDesk.getDeskDetailInfo();
                deskDetailInfo.clearUnconfirmedDishs(true);
                // Saved before updateDesk so that the screen is refreshed from the already-cleared
                // detail.
                deskDetailInfo.saveOrders2disk();
                ((OrderedDishesActivity) this.task.owner.target).updateDesk(DataStore.getInstance().getCurrentDesk());
                return;
            default:
                ((OrderedDishesActivity) this.task.owner.target).selectedPosition = which;
                return;
        }
    }
}
