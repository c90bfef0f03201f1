/*
 * Handles the buttons of a DishDetailDialog, with one listener per button whose action code picks
 * the behaviour. Code 0 reports failure with an empty message and dismisses the dialog. Codes 1, 2
 * and 5 open a NumberEnterDialog prefilled with the surcharge, unit price or count, and pass a
 * DishDetailInputListener with codes 0, 1 and 2. Codes 3 and 4 step the count down or up and write
 * it to both the edit field and the dish. Any other code clicks the confirm button.
 */
package app.checkout;

import android.view.View;

import app.datastore.DataStore;
import app.order.ResultCallback;
import app.format.PriceFormatter;

import com.jaltavio.emenulib.DishDetailDialog;

public final class DishDetailClickListener implements View.OnClickListener {
    public final int action;
    public final DishDetailDialog dialog;

    public DishDetailClickListener(DishDetailDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DishDetailDialog dialog = this.dialog;
        switch (this.action) {
            case 0: {
                // The callback is optional; the dialog is dismissed either way.
                ResultCallback callback = dialog.dataCallback;
                if (callback != null) {
                    callback.onFailure2("");
                }
                dialog.dismiss();
                return;
            }
            case 1: {
                new NumberEnterDialog(dialog.activity, "加价金额", String.valueOf(dialog.deskDishInfo.getmAddAmt()), new DishDetailInputListener(dialog, 0)).show();
                return;
            }
            case 2: {
                new NumberEnterDialog(dialog.activity, "请输入单价", String.valueOf(dialog.deskDishInfo.getmPrice()), new DishDetailInputListener(dialog, 1)).show();
                return;
            }
            case 3: {
                // Decrease the count by one, never below the minimum quantity
                float f = PriceFormatter.toFloat(dialog.countEdit.getText().toString());
                float minQty = dialog.deskDishInfo.getFoodInfo().getMinQty();
                if (f - minQty > 1.0f) {
                    f -= 1.0f;
                } else if (f > minQty) {
                    f = minQty;
                }
                dialog.countEdit.setText(String.valueOf(f));
                dialog.deskDishInfo.setmCount(f);
                dialog.refreshDisplay();
                return;
            }
            case 4: {
                // Increase the count by one unless a per-guest limit (kept in nameJp / nameEn) is reached
                float f = PriceFormatter.toFloat(dialog.countEdit.getText().toString());
                int zn = PriceFormatter.toInt(dialog.deskDishInfo.getFoodInfo().getNameJp());
                if (zn <= 0 || !(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getUncomfirmDishSum(dialog.deskDishInfo) + f
                        >= DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmClientNum() * zn)) {
                    // The second limit works the same way but counts this food's total quantity on
                    // the desk.
                    int zn2 = PriceFormatter.toInt(dialog.deskDishInfo.getFoodInfo().getNameEn());
                    if (zn2 <= 0 || !(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDishQtySum(dialog.deskDishInfo.getFoodInfo()) + f
                            >= DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmClientNum() * zn2)) {
                        float f2 = f + 1.0f;
                        dialog.countEdit.setText(String.valueOf(f2));
                        dialog.deskDishInfo.setmCount(f2);
                        dialog.refreshDisplay();
                    }
                }
                return;
            }
            case 5: {
                new NumberEnterDialog(dialog.activity, "请输入数量", dialog.countEdit.getText().toString(), false, new DishDetailInputListener(dialog, 2)).show();
                return;
            }
            default: {
                // Routing through performClick reuses whatever listener the confirm button already
                // has.
                dialog.confirmButton.performClick();
                return;
            }
        }
    }
}
