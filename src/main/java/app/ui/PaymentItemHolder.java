/*
 * Holds the title text view and icon view of one payment list item, looked up once when the holder
 * is built.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bstupos.dishes.R;

/**
 * 支付方式列表项的 ViewHolder：缓存支付方式名称 TV 与图标 IV。
 */
public final class PaymentItemHolder {
    public final TextView titleView;
    public final ImageView iconView;

    public PaymentItemHolder(View view) {
        this.titleView = (TextView) view.findViewById(R.id.payment__item_tv);
        this.iconView = (ImageView) view.findViewById(R.id.payment_item_iv);
    }
}
