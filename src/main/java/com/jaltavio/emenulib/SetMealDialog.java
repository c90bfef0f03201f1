/*
 * Shows a full-screen dialog for putting a set meal together. The top grid lists the meal's
 * groups, and the bottom grid lists the dishes that can stand in for the chosen group. The group
 * list comes from the dish service, unless items passed to the constructor or the desk dish's
 * modify-use list take its place. Tapping a group stores its position in selectedIndex and loads
 * its alternatives into the lower grid. Tapping an alternative writes that position into the
 * group's own selectedIndex, and both grids redraw. The add and custom buttons open a search
 * pop-up, and a price button edits the desk dish price for variable-price meals.
 */
package com.jaltavio.emenulib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.format.PriceFormatter;

import shared.menu.dialog.InputCallback;
import shared.menu.dialog.InputDialog;
import shared.menu.dialog.SearchConfirmListener;
import shared.menu.dialog.SearchWatcher;
import shared.menu.dialog.data.DataManager;
import shared.menu.dialog.data.DishService;
import shared.menu.dialog.data.DishServiceImpl;
import shared.menu.dialog.model.SetMealItem;

import java.util.ArrayList;
import java.util.List;

public class SetMealDialog extends Dialog implements View.OnClickListener {

	public Context context;
	public FoodInfo food;
	public Button closeButton;
	public Button cancelButton;
	public Button nextButton;
	public TextView titleText;

	public DishService dataService;
	public List<SetMealItem> selectedItems = new ArrayList<>();	// 已选择项目
	public List<SetMealItem> initialItems = new ArrayList<>();		// 初始已选择项目
	public List<DeskDishInfo> replacementDishes = new ArrayList<>();			//可替换菜品列表
	public DeskDishInfo dishInfo;									//当前选择项
	public BaseQuickAdapter selectedAdapter;
	public BaseQuickAdapter replaceAdapter;

	/**
	 * Shared by both adapters: the upper grid highlights this position, and the lower grid reads
	 * the chosen group through it; it starts at 0.
	 */
	public int selectedIndex;											//当前选择项在selectedItems中的索引

	public List<FoodInfo> foodList = null;		// 套餐自选数据
	public Button customButton;				// 自建按钮
	public Button addButton;
	public Button editPriceButton;

	/**
	 * Starts empty; the search list adapter is built from whatever array is here when the search
	 * pop-up opens.
	 */
	public String [] searchItems = new String[0];
	public ListView searchList;
	public  EditText searchEdit;
	public boolean priceChanged = false;			//价格是否改变
	public boolean modifyMode = false;				//修改点单需要用到的菜品信息

	/**
	 * Holds the most recent search pop-up; each opening replaces it.
	 */
	public android.app.AlertDialog searchDialog = null;

	/**
	 * Leaves initialItems empty and modifyMode false, so onCreate keeps the group list loaded from
	 * the service.
	 */
	public SetMealDialog(Context context,
						 FoodInfo food,
						 DeskDishInfo dish) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
		this.food = food;
		this.dishInfo = dish;
		this.dataService = DataManager.getInstance().getDishService();
	}

	/**
	 * A non-empty items list replaces the loaded groups, and modifyMode true replaces them again
	 * with the desk dish's modify-use list, which wins over both.
	 */
	public SetMealDialog(Context context,
						 FoodInfo food,
						 DeskDishInfo dish,
						 List<SetMealItem> items,
						 boolean modifyMode) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
		this.food = food;
		this.dishInfo = dish;
		this.initialItems = items;
		this.modifyMode = modifyMode;
		this.dataService = DataManager.getInstance().getDishService();
	}

	/**
	 * Uses the adapters built in onCreate; regaining focus, for example when the search pop-up
	 * closes, redraws both grids so that changes made meanwhile appear.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus){
			selectedAdapter.notifyDataSetChanged();
			replaceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taocan_item_dialog);

		addButton = (Button) this.findViewById(R.id.Button_add);
		customButton = (Button) this.findViewById(R.id.taocan_zixuan_bt);

		((DishServiceImpl) dataService).loadSetMealItems(dishInfo.getmDishInfoId());

		titleText = (TextView) this.findViewById(R.id.taocan_name);
		// The title starts from the food's own name, price and unit; the price editor later
		// rewrites it from the desk dish instead.
		titleText.setText(food.getName() + "(" + food.getPrice() + "/" + food.getUnit() + ")");

		this.closeButton = (Button) this.findViewById(R.id.taocan_close);
		this.cancelButton = (Button) this.findViewById(R.id.taocan_quxiao);
		editPriceButton = (Button) this.findViewById(R.id.taocan_bianjia);		// 改价格

		closeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		//初始化已选择项，需要处理多份替换的情形
		List<SetMealItem> temps = ((DishServiceImpl) dataService).loadSetMealItems(dishInfo.getmDishInfoId());
		selectedItems = new ArrayList<>();
		// Fixed groups are split into one entry per portion, each with count 1, so each portion
		// can be swapped on its own: a fixed group with count 3 becomes three entries. The count
		// is truncated to int, so 2.5 gives two entries, and a count of 0 or 1 still gives one
		// entry.
		for (int i = 0; i < temps.size(); i++) {
			SetMealItem smi = new SetMealItem(temps.get(i));
			if (smi.fixed) {
				int ct = (int) smi.count;
				smi.count = 1;
				selectedItems.add(smi);
				for (int j = 1; j < ct; j++){
					// Each extra portion is a new SetMealItem built from the loaded item, so the
					// entries are separate objects.
					SetMealItem smic = new SetMealItem(temps.get(i));
					smic.count = 1;
					selectedItems.add(smic);
				}
			} else {
				selectedItems.add(smi);
			}
		}
		// Order matters here: passed-in items override the loaded list, and modify mode overrides
		// both; these lists are used as they are, without the per-portion split.
		if (initialItems.size() > 0) {
			selectedItems = initialItems;
		}
		if (modifyMode) {
			selectedItems = dishInfo.getMpdifyUseSetMealInfo();
		}

		RecyclerView rv = (RecyclerView) this.findViewById(R.id.recyclerView_yixuan);
		rv.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        selectedAdapter = new YiXuanAdapter(R.layout.list_select_item, selectedItems);
        selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                selectedIndex = position;
                String dishName = selectedItems.get(selectedIndex).dishName;

				// A group with several dishes shows its own alternatives; a single-dish group
				// falls back to replacementDishes.
				if (selectedItems.get(selectedIndex).dishes.size() > 1){
					replaceAdapter.setNewData(selectedItems.get(selectedIndex).dishes);
				} else {
					replaceAdapter.setNewData(replacementDishes);
				}

				selectedAdapter.notifyDataSetChanged();

				if (food.isCustom() && DataManager.getInstance().canEdit) {
					customButton.setVisibility(View.VISIBLE);
				} else {
					customButton.setVisibility(View.INVISIBLE);
				}
            }
        });
        rv.setAdapter(selectedAdapter);

		nextButton = (Button) this.findViewById(R.id.taocan_xiayibu);

		RecyclerView rv2 = (RecyclerView) this.findViewById(R.id.recyclerView_tihuan);
		rv2.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));

		replaceAdapter = new SelectAdapter(R.layout.list_select_item, replacementDishes);
        replaceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				// Acts on the group at the shared selectedIndex; a tap past the end of that
				// group's dishes, which can happen while the lower grid shows replacementDishes,
				// changes nothing but still redraws.
				SetMealItem smi = selectedItems.get(selectedIndex);
				if (position < smi.dishes.size()) {	//选择的只能是可替换菜品列表中的数据
					smi.selectedIndex = position;
				}
				selectedAdapter.notifyDataSetChanged();
				replaceAdapter.notifyDataSetChanged();
            }

        });
        rv2.setAdapter(replaceAdapter);

		//　如果不是可自选的套餐，不显示增加按钮
		if (!food.isCustom() || !DataManager.getInstance().canEdit) {
			addButton.setVisibility(View.INVISIBLE);
		}

		// The custom button starts hidden and is shown only if the first group has alternatives;
		// those are then preloaded, with that group marked as chosen.
		customButton.setVisibility(View.INVISIBLE);
		if ((selectedItems.size() > 0) && (selectedItems.get(0).dishes.size() > 1)) {
			selectedIndex = 0;
			replaceAdapter.setNewData(selectedItems.get(0).dishes);
			if (food.isCustom() && DataManager.getInstance().canEdit) {
				customButton.setVisibility(View.VISIBLE);
			}
		}

		// The custom button opens the search with isSearchAll false, and the add button below
		// opens it with true.
		customButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchDialog(SetMealDialog.this, false);
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSearchDialog(SetMealDialog.this, true);
			}
		});

		// The price editor exists only for variable-price meals when DataManager allows editing;
		// otherwise its button is hidden.
		if (food.isVariablePrice() && DataManager.getInstance().canEdit) {
			editPriceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new InputDialog(context, "请输入单价", String.valueOf(dishInfo.getmPrice())
							, new InputCallback() {
						@Override
						public void onConfirm(String inputText, String hintText) {
							// An empty entry becomes price 0.0, and so does text that is not a
							// number.
							if (inputText.equals("")){
								inputText = "0.0";
							}
							// Writes the desk dish price, not the food price; the title then
							// switches to the desk dish's name, price and unit, and priceChanged
							// is set.
							dishInfo.setmPrice(PriceFormatter.toFloat(inputText));
							titleText.setText(dishInfo.getmDishInfoName()
									+ "(" + dishInfo.getmPrice() + "/" + dishInfo.getmUnit() + ")");
							priceChanged = true;
						}
					}).show();
				}
			});
		} else {
			editPriceButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 显示搜索对话框
	 */
	public static void showSearchDialog(final SetMealDialog self, boolean isSearchAll) {
    	// Static, and given the dialog explicitly: it stores the list, the edit box and the pop-up
    	// on that dialog's fields, and the text watcher and confirm listener both receive the same
    	// dialog.
    	LayoutInflater factory = LayoutInflater.from(self.context);
    	View ev = factory.inflate(R.layout.taocan_zixuan_entry_dialog, null);
    	self.searchList = (ListView)ev.findViewById(R.id.taocan_zixuan_lv);
    	// One plain text row per string in the current searchItems array.
    	self.searchList.setAdapter(new ArrayAdapter<String>(self.context, android.R.layout.simple_list_item_1, self.searchItems));
    	self.searchEdit = (EditText)ev.findViewById(R.id.taocan_zixuan_et);
    	self.searchEdit.addTextChangedListener(new SearchWatcher(self, isSearchAll));

		self.searchDialog = new AlertDialog.Builder(self.context).setTitle("搜索菜品").setView(ev).setPositiveButton("确定", new SearchConfirmListener(self)).show();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the close and cancel buttons are registered with this listener; both just cancel
		// the dialog.
		if (id == R.id.taocan_close || id == R.id.taocan_quxiao) {
			this.cancel();
		}
	}

	/**
	 * Labels each group button; the wording depends on whether the food price is positive.
	 */
	public class YiXuanAdapter extends BaseQuickAdapter<SetMealItem, ButtonViewHolder> {

		public YiXuanAdapter(int layoutResId, List<SetMealItem> data) {
			super(layoutResId, data);
		}

		@Override
		public void convert(ButtonViewHolder helper, SetMealItem setMealItem) {
			String buttonStr = "";
			int position = helper.getLayoutPosition();
			// A positive food price marks a fixed-portion meal, so no per-group price is shown; a
			// price of 0 or less appends each group's price in 元.
			if (!(food.getPrice() <= 0)) {// 定份套餐
				if (setMealItem.dishes.size() == 1) {
					buttonStr = setMealItem.dishes.get(0).getmDishInfoName() + " "
							+ setMealItem.count + setMealItem.dishes.get(0).getmUnit();
					helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_mustcho);
				} else {
					// For groups with alternatives, the name comes from the chosen dish, while
					// quantity and unit come from the group's first dish.
					buttonStr = setMealItem.dishes.get(setMealItem.selectedIndex).getmDishInfoName()
							+ " "
							+ setMealItem.dishes.get(0).getmCanReplaceDishQty()
							+ " "
							+ setMealItem.dishes.get(0).getmCanReplaceUnit();
					helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_moren_inverse);
				}

			} else {
				if (setMealItem.dishes.size() == 1) {
					// Example: a single dish priced 12 with count 2 shows a price of 24.
					buttonStr = setMealItem.dishes
							.get(0).getmDishInfoName()
							+ " "
							+ setMealItem.count
							+ setMealItem.dishes.get(0).getmUnit()
							+ " "
							+ setMealItem.dishes.get(0).getmPrice() * setMealItem.count
							+ "元";
					helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_mustcho);
				} else {
					// Here the price is the first dish's replace quantity times the first dish's
					// price.
					buttonStr = setMealItem.dishes.get(setMealItem.selectedIndex).getmDishInfoName()
							+ " "
							+ setMealItem.dishes.get(0).getmCanReplaceDishQty()
							+ " "
							+ setMealItem.dishes.get(0).getmCanReplaceUnit()
							+ " "
							+ setMealItem.dishes.get(0).getmCanReplaceDishQty()
							* setMealItem.dishes.get(0).getmPrice()
							+ "元";
					helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_moren_inverse);
				}
			}
            helper.setText(R.id.buttonItem,buttonStr);
			helper.addOnClickListener(R.id.buttonItem);

			// Applied last, so the highlight for the group at the shared selectedIndex overrides
			// the group's normal background.
			if (selectedIndex == position) {
				helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_chose);
			}
		}
	}

	/**
	 * Labels each alternative as name, replace quantity, replace unit, and quantity times price in
	 * 元, with no separators.
	 */
	public class SelectAdapter extends BaseQuickAdapter<DeskDishInfo, ButtonViewHolder> {

		public SelectAdapter(int layoutResId, List<DeskDishInfo> data) {
			super(layoutResId, data);
		}

		@Override
		public void convert(ButtonViewHolder helper, DeskDishInfo setMealItem) {
			int position = helper.getLayoutPosition();
			String name1 = setMealItem.getmDishInfoName()
					+ setMealItem.getmCanReplaceDishQty()
					+ setMealItem.getmCanReplaceUnit()
					+ setMealItem.getmCanReplaceDishQty()
					* setMealItem.getmPrice()
					+ "元";
			helper.setText(R.id.buttonItem,name1);
			helper.addOnClickListener(R.id.buttonItem);

			// Highlights the alternative whose position equals the chosen group's own
			// selectedIndex; this needs a valid shared selectedIndex whenever this grid has rows.
			if (position == selectedItems.get(selectedIndex).selectedIndex) {
				helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_chose);
			} else {
				helper.setBackgroundRes(R.id.buttonItem, R.drawable.taocan_moren_inverse);
			}
		}
	}
}
