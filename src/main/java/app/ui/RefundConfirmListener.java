/*
 * Sends the refund of one card order once the user confirms.
 */
package app.ui;

import android.content.DialogInterface;

import com.jaltavio.rest.faceApi.DoggiRestApi;

/**
 * Confirmed refund of a card order; the reply is shown by ResultCallback kind 17.
 */
public final class RefundConfirmListener implements DialogInterface.OnClickListener {
    public final RefundItemClickListener owner;
    public final String orderNo;

    public RefundConfirmListener(RefundItemClickListener owner, String orderNo) {
        this.owner = owner;
        this.orderNo = orderNo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // ResultCallback kind 17 receives the reply of this refund command for orderNo.
        DoggiRestApi.getClient().CardApi(DoggiRestApi.map_CommandOrderRefund(orderNo)).enqueue(new ResultCallback(17, this));
    }
}
