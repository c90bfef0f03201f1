/*
 * Handles the order-submit tap for the current desk. With no unconfirmed dishes it only reloads
 * the desk; otherwise it checks each dish against remaining stock, then looks for variable-price
 * dishes left without a price. A stock shortage stops the flow with a dialog, an unpriced
 * variable-price dish asks for confirmation through MultiActionClickListener tag 21, and otherwise
 * payment starts at once. The desk is read from the DataStore singleton on each click, and the
 * activity's skipPreorder flag is cleared before submitting.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.dishes.StringFormatter;
import app.handler.MultiActionClickListener;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.HashMap;

/**
 * 下单点击：校验库存与时价菜，必要时弹出确认框后提交。
 */
public final class CheckoutClickListener implements View.OnClickListener {
    public final OrderedDishesActivity activity;

    public CheckoutClickListener(OrderedDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
        boolean hasUnconfirmed = currentDesk.getDeskDetailInfo().hasUnconfirmedDish();
        final OrderedDishesActivity act = activity;

        if (!hasUnconfirmed) {
            OrderedDishesActivity.reloadDesk(act, currentDesk);
            return;
        }

        // 校验库存：用 HashMap 缓存各菜品剩余量，避免重复查询
        HashMap<Object, Float> remainingMap = new HashMap<>();
        for (DeskDishInfo dish : currentDesk.getDeskDetailInfo().getmDeskDishInfos()) {
            // 只校验状态为 101 的菜品
            if (dish.getmState() == 101) {
                float remaining;
                if (remainingMap.get(dish.getmId()) == null) {
                    remaining = ((DishRepository) DataStore.getInstance().getDishRepository()).getSelloutQty2(dish.getFoodInfo());
                } else {
                    remaining = remainingMap.get(dish.getmId());
                }
                // A negative remaining value skips the limit. The line passes and the map keeps a
                // value that is still negative, so later lines of that dish pass too.
                if (!(dish.getmCount() > remaining && remaining >= 0)) {
                    remainingMap.put(dish.getmId(), remaining - dish.getmCount());
                } else {
                    // The message reads stock from the repository again, so it shows the full
                    // stock, not the amount left after earlier lines.
                    new AlertDialog.Builder(act)
                            .setTitle("提示")
                            .setMessage("菜品数量不够," + dish.getmDishInfoName()
                                    + "菜品剩余" + ((DishRepository) DataStore.getInstance().getDishRepository()).getSelloutQty2(dish.getFoodInfo())
                                    + dish.getmUnit() + ",请重新选择数量")
                            .setPositiveButton("确定", new DialogDismissListener(3))
                            .setNegativeButton("取消", null)
                            .show();
                    return;
                }
            }
        }
        // Cleared here; the ATECH checkout branch of OrderActionListener sets this flag to true.
        act.skipPreorder = false;

        // 时价菜校验，并拼接整单备注
        boolean hasNoPriceSeasonal = false;
        String warningMsg = "";
        for (DeskDishInfo dish : currentDesk.getDeskDetailInfo().getmDeskDishInfos()) {
            // A single unpriced variable-price dish is enough to set the flag. The message is the
            // same fixed text however many dishes match.
            if (dish.getmPrice() <= 0 && dish.ismIsVariablePrice()) {
                hasNoPriceSeasonal = true;
                warningMsg = "有时价菜未填写价格，您确定要下单吗?";
            }
        }
        boolean needConfirm = hasNoPriceSeasonal;
        String displayMsg = warningMsg;
        // A non-empty memo is appended to the warning; confirmation still depends on a
        // variable-price dish having no price.
        if (!currentDesk.getDeskDetailInfo().getmMemo().equals("")) {
            displayMsg = StringFormatter.newBuilder(warningMsg).append(currentDesk.getDeskDetailInfo().getmMemo()).toString();
        }

        if (needConfirm) {
            new AlertDialog.Builder(act)
                    .setTitle("提示")
                    .setMessage(displayMsg)
                    .setPositiveButton("确定", new MultiActionClickListener(21, this))
                    .setNegativeButton("取消", null)
                    .show();
        } else {
            // updateDesk is given the desk fetched again from DataStore after startPayment, not
            // the currentDesk read at the start.
            OrderedDishesActivity.startPayment(act);
            act.updateDesk(DataStore.getInstance().getCurrentDesk());
        }
    }
}
