/*
 * Binds the current food list into a grid of dish cards. Each card shows an image, the name, the
 * price or unit, a stock label from the repository's sellout quantity and a badge with the current
 * desk's unconfirmed quantity. Tapping the add area goes through SoldOutClickListener, and
 * autoClickFirst taps the first card once.
 */
package app.dish.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.MainActivity;

import app.checkout.AppConfig;
import app.checkout.DeskOrderHelper;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 菜品网格适配器
 *
 */
public final class DishGridAdapter extends BaseAdapter {

	public boolean autoClickFirst = false;
	public final MainActivity activity;
	public final DishSource stockSource;
	public final ArrayList foods;
	public final LayoutInflater inflater;
	public final View container;

	/**
	 * Re-read from DataStore before each bind and by SoldOutClickListener before adding, so it
	 * follows whichever desk is current at that moment.
	 */
	public DeskDetailInfo deskDetail;

	public DishGridAdapter(MainActivity activity, ArrayList list,
			boolean autoClick, View container) {
		this.activity = activity;
		this.foods = list;
		this.inflater = activity.getLayoutInflater();
		this.stockSource = DataStore.getInstance().getDishRepository();
		this.deskDetail = DataStore.getInstance().getCurrentDesk()
				.getDeskDetailInfo();
		DataStore.getInstance().getCurrentDesk().getDeskDetailInfo()
				.getmDeskDishInfos();
		this.autoClickFirst = autoClick;
		this.container = container;
		DataStore.getInstance();
	}

	@Override
	public int getCount() {
		return foods == null ? 0 : foods.size();
	}

	@Override
	public Object getItem(int arg0) {
		return foods.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishGridHolder holder;
		View wrapper;
		// A view without a DishGridHolder tag is inflated anew rather than reused.
		if (convertView == null || convertView.getTag() == null) {
			wrapper = this.inflater
					.inflate(R.layout.main_gridadapter_item, null);

			if (wrapper.getLayoutParams() == null) {
				// Cell size splits the container into two columns and three rows after small gaps.
				// A 725 by 610 container gives (725 - 5) / 2 = 360 by (610 - 10) / 3 = 200.
				wrapper.setLayoutParams(new AbsListView.LayoutParams(
						(container.getWidth() - 5) / 2, (container.getHeight() - 10) / 3));
			} else {
				AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) wrapper
						.getLayoutParams();
				layoutParams.width = (container.getWidth() - 5) / 2;

				layoutParams.height = (container.getHeight() - 10) / 3;
			}

			holder = new DishGridHolder(wrapper);
			wrapper.setTag(holder);
		} else {
			holder = (DishGridHolder) convertView.getTag();
			wrapper = convertView;
			AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) wrapper
					.getLayoutParams();
			layoutParams.width = (container.getWidth() - 5) / 2;
			layoutParams.height = (container.getHeight() - 10) / 3;

		}

		FoodInfo food = (FoodInfo) foods.get(position);
		if (food != null) {
			holder.image.setBackgroundResource(R.color.white);

			DeskOrderHelper.loadDishImage(activity, food,
					holder.image);

			// Alpha 0 makes the badge fully transparent until a count is set below. Every text is
			// also cleared because the holder may still show another dish.
			int gu = Color.argb(0, 0, 255, 0);
			holder.selectedLabel.setBackgroundColor(gu);
			holder.selectedLabel.setText("");
			holder.commentsText.setText("");
			holder.nameText.setText("");
			holder.priceText.setText("");

			String foodName = food.getName();
			String foodPrice = "";
			// With prices shown, the text is the price with up to four decimals (12.50 gives
			// 12.5), then the currency string and the unit; otherwise only the unit is shown.
			if (AppConfig.showPrices) {
				foodPrice = new DecimalFormat("####.####").format(food
						.getPrice())
						+ "  "
						+ activity.getResources().getString(R.string.yuan)
						+ "/" + food.getUnit();
			} else {
				foodPrice = food.getUnit();
			}

			holder.nameText.setText(foodName);
			holder.priceText.setText(foodPrice);

			FoodInfo foodStock = (FoodInfo) foods.get(position);
			float sellout = ((DishRepository) stockSource).getSelloutQty2(foodStock);

			// A sellout of exactly zero shows the sold-out label, a positive one shows the
			// remaining amount, and a negative one hides the label.
			if (sellout == 0.00F) {
				holder.pinnedLabel.setText("售完");
				holder.pinnedLabel.setVisibility(View.VISIBLE);
			} else if (sellout > 0.00F) {
				holder.pinnedLabel.setText("剩余" + sellout);
				holder.pinnedLabel.setVisibility(View.VISIBLE);
			} else {
				holder.pinnedLabel.setVisibility(View.GONE);
			}

			holder.image.setOnClickListener(new androidx.appcompat.app.d(12, holder));
			// The listener gets the sellout quantity and refuses to add only when it is zero.
			SoldOutClickListener listener = new SoldOutClickListener(this,
					sellout, food, holder);
			holder.addContainer.setOnClickListener(listener);

			deskDetail = DataStore.getInstance().getCurrentDesk()
					.getDeskDetailInfo();
			if (deskDetail.FindUnconfirmDishById(food.getId()) != null) {
				holder.selectedLabel.setBackgroundResource(R.drawable.main_count);
				holder.selectedLabel.setText(new DecimalFormat("####.####")
						.format(deskDetail.getUncomfirmDishSum(
								new DeskDishInfo((FoodInfo) food))));
				// Called for every bound card whose food has an unconfirmed entry.
				activity.refreshDeskInfo();
			} else {
				holder.selectedLabel
						.setBackgroundColor(Color.argb(0, 0, 255, 0));
				holder.selectedLabel.setText("");
			}
		}
		wrapper.setBackgroundColor(0);

		// The automatic tap fires only for position 0 and only once, because the flag is cleared
		// right after.
		if (autoClickFirst && position == 0) {
			holder.addContainer.performClick();
			autoClickFirst = false;
		}
		return wrapper;
	}
}
