/*
 * Applies a quantity typed for one set-meal item while keeping the item's header section within
 * its maximum. In the header's running total, the typed value replaces the item's old count. If
 * that would overflow, the value is cut down to whatever capacity is left. Afterwards the dialog's
 * multiplier is applied again.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.SetMealSection;

import app.checkout.ValueListener;
import app.format.PriceFormatter;

/**
 * 套餐项数量输入回调：按所属段的上限校验后写回 dish 数量并重算。
 */
public final class SetMealQtyCallback implements ValueListener {

    public final SetMealItemChildClickListener outer;   // 所属套餐弹窗的点击监听
    public final SetMealSection section;          // 当前项所属套餐段
    public final int mult;                         // 段重复份数
    public final float oldCount;                   // 点击前数量
    public final DeskDishInfo dishInfo;            // 正在编辑的套餐项

    public SetMealQtyCallback(SetMealItemChildClickListener outer, SetMealSection section, int mult, float oldCount, DeskDishInfo dishInfo) {
        this.outer = outer;
        this.section = section;
        this.mult = mult;
        this.oldCount = oldCount;
        this.dishInfo = dishInfo;
    }

    @Override
    public void onResult(String input, String s2) {
        float inputCount = PriceFormatter.toFloat(input);

        if (section.getHeaderPos() >= 0) {
            SetMealSection headerSection = (SetMealSection) outer.dialog.sections.get(section.getHeaderPos());
            headerSection.setMult(mult);
            // This is the capacity used by the other items: the header total without this item's
            // old count.
            float usedCapacity = headerSection.getCurrQty() - oldCount;
            if (!(usedCapacity + inputCount > headerSection.getMaxQty())) {
                dishInfo.setmCount(inputCount);
                headerSection.setCurrQty(usedCapacity + inputCount);
            } else {
                // Example: max 5, current 4, old count 1, input 3. The used capacity is 3, and 3 +
                // 3 exceeds 5, so the item gets 2 and the total becomes 5.
                float remaining = headerSection.getMaxQty() - headerSection.getCurrQty() + oldCount;
                dishInfo.setmCount(remaining);
                headerSection.setCurrQty(headerSection.getMaxQty());
            }
        } else {
            // Items with a negative header position have no limit and take the input as typed.
            dishInfo.setmCount(inputCount);
        }

        outer.dialog.applyMultiplier();
    }
}
