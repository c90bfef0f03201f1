/*
 * Shows the confirmation screen for a set meal: one row per group with the chosen dish, its count
 * and flavour names, plus a count for the meal itself. On opening, it sets each chosen dish's
 * count from its group, works out the meal price from the chosen dishes when that price is not
 * positive, and clears flavours and flavour price. On custom meals, the row plus and minus buttons
 * change dish counts, and a minus on a count of 1 removes the group. The flavour button opens
 * DishDetailDialog, and row changes call refreshPrice. Closing or cancelling re-applies the group
 * counts before the dialog is cancelled.
 */
package com.jaltavio.emenulib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import common.ItemCallback;
import app.format.PriceFormatter;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import shared.menu.dialog.InputCallback;
import shared.menu.dialog.InputDialog;
import shared.menu.dialog.model.SetMealItem;

import java.util.List;

/**
 * 套餐确认界面
 */
public class SetMealNextDlg extends Dialog implements View.OnClickListener {

	public Context context;
	public FoodInfo food;
	public Button closeButton;
	public Button cancelButton;
	public TextView nameText;

	public DeskDishInfo dishInfo;
	public BaseQuickAdapter nextAdapter;
	public Button confirmButton;
	public TextView numberText;
	/**
	 * Held by reference, so removed groups and changed counts show up in the caller's list.
	 */
	public List<SetMealItem> dishGroups;
	public boolean priceFixed = false;		// 是否已设置价格(修改点单价格管用)

	public SetMealNextDlg(Context context,
						  FoodInfo food,
						  DeskDishInfo deskInfo,
						  List<SetMealItem> dishGroups,
						  boolean priceFix) {
		super(context, R.style.dialog_fullscreen);
		this.context = context;
		this.food = food;
		this.dishInfo = deskInfo;
		this.dishGroups = dishGroups;
		this.priceFixed = priceFix;
	}

	/**
	 * Only when the food price is 0 or less and priceFixed is false does it replace the desk dish
	 * price with the sum of getAllPrice over each group's chosen dish; for example, chosen dishes
	 * at 12 and 8 give 20. The title is rewritten in every case.
	 */
	public final void refreshPrice() {
		if (food.getPrice() <= 0 && !priceFixed){
			float price = 0;
			for (int i = 0; i < dishGroups.size(); i++) {
				SetMealItem smi = dishGroups.get(i);
				DeskDishInfo dish = smi.dishes.get(smi.selectedIndex);
				price += dish.getAllPrice();
			}
			dishInfo.setmPrice(price);
		}
		nameText.setText(dishInfo.getmDishInfoName() + "(" + dishInfo.getmPrice() + "/" + dishInfo.getmUnit() + ")");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.taocan_next_close || id == R.id.taocan_next_quxiao) {
			// Before cancelling, each chosen dish gets its count back from its group: the group
			// count for single-dish groups, the replace quantity otherwise.
			for (int i = 0; i < dishGroups.size(); i++) {
				SetMealItem smi = dishGroups.get(i);
				if (smi.dishes.size() == 1){
					smi.dishes.get(0).setmCount(smi.count);
				} else {
					SetMealItem dm = dishGroups.get(i);
					smi.dishes.get(dm.selectedIndex).setmCount(dm.dishes.get(dm.selectedIndex).getmCanReplaceDishQty());
				}
			}

			// 计算实际价格
			if (dishInfo.getmPrice() <= 0){
				// Sums price times count over the chosen dishes, but only while the desk dish
				// price is 0 or less; a positive price is kept.
				float price = 0;
				for (int i = 0; i < dishGroups.size(); i++) {
					SetMealItem smi = dishGroups.get(i);
					DeskDishInfo dish = smi.dishes.get(smi.selectedIndex);
					price += dish.getmPrice() * dish.getmCount();
				}
				dishInfo.setmPrice(price);
			}
			
			this.cancel();
		} else if (id == R.id.taocan_next_tc_reduce) {
			// 减号
			float cntR = PriceFormatter.toFloat(numberText.getText().toString());
			// The meal count never drops below 1: from 2.0 a tap gives 1.0, and from 1.0 nothing
			// changes.
			if (cntR > 1) {
				cntR--;
				numberText.setText(String.valueOf((cntR)));
				dishInfo.setmCount(cntR);
			}
		} else if (id == R.id.taocan_next_tc_add) {
			// 加号
			float cntA = PriceFormatter.toFloat(numberText.getText().toString());
			// Increments with no upper limit; the float is shown with its decimal, for example
			// 3.0.
			cntA++;
			numberText.setText(String.valueOf((cntA)));
			dishInfo.setmCount(cntA);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taocan_next_dialog);

		closeButton = (Button) this.findViewById(R.id.taocan_next_close);
		cancelButton = (Button) this.findViewById(R.id.taocan_next_quxiao);
		closeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		nameText = (TextView) this.findViewById(R.id.taocan_next_name);//套餐确认界面 文件上面的菜品名字text显示
		findViewById(R.id.taocan_next_tc_add).setOnClickListener(this);
		findViewById(R.id.taocan_next_tc_reduce).setOnClickListener(this);
		// Same count setup as on close, done first so the price sum below uses current counts.
		for (int i = 0; i < dishGroups.size(); i++) {
			SetMealItem smi = dishGroups.get(i);
			if (smi.dishes.size() == 1){
				smi.dishes.get(0).setmCount(smi.count);
			} else {
				smi.dishes.get(smi.selectedIndex).setmCount(smi.dishes.get(smi.selectedIndex).getmCanReplaceDishQty());
			}
		}
		//　计算实际价格
		if (dishInfo.getmPrice() <= 0) {
			// Example: chosen dishes at 10 × 2 and 6 × 1 give 26; refreshPrice may then replace
			// this with the getAllPrice sum when priceFixed is false.
			float pp = 0;
			for (int i = 0; i < dishGroups.size(); i++) {
				SetMealItem smi = dishGroups.get(i);
				DeskDishInfo dish = smi.dishes.get(smi.selectedIndex);
				pp += dish.getmPrice() * dish.getmCount();
			}
			dishInfo.setmPrice(pp);
		}
		nameText.setText(dishInfo.getmDishInfoName() + "(" + dishInfo.getmPrice() + "/" + dishInfo.getmUnit() + ")");
		refreshPrice();

		RecyclerView rv = (RecyclerView) this.findViewById(R.id.recyclerView_next);
		rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		nextAdapter = new NextAdapter(R.layout.list_next_item, dishGroups);
		nextAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				List<DeskDishInfo> dishes = dishGroups.get(position).dishes;
				int selectedIndex = dishGroups.get(position).selectedIndex;

                // 做法
                if (view.getId() == R.id.taocan_zuofa) {
                    // Opens DishDetailDialog on the group's chosen dish; the cast needs context to
                    // be a FragmentActivity.
                    final SetMealItem group = dishGroups.get(position);
                    final DeskDishInfo dish = dishes.get(selectedIndex);
                    DishDetailDialog subDialog = new DishDetailDialog();

                    subDialog.callback = new ItemCallback() {
                        @Override
                        public void onSelected(Object obj) {
                            DeskDishInfo dish = (DeskDishInfo)obj;
                            // 自选套餐或定份套餐
                            if (!food.isPackage() || !(food.getPrice() <= 0)) {
                                // For non-package foods or a positive-price meal, the dish count
                                // is forced back to the group count; any count below 1 then
                                // becomes 1.
                                if (dish.getmCount() != group.count) {
                                    dish.setmCount(group.count);
                                }
                            }
                            dish.setmCount(dish.getmCount() < 1 ? 1 : dish.getmCount());
                            refreshPrice();
                            nextAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(Object obj) {

                        }
                    };
                    subDialog.deskDishInfo = dish;
                    subDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "dialog_fragment");
                } else {
                    // 加减号
                    if(dishes.size() == 1){
                        selectedIndex = 0;
                    } else if (!(dishes.size() > selectedIndex) || !(selectedIndex >= 0)) {
                        return;
                    }
                    float cnt = dishes.get(selectedIndex).getmCount();
                    // 加
                    if (view.getId() == R.id.taocan_add) {
                        // Counts change only for custom meals; otherwise cnt keeps the dish count.
                        if (food.isCustom()) {
                            cnt++;
                        }
                    }
                    // 减
                    else if (view.getId() == R.id.taocan_reduce) {
                        if (food.isCustom()) {
                            if (cnt > 1) {
                                cnt--;
                            } else {
                                // At a count of 1 or below, a minus drops it to 0, and a count of
                                // 0 removes the whole group from dishGroups, so later rows move up
                                // one position.
                                cnt = 0;
                            }
                        }
                    }
                    if (cnt == 0) {
                        dishGroups.remove(position);
                    } else {
                        dishes.get(selectedIndex).setmCount(cnt);
                    }
                }
                refreshPrice();
                nextAdapter.notifyDataSetChanged();
            }
        });
        rv.setAdapter(nextAdapter);

		confirmButton = (Button) this.findViewById(R.id.taocan_next_queding);
		numberText = (TextView) this.findViewById(R.id.taocan_next_tc_number);

		// 删除口味
		for (SetMealItem smi : dishGroups) {
			// On every opening, each chosen dish starts with no flavour ids and a flavour price of
			// 0.
			DeskDishInfo dish = smi.dishes.get(smi.selectedIndex);
			dish.setmFlavorIds("");
			dish.setZfPrice(0);
		}

		// The meal count can also be typed in; it is stored on the desk dish.
		numberText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new InputDialog(context, new InputCallback() {
					@Override
					public void onConfirm(String inputText, String hintText) {
						if (inputText.equals("")) {
							inputText = "1";
						}
						// Input is truncated to a whole number, e.g. "2.7" becomes 2. Empty input
						// becomes 1. As with the minus button, counts below 1 become 1, and
						// non-numeric text is ignored.
						int inputCount;
						try {
							inputCount = (int) Float.parseFloat(inputText);
						} catch (NumberFormatException e) {
							return;
						}
						if (inputCount < 1) {
							inputCount = 1;
						}
						numberText.setText(String.valueOf(inputCount));
						dishInfo.setmCount(inputCount);
					}
				}).show();
			}
		});

		// Redraws the title and rows once everything above is set.
		refreshPrice();
		nextAdapter.notifyDataSetChanged();
	}

	public class NextAdapter extends BaseQuickAdapter<SetMealItem, ButtonViewHolder> {

		public NextAdapter(int layoutResId, List<SetMealItem> data) {
			super(layoutResId, data);
		}

		@Override
		public void convert(ButtonViewHolder helper, SetMealItem setMealItem) {
			int position = helper.getLayoutPosition();
			// Row numbers start at 1.
			helper.setText(R.id.taocan_item_index, new StringBuilder("").append(position + 1).toString());

			int selectedIndex1 = setMealItem.selectedIndex;
			if(setMealItem.dishes.size() == 1){
				selectedIndex1 = 0;
			} else if(!(setMealItem.dishes.size() > selectedIndex1) || !(selectedIndex1 >= 0)){
				return;
			}
			DeskDishInfo dish = setMealItem.dishes.get(selectedIndex1);
			if (dish != null) {
				helper.setText(R.id.taocan_number1, String.valueOf(dish.getmCount()));
				helper.setText(R.id.taocan_dishname, dish.getmDishInfoName()
						+ " " + dish.getmFlavorNames());
				// Only these three child views send taps to the row click handler, which tells
				// them apart by id.
				helper.addOnClickListener(R.id.taocan_add)
						.addOnClickListener(R.id.taocan_zuofa)
						.addOnClickListener(R.id.taocan_reduce);
			}
		}
	}
}
