/*
 * Receives the result of sending a desk's order and refreshes the ordered-dishes screen, with
 * edition-specific early exits in preorder mode. As a value listener, it also settles an entered
 * amount by card.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.OrderedDishesActivity;

public final class OrderedDishesCallback2 implements ResultCallback, ValueListener {
    public final OrderedDishesActivity activity;
    public final DeskInfo deskInfo;

    public OrderedDishesCallback2(OrderedDishesActivity activity, DeskInfo info) {
        this.activity = activity;
        this.deskInfo = info;
    }

    @Override
    public void onSuccess2(Object result) {
        // A desk with an empty id is ignored before any detail info is stored.
        DeskInfo desk = this.deskInfo;
        if (desk.getId().equals("")) {
            return;
        }
        OrderedDishesActivity act = this.activity;
        desk.setDeskDetailInfo((DeskDetailInfo) result);
        // In preorder mode, the PLUTUS and ATECH editions set isExiting and close the screen at
        // once. PLUTUS first prints a deposit bill from mod_deposit.txt when printing is on; ATECH
        // first drops unconfirmed dishes.
        if (AppConfig.preorderMode && AppConfig.edition.equals("PLUTUS")) {
            if (act.printEnabled) {
                desk.setRes1("存酒");
                String billText = desk.getTextBillString(DialogUtil.readFile(act, "mod_deposit.txt"), 1, false);
                DialogUtil.showDialog(act, billText, true);
            }
            AppConfig.isExiting = true;
            act.finish();
            return;
        }
        if (AppConfig.preorderMode && AppConfig.edition.equals("ATECH")) {
            AppConfig.isExiting = true;
            desk.getDeskDetailInfo().clearUnconfirmedDishs(false);
            act.finish();
            return;
        }
        if (act.printEnabled) {
            String billText2 = desk.getTextBillString("mod3.txt", 1, false);
            DialogUtil.showDialog(act, billText2, true);
        }
        // Unconfirmed dishes are cleared before the adapter is given the desk's dish list and the
        // header is refreshed.
        desk.getDeskDetailInfo().clearUnconfirmedDishs(false);
        act.adapter.setNewData(desk.getDeskDetailInfo().getmDeskDishInfos());
        act.refreshHeader();
        if (!desk.getDeskDetailInfo().getInfo().equals("")) {
            Toast.makeText(act, desk.getDeskDetailInfo().getInfo(), Toast.LENGTH_LONG).show();
        }
        DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
        // Checkout opens when the store's current desk is the takeout desk.
        if (currentDesk.getId().equals(AppConfig.takeoutDeskId)) {
            Intent intent = new Intent(act, JieSuanActivity.class);
            act.startActivity(intent);
        }
        if (AppConfig.dishFirstMode && AppConfig.closeAfterSend) {
            // The current desk is set to null before saving, so the orders are saved through
            // whatever getCurrentDesk returns afterwards. The desk label is then blanked and the
            // continue button clicked.
            DataStore.getInstance().setCurrentDesk(null);
            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().saveOrders2disk();
            act.deskButton.setText("");
            act.continueButton.performClick();
        }
    }

    @Override
    public void onResult(String amount, String mode) {
        // An empty amount does nothing. Otherwise the card is settled with the unconfirmed pay
        // price as text, and the outcome comes back through ResultCallback code 23, which holds
        // this object.
        if (!amount.equals("")) {
            CardPaymentManager cardMgr = CardPaymentManager.getInstance(this.activity);
            DeskInfo desk = this.deskInfo;
            cardMgr.settleCard(amount, "", "", true, false, desk.getDeskDetailInfo(),
                    "" + desk.getDeskDetailInfo().getUnConfirmPayPrice(),
                    new app.ui.ResultCallback(23, this));
        }
    }

    @Override
    public void onFailure2(Object result) {
    }
}
