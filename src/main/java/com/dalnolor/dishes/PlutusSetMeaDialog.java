/*
 * Full-screen dialog for setting up one set-meal order line. It holds the line (dish), its food
 * data and a sectioned list of component dishes, and shows the line's name, count, summed original
 * price and margin. initSetMeal has to run before the view is created, because onCreateView reads
 * food, dish and sections; it either reuses stored sections or rebuilds them from the dish
 * repository as headers, each followed by its rows. onCreateView wires the buttons to
 * SetMealClickListener codes 0 to 9, builds SetMealAdapter over sections and ends with
 * applyMultiplier.
 */
package com.dalnolor.dishes;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.AppConfig;
import app.checkout.FullScreenDialog;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.dishes.StringFormatter;
import app.order.ResultCallback;
import app.ui.SetMealClickListener;
import app.ui.SetMealItemChildClickListener;

import app.format.PriceFormatter;

import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SetMealInfo;
import com.jaltavio.emenulib.vo.SetMealSection;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlutusSetMeaDialog extends FullScreenDialog {
    public boolean confirmed = false;
    public List<SetMealSection> sections;
    public SetMealAdapter setMealAdapter;
    public FoodInfo food;
    public ResultCallback priceCallback;
    public TextView nameView, priceView, countView;
    public Button addButton, editPriceButton;
    public Button confirmButton;
    public DeskDishInfo dish;
    public AlertDialog dialog;
    public String[] options = new String[0];

    // a set meal without its own price takes the sum of the selected dishes
    public static void recalcPrice(PlutusSetMeaDialog ctx) {
        // Only the PLUTUS edition recalculates, and only while the line's price is zero or less,
        // so once a positive sum is stored every later call returns at once. Headers and rows with
        // count 0 are skipped, and each row adds its count times its own DeskDishInfo price: 2 x
        // 10 plus 1 x 5 gives 25. With no counted rows the price becomes 0.
        if (!AppConfig.edition.equals("PLUTUS"))
            return;
        if (ctx.dish.getmPrice() > 0)
            return;
        float all = 0;
        for (SetMealSection dissertation : ctx.sections) {
            if (dissertation.isHeader)
                continue;
            DeskDishInfo d = dissertation.t;
            if (d.getmCount() == 0)
                continue;
            d = new DeskDishInfo(d);
            all += d.getmCount() * d.getmPrice();
        }
        ctx.dish.setmPrice(all);
    }

    /**
     * Each section's multiplier is the line count cast to int, so a count of 2.7 becomes 2. This
     * needs the views and setMealAdapter that onCreateView creates, so it cannot run before that.
     */
    public final void applyMultiplier() {
        for (SetMealSection sect : sections) {
            sect.setMult((int)dish.getmCount());
        }
        updatePriceView();
        setMealAdapter.notifyDataSetChanged();
    }

    /**
     * dish is kept by reference, and recalcPrice later sets its price in place. A non-null
     * storedSections is used as the same list object, so changes made here are seen through the
     * caller's reference.
     */
    public final void initSetMeal(FoodInfo dishInfo, DeskDishInfo dish, List<SetMealSection> storedSections, ResultCallback priceCallback) {
        this.food = dishInfo;
        this.priceCallback = priceCallback;
        this.dish = dish;
        // storedSections 之前点的此菜品之份详情

        if (storedSections == null) {
            // Each SetMealInfo becomes one header followed by its rows. Every row stores its
            // header's index in sections via setHeaderPos, and the adapter reads that index to
            // choose the row's controls.
            DishRepository dishRepository = (DishRepository) (DataStore.getInstance().getDishRepository());
            ArrayList<SetMealInfo> mealInfos = dishRepository.getSetMealsById(dishInfo.getId());
            sections = new ArrayList<>();

            // 固定项，限选项，可选项
            for (int i = 0; i < mealInfos.size(); i++) {
                if (mealInfos.get(i).ismCanReplaceDish()) {// 可选项
                    SetMealSection section = new SetMealSection(true, "可选 ", false);
                    // The cap comes from getMqty, but in PLUTUS it is replaced by the first
                    // selectable dish's getmCanReplaceDishQty whenever that list is not empty.
                    section.setMaxQty(mealInfos.get(i).getMqty());

                    if (AppConfig.edition.equals("PLUTUS") && mealInfos.get(i).getmSelectDishList().size() > 0) {
                        section.setMaxQty(mealInfos.get(i).getmSelectDishList().get(0).getmCanReplaceDishQty());
                    }

                    sections.add(section);

                    int sectionPos = sections.size() - 1;

                    List<DeskDishInfo> selectDishList = mealInfos.get(i).getmSelectDishList();

                    for (DeskDishInfo e : selectDishList) {
                        if (e.getmCount() > 0) {
                            // Preset counts are clamped so the section total never passes its cap.
                            // With cap 3 and presets 2 and 2, the first sets the total to 2, the
                            // second is cut to 1 and the total becomes 3; any later preset is then
                            // cut to 0.
                            if (section.getCurrQty() + e.getmCount() > section.getMaxQty()) {
                                e.setmCount(section.getMaxQty() - section.getCurrQty());
                                section.setCurrQty(section.getMaxQty());
                            } else {
                                section.setCurrQty(section.getCurrQty() + e.getmCount());
                            }
                        }
                        e.clearCookInfoSelected();// 所有制法不计
                        // Flavour ids, ZfPrice and the package flag are reset as well, so every
                        // selectable row starts without options.
                        e.setmFlavorIds("");
                        e.setZfPrice(0f);
                        e.setmIsPackage(false);

                        SetMealSection diss = new SetMealSection(e);
                        diss.setHeaderPos(sectionPos);
                        diss.setbFixed(false);
                        sections.add(diss);
                    }
                } else {         // 只能有一份选一 // 限选 只有一份
                    // Only the first dish of this group is used. The header's cap comes from
                    // getKexuanCount, and its current total starts at getMqty, the same value the
                    // row's count is set to below.
                    DeskDishInfo d = mealInfos.get(i).getmSelectDishList().get(0);

                    SetMealSection sect = new SetMealSection(true, "限选 ", false);
                    sect.setMaxQty(mealInfos.get(i).getKexuanCount());
                    sect.setCurrQty(mealInfos.get(i).getMqty());

                    sections.add(sect);

                    //获取SetMealInfo:MQTY值  而不是 DishInfo:mCount
                    d.setmCount(mealInfos.get(i).getMqty());
                    d.clearCookInfoSelected();// 制法更新，要去掉
                    d.setmFlavorIds("");
                    d.setZfPrice(0f);
                    d.setmIsPackage(false);

                    SetMealSection diss = new SetMealSection(d);
                    diss.setHeaderPos(sections.size() - 1);
                    diss.setbFixed(true);
                    sections.add(diss);
                }
            }
        } else {
            this.sections = storedSections;
        }
    }

    public final void updatePriceView() {
        food.getPrice();

        String str = "";
        // primitive sums each counted row's FoodInfo price times its count, and cost sums FoodInfo
        // cost times count the same way; the set meal's own price appears only in the name line.
        // Rows of 2 x 10 and 1 x 5 give an original price of 25.
        float primitive = 0.0f, cost = 0.0f;

        nameView.setText(dish.getmDishInfoName() + "(" + dish.getmPrice() + "/" + dish.getmUnit() + ")");

        str = "原价:";

        float p, c;
        for (SetMealSection dissertation : sections) {
            if (dissertation.isHeader)
                continue;
            DeskDishInfo d = dissertation.t;
            if (d.getmCount() == 0)
                continue;
            d = new DeskDishInfo(d);

            p = d.getFoodInfo().getPrice();
            p = d.getmCount() * p;
            primitive += p;

            c = d.getFoodInfo().getCost();
            c = d.getmCount() * c;
            cost += c;
        }

        str += PriceFormatter.formatPrice(primitive);
        // 计算毛利
        if (cost > 0 && primitive > 0) {
            // Margin as a percentage of the original price: price 50 and cost 30 give (50 - 30) x
            // 100 / 50 = 40%. It is shown only when the total cost and original price are positive.
            float grossProfit = (primitive - cost) * 100 / primitive;
            str = StringFormatter.concat(str, " 毛利：").append(PriceFormatter.formatValue(Float.valueOf(grossProfit)))
                    .append("%").toString();
        }

        priceView.setText(str);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.setmeal_dialog_port, null);

        root.findViewById(R.id.taocan_next_close).setOnClickListener(new SetMealClickListener(this, 2));
        root.findViewById(R.id.taocan_next_quxiao).setOnClickListener(new SetMealClickListener(this, 3));

        // In PLUTUS the send button is made invisible but still gets code 4, so it keeps its
        // listener while hidden.
        if (AppConfig.edition.equals("PLUTUS")) {
            Button send = root.findViewById(R.id.taocan_next_send);
            send.setVisibility(View.INVISIBLE);
            send.setOnClickListener(new SetMealClickListener(this, 4));
        }

        nameView = root.findViewById(R.id.taocan_next_name);
        priceView = root.findViewById(R.id.taocan_price_org);

        root.findViewById(R.id.taocan_next_tc_add).setOnClickListener(new SetMealClickListener(this, 5));
        root.findViewById(R.id.taocan_next_tc_reduce).setOnClickListener(new SetMealClickListener(this, 6));

        addButton = root.findViewById(R.id.Button_add);
        editPriceButton = root.findViewById(R.id.taocan_bianjia);

        // && binds tighter than ||, so the add button is hidden whenever the store is offline.
        // When online, it is hidden unless the food is custom or the edition is ATECH; for
        // example, a non-custom food in PLUTUS hides it. The name view becomes tappable only when
        // the add button is shown.
        if (!food.isCustom() && !AppConfig.edition.equals("ATECH") || !DataStore.getInstance().online) {
            addButton.setVisibility(View.INVISIBLE);
        } else {
            addButton.setOnClickListener(new SetMealClickListener(this, 7));
            nameView.setOnClickListener(new SetMealClickListener(this, 8));
        }

        // Price editing is offered only for variable-price food while DataStore reports
        // restricted.
        if (food.isVariablePrice() && DataStore.getInstance().isRestricted()) {
            editPriceButton.setOnClickListener(new SetMealClickListener(this, 9));
        } else {
            editPriceButton.setVisibility(View.INVISIBLE);
        }

        // updatePriceView can run before the adapter exists because it only needs nameView and
        // priceView. applyMultiplier at the end needs the adapter, so it must stay after
        // setMealAdapter is created.
        updatePriceView();

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView_next);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        setMealAdapter = new SetMealAdapter(sections);
        setMealAdapter.setOnItemChildClickListener(new SetMealItemChildClickListener(this));
        recyclerView.setAdapter(setMealAdapter);

        confirmButton = root.findViewById(R.id.taocan_next_queding);
        confirmButton.setOnClickListener(new SetMealClickListener(this, 0));

        countView = root.findViewById(R.id.taocan_next_tc_number);
        countView.setText(String.valueOf((int)dish.getmCount()));
        countView.setOnClickListener(new SetMealClickListener(this, 1));

        applyMultiplier();

        return root;
    }

    /**
     * Inner adapter over the same sections list the dialog holds; headers use def_section_head and
     * dish rows use list_next_item.
     */
    public class SetMealAdapter extends BaseSectionQuickAdapter<SetMealSection, ButtonViewHolder> {
        public SetMealAdapter(List<SetMealSection> data) {
            super(R.layout.list_next_item, R.layout.def_section_head, data);
        }

        @Override
        public final void convertHead(ButtonViewHolder helper, SetMealSection item) {
            // A cap of zero or less shows "*" instead of a quantity. Caps print with at most two
            // decimals after the header text, so 2.5 gives "2.5份" and 2.0 gives "2份".
            if (item.getMaxQty() > 0) {
                helper.setText(R.id.header, item.header + (new DecimalFormat("#.##")).format(item.getMaxQty()) + "份");
            } else {
                helper.setText(R.id.header, "*");
            }
            helper.setText(R.id.more, "已选 " + (new DecimalFormat("#.##")).format(item.getCurrQty()));
            helper.setVisible(R.id.more, true);
            helper.addOnClickListener(R.id.more);
        }

        @Override
        public final void convert(ButtonViewHolder helper, SetMealSection item) {
            DeskDishInfo d = item.t;
            int pos = helper.getLayoutPosition();
            helper.setText(R.id.taocan_item_index, "");

            // The index column shows only for rows whose header position is -1, and add and reduce
            // show only for rows under a header. In PLUTUS this stays the final visibility, so
            // fixed rows keep add and reduce.
            helper.setVisible(R.id.taocan_item_index, item.getHeaderPos() == -1);
            helper.setVisible(R.id.taocan_add, item.getHeaderPos() >= 0);
            helper.setVisible(R.id.taocan_reduce, item.getHeaderPos() >= 0);

            // The zuofa button shows only for a row with a non-zero count.
            if (d.getmCount() > 0) {
                helper.setVisible(R.id.taocan_zuofa, true);
            } else {
                helper.setVisible(R.id.taocan_zuofa, false);
            }

            helper.setText(R.id.taocan_number1, (new DecimalFormat("#.##")).format(d.getmCount()));
            helper.setBackgroundRes(R.id.taocan_number1, R.drawable.modify);

            String name, flvrs, str;
            name = d.getmDishInfoName();
            flvrs = d.getmFlavorNames();
            str = name + " " + flvrs;

            helper.setText(R.id.taocan_dishname, str)
                    .addOnClickListener(R.id.taocan_add)
                    .addOnClickListener(R.id.taocan_zuofa)
                    .addOnClickListener(R.id.taocan_reduce);

            // Outside PLUTUS, fixed rows lose add and reduce and their count is not clickable,
            // while non-fixed rows get a clickable count. This overrides the header-position
            // visibility set above.
            if (!AppConfig.edition.equals("PLUTUS")) {
                if (!item.isbFixed())
                    helper.addOnClickListener(R.id.taocan_number1);
                helper.setVisible(R.id.taocan_add, !item.isbFixed())
                        .setVisible(R.id.taocan_reduce, !item.isbFixed());
            }
        }
    }

}
