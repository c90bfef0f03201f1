/*
 * Holds the views of one dish grid card, found once by id, so DishGridAdapter can rebind a
 * recycled card without searching again.
 */
package app.dish.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bstupos.dishes.R;

public final class DishGridHolder {

	/**
	 * 菜品图片
	 */
	public final ImageView image;

	/**
	 * 菜品名称
	 */
	public final TextView nameText;

	public final TextView commentsText;
	public final TextView priceText;

	/**
	 * 菜品被选中的数量
	 */
	public final TextView selectedLabel;
	/**
	 * Shows the sold-out or remaining-stock text, or is hidden for a negative sellout quantity.
	 */
	public final TextView pinnedLabel;
	/**
	 * Tap area for adding the dish; it is wired to SoldOutClickListener.
	 */
	public final LinearLayout addContainer;

	public DishGridHolder(View item) {
		this.image = (ImageView) item.findViewById(R.id.dish_item_image);
		this.nameText = (TextView) item.findViewById(R.id.dish_item_name);
		this.commentsText = (TextView) item
				.findViewById(R.id.dish_item_comments);
		this.priceText = (TextView) item.findViewById(R.id.dish_item_price);
		this.selectedLabel = (TextView) item.findViewById(R.id.is_selected);
		this.pinnedLabel = (TextView) item.findViewById(R.id.is_guqing);
		this.addContainer = (LinearLayout) item
				.findViewById(R.id.main_gv_addLin);

	}
}
