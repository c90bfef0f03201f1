/*
 * Handles button clicks on the customer-information screen, with the action fixed by the type
 * given at construction. Type 0 closes the activity. Any other type reads the screen's text fields
 * and the option chosen at each selection index, then submits them as one customer record through
 * FbsmartClient.saveCustomer.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.dalnolor.dishes.CustormerInformationActivit;

import app.order.FbsmartClient;

public final class CustomerInfoClickListener implements View.OnClickListener {
    /**
     * Chooses the action: 0 finishes the activity, and every other value, not only 1, saves the
     * customer.
     */
    public final int type;
    public final CustormerInformationActivit activity;

    public CustomerInfoClickListener(CustormerInformationActivit custormerInformationActivit, int i) {
        this.type = i;
        this.activity = custormerInformationActivit;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.finish();
                return;
            default:
                {
                    // The option arrays and selected indexes are read from the activity at click
                    // time, so they reflect the user's current choices.
                    CustormerInformationActivit activity = this.activity;
                    // An index outside its option array throws here. That, or any other failure
                    // during the save, shows a toast instead of crashing. The number, intent and
                    // interest fields are trimmed first.
                    try {
                        new FbsmartClient(activity)
                                .saveCustomer(activity.numEt.getText().toString().trim(), activity.sex,
                                activity.ageOptions[activity.ageIndex], activity.consumeCountOptions[activity.consumeCountIndex],
                                activity.areaOptions[activity.areaIndex], activity.jobOptions[activity.jobIndex],
                                activity.intentEt.getText().toString().trim(), activity.interestEt.getText().toString().trim());
                    } catch (Exception e) {
                        Toast.makeText(activity, "数据错误", 2000).show();
                    }
                    return;
                }
        }
    }
}
