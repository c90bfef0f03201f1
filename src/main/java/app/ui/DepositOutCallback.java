/*
 * Reacts to the result of a deposit take-out started from a PlutusDepositOutDialog. On failure it
 * only shows a tip. On success, when the isdayin flag in the yunPOS preferences is on (true by
 * default), it fills the desk detail with the deposit's owner, the dialog date and a single line
 * for the deposited item. It then prints a slip from the mod_deposit.txt template. After that it
 * clicks the dialog's search button and shows the result text.
 */
package app.ui;

import com.jaltavio.emenulib.vo.Deposit;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.PlutusDepositOutDialog;

import app.checkout.AppConfig;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

public final class DepositOutCallback implements ResultCallback {
    public final PlutusDepositOutDialog dialog;
    public final DeskInfo deskInfo;
    public final Deposit deposit;

    @Override
    public void onFailure2(Object obj) {
        DialogUtil.showTip(this.dialog.requireContext(), "取酒失败！");
    }

    @Override
    public void onSuccess2(Object obj) {
        if (this.dialog.activity.getSharedPreferences("yunPOS", 0).getBoolean("isdayin", true)) {
            this.deskInfo.setRes1("取酒");
            this.deskInfo.getDeskDetailInfo().setmCustomer(this.deposit.getOwner());
            this.deskInfo.getDeskDetailInfo().setPre_time(this.dialog.date.toString());
            // The deposit code is passed twice and both prices are 0.0f, so the line carries only
            // name, code, quantity and unit.
            DeskDishInfo deskDishInfo = new DeskDishInfo(this.deposit.getName(), this.deposit.getCode(), this.deposit.getCode(), 101, this.deposit.getQty(), "", 0.0f, 0.0f, "", "", this.deposit.getUnit(), "", false);
            // Unconfirmed entries are cleared before the deposit line is appended, so the line
            // added next is the one left after the clear.
            this.deskInfo.getDeskDetailInfo().clearUnconfirmedDishs(false);
            this.deskInfo.getDeskDetailInfo().getmDeskDishInfos().add(deskDishInfo);
            // preorderMode is set just while the slip is built and printed.
            AppConfig.preorderMode = true;
            // The template is read from the activity's files and rendered with mode 1 while
            // preorderMode is on.
            String textBillString = this.deskInfo.getTextBillString(DialogUtil.readFile(this.dialog.activity, "mod_deposit.txt"), 1, false);
            DialogUtil.printText(this.dialog.activity, textBillString, true);
            AppConfig.preorderMode = false;
        }
        // The search button is clicked in code whether or not a slip was printed.
        this.dialog.bt_search.performClick();
        // obj must be a String here; any other type makes this cast throw.
        DialogUtil.showTip(this.dialog.requireContext(), (String) obj);
    }

    public DepositOutCallback(PlutusDepositOutDialog plutusDepositOutDialog, DeskInfo deskInfo2, Deposit deposit2) {
        this.dialog = plutusDepositOutDialog;
        this.deskInfo = deskInfo2;
        this.deposit = deposit2;
    }
}
