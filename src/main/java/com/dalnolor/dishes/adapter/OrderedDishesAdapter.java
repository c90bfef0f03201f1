/*
 * Binds each ordered DeskDishInfo into a row with an index, a serving-mode icon, the name and
 * flavors, a state label, the quantity, a price and two action buttons. Which buttons show and
 * what they say depend on package membership, dish state, AppConfig.edition and
 * AppConfig.showPrices. These steps run in that order, so later ones override earlier ones. Taps
 * on the name, count, icon and buttons are registered as child clicks for whatever listens on the
 * adapter.
 */
package com.dalnolor.dishes.adapter;

import android.graphics.Color;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.checkout.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderedDishesAdapter extends BaseQuickAdapter {

    public OrderedDishesAdapter(ArrayList data) {
        super(R.layout.ordered_dish_item, data);
    }

    @Override
    public final void convert(BaseViewHolder help, Object item) {
        final DeskDishInfo deskDishInfo = (DeskDishInfo) item;
        // Layout position is zero-based, so the first row shows 1; package members show "--"
        // instead.
        int k = help.getLayoutPosition();
        if (deskDishInfo.ismIsPackageDish()) {
            help.setText(R.id.ordered_dish_item_index, "--");
        } else {
            help.setText(R.id.ordered_dish_item_index, String.valueOf(k + 1));
        }
        if (deskDishInfo.isCheckout()) {
            help.setBackgroundColor(R.id.ordered_dish_item_index, Color.RED);
        } else {
            help.setBackgroundRes(R.id.ordered_dish_item_index, R.color.light_gray);
        }
        int id = R.drawable.dish_state_jiqi;
        // Serving modes 1, 4 and 7 get their own icons; 0 and any other value fall back to the
        // default one.
        switch (deskDishInfo.getmServingMode()) {
            case 1:
                id = R.drawable.dish_state_jiaoqi;
                break;
            case 4:
                id = R.drawable.dish_state_ji;
                break;
            case 7:
                id = R.drawable.dish_state_zeng;
                break;
            case 0:
            default:
                id = R.drawable.dish_state_jiqi;
                break;
        }
        // State 3 replaces the serving-mode icon, whatever the mode.
        if (deskDishInfo.getmState() == 3) {
            help.setBackgroundRes(R.id.btn_order_item_level, R.drawable.dish_state_over1);
        } else {
            help.setBackgroundRes(R.id.btn_order_item_level, id);
        }
        //定制菜只显示口味
        if (deskDishInfo.getFoodInfo().isCustom() && !deskDishInfo.getFoodInfo().isPackage() && !deskDishInfo.getFoodInfo().isIsPackegDish()) {
            help.setText(R.id.ordered_dish_item_name, deskDishInfo.getmFlavorNames());
        } else {
            help.setText(R.id.ordered_dish_item_name, deskDishInfo.getmDishInfoName() + " " + deskDishInfo.getmFlavorNames());
        }
        help.setBackgroundRes(R.id.ordered_dish_item_state, deskDishInfo.getSateColorRes());
        help.setText(R.id.ordered_dish_item_state, deskDishInfo.getStateStr());
        // "#.##" shows at most two decimals and no trailing zeros, e.g. 1.50 becomes "1.5" and 2.0
        // becomes "2".
        DecimalFormat fnum = new DecimalFormat("#.##");
        String amt = fnum.format(deskDishInfo.getmCount());
        String countText = amt + deskDishInfo.getmUnit();
        if (deskDishInfo.ismVarQty()) {
            countText = "约" + countText;
        }
        // A nonzero second count adds a second line with up to four decimals.
        if (deskDishInfo.getmCount2() != 0) {
            countText += "\n" + new DecimalFormat("####.####").format(deskDishInfo.getmCount2()) + "条/只";
        }
        help.setText(R.id.ordered_dish_item_count, countText);

        // 套菜不能修改
        if (deskDishInfo.ismIsPackageDish()) {
            if (AppConfig.edition.equals("ATECH")) {
                help.setVisible(R.id.btn_order_item_del, true);
            } else {
                help.setVisible(R.id.btn_order_item_del, false);
            }
            help.setVisible(R.id.btn_order_item_modify, false);
        } else {
            help.setVisible(R.id.btn_order_item_del, true);
            help.setVisible(R.id.btn_order_item_modify, true);
        }


        // This runs after the visibility step, so state 4 hides both buttons even for a
        // non-package dish.
        if (deskDishInfo.getmState() == 101) {
            help.setText(R.id.btn_order_item_del, "删除");
            help.setText(R.id.btn_order_item_modify, "修改");
        } else if (deskDishInfo.getmState() == 4) {
            help.setVisible(R.id.btn_order_item_del, false);
            help.setVisible(R.id.btn_order_item_modify, false);
        } else {
            help.setText(R.id.btn_order_item_del, "退菜");
            help.setText(R.id.btn_order_item_modify, "催菜");
        }

        // setGone with false hides the view as GONE, so with prices off the modify button
        // disappears whatever the state step set.
        if (!AppConfig.showPrices) {
            help.setGone(R.id.ordered_dish_item_total_price, false);
            help.setGone(R.id.btn_order_item_modify, false);
        } else {
            help.setGone(R.id.ordered_dish_item_total_price, true);
            help.setGone(R.id.btn_order_item_modify, true);

            // Package members show no price. A variable-price, non-package dish priced zero or
            // less shows "时价". Anything else shows getAllPrice with up to four decimals.
            help.setText(
                    R.id.ordered_dish_item_total_price,
                    !deskDishInfo.ismIsPackageDish() ?
                            (deskDishInfo.getmPrice() <= 0 && deskDishInfo.ismIsVariablePrice() && !deskDishInfo.ismIsPackage() ?
                                    "时价"
                                    : new DecimalFormat("####.####").format(deskDishInfo.getAllPrice())) : ""
            );
        }

        help.addOnClickListener(R.id.ordered_dish_item_name);
        help.addOnClickListener(R.id.btn_order_item_del);
        help.addOnClickListener(R.id.btn_order_item_level);
        help.addOnClickListener(R.id.ordered_dish_item_count);
        // Under PLUTUS the modify button shows only operator and waiter ids and gets no click
        // listener.
        if (AppConfig.edition.equals("PLUTUS")) {//显示操作员和服务员号
            help.setText(R.id.btn_order_item_modify, deskDishInfo.getmOperator() + deskDishInfo.getmWaiterID());
        } else {
            help.addOnClickListener(R.id.btn_order_item_modify);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }
}
