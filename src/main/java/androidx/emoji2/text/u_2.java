package androidx.emoji2.text;

import com.dalnolor.dishes.PlutusSetMeaDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealSection;

import app.checkout.AppConfig;
import app.order.ResultCallback;
import app.ui.OrderPayment;

import java.util.List;

/**
 * Adds a new set meal to the current desk once its dialog returns the chosen sections: the set
 * meal, then one package row per chosen item. DeskSetMealCallback is the counterpart that changes
 * a set meal already ordered.
 */
public final class u_2 implements ResultCallback {
    public final OrderPayment orderPayment;
    public final DeskDishInfo dish;
    public final PlutusSetMeaDialog dialog;
    public final ResultCallback callback;

    public u_2(OrderPayment orderPayment, DeskDishInfo dish, FoodInfo food, PlutusSetMeaDialog dialog, ResultCallback callback) {
        this.orderPayment = orderPayment;
        this.dish = dish;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(Object result) {
        List<SetMealSection> selected = (List<SetMealSection>) result;
        DeskDetailInfo info = orderPayment.deskInfo.getDeskDetailInfo();
        List<DeskDishInfo> dishes = info.getmDeskDishInfos();
        dish.setmIsPackage(true);
        dishes.add(dish);
        info.setmDishCount(info.getmDishCount() + 1);
        for (SetMealSection section : selected) {
            if (section.isHeader || section.t.getmCount() == 0) {
                continue;
            }
            DeskDishInfo item = new DeskDishInfo(section.t);
            // Under PLUTUS the picked count is kept; otherwise it is scaled by the set meal count.
            if (!AppConfig.edition.equals("PLUTUS")) {
                item.setmCount(dish.getmCount() * item.getmCount());
            }
            item.setmIsPackageDish(true);
            dishes.add(item);
            // Only positive surcharges are added to the set meal price.
            if (item.getZfPrice() > 0) {
                dish.setmPrice(dish.getmPrice() + item.getZfPrice());
            }
        }
        dish.setmModifySetMeal(selected);
        if (dialog.confirmed) {
            orderPayment.deskInfo.setmAction("doSend");
        }
        info.saveOrders2disk();
        if (callback != null) {
            callback.onSuccess2(dish);
        }
    }

    @Override
    public final void onFailure2(Object error) {
        if (callback != null) {
            callback.onFailure2(error);
        }
    }
}
