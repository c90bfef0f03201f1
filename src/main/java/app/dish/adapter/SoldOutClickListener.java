/*
 * Handles the add tap on a dish grid card. It warns when the dish is sold out and otherwise adds
 * one unit of the food to the current desk through OrderPayment.
 */
package app.dish.adapter;

import android.view.View;
import android.widget.Toast;

import app.ui.OrderPayment;

import app.datastore.DataStore;

import com.jaltavio.emenulib.vo.FoodInfo;

import app.dispatch.CallbackDispatcher;

public final class SoldOutClickListener implements View.OnClickListener {
	public final DishGridAdapter adapter;
	/**
	 * Holds the sellout quantity that DishGridAdapter passes in. Only exactly zero blocks the add,
	 * so a negative value still adds.
	 */
	public final float price;
	public final FoodInfo food;
	public final DishGridHolder holder;

	public SoldOutClickListener(DishGridAdapter adap, float f_price, FoodInfo info,
			DishGridHolder hold) {
		this.adapter = adap;
		this.price = f_price;
		this.food = info;
		this.holder = hold;
	}

	@Override
	public void onClick(View view) {

		if (price == 0.00F) {
			Toast.makeText(this.adapter.activity, "该菜品已售完", Toast.LENGTH_LONG)
					.show();
		} else {
			adapter.deskDetail = DataStore.getInstance().getCurrentDesk()
					.getDeskDetailInfo();
			OrderPayment.getInstance().addDish(
					this.adapter.activity,
					food,
					1f,
					new CallbackDispatcher(this, view, 26, false));
		}
	}
}
