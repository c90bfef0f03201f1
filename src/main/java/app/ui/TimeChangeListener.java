/*
 * Copies each time the user sets in a TimePicker into preHour and preMinute on the ordered-dishes
 * screen, with the hour as the 0–23 hourOfDay the picker reports.
 */
package app.ui;

import android.widget.TimePicker;

import com.dalnolor.dishes.OrderedDishesActivity;

public final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final OrderedDishesActivity activity;

    public TimeChangeListener(OrderedDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        this.activity.preHour = hourOfDay;
        this.activity.preMinute = minute;
    }
}
