/*
 * Exercises the member centre against the local back-end, using card 8001, which opens with a
 * balance of 500.0元. setUp turns on the huiyuan preference, logs in, opens the centre from the
 * home screen and keeps it in centre for every test. A card reaches the centre in one of three
 * ways: as a result from the RF reader activity (posResult), as key events from a keyboard reader,
 * or typed on the number pad. The helpers readCard, confirm, enterNumber, rechargePage and
 * rechargedBy150 chain these steps. Each balance check waits on the displayed text, because the
 * back-end answers in the background.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bstupos.dishes.R;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/** Member centre: opened from the home screen, read card 8001 (RF reader app, keyboard reader, typed
 * number), recharge (also through the checkout page, in cash or by bank card), debit and refund, return
 * the card, issue a card the back-end does not know. */
@RunWith(RobolectricTestRunner.class)
public class HuiyuanzhongxinActivityTest {

    private FbsmartServer server;
    private HuiyuanzhongxinActivity centre;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        // The preference must be stored before the home screen is built, where the member tile is
        // pressed.
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putBoolean("huiyuan", true).commit();
        Intent home = AppHarness.login("001", "123");
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, home).setup().get();
        cover.findViewById(R.id.cover_huiyuanRe).performClick();
        Intent next = AppHarness.nextStarted(cover);
        assertNotNull("member centre should start", next);
        assertEquals(HuiyuanzhongxinActivity.class.getName(), next.getComponent().getClassName());
        centre = Robolectric.buildActivity(HuiyuanzhongxinActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Reads card 8001 as the RF reader app hands it back. */
    private void readCard() throws Exception {
        readCard("8001");
    }

    private void readCard(String no) throws Exception {
        centre.findViewById(R.id.hyzx_checkBt).performClick();
        // The button starts the reader for a result; that intent must target RFCardActivity.
        Intent reader = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals("com.bstext.lklpos.RFCardActivity", reader.getComponent().getClassName());
        // The reader's answer is handed back by hand with the card number in posResult.
        shadowOf(centre).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("posResult", no));
        // The wait ends once the centre shows the number it was given.
        assertTrue(AppHarness.runUntil(() -> centre.cardNoView.getText().toString().equals(no)));
    }

    /** Waits for an alert with this message and presses its OK button. */
    private static void confirm(String message) throws Exception {
        // Matches the latest dialog only if it is an AlertDialog with exactly this message.
        assertTrue(message, AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewCardIsIssuedOnTheCardScreen() throws Exception {
        issueCard("8002", "赵六");
    }

    @Test
    public void aNameWithAnApostropheIsIssuedToo() throws Exception {
        // Same flow as for 赵六, with a name containing an apostrophe.
        issueCard("8003", "O'Neil");
    }

    private void issueCard(String no, String name) throws Exception {
        readCard(no);
        // An unknown card leads to the 是否要发卡? question; confirming opens the card form for a
        // result.
        confirm("是否要发卡?");
        Intent open = shadowOf(centre).getNextStartedActivityForResult().intent;
        HuiyuankaikaActivity form = Robolectric.buildActivity(HuiyuankaikaActivity.class, open).setup().get();
        // The form arrives pre-filled with the card number that was read.
        assertEquals(no, form.cardNoEdtit.getText().toString());
        form.usernameEdit.setText(name);
        // The ID field is M followed by the card number, for example M8002.
        form.identEdit.setText("M" + no);
        form.findViewById(R.id.hykk_okBt).performClick();
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "开卡提示".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.runUntil(form::isFinishing));
        // The card screen hands the card back, and the member centre reads it again: the back-end now holds it.
        shadowOf(centre).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(AppHarness.runUntil(() -> centre.nameView.getText().toString().equals(name)));
    }

    @Test
    public void readingACardShowsItsMember() throws Exception {
        readCard();
        assertEquals("王五", centre.nameView.getText().toString());
        // The balance is shown with one decimal and the 元 suffix.
        assertEquals("500.0元", centre.balanceView.getText().toString());
    }

    @Test
    public void keyboardCardReaderReadsTheCard() throws Exception {
        // Each key is sent as a down and an up event: digits 8, 0, 0, 1, then ENTER to end the
        // number.
        for (int key : new int[] {KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER}) {
            centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(AppHarness.runUntil(() -> centre.nameView.getText().toString().equals("王五")));
    }

    @Test
    public void typedCardNumberReadsTheCard() throws Exception {
        centre.findViewById(R.id.hyzx_InputCardNo_checkBt).performClick();
        // The pad's title shows which prompt opened it.
        assertEquals("请输入卡号", enterNumber("8001"));
        assertTrue(AppHarness.runUntil(() -> centre.nameView.getText().toString().equals("王五")));
    }

    /** Types a number on the shown number pad and confirms it; returns the pad's title. */
    private static String enterNumber(String number) {
        Dialog pad = ShadowDialog.getLatestDialog();
        String title = ((TextView) pad.findViewById(R.id.number_title)).getText().toString();
        int[] digits = {R.id.B0, R.id.B1, R.id.B2, R.id.B3, R.id.B4, R.id.B5, R.id.B6, R.id.B7, R.id.B8, R.id.B9};
        // c - '0' turns a digit character into its index, so '8' presses R.id.B8; only digits map
        // to a button.
        for (char c : number.toCharArray()) pad.findViewById(digits[c - '0']).performClick();
        pad.findViewById(R.id.B_ok).performClick();
        return title;
    }

    @Test
    public void rechargeRaisesTheBalance() throws Exception {
        readCard();
        centre.findViewById(R.id.hyzx_ChargeLin).performClick();
        assertEquals("请输入充值金额", enterNumber("100"));
        // 500 plus the 100 entered gives 600.0元.
        assertTrue(AppHarness.runUntil(() -> centre.balanceView.getText().toString().equals("600.0元")));
    }

    /** The recharge of 150 that opens the checkout page. */
    private JieSuanActivity rechargePage() throws Exception {
        readCard();
        // Cash charge asks for an amount, then starts the checkout page for a result instead of
        // charging directly.
        centre.findViewById(R.id.hyzx_cashcharge).performClick();
        assertEquals("请输入充值金额", enterNumber("150"));
        Intent next = shadowOf(centre).getNextStartedActivityForResult().intent;
        JieSuanActivity page = Robolectric.buildActivity(JieSuanActivity.class, next).setup().get();
        // The title identifies the page as the recharge variant of checkout.
        assertEquals("请选择充值方式", ((TextView) page.findViewById(R.id.jiesuan_titleTv)).getText().toString());
        return page;
    }

    /** The page's answer confirmed, it returns to the member centre, which reads the card again. */
    private void rechargedBy150(JieSuanActivity page) throws Exception {
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "结账提示".contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page finishes after its alert is confirmed; its result is then passed to the centre
        // by hand, and 500 plus 150 gives 650.0元.
        assertTrue(AppHarness.runUntil(page::isFinishing));
        shadowOf(centre).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(AppHarness.runUntil(() -> centre.balanceView.getText().toString().equals("650.0元")));
    }

    @Test
    public void rechargeInCashThroughTheCheckoutPage() throws Exception {
        JieSuanActivity page = rechargePage();
        page.findViewById(R.id.jiesuan_xianjinPay).performClick();
        // The cash button opens an AlertDialog with an amount field; the full 150 is entered.
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) pay.findViewById(R.id.pay_et)).setText("150");
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rechargedBy150(page);
    }

    @Test
    public void bankCardRechargesThroughTheCheckoutPageOnlyWhenPaid() throws Exception {
        JieSuanActivity page = rechargePage();
        // The bank-card app answers cancelled, then unpaid, then paid: only the last recharges.
        for (int answer : new int[] {Activity.RESULT_CANCELED, -2, Activity.RESULT_OK}) {
            page.findViewById(R.id.jiesuan_ylPay).performClick();
            // Each click starts the bank-card app again and receives one answer, carrying the same
            // extras each time.
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, answer,
                    new Intent().putExtra("reason", "未支付").putExtra("pay_tp", "0").putExtra("refernumber", "R150"));
        }
        rechargedBy150(page);
    }

    @Test
    public void aRefundPutsTheAmountOnTheCardAndADebitTakesItOff() throws Exception {
        readCard();
        // the refund row of the centre's "more" menu
        centre.loadingDialog.contentView.findViewById(R.id.hyzx_more_layout3).performClick();
        assertEquals("请输入退款金额", enterNumber("30"));
        // Refund and debit both read the card through the reader before they apply the amount.
        Intent reader = shadowOf(centre).getNextStartedActivityForResult().intent;
        shadowOf(centre).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("posResult", "8001"));
        // 500 plus the 30 refunded gives 530.0元.
        assertTrue(AppHarness.runUntil(() -> centre.balanceView.getText().toString().equals("530.0元")));
        centre.findViewById(R.id.hyzx_debitBt).performClick();
        assertEquals("请输入刷卡金额", enterNumber("50"));
        reader = shadowOf(centre).getNextStartedActivityForResult().intent;
        shadowOf(centre).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("posResult", "8001"));
        // 530 minus the 50 debited gives 480.0元.
        assertTrue(AppHarness.runUntil(() -> centre.balanceView.getText().toString().equals("480.0元")));
    }

    @Test
    public void returningACardRemovesIt() throws Exception {
        readCard();
        centre.findViewById(R.id.hyzx_tuikaLin).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returning the card first asks for confirmation; the test then waits for 退卡成功 in the
        // latest dialog's text.
        assertEquals("是否确定要退卡?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.runUntil(() -> AppHarness.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("退卡成功")));
    }
}
