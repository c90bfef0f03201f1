/*
 * A click listener whose onClick is empty, so handled clicks have no effect.
 */
package app.ui;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
