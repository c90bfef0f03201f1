package app.ui;

import android.view.View;
import android.widget.TextView;

import com.bstupos.dishes.R;

/**
 * Holds the table and memo text views of one item view.
 */
public final class TableViewHolder {

    public final TextView tableStatusText;
    public final TextView memoText;
    public final TextView memoUnionText;

    /**
     * Each view is looked up once per item view; an id missing from the layout leaves its field
     * null.
     */
    public TableViewHolder(View view) {
        tableStatusText = (TextView) view.findViewById(R.id.zhuotaiTv_Gr);
        memoText = (TextView) view.findViewById(R.id.memoTv_Gr);
        memoUnionText = (TextView) view.findViewById(R.id.memoTv_union);
    }
}
