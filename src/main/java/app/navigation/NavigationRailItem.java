/*
 * A Material navigation bar item that uses the rail item layout and icon margin resources. When
 * its parent leaves the height UNSPECIFIED, it grows its measured height to at least the size
 * carried in the spec.
 */
package app.navigation;

import android.content.Context;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

public final class NavigationRailItem extends NavigationBarItemView {
    public NavigationRailItem(Context context) {
        super(context);
    }

    @Override
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified height, take at least the offered size
        if (mode == 0) {
            // The width and its state are kept. Example: measured height 56 with an offered size
            // of 72 gives 72, while 80 against 72 stays 80.
            setMeasuredDimension(getMeasuredWidthAndState(), Math.max(getMeasuredHeight(), size));
        }
    }
}
