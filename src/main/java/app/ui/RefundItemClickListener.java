/*
 * Asks the user to confirm the refund of a card order row, then hands the row's order number to
 * RefundConfirmListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.OrderListDialog;
import com.jaltavio.rest.faceApi.DoggiCardData;

/**
 * Refund button of a row in the card order list: asks before the order is refunded.
 */
public final class RefundItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final OrderListDialog dialog;

    public RefundItemClickListener(OrderListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes dialog.orders, so the adapter must list the same orders in the same
        // order.
        DoggiCardData.Order order = (DoggiCardData.Order) dialog.orders.get(position);
        // The dialog uses the owning activity as its context; cancel does nothing.
        new AlertDialog.Builder(dialog.activity).setTitle("提示")
                .setMessage("是否确定要退单?" + order.getOrderNo())
                .setPositiveButton("确定", new RefundConfirmListener(this, order.getOrderNo()))
                .setNegativeButton("取消", null)
                .show();
    }
}
