/*
 * Keeps two labels in step with the amount typed into a field on a JieSuanActivity. Each edit is
 * parsed into the activity's payAmountTemp and compared with its payAmount. When the typed amount
 * is short, only the due label shows. At or above payAmount, the due label shows and the change
 * label is filled in as well. The two amount fields on the activity are the state this watcher
 * shares with it, and the watcher writes payAmountTemp on every non-empty edit.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnolor.dishes.JieSuanActivity;

import java.text.DecimalFormat;

public final class AmountTextWatcher implements TextWatcher
{
    public final JieSuanActivity activity;
    public final EditText input;
    public final TextView dueView, changeView;

    public AmountTextWatcher(JieSuanActivity activity, EditText input, TextView dueView,
                             TextView changeView)
    {
        this.activity = activity;
        this.input = input;
        this.dueView = dueView;
        this.changeView = changeView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        EditText input = this.input;
        String str = input.getText().toString();
        // A lone decimal point cannot be parsed as a float, so the field is emptied instead; if
        // this watcher is attached to the same field, that setText brings it back here with an
        // empty string.
        if (str.equals("."))
        {
            input.setText("");
        }
        else if (!str.equals(""))
        {
            float f = Float.parseFloat(str);
            final JieSuanActivity activity = this.activity;
            activity.payAmountTemp = f;
            float payAmountTemp = activity.payAmountTemp;
            float payAmount = activity.payAmount;
            TextView dueView = this.dueView, changeView = this.changeView;
            // Example: with payAmount 50, typing 30 takes this branch and shows only the due
            // label; typing 60 takes the else branch and also shows a change of 10.
            if (payAmountTemp < payAmount)
            {
                dueView.setVisibility(View.VISIBLE);
                changeView.setVisibility(View.GONE);
                // The pattern prints up to four decimal places and drops trailing zeros, so 12.5
                // prints as 12.5 and 12.0 prints as 12.
                dueView.setText(
                        "应付金额:" + new DecimalFormat("####.####").format(activity.payAmount)
                                + "元");
            }
            else
            {
                dueView.setVisibility(View.VISIBLE);
                dueView.setText(
                        "应付金额:" + new DecimalFormat("####.####").format(activity.payAmount)
                                + "元");
                changeView.setVisibility(View.VISIBLE);
                // Change is payAmountTemp minus payAmount, which is zero or more because this
                // branch is reached only when payAmountTemp is not below payAmount.
                changeView.setText(
                        "找零:" + new DecimalFormat("####.####")
                                .format(activity.payAmountTemp - activity.payAmount)
                                + "元");
            }
        }
        else
        {
            // An empty field hides only the change label; the due label and the last payAmountTemp
            // are left as they were.
            changeView.setVisibility(View.GONE);
        }
    }
}
