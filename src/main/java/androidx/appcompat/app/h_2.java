package androidx.appcompat.app;

import android.view.View;
import android.widget.AdapterView;

import com.dalnolor.dishes.PlutusSetMeaDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealSection;

import app.ui.SettingsTextWatcher;

import java.util.ArrayList;

/**
 * Case 1: a tapped hit of the dish search in the custom set-meal dialog joins the set as one
 * portion under an optional ("可选") header; the search dialog's OK button then refreshes it.
 */
public final class h_2 implements AdapterView.OnItemClickListener {
    public final SettingsTextWatcher owner;
    public final ArrayList<FoodInfo> foods;

    public h_2(SettingsTextWatcher owner, int kind, ArrayList<FoodInfo> foods) {
        this.owner = owner;
        this.foods = foods;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlutusSetMeaDialog dlg = (PlutusSetMeaDialog) owner.target;
        DeskDishInfo dish = new DeskDishInfo(foods.get(position));
        dish.setmCount(1);
        // Rows are appended, so the last header takes the dish when it is an optional one;
        // otherwise a new optional header is appended first.
        int headerPos = -1;
        for (int i = 0; i < dlg.sections.size(); i++) {
            if (dlg.sections.get(i).isHeader) {
                headerPos = i;
            }
        }
        if (headerPos < 0 || !dlg.sections.get(headerPos).header.startsWith("可选")) {
            dlg.sections.add(new SetMealSection(true, "可选 ", false));
            headerPos = dlg.sections.size() - 1;
        }
        SetMealSection header = dlg.sections.get(headerPos);
        header.setCurrQty(header.getCurrQty() + 1);
        if (header.getMaxQty() < header.getCurrQty()) {
            header.setMaxQty(header.getCurrQty());
        }
        SetMealSection row = new SetMealSection(dish);
        row.setHeaderPos(headerPos);
        row.setbFixed(false);
        dlg.sections.add(row);
    }
}
