/*
 * Handles clicks for an OrderListDialog by mode: 0 closes the dialog, and any other mode opens an
 * alert with a date picker to set the date.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.OrderListDialog;

import app.handler.MultiActionClickListener;

public final class OrderListDialogClickListener implements View.OnClickListener
{
    public final int mode;
    public final OrderListDialog dialog;

    public OrderListDialogClickListener(OrderListDialog dialog, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                dialog.dismiss();
                break;
            default:
                // The confirm button's listener gets this object, and through its dialog field it
                // can reach the dialog whose date is being set.
                AlertDialog dlg2 = new AlertDialog.Builder(dialog.activity)
                        .setPositiveButton("设置",
                                new MultiActionClickListener(20, this))
                        .setNegativeButton("取消",
                                new DialogDismissListener(2)).create();
                View view2 = View.inflate(dialog.activity,
                        R.layout.alert_dialog_date, null);
                DatePicker datePicker2 = (DatePicker) view2.findViewById(R.id.datePicker);
                dlg2.setTitle("设置日期");
                dlg2.setView(view2);
                dlg2.show();
                // init runs after show and seeds the picker with the dialog's stored date. The
                // stored month is taken as 1-based, so a stored 3 opens on picker month index 2.
                datePicker2.init(dialog.year, dialog.month - 1, dialog.day,
                        new DateChangeListener(1, this));
        }
    }
}
