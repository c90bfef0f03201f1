/*
 * On a category group tap in MainActivity, clears any search text and loads the matching category.
 * It keeps one group open at a time by tracking it in the static
 * MainActivity.selectedCategoryIndex.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.dish.adapter.ExpandableGroup;

import com.dalnolor.dishes.MainActivity;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
    public final MainActivity activity;

    public GroupClickListener(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long groupId)
    {
        MainActivity mainActivity = activity;
        // Search text is cleared only when it is non-empty.
        if (mainActivity.searchText.getText().length() > 0) {
            mainActivity.searchText.setText(null);
        }
        // When the group's summary equals its code, the summary is loaded as a category through
        // the adapter's activity.
        if ((((ExpandableGroup) mainActivity.categoryAdapter.groups.get(i)).code.equals(null)) || (((ExpandableGroup) mainActivity.categoryAdapter.groups.get(i)).summary.equals(((ExpandableGroup) mainActivity.categoryAdapter.groups.get(i)).code))) {
            MainActivity adapterActivity = mainActivity.categoryAdapter.activity;
            adapterActivity.loadCategory(((ExpandableGroup) adapterActivity.categoryAdapter.groups.get(i)).summary);
        }
        // A group with children then loads its first child's value, after any summary load above.
        if (((ExpandableGroup) mainActivity.categoryAdapter.groups.get(i)).childValues.size() > 0) {
            mainActivity.loadCategory((String) ((ExpandableGroup) mainActivity.categoryAdapter.groups.get(i)).childValues.get(0));
        }
        // -1 means no group is open. With -1 the tapped group expands; tapping the open group
        // collapses it and resets to -1; tapping another collapses the old one first. For example,
        // with 2 open, tapping 5 collapses 2 and expands 5.
        int previous = MainActivity.selectedCategoryIndex;
        if (previous == -1)
        {
            mainActivity.categoryListView.expandGroup(i);
            MainActivity.selectedCategoryIndex = i;
        }
        else if (previous == i)
        {
            mainActivity.categoryListView.collapseGroup(previous);
            MainActivity.selectedCategoryIndex = -1;
        }
        else
        {
            mainActivity.categoryListView.collapseGroup(previous);
            mainActivity.categoryListView.expandGroup(i);
            MainActivity.selectedCategoryIndex = i;
        }
        // Returning true consumes the tap, so ExpandableListView does not also toggle the group
        // itself.
        return true;
    }
}
