/*
 * Feeds an expandable list with category groups kept as ExpandableGroup objects in groups. Each
 * header shows a group title and each child row shows a child's toString. Child rows are TextViews
 * remembered in childViews and wired to ChildClickListener, which uses that list to clear the old
 * highlight on a tap. Group and child ids are their plain positions.
 */
package app.dish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.checkout.AppConfig;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.MainActivity;

import java.util.ArrayList;

public final class DishExpandableAdapter extends BaseExpandableListAdapter {
	public final MainActivity host;
	public MainActivity activity;
	public ArrayList groups = new ArrayList();
	/**
	 * Holds every child TextView ever bound, so a click can reset all their backgrounds; nothing
	 * here removes a view once it is added.
	 */
	public final ArrayList childViews = new ArrayList();

	public DishExpandableAdapter(MainActivity host) {
		this.host = host;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((ExpandableGroup) groups.get(groupPosition)).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Builds a full-width text row whose height scales with screen density: 240 dpi gives 240 * 75
	 * / 240 = 75 and 480 dpi gives 150, while 320 dpi takes the fixed branch.
	 */
	public static TextView createItemView(Context context) {
		AbsListView.LayoutParams lp;
		if (AppConfig.displayMetrics.densityDpi == 0x0140) {
			lp = new AbsListView.LayoutParams(-1, 100);
		} else {
			// 行高按屏幕密度缩放，320dpi 时为 100
			lp = new AbsListView.LayoutParams(-1,
					AppConfig.displayMetrics.densityDpi * 75 / 0x00F0);
		}
		TextView item = new TextView(context);
		item.setLayoutParams(lp);
		item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		item.setBackgroundResource(R.drawable.unselect_child);
		item.setTextColor(0xFF888888);
		item.setTextSize(16.0f);
		return item;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled convertView is reused when given, and each view enters childViews only once.
		TextView item = convertView instanceof TextView ? (TextView) convertView : createItemView(host);
		item.setText(getChild(groupPosition, childPosition).toString());
		// Child text is indented 36 pixels, twice the 18 used for group headers. Colour and
		// background are reset because a recycled view may still carry an earlier highlight.
		item.setPadding(0x24, 0, 0, 0);
		item.setBackgroundResource(R.drawable.unselect_child);
		if (!childViews.contains(item)) {
			childViews.add(item);
		}
		item.setTextColor(Color.parseColor("#888888"));
		// A new listener is set on every bind, so the indexes it holds match the row's current
		// position.
		item.setOnClickListener(new ChildClickListener(this, groupPosition,
				childPosition, item));
		return item;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((ExpandableGroup) groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ((ExpandableGroup) groups.get(groupPosition)).title;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group headers are built anew on every call, and convertView is not reused.
		TextView grp = createItemView(host);
		grp.setText(getGroup(groupPosition).toString());
		grp.setPadding(0x12, 0, 0, 0);
		// Only expanded groups get a highlight colour and background, chosen by
		// AppConfig.skinIndex; collapsed groups keep the createItemView defaults.
		if (isExpanded) {
			if (AppConfig.skinIndex == 0x00) {
				grp.setTextColor(Color.parseColor("#1cb6f2"));
				grp.setBackgroundResource(R.drawable.select_child);
			} else if (AppConfig.skinIndex == 0x01) {
				grp.setTextColor(Color.parseColor("#ff7c33"));
				grp.setBackgroundResource(R.drawable.select_child_orange);
			} else if (AppConfig.skinIndex == 0x02) {
				grp.setTextColor(Color.parseColor("#31c37c"));
				grp.setBackgroundResource(R.drawable.select_child_lvse);
			}
		}
		return grp;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
