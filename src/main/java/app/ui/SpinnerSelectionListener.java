/*
 * Stores the selected position into whichever of the activity's four index fields matches the
 * spinner this instance was built for. Each spinner needs its own instance. A spinner that matches
 * none of the four changes nothing, and onNothingSelected keeps the last stored index.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.dalnolor.dishes.CustormerInformationActivit;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final CustormerInformationActivit activity;
    public final Spinner spinner;

    public SpinnerSelectionListener(CustormerInformationActivit activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Matching happens at event time, so the activity's spinner fields must be assigned before
        // selections fire.
        if (spinner.equals(activity.ageSpinner)) {
            activity.ageIndex = position;
        } else if (spinner.equals(activity.consumeCountSpinner)) {
            activity.consumeCountIndex = position;
        } else if (spinner.equals(activity.areaSpinner)) {
            activity.areaIndex = position;
        } else if (spinner.equals(activity.jobSpinner)) {
            activity.jobIndex = position;
        }
    }


    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
