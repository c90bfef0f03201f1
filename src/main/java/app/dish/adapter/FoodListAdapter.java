/*
 * Binds the current food list into rows showing the name, image, price and unit, stock state and
 * the current desk's unconfirmed quantity. The image, name, plus and minus areas get
 * CountClickListener in modes 0, 1 and 2 and the decrement mode. Adding goes through
 * addFoodToDesk, which forwards to OrderPayment.addDish with a PayHolder callback.
 */
package app.dish.adapter;

import app.dishes.PayHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.OrderPayment;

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
 * 菜品列表适配器
 *
 */
public final class FoodListAdapter extends BaseAdapter {
	//初始化时是否自动点一次菜
	public boolean autoClickFirst = false;
	/**
	 * Set while an add request is pending, and addFoodToDesk ignores taps while it is true. In
	 * this class only the constructor sets it back to false.
	 */
	public boolean loading = false;
	public final MainActivity activity;
	public final DishSource stockSource;
	public final ArrayList foods;
	public final LayoutInflater inflater;
	public DeskDetailInfo deskDetail;

	public FoodListAdapter(MainActivity activity, ArrayList list,
			boolean autoClick) {
		this.activity = activity;
		this.foods = list;
		this.inflater = activity.getLayoutInflater();
		//库存
		this.stockSource = DataStore.getInstance().getDishRepository();
		//当前桌台的详细信息
		this.deskDetail = DataStore.getInstance().getCurrentDesk()
				.getDeskDetailInfo();
		//已点菜品
		DataStore.getInstance().getCurrentDesk().getDeskDetailInfo()
				.getmDeskDishInfos();
		autoClickFirst = autoClick;
		loading = false;
		DataStore.getInstance();
	}

	public static void addFoodToDesk(FoodListAdapter adapter, View view,
			FoodItemHolder holder, FoodInfo food, float cnt) {
		adapter.deskDetail = DataStore.getInstance().getCurrentDesk()
				.getDeskDetailInfo();
		if (!adapter.loading) {
			adapter.loading = true;
			// The count is 1 for the plus area and 0 for image and name taps; the PayHolder
			// receives this adapter, the tapped view and the row holder.
			OrderPayment.getInstance().addDish(
					adapter.activity,
					food,
					cnt,
					new PayHolder(adapter, view, holder, 16, false));
		}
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

	/**
	 * 菜单列表的显示菜品
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewShow;
		FoodItemHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			// Inflated against the parent to get its layout params, but not attached, because the
			// list attaches rows itself.
			viewShow = inflater.inflate(R.layout.main_list_item, parent, false);
			holder = new FoodItemHolder(viewShow);
			viewShow.setTag(holder);
			Integer.toString(position);
		} else {
			viewShow = convertView;
			holder = (FoodItemHolder) convertView.getTag();
			Integer.toString(position);
		}

		FoodInfo food = (FoodInfo) foods.get(position);
		if (food != null) {
			DeskDishInfo dish = new DeskDishInfo(food);
			// Sets the defaults for a row with nothing ordered: plus shown, minus hidden, and no
			// count or stock text. These are reset on each bind because rows are recycled.
			holder.plusIcon.setVisibility(View.VISIBLE);
			holder.minusContainer.setVisibility(View.INVISIBLE);
			holder.countText.setText("");
			holder.orderNumber.setText(((FoodInfo) foods.get(position)).getName());
			holder.remainingText.setText("");
			holder.foodImage.setBackgroundResource(R.drawable.empty_dish);
			holder.foodImage.setOnClickListener(new CountClickListener(this,
					holder, food, 0));
			holder.orderNumber.setOnClickListener(new CountClickListener(this,
					holder, food, 1));

			DeskOrderHelper.loadDishImage(activity, food,
					holder.foodImage);
			if (AppConfig.showPrices) {
				holder.priceUnitText.setText("" + dish.getmPrice());
			} else {
				holder.priceUnitText.setText("");
			}
			final String priceText = "/" + dish.getmUnit();
			holder.priceText.setText(priceText);
			holder.plusContainer.setOnClickListener(new CountClickListener(
					this, holder, food, 2));
			holder.minusContainer.setOnClickListener(new CountClickListener(
					this, food, holder));
			holder.selectButton.setVisibility(View.GONE);
			
		    
			float sellout = ((DishRepository) stockSource)
					.getSelloutQty2((FoodInfo) foods.get(position));
			// Zero sellout shows the sold-out button and disables plus, minus and name taps. A
			// positive one shows the remaining stock and re-enables them; String.valueOf turns 3
			// into 3.0. A negative one keeps the defaults set above.
			if (sellout == 0.00F) {
				holder.selectButton.setVisibility(View.VISIBLE);
				holder.selectButton.setText("已售完");
				holder.plusIcon.setVisibility(View.GONE);
				holder.plusContainer.setClickable(false);
				holder.minusIcon.setVisibility(View.GONE);
				holder.minusContainer.setClickable(false);
				holder.countText.setVisibility(View.GONE);
				holder.orderNumber.setClickable(false);
			} else if (sellout > 0.00F) {
				holder.selectButton.setVisibility(View.INVISIBLE);
				holder.remainingText.setVisibility(View.VISIBLE);
				holder.remainingText.setText("剩余"
						+ String.valueOf(sellout));
				holder.plusIcon.setVisibility(View.VISIBLE);
				holder.plusContainer.setClickable(true);
				holder.minusIcon.setVisibility(View.VISIBLE);
				holder.minusContainer.setClickable(true);
				holder.countText.setVisibility(View.VISIBLE);
				holder.orderNumber.setClickable(true);
			}
			
			deskDetail = DataStore.getInstance().getCurrentDesk()
					.getDeskDetailInfo();
			if (deskDetail.FindUnconfirmDishById(food.getId()) != null) {
				float uncomfirm = deskDetail.getUncomfirmDishSum(new DeskDishInfo(
						(FoodInfo) food));
				// An entry whose unconfirmed sum is zero keeps the count and minus hidden.
				// Otherwise the count shows up to four decimals, such as 2.5 or 2, and minus
				// appears.
				if (uncomfirm == 0.00F) {
					holder.countText.setVisibility(View.INVISIBLE);
					holder.minusContainer.setVisibility(View.INVISIBLE);
				} else {
					holder.countText.setText(new DecimalFormat("####.####")
							.format(uncomfirm));
					holder.countText.setVisibility(View.VISIBLE);
					holder.minusContainer.setVisibility(View.VISIBLE);
				}
				activity.refreshDeskInfo();
			}
		}
		viewShow.setBackgroundColor(0);
		
		// On the first bind of position 0 the plus area is tapped once, which adds one unit
		// through mode 2. The flag is then cleared, so rebinding does not repeat it.
		if (autoClickFirst && position == 0) {
			holder.plusContainer.performClick();
			autoClickFirst = false;
		}
		
		return viewShow;
	}
}
