/*
 * Child click listener for expandable lists that returns false, so no child click is consumed
 * here.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

public final class NoOpChildClickListener implements ExpandableListView.OnChildClickListener {
    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }
}
