/*
 * Click handler for OrderedDishesActivity buttons, with the action chosen by mode. Mode 0 lists
 * the session names from DataStore.sessionMap in a choice dialog. Mode 1 starts the app's card
 * reader with request code 4. Any other mode opens a NumberInputDialog titled for the guest count,
 * whose result goes to OrderedDishesCallback3 with action 5.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.dalnolor.dishes.DishesApp;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.HashMap;

import app.checkout.NumberInputDialog;
import app.datastore.DataStore;

public final class OrderedDishesClickListener implements View.OnClickListener {
    public final OrderedDishesActivity activity;
    public final int mode;

    public OrderedDishesClickListener(OrderedDishesActivity orderedDishesActivity, int i) {
        this.mode = i;
        this.activity = orderedDishesActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OrderedDishesActivity orderedDishesActivity = this.activity;
        switch (this.mode) {
            case 0:
                HashMap hashMap = DataStore.getInstance().sessionMap;
                // The names are a HashMap's keys, so their order in the list is not fixed.
                // ChoiceClickListener gets the same array, which lets it map the clicked index
                // back to a name.
                String[] names = (String[]) hashMap.keySet().toArray(new String[hashMap.size()]);
                // The positive button has a null listener, so it only closes the dialog.
                new AlertDialog.Builder(orderedDishesActivity).setTitle("请选择餐别").setItems(names, new ChoiceClickListener(orderedDishesActivity, 0, names)).setPositiveButton("取消", null).show();
                return;
            case 1:
                DishesApp.instance.launchCardReader(orderedDishesActivity, 4);
                return;
            default:
                NumberInputDialog numberInputDialog = new NumberInputDialog();
                numberInputDialog.presenter = new OrderedDishesCallback3(orderedDishesActivity, 5);
                numberInputDialog.title = "人数";
                // An empty input text opens the dialog with a blank field.
                numberInputDialog.inputText = "";
                numberInputDialog.show(orderedDishesActivity.getSupportFragmentManager(), "dialog_fragment");
                return;
        }
    }
}
