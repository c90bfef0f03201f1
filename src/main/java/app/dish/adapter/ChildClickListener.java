/*
 * Handles a tap on one category row of the expandable category list. It clears any search text,
 * asks the activity to load the category stored for that row, and then repaints the rows so only
 * the tapped one looks selected. DishExpandableAdapter.getChildView builds one listener per row,
 * with fixed group and child indexes.
 */
package app.dish.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.checkout.AppConfig;

import com.bstupos.dishes.R;

import java.util.ArrayList;

public final class ChildClickListener implements View.OnClickListener {
	public final DishExpandableAdapter adapter;
	public final int groupIndex;
	public final int childIndex;
	public final TextView itemView;

	public ChildClickListener(DishExpandableAdapter adapter, int groupIdx,
			int childIdx, TextView view) {
		this.adapter = adapter;
		this.groupIndex = groupIdx;
		this.childIndex = childIdx;
		this.itemView = view;
	}

	@Override
	public void onClick(View v) {
		// Only non-empty search text is reset, so a tap with an empty box makes no setText call.
		if (adapter.host.searchText.getText().length() > 0) {
			adapter.host.searchText.setText(null);
		}
		// The category key comes from childValues of the activity's categoryAdapter at the indexes
		// this row was bound with, not from the row's displayed text.
		adapter.activity
				.loadCategory((String) ((ExpandableGroup) adapter.activity.categoryAdapter.groups
						.get(groupIndex)).childValues.get(childIndex));
		// Clears every child view this adapter has created, then highlights only the clicked one.
		// The background follows AppConfig.skinIndex, and values other than 0, 1 and 2 keep the
		// cleared background.
		for (TextView item : (ArrayList<TextView>) adapter.childViews) {
			item.setBackgroundResource(R.drawable.unselect_child);
		}
		int color = Color.parseColor("#888888");
		itemView.setTextColor(color);
		if (AppConfig.skinIndex == 0x00) {
			itemView.setBackgroundResource(R.drawable.select_child);
		} else if (AppConfig.skinIndex == 0x01) {
			itemView.setBackgroundResource(R.drawable.select_child_orange);
		} else if (AppConfig.skinIndex == 0x02) {
			itemView.setBackgroundResource(R.drawable.select_child_lvse);
		}
	}
}
