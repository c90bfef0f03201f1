/*
 * Caches the flavor row's text view so that recycled rows skip the view lookup.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.bstupos.dishes.R;

public final class FlavorViewHolder {
   public final TextView flavorText;

   public FlavorViewHolder(View v) {
      flavorText = (TextView)v.findViewById(R.id.kouweiTv_Gr);
   }
}
