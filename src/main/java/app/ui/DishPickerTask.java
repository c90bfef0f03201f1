/*
 * Once the LoginGate lets the action through, lists the current desk's selectable dishes in a
 * choice dialog on the owning OrderedDishesActivity. The display texts and their DeskDishInfo rows
 * are kept in two lists with matching indexes. Both lists go to GiftReasonClickListener, which
 * resolves the picked item.
 */
package app.ui;

import android.app.AlertDialog;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.datastore.DataStore;
import dialog.LoginGate;

public final class DishPickerTask extends LoginGate {
    public final TaskWithOwner owner;

    public DishPickerTask(TaskWithOwner owner) {
        super(Boolean.valueOf(false));
        this.owner = owner;
    }

    @Override
    public final void onLoggedIn() {
        List mDishList = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos();
        ArrayList mChoiceList = new ArrayList();
        ArrayList mDishInfoList = new ArrayList();

        int mDishIndex = 0;
        for (Iterator mDishIterator = mDishList.iterator(); mDishIterator.hasNext(); ) {
            DeskDishInfo mDishInfo = (DeskDishInfo) mDishIterator.next();
            // Skips rows in states 101, 102, 4 or 5, rows in serving mode 7, and any row with a
            // count of zero or less.
            if ((mDishInfo.getmState() != 101) && (mDishInfo.getmState() != 102) && (mDishInfo.getmState() != 4) && (mDishInfo.getmState() != 5) && (mDishInfo.getmServingMode() != 7) && !(mDishInfo.getmCount() <= 0.0F)) {
                // The number counts package rows too, though they show "-- " in its place: a dish,
                // a package row and a dish appear as 1、, -- and 3、.
                mDishIndex += 1;
                String mDishText;
                if ((mDishInfo.ismIsPackageDish())) {
                    mDishInfoList.add(mDishInfo);
                    mDishText = "-- " + mDishInfo.getmDishInfoName() + "\t\t\t" + mDishInfo.getmFlavorNames() + "\t\t\t\t\t" + mDishInfo.getmCount() + "份\t\t\t" + mDishInfo.getAllPrice() + "元";
                    mChoiceList.add(mDishText);
                } else {
                    mDishInfoList.add(mDishInfo);
                    mDishText = mDishIndex + "、" + mDishInfo.getmDishInfoName() + "\t\t\t" + mDishInfo.getmFlavorNames() + "\t\t\t\t\t" + mDishInfo.getmCount() + "份\t\t\t" + mDishInfo.getAllPrice() + "元";
                    mChoiceList.add(mDishText);
                }
            }
        }

        // An empty list still opens the dialog, with only the cancel button to act on.
        String mChoices[] = (String[]) mChoiceList.toArray(new String[mChoiceList.size()]);
        new AlertDialog.Builder(
                (OrderedDishesActivity) this.owner.owner.target).setTitle("请选择菜品").setItems(
                mChoices, new GiftReasonClickListener(this, mChoiceList, mDishInfoList)).setNegativeButton(
                "取消", null).show();

    }
}
