/*
 * Handles taps on the buttons inside a set-meal dialog row. It reads a multiplier and applies it
 * to the tapped row. Then it opens a detail dialog, opens a quantity entry dialog, or steps the
 * dish count up or down. Last, it has the dialog reapply the multiplier. Rows inside a group are
 * bounded by the group header's maximum, and rows outside a group are not.
 */
package app.ui;

import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.SetMealSection;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.PlutusSetMeaDialog;

import app.checkout.AppConfig;
import app.checkout.NumberEnterDialog;
import app.dispatch.CallbackDispatcher;
import app.dishes.StringFormatter;

import app.format.PriceFormatter;

public final class SetMealItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final PlutusSetMeaDialog dialog;

    public SetMealItemChildClickListener(PlutusSetMeaDialog plutusSetMeaDialog) {
        this.dialog = plutusSetMeaDialog;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int parseNumber;
        PlutusSetMeaDialog plutusSetMeaDialog = this.dialog;
        if (AppConfig.edition.equals("PLUTUS")) {
            // The count text is parsed to a float and truncated, so "2.7" gives 2. Other editions
            // always use 1.
            parseNumber = (int) PriceFormatter.toFloat(plutusSetMeaDialog.countView.getText().toString());
        } else {
            parseNumber = 1;
        }
        SetMealSection setMealSection = (SetMealSection) plutusSetMeaDialog.sections.get(position);
        DeskDishInfo deskDishInfo = setMealSection.t;
        // Header rows carry no dish, so a tap on one changes nothing and also skips
        // applyMultiplier.
        if (deskDishInfo == null) {
            return;
        }
        setMealSection.setMult(parseNumber);
        if (view.getId() == R.id.taocan_zuofa) {
            DishDetailDialog dishDetailDialog = new DishDetailDialog();
            dishDetailDialog.dataCallback = new CallbackDispatcher(this, setMealSection, 21, false);
            dishDetailDialog.deskDishInfo = deskDishInfo;
            dishDetailDialog.show(plutusSetMeaDialog.activity.getSupportFragmentManager(), "dialog_fragment");
        } else if (view.getId() == R.id.taocan_number1) {
            float count = deskDishInfo.getmCount();
            // The callback receives the section, the multiplier and the count as it was before
            // editing.
            StringFormatter.showDialog(new NumberEnterDialog(plutusSetMeaDialog.activity, deskDishInfo.getFoodInfo().getName() + " 数量", "", new SetMealQtyCallback(this, setMealSection, parseNumber, count, deskDishInfo)), 80, R.style.mystyle);
        } else {
            // A non-negative header position means the row belongs to a group whose header tracks
            // current and maximum quantity.
            if (setMealSection.getHeaderPos() >= 0) {
                float count2 = deskDishInfo.getmCount();
                SetMealSection setMealSection2 = (SetMealSection) plutusSetMeaDialog.sections.get(setMealSection.getHeaderPos());
                setMealSection2.setMult(parseNumber);
                if (view.getId() == R.id.taocan_add) {
                    // Add is ignored at the cap: with maxQty 3 and currQty 3, neither count
                    // changes.
                    if (setMealSection2.getCurrQty() < setMealSection2.getMaxQty()) {
                        count2 += 1.0f;
                        setMealSection2.setCurrQty(setMealSection2.getCurrQty() + 1.0f);
                    }
                } else if (view.getId() == R.id.taocan_reduce && setMealSection2.getMaxQty() > 0.0f) {
                    if (count2 > 1.0f) {
                        count2 -= 1.0f;
                        setMealSection2.setCurrQty(setMealSection2.getCurrQty() - 1.0f);
                    } else {
                        // the last portion is taken off the section total and the dish drops to zero
                        setMealSection2.setCurrQty(setMealSection2.getCurrQty() - count2);
                        count2 = 0.0f;
                    }
                }
                deskDishInfo.setmCount(count2);
            } else {
                // Ungrouped rows have no upper bound on add.
                float count3 = deskDishInfo.getmCount();
                if (view.getId() == R.id.taocan_add) {
                    count3 += 1.0f;
                } else if (view.getId() == R.id.taocan_reduce) {
                    // Reducing a row at 1 sets it to 0, and reducing again at 0 removes the row,
                    // which shifts later positions down by one. A count between 0 and 1, such as
                    // 0.5, also drops to 0.
                    if (count3 > 1.0f) {
                        count3 -= 1.0f;
                    } else if (count3 == 0.0f) {
                        plutusSetMeaDialog.sections.remove(position);
                    } else {
                        count3 = 0.0f;
                    }
                }
                deskDishInfo.setmCount(count3);
            }
        }
        // Runs after every branch that found a dish, including those that only opened a dialog.
        plutusSetMeaDialog.applyMultiplier();
    }
}
