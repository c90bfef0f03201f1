/*
 * Handles a tap on one flavor cell of the DeskAdapter list. It flips the selected flag of the
 * FlavorInfo at the stored position and recolours the holder's text background to match. The
 * adapter, position and holder are fixed at construction, so each listener stays tied to the row
 * it was built for.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import com.jaltavio.emenulib.vo.FlavorInfo;

import java.util.ArrayList;

/**
 * Click listener of {@link DeskAdapter}: toggles the tapped flavor item's selection
 * (blue = selected, grey = unselected).
 */
public final class FlavorClickListener implements View.OnClickListener {
    public final DeskAdapter adapter;
    public final int position;
    public final FlavorViewHolder holder;

    public FlavorClickListener(DeskAdapter adapter, int position, FlavorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ArrayList items = this.adapter.items;
        // The current flag picks the branch, so each tap inverts it. Each branch looks the item up
        // again by position in the adapter's list rather than reusing a held reference.
        boolean selected = ((FlavorInfo) items.get(this.position)).isSelected();
        FlavorDialog dialog = (FlavorDialog) this.adapter.owner;
        if (selected) {
            ((FlavorInfo) this.adapter.items.get(this.position)).setSelected(false);
            this.holder.flavorText.setBackgroundColor(Color.parseColor("#b4b4b6"));

            boolean defaultTab = dialog.initialized;
            if (!defaultTab) {
                if (defaultTab) {
                    throw null;
                }
                throw null;
            }


        } else {
            ((FlavorInfo) this.adapter.items.get(this.position)).setSelected(true);
            this.holder.flavorText.setBackgroundColor(Color.parseColor("#14c9f6"));

            boolean defaultTab = dialog.initialized;
            if (!defaultTab) {
                if (defaultTab) {
                    throw null;
                }
                throw null;
            }
        }


    }
}
