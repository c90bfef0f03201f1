/*
 * Handles button clicks in a PlanListDialog, chosen by kind. Kind 0 closes the dialog, and kind 1
 * closes it and reports "new" to its callback when one is set. Any other kind opens an alert for
 * picking a date.
 */
package app.checkout;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import app.dishes.ActionDispatcher;
import app.ui.DateChangeListener;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.R;

import dialog.ActionClickListener;
import app.order.DialogButtonListener;

public final class PlanDialogClickListener implements View.OnClickListener{
    public final int kind;
    public final PlanListDialog dialog;

    public PlanDialogClickListener(PlanListDialog dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.dialog.dismiss();
                return;

            case 1:
                PlanListDialog p1 = this.dialog;

                p1.dismiss();

                // A null callback only means the dialog closes and nothing is reported.
                ActionDispatcher avtion = p1.callback;
                if (avtion != null)
                    avtion.onSuccess2("new");

                return;

            default:
                PlanListDialog p2 = this.dialog;

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(p2.context);

                // The positive button and the date picker both get this listener, with codes 2 and
                // 4; the negative button gets DialogButtonListener with code 2.
                alertDialogBuilder.setPositiveButton("设置", new ActionClickListener(2, this));

                alertDialogBuilder.setNegativeButton("取消", new DialogButtonListener(2));

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Inflated with a null parent because setView makes the AlertDialog its container.
                View view1 = View.inflate(p2.context, R.layout.alert_dialog_date, null);
                DatePicker datePicker = (DatePicker) view1.findViewById(R.id.datePicker);
                alertDialog.setTitle("设置日期");
                alertDialog.setView(view1);
                alertDialog.show();

                // The picker is set up after show(). DatePicker months start at 0, so p2.month is
                // read as 1-based; month 3 selects March.
                datePicker.init(p2.year, p2.month - 1, p2.day, new DateChangeListener(4, this));
                return;
        }
    }
}
