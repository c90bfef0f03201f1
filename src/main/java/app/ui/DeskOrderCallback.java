/*
 * Handles the result of a desk-detail fetch for the owning DeskSelectDialog. It merges the fetched
 * detail into a local DeskInfo, keeping any dishes in state 101, then either reloads the desk or
 * asks the owner to merge it into another desk. A failure only shows the error text.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import app.datastore.DataStore;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

public final class DeskOrderCallback implements ResultCallback {
    public final DeskSelectDialog owner;
    public final DeskInfo deskInfo;
    public final Context context;
    public final  DeskInfo desk;

    public DeskOrderCallback(DeskSelectDialog o, DeskInfo info, Context ctx, DeskInfo newDesk) {
        owner = o;
        deskInfo = info;
        context = ctx;
        desk = newDesk;
    }

    @Override
    public final void onSuccess2(Object o) {
        final DeskDetailInfo ddi = (DeskDetailInfo) o;
        // 取出未下单的菜.
        int count = 0;
        DeskInfo d = deskInfo;
        // Dishes in state 101 are appended to the fetched list before it replaces the old detail.
        // For example, two such dishes give a count of 2 and a warning toast.
        for (DeskDishInfo dd : d.getDeskDetailInfo().getmDeskDishInfos()) {
            if (dd.getmState() == 101) {
                ddi.getmDeskDishInfos().add(dd);
                ++count;
            }
        }
        d.setDeskDetailInfo(ddi);
        if (count > 0) {
            Toast.makeText(context, "注意：有 " + count + " 个未下单菜品！", Toast.LENGTH_LONG).show();
        }

        // When the owner's checkbox is ticked, the desk is reloaded without the state check.
        if (owner.checkBox.isChecked()) {
            owner.loadDeskDetail(d);
        } else {
            if (ddi.getmDeskState().equals("1")) {
                if(desk.getId().equals("") && desk.getDeskDetailInfo().getmClientNum() !=1 ){
                    // 桌台号为空且人数不等于1时，沿用该桌台的人数
                    ddi.setmClientNum(desk.getDeskDetailInfo().getmClientNum());
                }
                owner.loadDeskDetail(d);
            } else {
                DataStore.getInstance().setCurrentDesk(d);
                // For any state other than "1", d becomes the current desk before the owner is
                // asked to merge it with desk.
                owner.confirmMerge(d, desk, context);
            }
        }
        // Runs after every branch of onSuccess2.
        owner.onDeskChanged();
    }

    @Override
    public final void onFailure2(Object o) {
        DialogUtil.showMessage(context, "错误：" + o);
    }
}
