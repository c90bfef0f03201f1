/*
 * Handles dialog button presses for the checkout and ordered-dishes screens, and the mode decides
 * what owner, input and data hold. Mode 0 checks a cash amount typed into an EditText, records the
 * cash-and-change text and passes the payment to the activity's payViaChannel. Modes 1, 2, 4 and
 * the default pass the notice title and loading text to n_2.b, which continues in PayHolder or
 * DishDialogCallback. Mode 3 records the chosen reason on a dish and opens a quantity dialog.
 * Callers must pass objects of the types each mode casts to, or onClick throws a
 * ClassCastException.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.dishes.PayHolder;
import app.datastore.DataStore;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.ReasonInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.OrderedDishesActivity;
import dialog.ActionClickListener;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

// Dialog button handlers; the mode selects the action
public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Mode 0 uses owner as a JieSuanActivity, input as the amount EditText and data as the channel
     * String. Mode 3 uses owner as a DishPickerTask, input as an ArrayList of ReasonInfo and data
     * as a DeskDishInfo. Modes 1 and 2 cast owner to JieSuanActivity, and mode 4 and above cast it
     * to TaskWithOwner.
     */
    public final int mode;
    public final Object owner;
    public final Object input;
    public final Object data;

    public DialogButtonClickListener(Object owner, Object input, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input = input;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                EditText amountInput = (EditText) this.input;
                // An empty field goes straight to the error below, and so does an amount lower
                // than payAmount.
                if (!amountInput.getText().toString().equals("")) {
                    JieSuanActivity activity = (JieSuanActivity) this.owner;
                    if (!(activity.payAmountTemp < activity.payAmount)) {
                        // Change is payAmountTemp minus payAmount, formatted with at most two
                        // decimals: paying 100 against 87.5 gives "100" and "12.5".
                        activity.payMode = "人民币            " + new DecimalFormat("#.##").format(activity.payAmountTemp)
                                + "\n找零              " + new DecimalFormat("#.##").format(activity.payAmountTemp - activity.payAmount);
                        activity.deskInfo.getDeskDetailInfo().setPayDetail(activity.payMode);
                        // The typed text, not payAmountTemp, is passed to payViaChannel as the
                        // amount, with data as the channel and an empty second argument.
                        String amount = amountInput.getText().toString();
                        float payScPrice = activity.deskInfo.getDeskDetailInfo().getPayScPrice();
                        float cash = DataStore.getInstance().getCoCut().getCash();
                        ((JieSuanActivity) this.owner).payViaChannel((String) data, "", amount, payScPrice, cash);
                        // Reflectively sets mShowing so the dialog closes (true) or stays open (false) after this click
                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, Boolean.TRUE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((InputMethodManager) activity.getSystemService("input_method")).toggleSoftInput(1, 0);
                        return;
                    }
                }
                amountInput.setError("支付金额不足！");
                try {
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, Boolean.FALSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                String str = "提示";
                // Modes 1 and 2 differ only in the PayHolder mode passed, 12 or 13; the default
                // mode passes 14.
                new androidx.emoji2.text.n_2((JieSuanActivity) this.owner, 3)
                        .b(str, "数据加载中，请稍后...", new PayHolder(this, dialog, 12));
                return;
            }
            case 2: {
                new androidx.emoji2.text.n_2((JieSuanActivity) this.owner, 3)
                        .b("提示", "数据加载中，请稍后...", new PayHolder(this, dialog, 13));
                return;
            }
            case 3: {
                // which is the index of the tapped list item, so it must match that reason's
                // position in the list.
                String reasonId = ((ReasonInfo) ((ArrayList) this.input).get(which)).getmId();
                DeskDishInfo dishInfo = (DeskDishInfo) data;
                dishInfo.setmReasonID(reasonId);
                PayResultCallback callback = new PayResultCallback(this);
                float count = dishInfo.getmCount();
                // The activity is reached through the owner chain
                // DishPickerTask.owner.owner.target.
                OrderedDishesActivity activity = (OrderedDishesActivity) ((DishPickerTask) this.owner).owner.owner.target;
                View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_pnum_entry, null);
                TextView amountView = (EditText) view.findViewById(R.id.pnum_edit);
                amountView.setText(String.valueOf(count));
                // The callback starts with the dish's current count, for example 2.0, which is
                // also prefilled in the field; CheckoutHost mode 11 receives that field.
                callback.amount = count;
                ((TextView) view.findViewById(R.id.pnum_view)).setText("请输入赠菜数量");
                new AlertDialog.Builder(activity).setTitle("数量").setView(view)
                        .setPositiveButton(R.string.ok_button_label, new CheckoutHost(callback, 11, amountView))
                        .setNegativeButton(R.string.cancel_button_label, new ActionClickListener(0, callback))
                        .show();
                return;
            }
            case 4: {
                new androidx.emoji2.text.n_2((OrderedDishesActivity) ((TaskWithOwner) this.owner).owner.target, 3)
                        .b("提示", "数据加载中，请稍后...", new DishDialogCallback(this, dialog));
                return;
            }
            default: {
                String str = "提示";
                new androidx.emoji2.text.n_2((OrderedDishesActivity) ((TaskWithOwner) this.owner).owner.target, 3)
                        .b(str, "数据加载中，请稍后...", new PayHolder(this, dialog, 14));
            }
        }
    }
}
