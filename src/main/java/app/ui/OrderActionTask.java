/*
 * Runs a desk action once the LoginGate it extends calls onLoggedIn. Action 0 opens a
 * DeskActionDialog with mode 6, and any value other than 0 and 1 opens it with mode 7. Action 1
 * works out the gross profit of the current desk from DataStore and shows it in an alert. The
 * owning activity is reached through owner.owner.target.
 */
package app.ui;

import android.app.AlertDialog;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.datastore.DataStore;
import dialog.LoginGate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/**
 * Task run through {@link LoginGate}: opens a desk action dialog, or computes and shows the
 * gross profit of the current desk.
 */
public final class OrderActionTask extends LoginGate {

    public final int action;
    public final TaskWithOwner owner;

    public OrderActionTask(TaskWithOwner task, int action) {
        super(action == 1 ? null : false);
        this.action = action;
        this.owner = task;
    }

    @Override
    public void onLoggedIn() {
        switch (action) {
            case 0:
                new DeskActionDialog(OrderActionTask.this, (OrderedDishesActivity) owner.owner.target, 6).show();
                return;
            case 1:
                DeskDetailInfo deskDetailInfo = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
                List<DeskDishInfo> dishInfos = deskDetailInfo.getmDeskDishInfos();
                float totalPrice = deskDetailInfo.getTotlePrice();
                float totalCost = 0.0F;

                // Cost is the sum of unit cost times count over the desk's dishes. For example,
                // dishes costing 12 x 2 and 30 x 1 give 54, so a total price of 90 leaves a profit
                // of 36.
                for (int i = 0; i < dishInfos.size(); i++) {
                    float cost = (dishInfos.get(i)).getmCost();
                    float count = (dishInfos.get(i)).getmCount();
                    totalCost = totalCost + cost * count;
                }

                // Profit is rounded half-up to two places from the float's exact binary value. The
                // rate is shown as a percent with at most two decimals, so 36 / 90 shows as 40%.
                // With a total price of 0 the rate is left blank instead of dividing by zero.
                NumberFormat nf = NumberFormat.getPercentInstance();
                nf.setMaximumFractionDigits(2);
                float profit = totalPrice - totalCost;
                (new AlertDialog.Builder((OrderedDishesActivity) OrderActionTask.this.owner.owner.target))
                        .setTitle("查看毛利")
                        .setMessage("毛利:" + (new BigDecimal(profit)).setScale(2, RoundingMode.HALF_UP).floatValue() +
                                "\n\n毛利率:" + (totalPrice != 0 ? nf.format(profit / totalPrice) : ""))
                        .setPositiveButton("确定", null)
                        .show();
                return;
            default:
                new DeskActionDialog(OrderActionTask.this, (OrderedDishesActivity) owner.owner.target, 7).show();
        }
    }
}
