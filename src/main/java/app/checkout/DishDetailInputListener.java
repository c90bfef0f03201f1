/*
 * Writes a value typed for a DishDetailDialog into its dish, chosen by kind. Kind 0 sets the added
 * amount and shows it on the add button, kind 1 sets the price, and any other kind sets the count.
 * Each branch ends with refreshDisplay.
 */
package app.checkout;

import app.format.PriceFormatter;

import com.jaltavio.emenulib.DishDetailDialog;

public final class DishDetailInputListener implements ValueListener{
    public final int kind;
    public final DishDetailDialog dialog;


    public DishDetailInputListener(DishDetailDialog dishDetailDialog, int i) {
        this.kind = i;
        this.dialog = dishDetailDialog;
    }


    @Override
    public final void onResult(String amttttt, String ed) {
        DishDetailDialog tDialog = this.dialog;
        switch (kind) {
            case 0:
                int i = DishDetailDialog.LAYOUT_ID;
                tDialog.getClass();

                // An empty entry becomes "0.0" because Float.parseFloat throws on an empty string;
                // non-numeric text still throws.
                if (amttttt.isEmpty()) {
                    amttttt = "0.0";
                }

                tDialog.deskDishInfo.setmAddAmt(Float.parseFloat(amttttt));
                // The label is the float followed by 元, so an input of "5" shows "5.0元".
                tDialog.addButton.setNotificationNumber(tDialog.deskDishInfo.getmAddAmt() + "元");

                if (tDialog.deskDishInfo.getmAddAmt() != 0) {
                    tDialog.deskDishInfo.setmAddAmt(tDialog.deskDishInfo.getmAddAmt());
                } else {
                    tDialog.deskDishInfo.setmAddAmt(0);
                }

                tDialog.refreshDisplay();
                return;
            case 1:
                int i3 = DishDetailDialog.LAYOUT_ID;
                tDialog.getClass();
                if (amttttt.isEmpty()) {
                    amttttt = "0.0";
                }
                // Kind 1 also maps empty input to "0.0" before PriceFormatter converts it.
                tDialog.deskDishInfo.setmPrice(PriceFormatter.toFloat(amttttt));
                tDialog.refreshDisplay();
                return;

            default:
                int i2 = DishDetailDialog.LAYOUT_ID;
                tDialog.getClass();
                float tTemp = PriceFormatter.toFloat(amttttt);
                // The minimum applies only when it is above zero. For example, minQty 2 with an
                // input of 0.5 gives a count of 2.0, and the edit box is rewritten to match.
                if (tDialog.deskDishInfo.getFoodInfo().getMinQty() > 0 && tTemp < tDialog.deskDishInfo.getFoodInfo().getMinQty()) {
                    tTemp = tDialog.deskDishInfo.getFoodInfo().getMinQty();
                }
                tDialog.countEdit.setText(String.valueOf(tTemp));
                tDialog.deskDishInfo.setmCount(tTemp);
                tDialog.refreshDisplay();
                return;
        }
    }
}
