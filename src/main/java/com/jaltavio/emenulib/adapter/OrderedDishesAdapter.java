/*
 * Binds each DeskDishInfo in a BaseQuickAdapter list to one ordered-dish row. convert casts the
 * untyped item and then sets the row index, a level-button background chosen from the serving mode
 * and state, the name, a state label, the formatted quantity and price, and the two action
 * buttons. It then registers the child views that react to clicks. Every view is written on each
 * bind, including resets, because rows are recycled and would otherwise keep the values of the
 * dish shown before.
 */
package com.jaltavio.emenulib.adapter;

import com.jaltavio.emenulib.R;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;

public class OrderedDishesAdapter extends BaseQuickAdapter {

    /**
     * Protected, so only subclasses or code in the same package can create one.
     */
    protected OrderedDishesAdapter() {
        super(0);
    }

    @Override
    public final long getItemId(int position) {
        // The item id equals the position, so an id follows the row slot rather than the dish when
        // the list changes.
        return position;
    }

    @Override
    public final void convert(BaseViewHolder viewConvert, final Object item) {
        // Items are untyped, so anything other than a DeskDishInfo throws ClassCastException here.
        final DeskDishInfo info = (DeskDishInfo) item;
        int pos = viewConvert.getLayoutPosition();

        // Package-dish rows show "--" instead of a number; other rows show the layout position
        // plus one, so position 0 reads 1.
        if(info.ismIsPackageDish())
            viewConvert.setText(R.id.ordered_dish_item_index, "--");
        else
            viewConvert.setText(R.id.ordered_dish_item_index, String.valueOf(pos + 1));

        // These are local compile-time constants so they can serve as case labels; STATE_FINISH
        // and STATE_CANCELED are later compared against getmState, not against the serving mode.
        final int STATE_UN_SENT = 0, STATE_FINISH = 3, STATE_ORDER = 1, STATE_CANCELED = 4, STATE_ZENG = 7;
        int bgRID = R.drawable.dish_state_jiqi;
        // The serving mode picks the level-button background; mode 0 and any unlisted value,
        // including 3, get dish_state_jiqi.
        switch (info.getmServingMode()) {
            case STATE_UN_SENT:
                bgRID = R.drawable.dish_state_jiqi;
                break;
            case STATE_ORDER:
                bgRID = R.drawable.dish_state_jiaoqi;
                break;
            case STATE_ZENG:
                bgRID = R.drawable.dish_state_zeng;
                break;
            case STATE_CANCELED:
                bgRID = R.drawable.dish_state_ji;
                break;
            default:
                bgRID = R.drawable.dish_state_jiqi;
                break;
        }
        // A finished state overrides whatever background the serving mode chose.
        if (info.getmState() == STATE_FINISH) {
            bgRID = R.drawable.dish_state_over1;
        }
        viewConvert.setBackgroundRes(R.id.btn_order_item_level, bgRID);

        // Free-input dishes that are neither packages nor package parts show only their flavor
        // names; any other dish named "Soup" with flavors "Mild" shows "Soup Mild".
        if (info.getFoodInfo().isCustom()&& !info.getFoodInfo().isPackage()&& !info.getFoodInfo().isIsPackegDish()) {
            //自由输入
            viewConvert.setText(R.id.ordered_dish_item_name, info.getmFlavorNames());
        }
        else {
            //普通菜品
            viewConvert.setText(R.id.ordered_dish_item_name, info.getmDishInfoName() + " " +
                    info.getmFlavorNames());
        }
        // This is reset before the switch so a recycled row's colour doesn't carry over into the
        // default case, which sets no background of its own.
        viewConvert.setBackgroundRes(R.id.ordered_dish_item_state, R.color.transparent);
        switch (info.getmState()) {
            case 1://已下单
                viewConvert.setBackgroundRes(R.id.ordered_dish_item_state, R.color.light_blue);
                viewConvert.setText(R.id.ordered_dish_item_state, "已下单");
                break;
            case 3://已上桌
                viewConvert.setBackgroundRes(R.id.ordered_dish_item_state, R.color.dark_gray);
                viewConvert.setText(R.id.ordered_dish_item_state, "已上桌");
                break;
            case 4://已退单
                viewConvert.setBackgroundRes(R.id.ordered_dish_item_state, R.color.light_red);
                viewConvert.setText(R.id.ordered_dish_item_state, "已退单");
                break;
            case 101://未下单
            case 102:
                viewConvert.setBackgroundRes(R.id.ordered_dish_item_state, R.color.qian_gray);
                viewConvert.setText(R.id.ordered_dish_item_state, "未下单");
                break;
            default:
                viewConvert.setText(R.id.ordered_dish_item_state, "");
        }
        String cst = "";
        // The format keeps up to four decimals and drops trailing zeros. For example, count 1.5
        // with unit kg gives "1.5kg" and count 2.0 gives "2kg"; with variable quantity it becomes
        // "约1.5kg", and a nonzero second count of 2 adds a new line "2条/只".
        cst = new DecimalFormat("####.####").format(info.getmCount());
            cst += info.getmUnit();
        if(info.ismVarQty())
            cst = "约"+cst;
        if(info.getmCount2()!=0){
            cst+="\n"+new DecimalFormat("####.####").format(info.getmCount2())+"条/只";
        }
        viewConvert.setText(R.id.ordered_dish_item_count, cst);
        if (info.ismIsPackageDish()) {
            cst = "";
        } else {
                    // The price is shown as a number when it is positive, when the dish isn't
                    // variable-priced, or when it is a package. Only a variable-priced non-package
                    // dish with a price of 0 or less shows 时价.
                    if (info.getmPrice() > 0 || !info.ismIsVariablePrice() || info.ismIsPackage())
                        cst = new DecimalFormat("####.####").format(info.getAllPrice());
                    else
                        cst = "时价";
            }
        viewConvert.setText(R.id.ordered_dish_item_total_price, cst);
        // Visibility is set both ways on every bind because a recycled row may have been hidden
        // earlier.
        if(info.ismIsPackageDish()){
            viewConvert.setVisible(R.id.btn_order_item_del,false);//退菜
            viewConvert.setVisible(R.id.btn_order_item_modify,false);//改单
        }else {
            viewConvert.setVisible(R.id.btn_order_item_del, true);//退菜
            viewConvert.setVisible(R.id.btn_order_item_modify, true);//改单
        }

        // This runs after the visibility step, so a cancelled row hides both buttons even when it
        // isn't a package dish; state 101 and every other state only relabel them.
        if(info.getmState()==101){
            viewConvert.setText(R.id.btn_order_item_del,"删除");//退菜
            viewConvert.setText(R.id.btn_order_item_modify,"修改");//改单
        }else if (info.getmState()==STATE_CANCELED) {
            viewConvert.setVisible(R.id.btn_order_item_del,false);//退菜
            viewConvert.setVisible(R.id.btn_order_item_modify,false);//改单
        }else{
            viewConvert.setText(R.id.btn_order_item_del,"退菜");//退菜
            viewConvert.setText(R.id.btn_order_item_modify,"催菜");//改单
        }
        // The host tells these clicks apart by view id in BaseQuickAdapter's item-child click
        // listener.
        viewConvert.addOnClickListener(R.id.ordered_dish_item_name);
        viewConvert.addOnClickListener(R.id.btn_order_item_modify);
        viewConvert.addOnClickListener(R.id.btn_order_item_del);
        viewConvert.addOnClickListener(R.id.btn_order_item_level);
        viewConvert.addOnClickListener(R.id.ordered_dish_item_count);
    }

}
