/*
 * Records the gender picked in a radio group by writing "男" or "女" into a field of the activity
 * given at construction. The kind value decides which activity type and which field are used.
 */
package app.ui;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalnolor.dishes.CustormerInformationActivit;
import com.dalnolor.dishes.HuiyuankaikaActivity;

public final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {


    public final Activity activity;

    // 0: customer information screen, otherwise membership card screen
    public final int kind;


    public GenderCheckListener(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override

    public final void onCheckedChanged(RadioGroup radioGroup, int id_of_selected) {
        // Kind 0 casts the activity to CustormerInformationActivit and sets its sex field. Any
        // other kind casts it to HuiyuankaikaActivity and sets its gender field. A mismatched
        // activity makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                CustormerInformationActivit customerinformationActivity = (CustormerInformationActivit) this.activity;
                RadioButton male = customerinformationActivity.sexRadioMale;
                // Only the male button's id is tested, so any other id, including -1 when the
                // group is cleared, sets "女".
                if (id_of_selected == male.getId()) {
                    customerinformationActivity.sex = "男";
                    return;
                } else {
                    customerinformationActivity.sex = "女";
                    return;
                }
            default:
                HuiyuankaikaActivity huiyuankaikaActivity = (HuiyuankaikaActivity) this.activity;
                RadioButton radioButton = huiyuankaikaActivity.firstRadio;
                // The same rule applies here: firstRadio's id gives "男", and every other id gives
                // "女".
                if (id_of_selected == radioButton.getId()) {
                    huiyuankaikaActivity.gender = "男";
                    return;
                } else {
                    huiyuankaikaActivity.gender = "女";
                    return;
                }
        }
    }
}
