/*
 * Robolectric tests of the checkout screen, one for each payment route, run against a back-end
 * started for each test. setUp downloads the menu, tables and payment types through the settings
 * screen, turns on member-card passwords, logs in 001, orders two of 1001 at 38 for A01, and waits
 * until the dish and the table are in DataStore. tearDown undoes the static and per-table state
 * that would otherwise carry into the next test. Most tests open checkout through the checkout
 * helpers, which set the current table first; they then press one payment button, follow the
 * dialogs, started intents or toasts, and finally read A01's state from the server.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import app.checkout.AppConfig;
import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.ui.CheckoutHandler;
import app.ui.DeskSelectDialog;
import app.ui.SaoMiaoPayDialog;
import app.ui.ScanFragment;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.Cates;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.RestClientDc78;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerClient;
import testsupport.AppHarness;

/**
 * Checkout: 结算 from the home screen, 收款, checkout from the order screen, cash with change, on-screen QR left
 * unpaid, scanned payment code left unpaid, bank-card app hand-off, member card (the card reader app's result), a
 * coupon redeemed, then refused as used. Table A01 holds two 宫保鸡丁 (76 元).
 */
@RunWith(RobolectricTestRunner.class)
public class JieSuanActivityTest {

    private FbsmartServer server;
    /**
     * The home screen built from the login Intent; the tests that start from the home screen click
     * its tiles.
     */
    private CoverActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        // the menu, tables and payment types come from the settings screen's download
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.btn_download).performClick();
        // Checkout needs the downloaded data, so the test waits until the settings screen clears
        // its syncing flag, and the assert fails if it never does.
        assertTrue("download finished", AppHarness.runUntil(() -> !settings.syncing));
        // the settings' switch for member-card passwords is on
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", 0).edit().putBoolean("hykPwd", true).commit();
        Intent cover = AppHarness.login("001", "123");
        // Puts 2 × 38 = 76 on A01 directly through the protocol; this is the amount every
        // checkout() test expects.
        ServerClient.getInstance().send("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='pos1' dev='pda' cmd='adddish' seq='1'"
                + " dnt=\"1\"><data><deskid>A01</deskid><rens>2</rens><waiterid>001</waiterid><consumeid></consumeid><detail>"
                + "<row uid='1' gds='1001' qty='2' price='38' danw='例'/></detail></data></fbsmart>");
        // cover() comes from another test class and builds the home screen from the login Intent.
        home = CoverOrderingTest.cover(cover);
        // Waits for dish 1001 and table A01 to reach DataStore, because checkout() and a01() read
        // them from there.
        assertTrue("menu and tables loaded", AppHarness.runUntil(() ->
                ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001") != null
                        && DataStore.getInstance().getDeskData().getDeskById("A01") != null));
    }

    @After
    public void tearDown() {
        server.stop();
        // the switch is read into a static, and redeemed coupons are kept by table, which a restarted app would not keep
        AppConfig.requirePassword = false;
        // Both per-table maps are emptied, so no test starts with another test's redemptions.
        DataStore.getInstance().cutsByDesk.clear();
        DataStore.getInstance().coListsByDesk.clear();
    }

    private static DeskInfo a01() {
        // Returns A01 as DataStore holds it, the object the checkout screen works on; a01State
        // asks the server instead.
        return DataStore.getInstance().getDeskData().getDeskById("A01");
    }

    /** The checkout screen for A01, as the app opens it once A01 is the current table. */
    private static JieSuanActivity checkout() throws InterruptedException {
        return checkout(a01(), "76");
    }

    private static JieSuanActivity checkout(DeskInfo desk, String due) throws InterruptedException {
        // The checkout screen reads the current table when it is set up, so this call has to come
        // before buildActivity.
        DataStore.getInstance().setCurrentDesk(desk);
        JieSuanActivity screen = Robolectric.buildActivity(JieSuanActivity.class).setup().get();
        // payAmountText is null-checked because the amount may be filled in only after setup
        // returns; due must match the text exactly, e.g. 76 and not 76.0.
        assertTrue("amount due shown", AppHarness.runUntil(() -> screen.payAmountText != null
                && screen.payAmountText.getText().toString().equals(due)));
        return screen;
    }

    /** Table A02 with two dishes at 36.1: 72.2 due, an amount with cents. */
    private static JieSuanActivity checkoutOf72Point2() throws Exception {
        // 2 × 36.1 = 72.2 on A02, sent with seq 2, so the amount due has a fractional part.
        ServerClient.getInstance().send("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='pos1' dev='pda' cmd='adddish' seq='2'"
                + " dnt=\"1\"><data><deskid>A02</deskid><rens>2</rens><waiterid>001</waiterid><consumeid></consumeid><detail>"
                + "<row uid='2' gds='1002' qty='2' price='36.1' danw='例'/></detail></data></fbsmart>");
        return checkout(DataStore.getInstance().getDeskData().getDeskById("A02"), "72.2");
    }

    private static String a01State() {
        // Asks the server for A01's state through a freshly built DeskInfo; tests compare the
        // result with 1 once the bill is paid and with 7 where the bill should stay open.
        return ServerClient.getInstance().getDeskDetail(new DeskInfo("A01", "大厅1", "01", 4, "A01")).getmDeskState();
    }

    /**
     * Searches depth-first from root for a TextView whose text equals text exactly and clicks the
     * first one found; returns performClick's result, or false when no view matches.
     */
    private static boolean clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root.performClick();
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Presses each key of the number pad in order, then OK; for example B5, B0 enters 50.
     */
    private static void keyIn(Dialog pad, int... keys) {
        for (int key : keys) pad.findViewById(key).performClick();
        pad.findViewById(R.id.B_ok).performClick();
    }

    /** Hands the scanner stand-in of the shown scan dialog a code, as the camera would. */
    private static void scan(JieSuanActivity screen, String title, String code) throws InterruptedException {
        // Registers a back camera at index 0 so the scan dialog finds a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // A one-element array, so the lambda can hand the found fragment out.
        ScanFragment[] scanner = new ScanFragment[1];
        // Waits for the scan dialog under tag dialog_fragment and for its scanner view to exist
        // before the code is passed in.
        assertTrue("scan dialog shown", AppHarness.runUntil(() ->
                (scanner[0] = (ScanFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_fragment")) != null
                        && scanner[0].scannerView != null));
        assertEquals(title, scanner[0].scanTitle);
        // Asserts that the scanner view accepted the code.
        assertTrue(scanner[0].scannerView.onCodeScanned(code));
    }

    @Test
    public void checkoutFromHomeOpensThePickedTable() throws Exception {
        // The home screen's 结算 tile first asks for a table.
        home.findViewById(R.id.cover_jiesuan).performClick();
        DeskSelectDialog[] picker = new DeskSelectDialog[1];
        // The picker counts as shown only once its adapter has rows; the array lets the lambda
        // keep the picker.
        assertTrue("table picker shown", AppHarness.runUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof DeskSelectDialog && (picker[0] = (DeskSelectDialog) d).adapter != null
                        && picker[0].adapter.getCount() > 0)));
        int index = -1;
        // Finds A01's row by table id; if several rows matched, the last one would win.
        for (int i = 0; i < picker[0].adapter.getCount(); i++)
            if (((DeskInfo) picker[0].adapter.getItem(i)).getId().equals("A01")) index = i;
        assertTrue("A01 listed", index >= 0);
        // Builds A01's row with no recycled view and clicks the view showing 大厅1, the table's
        // name, as a tap on the tile would.
        assertTrue(clickText(picker[0].adapter.getView(index, null, picker[0].gridView), "大厅1"));
        Intent next = AppHarness.nextStarted(home);
        assertNotNull("checkout should open", next);
        assertEquals(JieSuanActivity.class.getName(), next.getComponent().getClassName());
        // Checkout is built from the fired Intent, so it shows the picked table.
        JieSuanActivity screen = Robolectric.buildActivity(JieSuanActivity.class, next).setup().get();
        assertTrue(AppHarness.runUntil(() -> screen.payAmountText != null && screen.payAmountText.getText().toString().equals("76")));
        assertEquals("大厅1", screen.deskNameText.getText().toString());
    }

    @Test
    public void quickCollectOpensCheckoutForTheAmount() throws Exception {
        // This tile opens a number pad that asks for the sum to collect.
        home.findViewById(R.id.cover_chakanguqing).performClick();
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NumberEnterDialog);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.screenText(pad.getWindow().getDecorView()).contains("请输入收款金额"));
        keyIn(pad, R.id.B5, R.id.B0);
        Intent next = AppHarness.nextStarted(home);
        assertNotNull("checkout should open", next);
        // The isshoukuan extra marks a collection of a typed amount; checkout then shows that
        // amount, 50, instead of a table's bill.
        assertTrue(next.getBooleanExtra("isshoukuan", false));
        JieSuanActivity screen = Robolectric.buildActivity(JieSuanActivity.class, next).setup().get();
        assertEquals("50", screen.payAmountText.getText().toString());
    }

    @Test
    public void checkoutFromTheOrderScreen() throws Exception {
        DeskInfo desk = a01();
        // The desk's detail is fetched from the server and set on the desk before the desk becomes
        // current, so the order screen has it.
        desk.setDeskDetailInfo(ServerClient.getInstance().getDeskDetail(desk));
        DataStore.getInstance().setCurrentDesk(desk);
        OrderedDishesActivity order = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        AppHarness.runUntil(() -> true);
        order.findViewById(R.id.jiesuan).performClick();
        Intent next = AppHarness.nextStarted(order);
        assertNotNull("checkout should open", next);
        assertEquals(JieSuanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cashWithChangePaysAndFreesTheTable() throws Exception {
        JieSuanActivity screen = checkout();
        // Cash opens an alert with an amount field; typing 100 against the 76 due shows change of
        // 24.
        screen.findViewById(R.id.jiesuan_xianjinPay).performClick();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) pay.findViewById(R.id.pay_et)).setText("100");
        assertTrue(((TextView) pay.findViewById(R.id.pay_zhaoling)).getText().toString().contains("24"));
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, A01 goes back to state 1.
        assertTrue("A01 paid and freed", AppHarness.runUntil(() -> a01State().equals("1")));
        // A dialog mentioning 结账 follows the payment.
        assertTrue(AppHarness.runUntil(() -> AppHarness.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结账")));
        float cash = 0;
        // Adds up the credit of each payment category in 001's shift, skipping empty ones; only
        // the 76 paid in cash is expected.
        for (Cates c : ServerClient.getInstance().getBanTree("001").getCates()) if (!c.getCredit().isEmpty()) cash += Float.parseFloat(c.getCredit());
        assertEquals(76f, cash, 0.001f);
    }

    @Test
    public void onScreenQrLeftUnpaidCancels() throws Exception {
        JieSuanActivity screen = checkout();
        // The aliPay button shows a QR code dialog.
        screen.findViewById(R.id.jiesuan_aliPay).performClick();
        assertTrue("QR shown", AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SaoMiaoPayDialog));
        SaoMiaoPayDialog qr = (SaoMiaoPayDialog) ShadowDialog.getLatestDialog();
        // Nothing pays the QR, so the dialog should stay up; the wait's result is ignored, and
        // only the isShowing check after it counts.
        AppHarness.runUntil(() -> !qr.isShowing());
        assertTrue("no payment came, still waiting", qr.isShowing());
        // Backing out of the QR reports a timeout and leaves A01 in state 7, unpaid.
        qr.onBackPressed();
        assertEquals("付款超时,请重新操作.", ShadowToast.getTextOfLatestToast());
        assertEquals("7", a01State());
    }

    @Test
    public void onScreenQrIsShownWhereTheDecimalMarkIsAComma() throws Exception {
        // 72.2 has a fraction, so formatting it under Locale.GERMANY writes 72,2 with a comma.
        JieSuanActivity screen = checkoutOf72Point2();
        Locale locale = Locale.getDefault();
        // The default locale is changed for the whole process; the finally block restores it so
        // later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            screen.findViewById(R.id.jiesuan_aliPay).performClick();
            // The test passes when the QR dialog still comes up under a comma decimal mark; the
            // dialog is then dismissed.
            assertTrue("QR shown", AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SaoMiaoPayDialog));
            ((SaoMiaoPayDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void scannedPaymentCodeUnpaidLeavesTheBillOpen() throws Exception {
        JieSuanActivity screen = checkout();
        // Code payment opens the scan dialog with the title 请扫支付码.
        screen.findViewById(R.id.jiesuan_codePay).performClick();
        scan(screen, "请扫支付码", "134567890123456789");
        // The code is not paid, so the toast says 未支付 and A01 keeps state 7.
        assertTrue(AppHarness.runUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("7", a01State());
    }

    @Test
    public void bankCardHandsTheAmountToThePosApp() throws Exception {
        JieSuanActivity screen = checkout();
        // Bank card hands off to the payment app, which is started for a result.
        screen.findViewById(R.id.jiesuan_ylPay).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pos = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.lkl.cloudpos.payment.activity.MainMenuActivity", pos.intent.getComponent().getClassName());
        // 2000 is the request code checkout uses for this hand-off; amt carries the 76 as 76.0.
        assertEquals(2000, pos.requestCode);
        assertEquals("76.0", pos.intent.getStringExtra("amt"));
    }

    @Test
    public void memberCardWithPinPaysFromTheCard() throws Exception {
        JieSuanActivity screen = checkout();
        // Member card first starts the card reader app for a result.
        screen.findViewById(R.id.jiesuan_vipCard).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult reader = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.bstext.lklpos.RFCardActivity", reader.intent.getComponent().getClassName());
        // a card whose account is kept by the back-end: the reader returns its number and inner code, no balance
        Intent card = new Intent().putExtra("posResult", "8001").putExtra("carduid", "A1B2C3D4").putExtra("compid", "0");
        // Delivers the card data as the reader's RESULT_OK answer.
        shadowOf(screen).receiveResult(reader.intent, Activity.RESULT_OK, card);
        // With hykPwd on, a PIN pad follows.
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NumberEnterDialog);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.screenText(pad.getWindow().getDecorView()).contains("请输入密码"));
        // 666 is the PIN accepted for card 8001; the wrong-PIN test shows that 123 is refused.
        keyIn(pad, R.id.B6, R.id.B6, R.id.B6);
        assertTrue("A01 paid and freed", AppHarness.runUntil(() -> a01State().equals("1")));
        // The card money that cardPay reports when called with 0f should be 424 once the 76 bill
        // has been paid from the card.
        assertEquals(424f, ServerClient.getInstance().cardPay("8001", "", "", a01().getDeskDetailInfo(), "666", 0f)
                .getCardMoney(), 0.001f);
    }

    @Test
    public void aCardHoldingItsBalanceIsDebitedToTheCent() throws Exception {
        JieSuanActivity screen = checkoutOf72Point2();
        screen.findViewById(R.id.jiesuan_vipCard).performClick();
        // this card keeps its balance on the card: the reader returns it (500.00) in cents
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("posResult", "8001").putExtra("carduid", "A1B2C3D4").putExtra("compid", "0").putExtra("balance", 50000));
        // The PIN pad comes up for this card too.
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NumberEnterDialog);
        keyIn(ShadowDialog.getLatestDialog(), R.id.B6, R.id.B6, R.id.B6);
        org.robolectric.shadows.ShadowActivity.IntentForResult[] debit = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // For a card holding its own balance, checkout asks the reader to debit it, with request
        // code 809.
        assertTrue("the reader is asked to debit", AppHarness.runUntil(() ->
                (debit[0] = shadowOf(screen).getNextStartedActivityForResult()) != null && debit[0].requestCode == 809));
        // The debit is given in cents: 72.2 × 100 = 7220. 72.2 has no exact binary form, so a
        // truncating conversion could give 7219; the test requires 7220.
        assertEquals(7220, debit[0].intent.getIntExtra("debit", 0));
    }

    @Test
    public void memberCardWithWrongPinIsRefused() throws Exception {
        JieSuanActivity screen = checkout();
        screen.findViewById(R.id.jiesuan_vipCard).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("posResult", "8001").putExtra("carduid", "A1B2C3D4").putExtra("compid", "0"));
        AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NumberEnterDialog);
        // 123 is not this card's PIN, so 密码错误 shows and A01 keeps state 7.
        keyIn(ShadowDialog.getLatestDialog(), R.id.B1, R.id.B2, R.id.B3);
        assertTrue(AppHarness.runUntil(() -> AppHarness.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("密码错误")));
        assertEquals("7", a01State());
    }

    @Test
    public void couponIsRedeemedOnceThenRefusedAsUsed() throws Exception {
        JieSuanActivity screen = checkout();
        // Coupon redemption opens the scan dialog titled 扫描微信券码.
        screen.findViewById(R.id.jiesuan_xiaofeihexiao).performClick();
        scan(screen, "扫描微信券码", "Q001");
        // The confirm dialog is an androidx AlertDialog, which ShadowAlertDialog does not return,
        // so it is looked up through ShadowDialog.
        assertTrue("the coupon is shown for confirming", AppHarness.runUntil(() -> ShadowDialog.getLatestDialog()
                instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog names the 20 元 voucher; confirming it pays 20 of the 76.
        assertTrue(AppHarness.screenText(confirm.getWindow().getDecorView()).contains("代金券20元"));
        ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.runUntil(() -> screen.paidAmountText.getText().toString().equals("已付金额:20.0")));
        // Scanning Q001 again at the same table is refused with 该券已使用.
        screen.findViewById(R.id.jiesuan_xiaofeihexiao).performClick();
        scan(screen, "扫描微信券码", "Q001");
        assertTrue(AppHarness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该券已使用: Q001".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void aCodePaymentWhoseStatusCannotBeFetchedIsReportedAsFailed() throws Exception {
        JieSuanActivity screen = checkout();
        // Kept so the finally block can point the client back.
        String cloud = RestClientDc78.baseUrl;
        int port;
        // Binding port 0 takes a free port; closing the socket at the end of the try leaves
        // nothing listening there, so connecting to it fails.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Points the REST client at the closed port.
        RestClientDc78.resetUrl("http://127.0.0.1:" + port + "/Api/", "");
        try {
            // a payment code, as the scan dialog hands it over
            new CheckoutHandler(screen, 5).onSuccess2("134567890123456789");
            // Waits past the progress dialog to the alert that follows it.
            assertTrue(AppHarness.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
            // The failure message carries the address that could not be reached.
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("127.0.0.1"));
        } finally {
            RestClientDc78.resetUrl(cloud, "");
        }
    }
}
