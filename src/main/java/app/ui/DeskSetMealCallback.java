/*
 * Applies the set meal choices returned by the dialog to the desk's dish list. It first removes
 * the package rows that directly follow the set meal. It then inserts one package row for each
 * chosen item and folds the items' surcharges into the set meal price. Finally it saves the dish
 * through the given saver and writes the orders to disk.
 */
package app.ui;

import app.checkout.AppConfig;
import app.order.ResultCallback;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealSection;
import com.dalnolor.dishes.PlutusSetMeaDialog;

import java.util.List;

public final class DeskSetMealCallback  implements ResultCallback {

    public final OrderPayment orderPayment;
    public final DeskDishInfo setMealDish;
    public final int startDishIndex;
    public final PlutusSetMeaDialog dialog;
    public final DeskDishSaver action;
    /**
     * The set meal price when this callback was built; onSuccess2 compares against it to see
     * whether the dialog changed the price.
     */
    public final float openPrice;

    public DeskSetMealCallback(OrderPayment orderPayment, int startDishIndex, DeskDishInfo dd, FoodInfo mFoodInfo, PlutusSetMeaDialog dialog, DeskDishSaver action) {
        this.orderPayment = orderPayment;
        this.startDishIndex = startDishIndex;
        this.setMealDish = dd;
        this.dialog = dialog;
        this.action = action;
        this.openPrice = dd.getmPrice();
    }

    @Override
    public void onSuccess2(Object result) {
        List<SetMealSection> selectedList = (List<SetMealSection>) result;
        DeskDetailInfo info = orderPayment.deskInfo.getDeskDetailInfo();
        List<DeskDishInfo> dishInfoList = info.getmDeskDishInfos();
        // A price set in the dialog (typed, or recalculated from the items) holds no surcharges.
        boolean keepsOldSurcharges = setMealDish.getmPrice() == openPrice;
        // drop the package dishes that directly follow the set meal
        for (int i = 0; i < 100; i++) {
            // Each pass looks at the row just after the set meal, since every removal shifts the
            // next row into that slot. Up to 100 package rows in a row are dropped; the first
            // non-package row stops removals, though the loop still runs all 100 passes.
            int next = startDishIndex + 1;
            if (next  < dishInfoList.size()) {
                DeskDishInfo itemDish = dishInfoList.get(next);
                if (itemDish != null) {
                    if (itemDish.ismIsPackageDish()) {
                        itemDish.getAllPrice();
                        // Take back the surcharge this row added to the set meal price.
                        if (keepsOldSurcharges && itemDish.getZfPrice() > 0) {
                            setMealDish.setmPrice(setMealDish.getmPrice() - itemDish.getZfPrice());
                        }
                        dishInfoList.remove(next);
                    }
                }
            }
        }
        int modifyCount = 0;
        for (SetMealSection sectionInfo : selectedList) {
            if (!sectionInfo.isHeader) {
                DeskDishInfo setMealInfo = sectionInfo.t;
                if (setMealInfo.getmCount() == 0) {
                    continue;
                }
                DeskDishInfo np = new DeskDishInfo(setMealInfo);
                if ((AppConfig.edition).equals("PLUTUS")) {
                    np.setmCount(np.getmCount());
                } else {
                    // For a set meal count of 2 and an item count of 3 the new row gets 6; the
                    // PLUTUS edition keeps 3.
                    np.setmCount(setMealDish.getmCount() * np.getmCount());
                }
                np.setmIsPackageDish(true);
                // The offset keeps the chosen order: with startDishIndex 4, the first item goes to
                // 5 and the second to 6.
                info.getmDeskDishInfos().add(startDishIndex + modifyCount + 1, np);
                modifyCount++;
                np.getAllPrice();
                // Each new row's surcharge is added to the set meal price whatever
                // keepsOldSurcharges was.
                if (np.getZfPrice() > 0) {
                    setMealDish.setmPrice(setMealDish.getmPrice() + np.getZfPrice());
                }
            }
        }
        // The set meal row's own zf price is zeroed once the surcharges are folded into its price.
        setMealDish.setZfPrice(0);
        setMealDish.setmModifySetMeal(selectedList);
        // doSend is set only when the dialog was confirmed; otherwise the desk's action stays as
        // it was.
        if (dialog.confirmed) {
            orderPayment.deskInfo.setmAction("doSend");
        }
        action.save(setMealDish);
        info.saveOrders2disk();
    }

    @Override
    public void onFailure2(Object err) {

    }
}
