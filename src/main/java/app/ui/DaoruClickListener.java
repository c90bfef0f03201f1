package app.ui;

import android.app.DatePickerDialog;
import android.view.View;

import com.dalnolor.dishes.DaoruActivity;

import java.util.Calendar;

/**
 * Buttons of the reservation import screen: mode 0 goes back, mode 1 picks the date to search.
 */
public final class DaoruClickListener implements View.OnClickListener {
    public final DaoruActivity activity;
    public final int mode;

    public DaoruClickListener(DaoruActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default: {
                Calendar calendar = activity.calendar;
                new DatePickerDialog(activity, new DatePickerListener(0, this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
        }
    }
}
