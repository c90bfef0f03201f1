/*
 * Activity that shows the reservation details for one desk. In onCreate it loads them from the
 * server, attaches them to the desk, and fills the header text fields and a single-column dish
 * list. The desk comes from the deskName intent extra, and the isYuDingDaoru flag switches the
 * lookup to getYudInfo2 on the DataStore's current desk. If nothing loads, the activity finishes
 * before any view is filled. Back and done are handled by ReserveClickListener with codes 0 and 1.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.datastore.DataStore;
import app.dishes.StringFormatter;
import app.ui.ReserveClickListener;

import server.ServerClient;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.format.PriceFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReserveActivity extends BaseActivity {
    public RecyclerView dishList;
    public DeskInfo desk;
    public DeskDetailInfo detail;
    public TextView messageView, reserveIdView, peopleView, orderTimeView,
        diningTimeView, tleView;
    public Button backButton, doneButton;
    public String deskName;
    public boolean fromBooking;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PriceFormatter.setupActivity(this);
        DishesApp.sharedList.add(this);
        setContentView(R.layout.reserve);
        messageView = findViewById(R.id.reserve_message);
        TextView title = findViewById(R.id.reserve_danwei);
        diningTimeView = findViewById(R.id.reserve_jiucantime);
        peopleView = findViewById(R.id.reserve_renshu);
        reserveIdView = findViewById(R.id.reserve_id);
        orderTimeView = findViewById(R.id.reserve_yudingtime);
        tleView = findViewById(R.id.reserve_tle);


        Intent i = getIntent();
        deskName = i.getStringExtra("deskName");
        fromBooking = i.getBooleanExtra("isYuDingDaoru", false);
        desk = DataStore.getInstance().getDeskData().getDeskByName(deskName);
        backButton = findViewById(R.id.reserve_fanhui);
        doneButton = findViewById(R.id.reserve_wancheng);
        // A ServerMsgException only prints its stack trace, which leaves detail null so the check
        // below ends the activity.
        if (fromBooking) {
            try {
                detail = ServerClient.getInstance().
                    getYudInfo2(DataStore.getInstance().getCurrentDesk());
            } catch (ServerMsgException e) {
                e.printStackTrace();
            }
        } else {
            try {
                detail = ServerClient.getInstance().getYudInfo(desk);
            } catch (ServerMsgException e) {
                e.printStackTrace();
            }
        }
        // finish plus return stops onCreate before the desk or any list and text view is touched.
        if(detail == null){

            finish();
            return;
        }
        // The detail is stored on the DeskInfo obtained from DataStore, so other holders of that
        // desk object see it too.
        desk.setDeskDetailInfo(detail);
        dishList = findViewById(R.id.reserve_listview);
        // Span count 1 with orientation 1 (vertical) makes the grid a single-column list, even
        // though a horizontal divider is added as well.
        dishList.setLayoutManager(new GridLayoutManager(this, 1, 1, false));
        dishList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        dishList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
        DishesAdapter adapter = new DishesAdapter(detail.getmDeskDishInfos());
        dishList.setAdapter(adapter);
        messageView.setText(desk.getName());
        reserveIdView.setText(detail.getmResName());
        peopleView.setText("人数:" + detail.getmClientNum());
        orderTimeView.setText("预定时间:" + detail.getmOrderTime());
        diningTimeView.setText("就餐时间:" + detail.getmBeginTime());
        tleView.setText("电话:" + detail.getMtle());

        backButton.setOnClickListener(new ReserveClickListener(this, 0));
        doneButton.setOnClickListener(new ReserveClickListener(this, 1));
    }

    /**
     * Adapter over the detail's dish list. Each row shows an index, a state, a serving-mode icon,
     * a name, a count and a total price.
     */
    public class DishesAdapter extends BaseQuickAdapter<DeskDishInfo, BaseViewHolder> {

        public DishesAdapter(ArrayList<DeskDishInfo> data) {
            super(R.layout.reserve_item, data);
        }

        @Override
        public final void convert(BaseViewHolder holder, DeskDishInfo item) {
            int pos;
            pos = holder.getLayoutPosition();
            // Package-dish rows show "--" and other rows show their layout position plus one, so
            // package rows still use up numbers: positions 0, 1 (package) and 2 show 1, --, 3.
            if (item.ismIsPackageDish())
                holder.setText(R.id.reserve_item_index, "--");
            else
                holder.setText(R.id.reserve_item_index, (pos + 1) + "");

            // The state cell is reset to transparent before the switch because holders are
            // recycled. A state code not listed keeps that background and gets an empty label.
            holder.setBackgroundRes(R.id.reserve_item_state, R.color.transparent);
            String stateName = "";
            switch (item.getmState()) {
                case 1:
                    holder.setBackgroundRes(R.id.reserve_item_state, R.color.light_blue);
                    stateName = "已下单";
                    break;
                case 3:
                    holder.setBackgroundRes(R.id.reserve_item_state, R.color.dark_gray);
                    stateName = "已上桌";
                    break;
                case 4:
                    holder.setBackgroundRes(R.id.reserve_item_state, R.color.light_red);
                    stateName = "已退单";
                    break;
                case 101:
                case 102:
                    holder.setBackgroundRes(R.id.reserve_item_state, R.color.qian_gray);
                    stateName = "未下单";
                    break;
            }
            holder.setText(R.id.reserve_item_state, stateName);
            int servingMode = item.getmServingMode();
            // Serving modes not listed keep the default icon, the same one used for mode 0.
            int res = R.drawable.dish_state_jiqi;
            switch (servingMode) {
                case 0:
                    res = R.drawable.dish_state_jiqi;
                    break;
                case 1:
                    res = R.drawable.dish_state_jiaoqi;
                    break;
                case 4:
                    res = R.drawable.dish_state_ji;
                    break;
                case 7:
                    res = R.drawable.dish_state_zeng;
                    break;
            }

            // State 3 replaces the serving-mode icon whatever the mode is.
            if (item.getmState() == 3)
                res = R.drawable.dish_state_over1;
            holder.setBackgroundRes(R.id.reserve_item_level, res);

            final String name;
            // Custom food that is neither a package nor a package dish shows only its flavour
            // names; all other rows show the dish name followed by its flavours.
            if (item.getFoodInfo().isCustom() && !item.getFoodInfo().isPackage() &&
                !item.getFoodInfo().isIsPackegDish()) {
                name = item.getmFlavorNames();
            } else {
                name = item.getmDishInfoName() + " " + item.getmFlavorNames();
            }
            holder.setText(R.id.reserve_item_name, name);
            // Counts keep up to four decimals with the unit appended, so 1.5 with unit kg gives
            // 1.5kg. A variable quantity gets the 约 prefix, and a non-zero second count is added
            // on a new line followed by 条/只.
            String count = new DecimalFormat("####.####").
                format(item.getmCount()) + item.getmUnit();
            if (item.ismVarQty()) {
                count = "约" + count;
            }
            if (item.getmCount2() != 0) {
                count = StringFormatter.concat(count, "\n")
                    .append(new DecimalFormat("####.####").format(item.getmCount2()))
                    .append("条/只").toString();
            }
            holder.setText(R.id.reserve_item_count, count);
            // Package-dish rows leave the price blank. A variable-priced, non-package dish with
            // price zero or less shows 时价, and every other row shows getAllPrice with up to four
            // decimals.
            if (item.ismIsPackageDish()) {
                holder.setText(R.id.reserve_item_total_price, "");
            } else {
                if (item.getmPrice() <= 0 && item.ismIsVariablePrice()
                    && !item.ismIsPackage()) {
                    holder.setText(R.id.reserve_item_total_price, "时价");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("####.####");
                    String allPrice = decimalFormat.format(item.getAllPrice());
                    holder.setText(R.id.reserve_item_total_price, allPrice);
                }
            }
        }

        @Override
        public final long getItemId(int position) {
            // The id is the adapter position, so it follows the row's place in the list rather
            // than the item itself.
            return position;
        }
    }
}
