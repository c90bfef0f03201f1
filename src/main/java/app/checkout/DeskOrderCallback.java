/*
 * Rebuilds a table's order from the server reply that lists its ordered dishes. The JSON string is
 * parsed with Gson into DeskDishInfo items, the table's current orders are cleared, and each item
 * is rebuilt from the locally cached dish found by its dish id. The plan dialog is then dismissed
 * and its action dispatcher, if set, receives "open". On failure the returned message is shown in
 * a dialog.
 */
package app.checkout;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import app.dishes.ActionDispatcher;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

import java.util.List;

/**
 * 桌台已点菜品的加载回调。<p>
 * 解析返回的 JSON 菜品列表，按本地菜品资料重建桌台订单，
 * 随后关闭对话框并通知 "open"。
 *
 * @see PlanListDialog
 * @see ResultCallback
 */
public final class DeskOrderCallback implements ResultCallback {

    public final PlanListDialog planDialog;
    public final DeskInfo deskInfo;

    public DeskOrderCallback(PlanListDialog planDialog, DeskInfo deskInfo) {
        this.planDialog = planDialog;
        this.deskInfo = deskInfo;
    }


    @Override
    public void onSuccess2(Object obj) {
        int i = 0;
        String returnStr = (String) obj;
        // An empty reply, or one that parses to a null or empty list, leaves the table's orders
        // untouched and the dialog open.
        if (!returnStr.equals("")) {
            List<DeskDishInfo> deskDishInfos = new com.google.gson.Gson().fromJson(returnStr, new DeskDishListType().getType());
            if (deskDishInfos != null && deskDishInfos.size() > 0) {
                DeskDetailInfo deskDetailInfo = this.deskInfo.getDeskDetailInfo();
                // Orders are cleared only after a non-empty list has arrived, so the reply
                // replaces the previous orders instead of appending to them.
                deskDetailInfo.clearDeskOrders();
                int size = deskDishInfos.size();
                while (i < size) {
                    DeskDishInfo item = deskDishInfos.get(i);
                    DishSource cachedDishes = DataStore.getInstance().getDishRepository();
                    // Items whose dish id is not in the local repository are skipped, so the
                    // rebuilt order can hold fewer dishes than the reply.
                    FoodInfo foodInfo = ((DishRepository) cachedDishes).getFoodById(item.getmDishInfoId());
                    if (foodInfo != null) {
                        // Each dish starts from the local FoodInfo and then takes the server's
                        // count, flavor names, price, unit and package flags; state 101 is set on
                        // every rebuilt dish.
                        DeskDishInfo deskDish = new DeskDishInfo(foodInfo);
                        deskDish.setmState(101);
                        deskDish.setmCount(item.getmCount());
                        deskDish.setmFlavorIds(item.getmFlavorNames());
                        deskDish.setmPrice(item.getmPrice());
                        deskDish.setmUnit(item.getmUnit());
                        deskDish.setmIsPackage(item.ismIsPackage());
                        deskDish.setmIsPackageDish(item.ismIsPackageDish());
                        deskDish.setmVarQty(item.ismVarQty());
                        deskDetailInfo.getmDeskDishInfos().add(deskDish);
                    }
                    i++;
                }
                this.planDialog.dismiss();
                ActionDispatcher actionCallback = this.planDialog.callback;
                if (actionCallback != null) {
                    actionCallback.onSuccess2("open");
                }
            }
        }
    }

    @Override
    public void onFailure2(Object obj) {
        // The failure object is cast to String, so the caller must pass the message text.
        DialogUtil.showMessage(this.planDialog.getActivity(), (String) obj);
    }
}
