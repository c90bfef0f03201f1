/*
 * Holds the icon and label views of one list item, each looked up by id once, when the holder is
 * built.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bstupos.dishes.R;

public final class ItemViewHolder {

    public final ImageView icon;
    public final TextView label;

    public ItemViewHolder(View view) {
        icon = view.findViewById(R.id.qtgn_item_iv);
        label = view.findViewById(R.id.qtgn_item_tv);
    }
}
