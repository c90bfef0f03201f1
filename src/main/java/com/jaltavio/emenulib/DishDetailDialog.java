/*
 * Shows one ordered dish in a full-screen dialog where the user changes its count, unit, flavors,
 * cooking styles and notes before confirming. The caller must set deskDishInfo before the view is
 * created, because onCreateView reads it at once to load the image, fill the three button grids
 * and decide which controls are visible. activity is captured in onAttach and used for toasts and
 * for showing the attribute dialog. Taps go to separate listener objects that receive this dialog
 * and work through its public fields. refreshDisplay rebuilds the price, count and stock state
 * from deskDishInfo and the repository's sellout map, and it is public so it can be run again.
 */
package com.jaltavio.emenulib;

import app.dishes.StringFormatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SelloutInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.format.PriceFormatter;

import app.checkout.AppConfig;
import app.checkout.CookButtonClickListener;
import app.checkout.DeskOrderHelper;
import app.checkout.DishConfirmClickListener;
import app.checkout.DishDetailClickListener;
import app.checkout.DishDetailKeyListener;
import app.checkout.DispatchCallback;
import app.checkout.FlavorItemClickListener;
import app.checkout.FlavorPickListener;
import app.checkout.UnitItemClickListener;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;

import app.order.ResultCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.HashMap;
import java.util.List;

public class DishDetailDialog extends DialogFragment {
    public static final int LAYOUT_ID = R.layout.dialog_dish_detail;

    /**
     * Assigned in onAttach; used for the sold-out toast, image loading and the fragment manager of
     * the attribute dialog.
     */
    public FragmentActivity activity;
    /**
     * Assigned from deskDishInfo in onCreateView and used as the data list of the flavor grid's
     * adapter.
     */
    public ArrayList<FlavorInfo> flavorList;
    public NotificationButton addButton;
    public Button editButton;
    public Button adjustButton;
    public TextView idText;
    public EditText countEdit;
    public ResultCallback dataCallback;
    public EditText nameEdit;
    public EditText requireEdit;
    public TextView unitText;
    public TextView nameText;
    /**
     * The dish being edited; onCreateView and refreshDisplay dereference it without a null check,
     * so it must be set before the dialog is shown.
     */
    public DeskDishInfo deskDishInfo;
    public Button confirmButton;
    public Button plusButton;
    public Button minusButton;
    public TextView amountText;
    public TextView flavorLabel;
    public TextView selloutText;

    /**
     * Rewrites the amount, unit, surcharge badge, count and stock label from deskDishInfo. Every
     * call also sets the confirm button's visibility through the stock branch, so it depends on
     * the views bound in onCreateView.
     */
    public final void refreshDisplay() {
        // A variable-price dish whose price is still zero shows a change-price prompt instead of
        // an amount, and its unit text is left as it was.
        if (deskDishInfo.getmPrice() == 0 && deskDishInfo.getFoodInfo().isVariablePrice()) {
            amountText.setText("请改价");
            nameText.setText("时价");
        } else {
            String text = PriceFormatter.formatPrice(deskDishInfo.getAllPrice()) + " ";
            // A non-zero second count is added after the price, followed by the 条/只 unit.
            if (deskDishInfo.getmCount2() != 0) {
                text = StringFormatter.concatToBuilder(text, "   ").append(deskDishInfo.getmCount2()).
                        append("条/只").toString();
            }
            amountText.setText(text);
            unitText.setText(deskDishInfo.getmUnit());
        }

        // Only a non-zero surcharge updates the badge, which shows the amount with a 元 suffix.
        if (deskDishInfo.getmAddAmt() != 0)
            addButton.setNotificationNumber(deskDishInfo.getmAddAmt() + "元");

        // Locale.US keeps '.' as the decimal separator whatever the device locale is; the pattern
        // drops trailing zeros, so 2.0 shows as "2" and 1.5 as "1.5".
        final DecimalFormat decimalFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        countEdit.setText(decimalFormat.format(deskDishInfo.getmCount()));
        // 先按 菜品+单位 查剩余数量，再按菜品查；-1 表示不限量
        DishRepository dishRepository = (DishRepository) DataStore.getInstance().getDishRepository();
        String foodId = deskDishInfo.getFoodInfo().getId();
        String unit = deskDishInfo.getmUnit();
        HashMap selloutMap = dishRepository.selloutsByKey;
        float selloutCount;
        // Keys are plain concatenations, e.g. food id "A1" with unit "kg" is looked up as "A1kg"
        // first and then as "A1".
        if (selloutMap.containsKey(foodId + unit)) {
            selloutCount = ((SelloutInfo) selloutMap.get(foodId + unit)).getSelloutQty();
        } else if (selloutMap.containsKey(foodId)) {
            selloutCount = ((SelloutInfo) selloutMap.get(foodId)).getSelloutQty();
        } else {
            selloutCount = -1;
        }
        // Zero remaining blocks ordering: a toast reports the dish and unit as sold out, confirm
        // is hidden and the label shows 售罄.
        if (selloutCount == 0) {
            Toast.makeText(activity,
                    deskDishInfo.getFoodInfo().getName() + deskDishInfo.getmUnit() + " 已售完",
                    Toast.LENGTH_LONG).show();
            confirmButton.setVisibility(View.GONE);
            selloutText.setText("售罄");
        } else if (selloutCount > 0) {
            selloutText.setText("剩余" + selloutCount + deskDishInfo.getmUnit());
            // Confirm stays visible only while the remaining stock covers the current count, e.g.
            // 5 left with a count of 6 hides it.
            if (selloutCount >= deskDishInfo.getmCount())
                confirmButton.setVisibility(View.VISIBLE);
            else
                confirmButton.setVisibility(View.GONE);
        } else {
            // Any negative quantity, including the -1 used when no entry exists, is treated as
            // unlimited: the label is cleared, the title is reset and confirm is shown.
            selloutText.setText("");
            idText.setText("商品详情");
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The cast requires the host to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        activity = (FragmentActivity)context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(STYLE_NORMAL, R.style.dialog_theme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载，并初始化界面
        View v = inflater.inflate(LAYOUT_ID, null);

        DeskOrderHelper.loadDishImage(activity, deskDishInfo.getFoodInfo(),
                (ImageView) v.findViewById(R.id.imageView_dish));

        idText = v.findViewById(R.id.chose_id_tv);
        selloutText = v.findViewById(R.id.chose_dialog_selloutTv);
        countEdit = v.findViewById(R.id.chose_count_edittext);
        // Touch cannot focus the count field, so no keyboard opens; count changes go through the
        // click listener set further down.
        countEdit.setFocusableInTouchMode(false);

        confirmButton = v.findViewById(R.id.chose_queding);
        confirmButton.setOnClickListener(new DishConfirmClickListener(this));

        // This check uses only the FoodInfo and hides confirm at zero; refreshDisplay later checks
        // again per unit and sets the visibility again.
        float selloutCount = ((DishRepository) DataStore.getInstance().getDishRepository()).getSelloutQty2(
                deskDishInfo.getFoodInfo());
        if (selloutCount == 0)
           confirmButton.setVisibility(View.GONE);

        if (deskDishInfo.getFoodInfo().isStoped()) {
            confirmButton.setVisibility(View.GONE);
        }

        Button closeButton = v.findViewById(R.id.chose_close);
        // The integer tells the shared DishDetailClickListener which control fired; codes 0 to 6
        // are used in this method, one per control.
        closeButton.setOnClickListener(new DishDetailClickListener(this, 0));

        adjustButton = v.findViewById(R.id.chose_tiaozhishu);
        nameText = v.findViewById(R.id.chose_dish_name);
        unitText = v.findViewById(R.id.chose_dish_unit);
        amountText = v.findViewById(R.id.chose_dish_amt);

        nameEdit = v.findViewById(R.id.chose_id_et);
        nameEdit.setText(deskDishInfo.getFoodInfo().getName());

        confirmButton.setFocusable(true);

        if (deskDishInfo.getFoodInfo().isByQuantity()) {
            adjustButton.setVisibility(View.VISIBLE);
            adjustButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indexes the dish's units by name so the current unit can be found; if two
                    // units share a name, the last one wins.
                    HashMap<String, FoodInfo.UnitInfo> unitInfoHashMap = new HashMap();
                    for (FoodInfo.UnitInfo unitInfo:deskDishInfo.getFoodInfo().getUnits()) {
                        unitInfoHashMap.put(unitInfo.getUnitName(), unitInfo);
                    }
                    FoodInfo.UnitInfo pickedU = unitInfoHashMap.get(deskDishInfo.getmUnit());
                    // Without a matching unit the conversion is 1 and the dish's own price is
                    // used.
                    float unitConv = pickedU == null ? 1 : pickedU.getConversion();
                    // The attribute dialog edits a copy, not deskDishInfo.
                    DeskDishInfo deskDishInfo1 = new DeskDishInfo(deskDishInfo);
                    deskDishInfo1.setmUnit("条/只");
                    // Converts to a per-piece price and count, e.g. unit price 60, unit conversion
                    // 2 and default conversion 3 give 60 / 2 * 3 = 90, and a count of 1.5 becomes
                    // 1.5 * 2 * 3 = 9.
                    deskDishInfo1.setmPrice((pickedU == null ? deskDishInfo.getmPrice() : pickedU.getUnitPrice())
                            /unitConv*deskDishInfo1.getFoodInfo()
                            .getDefaultConversion());
                    deskDishInfo1.setmCount(deskDishInfo.getmCount()*unitConv*deskDishInfo
                            .getFoodInfo().getDefaultConversion());
                    DeskDishAttrDialog dialog1 = new DeskDishAttrDialog(deskDishInfo1);
                    dialog1.show(activity.getSupportFragmentManager(), "attr_edit");
                }
            });
        } else {
            adjustButton.setVisibility(View.GONE);
        }

        // 口味
        flavorList = deskDishInfo.getmFlavorList();
        RecyclerView recyclerViewKouw = v.findViewById(R.id.recyclerView_kouw);
        // Orientation 0 is horizontal, so the span of 3 means three rows and the items scroll
        // sideways.
        recyclerViewKouw.setLayoutManager(new GridLayoutManager(getActivity(), 3, 0, false));
        KouwAdapter kouwAdapter = new KouwAdapter(R.layout.list_notifiationbutton_item, flavorList);
        // The listener gets the adapter so it can redraw the grid after a flavor is toggled.
        kouwAdapter.setOnItemChildClickListener(new FlavorItemClickListener(this, kouwAdapter));
        recyclerViewKouw.setAdapter(kouwAdapter);

        // 做法
        RecyclerView recyclerViewZuof = v.findViewById(R.id.recyclerView_zuof);
        recyclerViewZuof.setLayoutManager(new GridLayoutManager(getActivity(), 3, 0, false));
        CookAdapter cookAdapter = new CookAdapter(R.layout.list_notifiationbutton_item,
                deskDishInfo.getmCookInfos());
        cookAdapter.setOnItemChildClickListener(new DispatchCallback(this, 0, cookAdapter));
        recyclerViewZuof.setAdapter(cookAdapter);

        // 规格
        RecyclerView recyclerViewUnits = v.findViewById(R.id.recyclerView_Units);
        // A single horizontal row of unit buttons; the current unit is highlighted by
        // UnitsAdapter.
        recyclerViewUnits.setLayoutManager(new GridLayoutManager(getActivity(), 1, 0, false));
        UnitsAdapter unitAdapter = new UnitsAdapter(R.layout.list_button_item,
                deskDishInfo.getFoodInfo().getUnits());
        unitAdapter.setOnItemChildClickListener(new UnitItemClickListener(this, unitAdapter));
        recyclerViewUnits.setAdapter(unitAdapter);

        addButton = v.findViewById(R.id.chose_jiajia);
        addButton.setOnClickListener(new DishDetailClickListener(this, 1));

        requireEdit = v.findViewById(R.id.chose_require_et);
        requireEdit.clearFocus();
        // Online with a custom dish, the name field becomes editable and shows any saved
        // requirement text. Otherwise the name is read-only and the requirement goes into
        // requireEdit.
        if (DataStore.getInstance().online && deskDishInfo.getFoodInfo().isCustom()) {
            nameEdit.setBackgroundResource(R.drawable.biankuang);
            if (!deskDishInfo.getOtherRequire().isEmpty())
                nameEdit.setText(deskDishInfo.getOtherRequire());
        } else {
            nameEdit.setFocusableInTouchMode(false);
            nameEdit.setBackground(null);

            requireEdit.setText(deskDishInfo.getOtherRequire());
        }
        editButton = v.findViewById(R.id.chose_bianjia);
        // The edit button is wired only in restricted mode and only for a custom or variable-price
        // dish; in every other case it is hidden.
        if ((DataStore.getInstance().isRestricted() && deskDishInfo.getFoodInfo().isCustom()) ||
                (deskDishInfo.getFoodInfo().isVariablePrice() && DataStore.getInstance().isRestricted()))
            editButton.setOnClickListener(new DishDetailClickListener(this, 2));
        else
            editButton.setVisibility(View.GONE);

        minusButton = v.findViewById(R.id.detail_jian);
        plusButton = v.findViewById(R.id.detail_jia);

        minusButton.setOnClickListener(new DishDetailClickListener(this, 3));
        plusButton.setOnClickListener(new DishDetailClickListener(this, 4));

        countEdit.setOnClickListener(new DishDetailClickListener(this, 5));
        // 口味button
        flavorLabel = v.findViewById(R.id.chose_TXkouw);
        flavorLabel.setOnClickListener(new FlavorPickListener(this, kouwAdapter));

        // 口味button
        NotificationButton kouwButton = v.findViewById(R.id.chose_kouwei);
        // findViewById returns null when the layout has no view with this id, so the listener is
        // attached only if the view exists.
        if (kouwButton != null)
            kouwButton.setOnClickListener(new DishDetailClickListener(this, 6));

        // 做法button
        v.findViewById(R.id.chose_TXzuofa).setOnClickListener(new CookButtonClickListener(this, cookAdapter));

        // getDialog is null when the fragment is not shown as a dialog.
        if (getDialog() != null)
            getDialog().setOnKeyListener(new DishDetailKeyListener(this));

        // One configured edition hides the flavor grid and its label, the requirement fields, the
        // add button and two dividers.
        if (AppConfig.edition.equals("XINYIN")) {
            v.findViewById(R.id.chose_TXkouw).setVisibility(View.GONE);
            v.findViewById(R.id.view6).setVisibility(View.GONE);
            recyclerViewKouw.setVisibility(View.GONE);
            v.findViewById(R.id.chose_require).setVisibility(View.GONE);
            requireEdit.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            v.findViewById(R.id.view7).setVisibility(View.GONE);
        }

        // Must come after every view above is bound, since refreshDisplay writes to addButton,
        // countEdit, confirmButton and the text views.
        refreshDisplay();

        // Runs after refreshDisplay and so replaces any variable-price text it put in nameText
        // with the flavor names.
        nameText.setText(deskDishInfo.getmFlavorNames());

        // Focus starts on confirm, which was made focusable earlier in this method.
        confirmButton.requestFocus();

        return v;
    }

    /**
     * Selected items get an accent background with light gray text; unselected ones get a light
     * gray background with the normal text color.
     */
    private void ButtonColor(ButtonViewHolder helper, boolean toggle) {
        int button_id = R.id.buttonItem;
        if (toggle) {
            helper.setButtonColor(button_id, getResources().getColor(R.color.colorAccent));
            helper.setTextColor(button_id, getResources().getColor(R.color.light_gray));
        } else {
            helper.setButtonColor(button_id, getResources().getColor(R.color.light_gray));
            helper.setTextColor(button_id, getResources().getColor(R.color.text_color));
        }
    }

    /**
     * Binds each FlavorInfo to a toggle button. addOnClickListener routes taps to the child-click
     * listener set in onCreateView.
     */
    public class KouwAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {

        public KouwAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, Object item) {
            ButtonViewHolder holder = (ButtonViewHolder)helper;
            FlavorInfo flavorInfo = (FlavorInfo)item;
            int button_id = R.id.buttonItem;
            holder.setText(button_id, flavorInfo.getName())
                    .addOnClickListener(button_id);
            if (flavorInfo.isSelected())
                ButtonColor(holder, true);
            else
                ButtonColor(holder, false);

            // A positive price shows as a "+price" badge; otherwise the badge is cleared so a
            // recycled view does not keep an old price.
            NotificationButton notificationButton = (NotificationButton) holder.getView(button_id);
            if (flavorInfo.getmPrice() > 0)
                notificationButton.setNotificationNumber("+"+ PriceFormatter.formatPrice(flavorInfo.getmPrice()));
            else
                notificationButton.setNotificationNumber("");
        }
    }

    /**
     * Binds each CookInfo to a toggle button and shows its price as a badge.
     */
    public class CookAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {

        public CookAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, Object item) {
            ButtonViewHolder holder = (ButtonViewHolder)helper;
            FoodInfo.CookInfo cookInfo = (FoodInfo.CookInfo)item;
            int button_id = R.id.buttonItem;
            holder.setText(button_id, cookInfo.getStyle())
                    .addOnClickListener(button_id);
            if (cookInfo.isSelected())
                ButtonColor(holder, true);
            else
                ButtonColor(holder, false);

            NotificationButton notiButton = (NotificationButton) helper.getView(button_id);
            if (cookInfo.getPrice() > 0) {
                // States "2" and "4" prefix the price with "x"; every other state uses "+".
                if (cookInfo.getState().equals("2") || cookInfo.getState().equals("4")) {
                    notiButton.setNotificationNumber("x" + PriceFormatter.formatPrice(cookInfo.getPrice()));
                } else {
                    notiButton.setNotificationNumber("+" + PriceFormatter.formatPrice(cookInfo.getPrice()));
                }
            } else {
                notiButton.setNotificationNumber("");
            }
        }
    }

    /**
     * Highlights the unit whose name equals the dish's current unit. It reads deskDishInfo while
     * binding, so redrawing the list after a unit change moves the highlight.
     */
    public class UnitsAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {

        public UnitsAdapter(int layoutResId, ArrayList data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, Object item) {
            ButtonViewHolder holder = (ButtonViewHolder)helper;
            FoodInfo.UnitInfo unitInfo = (FoodInfo.UnitInfo)item;
            int button_id = R.id.buttonItem;
            holder.setText(button_id, unitInfo.getUnitName())
                    .addOnClickListener(button_id);
            if (unitInfo.getUnitName().equals(deskDishInfo.getmUnit()))
                ButtonColor(holder, true);
            else
                ButtonColor(holder, false);

        }
    }

    @Override
    public final void onStart() {
        // The same flag bit is set before super.onStart() and cleared only after the decor flags are
        // applied; keep that order.
        getDialog().getWindow().setFlags(8, 8);
        super.onStart();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Hides the status and navigation bars while the dialog is up; with the sticky immersive
        // flag, bars revealed by a swipe hide again on their own.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getDialog().getWindow().clearFlags(8);
    }

}
