/*
 * Handles the image, name, plus and minus taps on one food-list row. Modes 0 and 1 pass a count of
 * 0, and mode 2 a count of 1, to FoodListAdapter.addFoodToDesk. Any other mode, set by the
 * three-argument constructor, takes one unit off the food's unconfirmed desk entry, saves the
 * orders and hands the entry to the callback.
 */
package app.dish.adapter;

import android.view.View;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import app.checkout.DeskOrderHelper;
import app.datastore.DataStore;

import java.util.ArrayList;

public final class CountClickListener implements View.OnClickListener {
	public final FoodListAdapter adapter;
	public final FoodItemHolder holder;
	public final FoodInfo food;
	public final int mode;

	public CountClickListener(FoodListAdapter adapter, FoodItemHolder holder,
			FoodInfo food, int mode) {
		this.mode = mode;
		this.adapter = adapter;
		this.holder = holder;
		this.food = food;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
		case 0:
			FoodListAdapter.addFoodToDesk(adapter, view, holder, food, 0f);
			break;
		case 1:
			FoodListAdapter.addFoodToDesk(adapter, view, holder, food, 0f);
			break;
		case 2:
			FoodListAdapter.addFoodToDesk(adapter, view, holder, food, 1f);
			break;
		default:
			adapter.deskDetail = DataStore.getInstance().getCurrentDesk()
					.getDeskDetailInfo();
			DeskOrderHelper helper = DeskOrderHelper.getInstance();
			com.google.android.material.button.h_2 callback = new com.google.android.material.button.h_2(
					8, this);
			DeskDetailInfo detail = helper.deskInfo.getDeskDetailInfo();
			DeskDishInfo dish = detail.FindUnconfirmDishById(food.getId());
			// Package sub-dish entries are not decremented here, and nothing happens when the food
			// has no unconfirmed entry.
			if (dish != null && !dish.ismIsPackageDish()) {
				float minQty;
				if (food.getMinQty() > 0f) {
					minQty = food.getMinQty();
				} else {
					minQty = 0f;
				}
				ArrayList<DeskDishInfo> dishes = detail.getmDeskDishInfos();
				if (food.isPackage()) {
					// 套餐：先按比例减少或移除紧随其后的套餐子菜
					int index = dishes.indexOf(dish);
					// Runs at most 100 passes over the entry right after index. While the package
					// count is above 1, each following package sub-dish loses its share and index
					// moves on, so count 2 with a sub-dish count of 4 leaves 2. At count 1 or
					// below, the following sub-dishes are removed instead.
					for (int i = 0; i < 100; i++) {
						int next = index + 1;
						if (next < dishes.size()) {
							DeskDishInfo subDish = dishes.get(next);
							if (subDish != null && subDish.ismIsPackageDish()) {
								if (dish.getmCount() > 1f) {
									float share = subDish.getmCount()
											/ dish.getmCount();
									subDish.setmCount(subDish.getmCount() - share);
									index = next;
								} else {
									dishes.remove(next);
									detail.setmDishCount(detail.getmDishCount() - 1);
								}
							}
						}
					}
					// Above the minimum by more than 1, one unit is subtracted, so 4 with minimum
					// 2 becomes 3. A count still above a positive minimum drops to it, so 2.5
					// becomes 2. Anything else removes the entry and lowers the dish count.
					if (dish.getmCount() - minQty > 1f) {
						dish.setmCount(dish.getmCount() - 1f);
					} else if (dish.getmCount() > minQty && minQty > 0f) {
						dish.setmCount(minQty);
					} else {
						dishes.remove(dish);
						detail.setmDishCount(detail.getmDishCount() - 1);
					}
				} else if (dish.getmCount() - minQty > 1f) {
					dish.setmCount(dish.getmCount() - 1f);
				} else if (dish.getmCount() > minQty && minQty > 0f) {
					dish.setmCount(minQty);
				} else {
					dishes.remove(dish);
					detail.setmDishCount(detail.getmDishCount() - 1);
				}
				food.clearCookInfoSelected();
				detail.saveOrders2disk();
				callback.b(dish);
			}
			break;
		}
	}

	public CountClickListener(FoodListAdapter adapter, FoodInfo food,
			FoodItemHolder holder) {
		this.mode = 3;
		this.adapter = adapter;
		this.food = food;
		this.holder = holder;
	}
}
