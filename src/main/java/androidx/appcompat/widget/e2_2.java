package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dalnolor.dishes.HuiyuankaikaActivity;

/**
 * Case 3: the card-type spinner of the new-member screen keeps the chosen index, which also
 * indexes cardTypeValues.
 */
public final class e2_2 implements AdapterView.OnItemSelectedListener {
    public final HuiyuankaikaActivity activity;

    public e2_2(int kind, HuiyuankaikaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.cardTypeSelectedIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
