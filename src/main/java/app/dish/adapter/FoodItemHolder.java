/*
 * Caches the views of one food-list row by id, so FoodListAdapter.getView can rebind recycled rows
 * without new lookups.
 */
package app.dish.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bstupos.dishes.R;

public final class FoodItemHolder {
	/**
	 * 菜名
	 */
	public final TextView orderNumber;
	
	/**
	 * 菜品单位
	 */
	public final TextView priceText;
	
	/**
	 * 菜品单价
	 */
	public final TextView priceUnitText;
	
	/**
	 * 添加的菜品数量
	 */
	public final TextView countText;
	
	/**
	 * 菜品库存数量
	 */
	public final TextView remainingText;
	
	/**
	 * 加号图标
	 */
	public final ImageView plusIcon;
	
	/**
	 * 减号图标
	 */
	public final ImageView minusIcon;
	
	/**
	 * 菜品图片
	 */
	public final ImageView foodImage;
	
	/**
	 * 售空按钮
	 */
	public final Button selectButton;
	/**
	 * Plus tap area; its listener adds one unit, and it is made unclickable for sold-out food.
	 */
	public final RelativeLayout plusContainer;
	/**
	 * Minus tap area; it stays hidden until the food has a nonzero unconfirmed quantity on the
	 * desk.
	 */
	public final RelativeLayout minusContainer;

	/**
	 * A field is null when the row layout lacks the matching id, since findViewById returns null
	 * then.
	 */
	public FoodItemHolder(View item) {
		this.orderNumber = (TextView) item.findViewById(R.id.main_list_NO);
		this.priceText = (TextView) item.findViewById(R.id.main_list_price);
		this.priceUnitText = (TextView) item
				.findViewById(R.id.main_list_price_yuan);
		this.countText = (TextView) item.findViewById(R.id.main_list_count);
		this.minusIcon = (ImageView) item.findViewById(R.id.main_list_jian);
		this.plusIcon = (ImageView) item.findViewById(R.id.main_list_dianxuan);
		this.selectButton = (Button) item.findViewById(R.id.main_list_sel);
		this.remainingText = (TextView) item
				.findViewById(R.id.main_list_shengyuTx);
		this.foodImage = (ImageView) item.findViewById(R.id.main_list_iv);
		this.plusContainer = (RelativeLayout) item
				.findViewById(R.id.main_list_dianxuan_RE);
		this.minusContainer = (RelativeLayout) item
				.findViewById(R.id.main_list_jian_RE);
	}
}
