/*
 * Binds each DeskDishInfo of a bill list into one row: the name with flavor names and any second
 * count, the count with its unit, a state marker, and a text color and strike-through chosen by
 * state. The dish equal to KitchenNotifyDialogFragment.currentDish gets a gray background.
 */
package com.dalnolor.dishes.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import app.ui.KitchenNotifyDialogFragment;

import bst.func;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.format.PriceFormatter;

import java.util.ArrayList;

public class BillItemAdapter extends BaseQuickAdapter {
    public BillItemAdapter(ArrayList data) {
        super(R.layout.kd_bill_deskitem_tairyo, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        DeskDishInfo deskDishInfo = (DeskDishInfo) item;
        String name = deskDishInfo.getmDishInfoName();
        if (!deskDishInfo.getmFlavorNames().equals("")) {
            name += "," + deskDishInfo.getmFlavorNames();
        }
        // The second count is shown only when it is positive.
        if (deskDishInfo.getmCount2() > 0)
            name += "   (" + PriceFormatter.formatNumber(Float.valueOf(deskDishInfo.getmCount2())) + " 条)";
        helper.setText(R.id.jd_item_dishNameTv, name);
        helper.setText(R.id.jd_item_dishCountTv,
                PriceFormatter.formatNumber(Float.valueOf(deskDishInfo.getmCount())) + deskDishInfo.getmUnit());
        TextView nameTv = (TextView) helper.getView(R.id.jd_item_dishNameTv);
        TextView countTv = (TextView) helper.getView(R.id.jd_item_dishCountTv);
        // Rows are recycled, so strike-through is cleared first; otherwise a row that once showed
        // a struck dish would keep it.
        nameTv.setPaintFlags(nameTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        countTv.setPaintFlags(countTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        int color;
        // State 101 shows "*" in silver with no strike-through. States 3, 102 and 4, or a count of
        // zero or less, are silver and struck. Any other row shows its layout position as the
        // marker.
        if (deskDishInfo.getmState() == 101) {
            helper.setText(R.id.jd_item_dishStateTv, "*");
            color = R.color.silver;
        } else if (deskDishInfo.getmState() == 3 ||
                deskDishInfo.getmState() == 102 ||
                deskDishInfo.getmState() == 4 || deskDishInfo.getmCount() <= 0) {
            helper.setText(R.id.jd_item_dishStateTv, "");
            color = R.color.silver;
            nameTv.setPaintFlags(nameTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            countTv.setPaintFlags(countTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.jd_item_dishStateTv, "" + helper.getLayoutPosition());
            if (deskDishInfo.getmState() == 4) {
                color = R.color.light_red;
            } else {
                color = R.color.black;
            }
        }
        // Colors come from the resources of the global func.app, not from the view's own
        // context.
        helper.setTextColor(R.id.jd_item_dishStateTv, func.app.getResources().getColor(color));
        helper.setTextColor(R.id.jd_item_dishNameTv, func.app.getResources().getColor(color));
        helper.setTextColor(R.id.jd_item_dishCountTv, func.app.getResources().getColor(color));
        // The background is set on every bind, so a recycled row does not keep the highlight.
        if (deskDishInfo.equals(KitchenNotifyDialogFragment.currentDish)) {
            helper.setBackgroundColor(R.id.jd_item_layout, Color.LTGRAY);
        } else {
            helper.setBackgroundColor(R.id.jd_item_layout, Color.WHITE);
        }
    }
}
