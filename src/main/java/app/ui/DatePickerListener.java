/*
 * Receives a date picked in a DatePickerDialog and routes it by mode to the activity that sits
 * behind the wrapped click listener. Mode 0 writes the date to a DaoruActivity's calendar, turns
 * it into that activity's keyword, shows a progress dialog and starts a PayTask with the keyword.
 * Any other mode writes the date to the owning activity's calendar and birthday field.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.DatePicker;

import com.dalnolor.dishes.DaoruActivity;

import app.handler.PayTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener
{
    public final int mode;
    public final View.OnClickListener listener;

    public DatePickerListener(int mode, View.OnClickListener listener)
    {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        switch (mode)
        {
            case 0:
                // The cast needs the caller to pair mode 0 with a DaoruClickListener; every other
                // mode expects a ButtonClickListener, or the cast throws.
                DaoruClickListener listener = (DaoruClickListener) this.listener;
                DaoruActivity activity = listener.activity;
                activity.calendar.set(year, monthOfYear, dayOfMonth);
                //
                DateFormat format= new SimpleDateFormat("yyyy-MM-dd");
                // The keyword is the zero-padded year-month-day form of the calendar, and
                // SimpleDateFormat already prints the month 1-based.
                activity.keyword = format.format(activity.calendar.getTime());
                //
                activity.progressDialog = ProgressDialog.show(activity, "",
                        "获取数据中，请稍后...");
                // The task gets the keyword that was just stored on the activity, with 1 as its
                // mode argument.
                PayTask task = new PayTask(activity, 1, activity.keyword);
                task.start();
                break;
            default:
                ButtonClickListener listener1 = (ButtonClickListener) this.listener;
                listener1.activity.calendar.set(year, monthOfYear, dayOfMonth);
                // DatePicker months are zero-based, so one is added for display, and nothing is
                // zero-padded: a month index of 2 shows as 3.
                listener1.activity.birthdayEdittext.setText(year + "-" + (monthOfYear + 1) + "-" +
                        dayOfMonth);
                // Puts the cursor at the end of the newly set text.
                listener1.activity.birthdayEdittext.setSelection(listener1.activity.birthdayEdittext.getText()
                        .toString
                        ().length());
        }
    }
}
