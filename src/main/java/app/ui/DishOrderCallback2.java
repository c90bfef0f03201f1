/*
 * On success, marks KitchenNotifyDialogFragment.currentDish with state 3 and refreshes the adapter
 * of the BillItemClickListener held by the holder's target; failures are ignored.
 */
package app.ui;

import app.handler.MultiActionClickListener;
import app.order.ResultCallback;

public final class DishOrderCallback2
        implements ResultCallback {

    public final MultiActionClickListener holder;
    public DishOrderCallback2(MultiActionClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onSuccess2(Object obj) {
        KitchenNotifyDialogFragment.currentDish.setmState(3);
        BillItemClickListener billListener = (BillItemClickListener)holder.target;
        billListener.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure2(Object obj) {}
}
