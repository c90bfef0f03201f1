/*
 * Holds nine TextViews of one reservation row, each found by its id in the given view when the
 * holder is created.
 */
package app.dish.adapter;

import android.view.View;
import android.widget.TextView;

import com.bstupos.dishes.R;

/**
 * 导单按钮的的预约单项视图持有者，避免addapter多次重复调用findViewById
 * 
 *
 */
public final class ImportOrderHolder {
	public final TextView roomText;
	public final TextView deskNameText;
	public final TextView serveTimeText;
	public final TextView orderTimeText;
	public final TextView priceText;
	public final TextView orderNumber;
	public final TextView nameText;
	public final TextView phoneText;
	public final TextView countText;

	/**
	 * The view must come from the reservation row layout, because an id it lacks leaves that field
	 * null. The holder only stores references and fills no text.
	 */
	public ImportOrderHolder(View view) {
		this.orderNumber = (TextView) view.findViewById(R.id.daoru_item_NO);
		this.roomText = (TextView) view.findViewById(R.id.daoru_item_room);
		this.deskNameText = (TextView) view
				.findViewById(R.id.daoru_item_deskName);
		this.orderTimeText = (TextView) view
				.findViewById(R.id.daoru_item_xiadanTime);
		this.serveTimeText = (TextView) view
				.findViewById(R.id.daoru_item_jiucanTime);
		this.priceText = (TextView) view.findViewById(R.id.daoru_item_price);
		this.nameText = (TextView) view.findViewById(R.id.daoru_item_name);
		this.phoneText = (TextView) view.findViewById(R.id.daoru_item_phone);
		this.countText = (TextView) view.findViewById(R.id.daoru_item_count);
	}
}
