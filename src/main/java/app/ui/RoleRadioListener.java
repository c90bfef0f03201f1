/*
 * Maps two radio buttons onto the static defaultId of HuiyuanzhongxinActivity: the first sets "0"
 * and the second sets "1".
 */
package app.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;

public final class RoleRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton firstButton;
    public final RadioButton secondButton;

    public RoleRadioListener(RadioButton radioButton, RadioButton radioButton2) {
        this.firstButton = radioButton;
        this.secondButton = radioButton2;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Buttons are matched by view id, so the two buttons need distinct ids.
        if (checkedId == this.firstButton.getId()) {
            HuiyuanzhongxinActivity.defaultId = "0";
        } else if (checkedId == this.secondButton.getId()) {
            HuiyuanzhongxinActivity.defaultId = "1";
        }
    }
}
