/*
 * Click listener for a PlutusDepositOutDialog. Any mode other than 0 opens an alert holding a
 * DatePicker set to the date the dialog stores in its year, month and day fields. The alert's
 * "set" button goes to MultiActionClickListener, and date changes go to DateChangeListener. Both
 * receive this listener and reach the dialog through it, so the chosen date flows back without
 * this class holding any date state.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.PlutusDepositOutDialog;

import app.handler.MultiActionClickListener;

public final class DatePickerClickListener implements View.OnClickListener {
    public final PlutusDepositOutDialog dialog;
    public final int mode;

    public DatePickerClickListener(PlutusDepositOutDialog plutusDepositOutDialog, int i) {
        this.mode = i;
        this.dialog = plutusDepositOutDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Mode 0 closes the dialog.
                this.dialog.dismiss();
                return;
            default:
                PlutusDepositOutDialog plutusDepositOutDialog = this.dialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(plutusDepositOutDialog.activity);
                // Action 24 on the positive button is given this listener, so it can reach the
                // dialog. The negative button uses DialogDismissListener action 23.
                builder.setPositiveButton("设置", new MultiActionClickListener(24, this));
                builder.setNegativeButton("取消", new DialogDismissListener(23));
                AlertDialog create = builder.create();
                // The layout is inflated with the activity that owns the dialog as its context,
                // not with the dialog itself.
                View inflate = View.inflate(plutusDepositOutDialog.activity, R.layout.alert_dialog_date, null);
                DatePicker datePicker = (DatePicker) inflate.findViewById(R.id.datePicker);
                create.setTitle("设置日期");
                create.setView(inflate);
                create.show();
                // The dialog keeps a 1-based month while DatePicker takes 0-based months. For
                // example, a stored month 3 opens the picker at index 2.
                datePicker.init(plutusDepositOutDialog.year, plutusDepositOutDialog.month - 1, plutusDepositOutDialog.day, new DateChangeListener(3, this));
                return;
        }
    }
}
