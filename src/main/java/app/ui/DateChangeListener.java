/*
 * Copies a DatePicker's selected date into whichever object is waiting for it, with pickerKind
 * deciding how target is cast and where the fields go. Kinds 0 and 2 write straight onto a
 * fragment or an activity, while kinds 1, 3 and the default reach through a click listener's
 * dialog field. Every branch stores the month as monthOfYear + 1, because the picker's month is
 * zero-based; picking March arrives as 2 and is stored as 3.
 */
package app.ui;

import android.widget.DatePicker;

import app.checkout.PlanDialogClickListener;
import com.jaltavio.emenulib.PlanListDialog;
import com.dalnolor.dishes.OrderListDialog;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusDepositOutDialog;

public final class DateChangeListener implements DatePicker.OnDateChangedListener {
    /**
     * Must match the runtime type of target; a mismatch fails with ClassCastException on the first
     * date change, not at construction.
     */
    public final int pickerKind;
    public final Object target;

    public DateChangeListener(int pickerKind, Object target) {
        super();
        this.pickerKind = pickerKind;
        this.target = target;
    }

    @Override
    public final void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        switch (pickerKind) {
            case 0: {
                SalesmanReportFragment fragment = (SalesmanReportFragment) target;
                fragment.year = year;
                fragment.month = monthOfYear + 1;
                fragment.day = dayOfMonth;
                break;
            }
            case 1: {
                OrderListDialogClickListener listener = (OrderListDialogClickListener) target;
                OrderListDialog dialog = listener.dialog;
                dialog.year = year;
                dialog.month = monthOfYear + 1;
                dialog.day = dayOfMonth;
                break;
            }
            case 2: {
                OrderedDishesActivity orderedActivity = (OrderedDishesActivity) target;
                orderedActivity.preYear = year;
                orderedActivity.preMonth = monthOfYear + 1;
                orderedActivity.preDay = dayOfMonth;
                break;
            }
            case 3: {
                DatePickerClickListener listener = (DatePickerClickListener) target;
                PlutusDepositOutDialog dialog = listener.dialog;
                dialog.year = year;
                dialog.month = monthOfYear + 1;
                dialog.day = dayOfMonth;
                break;
            }
            // Every kind above 3, not only 4, lands here and expects a PlanDialogClickListener.
            default: {
                PlanDialogClickListener listener = (PlanDialogClickListener) target;
                PlanListDialog dialog = listener.dialog;
                dialog.year = year;
                dialog.month = monthOfYear + 1;
                dialog.day = dayOfMonth;
            }

        }

    }
}
