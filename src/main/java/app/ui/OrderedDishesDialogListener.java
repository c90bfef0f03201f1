/*
 * Handles the Set button of the time and date dialogs in OrderedDishesActivity. Action 0 writes
 * the activity's preHour and preMinute into its time label. Any other action writes preYear,
 * preMonth and preDay into its date label. The activity owns the buffers and the pre values; this
 * listener only formats them and dismisses the dialog.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.OrderedDishesActivity;

public final class OrderedDishesDialogListener implements DialogInterface.OnClickListener {
    public final OrderedDishesActivity activity;
    public final int action;

    public OrderedDishesDialogListener(OrderedDishesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderedDishesActivity owner = this.activity;
        switch (action) {
            case 0: {
                // 时间设置
                if (owner.timeBuffer.length() > 0) {
                    owner.timeBuffer.delete(0, owner.timeBuffer.length());
                }
                ((TextView) owner.findViewById(R.id.tv_time)).setText(owner.timeBuffer.append(String.valueOf(owner.preHour))
                        .append(":")
                        .append(String.valueOf(owner.preMinute)).append(""));
                dialog.dismiss();
            } break;
            default: {
                // 日期设置
                if (owner.dateBuffer.length() > 0) {
                    owner.dateBuffer.delete(0, owner.dateBuffer.length());
                }
                // Month and day are padded to two digits, so month 3 and day 7 end in "-03-07".
                owner.dateBuffer.append(String.format("%d-%02d-%02d", owner.preYear, owner.preMonth, owner.preDay));
                ((TextView) owner.findViewById(R.id.tv_date)).setText(owner.dateBuffer);
                dialog.dismiss();
            } break;
        }
    }
}
