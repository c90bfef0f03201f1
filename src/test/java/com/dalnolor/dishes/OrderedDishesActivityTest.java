/*
 * Runs each order-screen function against a back-end started for each test. setUp logs in,
 * downloads data through SetActivity, and puts two sent rows on A01 directly through the app's
 * client. It then adds one unsent 米饭 row locally and opens OrderedDishesActivity from the cover
 * screen. Tests reach functions through tapFunction, which finds the 其他功能 grid tile by its id, and
 * answer dialogs through alert, press and pickDesk. Results are read from the screen text or from
 * the back-end via onServer. Several tests stop the server midway to check that the screen keeps
 * its state when a call fails.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.ui.DeskSelectDialog;
import app.ui.FlavorDialog;
import app.ui.QrCodeDialog;
import app.ui.TaskWithOwner;

import com.bstupos.dishes.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import fbsmart.FbsmartServer;
import qrcloud.QrCloud;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ServerClient;
import testsupport.AppHarness;

/**
 * The order screen and its "其他功能" grid: staff logout/login, refresh, discount, print bill, head-count, merge,
 * change table, clear, gift, whole-table requirement, delete unsent, mark served, table QR code, gross profit,
 * reservation import.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderedDishesActivityTest {

    /**
     * Stopped in tearDown, though some tests stop it earlier so that later calls fail.
     */
    private FbsmartServer server;
    /**
     * The QR test rebuilds this from its own cover screen before using tapFunction.
     */
    private OrderedDishesActivity order;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        Intent home = AppHarness.login("001", "123");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_download).performClick();
        // The download finishes in the background. Until syncing clears, the menu and desk data
        // that later steps look up are not loaded.
        assertTrue(AppHarness.runUntil(() -> !set.syncing));
        CoverActivity cover = CoverOrderingTest.cover(home);
        // Desk A01 must be in the local desk data before it can be fetched and made current below.
        assertTrue(AppHarness.runUntil(() -> desk("A01") != null));
        // Dishes sent to A01 earlier: 宫保鸡丁 x1 (38) and 拍黄瓜 x2 (24).
        addOnServer("A01", "<row uid='1' gds='1001' qty='1' price='38' danw='例'/><row uid='2' gds='2001' qty='2' price='12' danw='份'/>");
        // The waiter has picked A01 and added 米饭, not sent yet; 我的菜单 opens the order screen.
        DeskInfo a01 = desk("A01");
        // Food 3001 (米饭) goes only into the local detail list, so the back-end never sees it. The
        // screen lists 3 rows while the server holds 2.
        a01.getDeskDetailInfo().getmDeskDishInfos().add(new DeskDishInfo(
                ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("3001")));
        DataStore.getInstance().setCurrentDesk(a01);
        cover.findViewById(R.id.cover_wodecaidan).performClick();
        Intent next = AppHarness.nextStarted(cover);
        assertNotNull(next);
        order = Robolectric.buildActivity(OrderedDishesActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DeskInfo desk(String id) {
        return DataStore.getInstance().getDeskData().getDeskById(id);
    }

    private static void addOnServer(String deskId, String rows) {
        // Sends an adddish command straight through the client, bypassing the UI, for 2 guests and
        // waiter 002. The rows string goes inside detail as it is.
        ServerClient.getInstance().send("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='pos1' dev='pda' cmd='adddish' seq='1'"
                + " dnt=\"1\"><data><deskid>" + deskId + "</deskid><rens>2</rens><waiterid>002</waiterid><consumeid></consumeid><detail>"
                + rows + "</detail></data></fbsmart>");
    }

    /** The desk as the back-end holds it now. */
    private static DeskDetailInfo onServer(String deskId) {
        // A new DeskInfo with the id as both id and name is enough for the query, so the result
        // reflects the back-end rather than the locally cached desk.
        return ServerClient.getInstance().getDeskDetail(new DeskInfo(deskId, deskId, "", 0, ""));
    }

    private String screen() {
        return AppHarness.screenText(order.getWindow().getDecorView());
    }

    /** Opens "其他功能" and taps the tile with the given function id. */
    private void tapFunction(int id) throws InterruptedException {
        order.findViewById(R.id.btn_otherfunction).performClick();
        AppHarness.runUntil(() -> true);
        // The grid is the latest dialog after the tap. Tiles are matched by item id, not position,
        // so the grid's order does not matter.
        TaskWithOwner grid = (TaskWithOwner) ShadowDialog.getLatestDialog();
        GridView view = grid.gridView;
        for (int position = 0; position < grid.items.size(); position++) {
            if (grid.items.get(position).id == id) {
                // The item view comes straight from the adapter, so the click works without the
                // grid having laid out its children.
                view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
                AppHarness.runUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no tile " + id);
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog and lets the main looper run its listener. */
    private static void press(AlertDialog dialog, int which) throws InterruptedException {
        dialog.getButton(which).performClick();
        AppHarness.runUntil(() -> true);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for the desk picker that the function opened and taps the desk's tile. */
    private static void pickDesk(String deskId) throws InterruptedException {
        // A one-element array lets the lambda record the dialog, and the last DeskSelectDialog
        // found wins.
        DeskSelectDialog[] shown = new DeskSelectDialog[1];
        assertTrue(AppHarness.runUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof DeskSelectDialog) shown[0] = (DeskSelectDialog) dialog;
            }
            // The picker fills its adapter later, so the wait also needs at least one desk tile
            // before searching.
            return shown[0] != null && shown[0].adapter != null && shown[0].adapter.getCount() > 0;
        }));
        DeskSelectDialog picker = shown[0];
        for (int i = 0; i < picker.adapter.getCount(); i++) {
            if (((DeskInfo) picker.adapter.getItem(i)).getId().equals(deskId)) {
                picker.adapter.getView(i, null, picker.gridView).findViewById(R.id.zhuotaiTv_Gr).performClick();
                // The function reports its result in an AlertDialog, which callers read with
                // alert().
                AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
                return;
            }
        }
        throw new AssertionError("no tile for " + deskId);
    }

    @Test
    public void staffLogsOutAndInAgainOnTheOrderScreen() throws Exception {
        order.findViewById(R.id.ordered_kefu).performClick();
        // Logging out needs confirmation. Afterwards the button reads 登录 and the 其他功能 panel is
        // hidden.
        assertEquals("确定要注销吗?", message(alert()));
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(DataStore.getInstance().online);
        assertEquals("登录", ((TextView) order.findViewById(R.id.ordered_kefu)).getText().toString());
        assertFalse(order.otherFunctionLayout.isShown());

        order.findViewById(R.id.ordered_kefu).performClick();
        // While offline, the same button opens a login dialog, where staff 002 logs in with
        // password 456.
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.login_name)).setText("002");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("456");
        login.findViewById(R.id.positiveButton).performClick();
        assertTrue(AppHarness.runUntil(() -> DataStore.getInstance().online));
        AppHarness.runUntil(() -> "注销".equals(((TextView) order.findViewById(R.id.ordered_kefu)).getText().toString()));
        assertEquals("注销", ((TextView) order.findViewById(R.id.ordered_kefu)).getText().toString());
    }

    @Test
    public void pullingTheListShowsDishesAddedElsewhere() throws Exception {
        addOnServer("A01", "<row uid='9' gds='4001' qty='3' price='8' danw='瓶'/>");
        assertFalse(screen().contains("青岛啤酒"));
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // directly replaces the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(order.swipeLayout)).onRefresh();
        assertTrue(AppHarness.runUntil(() -> screen().contains("青岛啤酒")));
    }

    @Test
    public void discountingTheBillLowersWhatIsDue() throws Exception {
        tapFunction(0);
        AlertDialog form = alert();
        ((EditText) form.findViewById(R.id.pay_et)).setText("80");
        press(form, DialogInterface.BUTTON_POSITIVE);
        // The discount of 80 applies to the sent dishes only: (38 + 2×12) × 0.8 = 62 × 0.8 =
        // 49.60, without the unsent 米饭. The new alert must differ from the form before its message
        // is read.
        assertTrue(AppHarness.runUntil(() -> alert() != form && message(alert()).contains("49.60")));
        assertEquals(49.6f, onServer("A01").getPayFor(), 0.001f);
    }

    @Test
    public void printingTheBillHandsItToThePrinter() throws Exception {
        tapFunction(1);
        // Printing starts another activity with the bill text in the prntxt extra, so the intent
        // is checked.
        Intent print = shadowOf(order).getNextStartedActivity();
        assertNotNull(print);
        assertEquals("com.bstext.lklpos.PrintDevActivity", print.getComponent().getClassName());
        assertTrue(print.getStringExtra("prntxt"), print.getStringExtra("prntxt").contains("宫保鸡丁"));
        // The guest bill (打印客用单) lists the sent dishes too.
        tapFunction(22);
        print = shadowOf(order).getNextStartedActivity();
        assertTrue(print.getStringExtra("prntxt"), print.getStringExtra("prntxt").contains("宫保鸡丁"));
    }

    @Test
    public void changingTheHeadCountReachesTheServer() throws Exception {
        tapFunction(2);
        NumberEnterDialog pad = (NumberEnterDialog) ShadowDialog.getLatestDialog();
        // Key 6 on the number pad, then OK, sets the head count to 6 on the back-end.
        pad.findViewById(R.id.B6).performClick();
        pad.findViewById(R.id.B_ok).performClick();
        assertTrue(AppHarness.runUntil(() -> onServer("A01").getmClientNum() == 6));
    }

    @Test
    public void mergingMovesTheBillOntoTheOtherTable() throws Exception {
        // A02 gets one sent row of its own, so after merging it holds 1 + 2 = 3 rows and A01 none.
        // The unsent 米饭 is not moved.
        addOnServer("A02", "<row uid='5' gds='1002' qty='1' price='32' danw='例'/>");
        tapFunction(6);
        pickDesk("A02");
        assertTrue(message(alert()).contains("并台成功"));
        assertEquals(3, onServer("A02").getmDeskDishInfos().size());
        assertEquals(0, onServer("A01").getmDeskDishInfos().size());
    }

    @Test
    public void changingTableMovesTheBillToAnIdleTable() throws Exception {
        tapFunction(12);
        // A03 holds no rows before. After the change it holds A01's 2 sent rows and becomes the
        // current desk, while A01 is reported with state "1".
        pickDesk("A03");
        assertTrue(message(alert()).contains("换台成功"));
        assertEquals("A03", DataStore.getInstance().getCurrentDesk().getId());
        assertEquals(2, onServer("A03").getmDeskDishInfos().size());
        assertEquals("1", onServer("A01").getmDeskState());
    }

    @Test
    public void clearingTheTableFreesItOnTheServer() throws Exception {
        tapFunction(11);
        assertTrue(AppHarness.runUntil(() -> "1".equals(onServer("A01").getmDeskState())));
        // Clearing also leaves the current desk with an empty id.
        assertEquals("", DataStore.getInstance().getCurrentDesk().getId());
    }

    @Test
    public void givingADishAwayMarksItOnTheBill() throws Exception {
        tapFunction(13);
        assertEquals("请选择菜品", shadowOf(alert()).getTitle().toString());
        // The first list, titled 请选择菜品, takes dish 0 (宫保鸡丁, per the checks below). A second list
        // follows, and its item 0 opens the amount form prefilled with 1.0.
        shadowOf(alert()).clickOnItem(0);
        shadowOf(alert()).clickOnItem(0);
        AlertDialog amount = alert();
        assertEquals("1.0", ((EditText) amount.findViewById(R.id.pnum_edit)).getText().toString());
        press(amount, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHarness.runUntil(() -> onServer("A01").getmDeskDishInfos().get(0).getmRbt() == 1));
        // Giving away the 38 宫保鸡丁 leaves 62 − 38 = 24 due, and the row is flagged with mRbt 1.
        assertEquals(24f, onServer("A01").getPayFor(), 0.001f);
        // The order screen reloads the desk: the given dish keeps its count.
        assertTrue(AppHarness.runUntil(
                () -> DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().get(0).getmCount() == 1f));
        assertTrue(screen(), screen().contains("宫保鸡丁 \n已下单\n1例"));
    }

    @Test
    public void aGiftTheServerDidNotTakeLeavesTheDishCount() throws Exception {
        tapFunction(13);
        shadowOf(alert()).clickOnItem(0);
        shadowOf(alert()).clickOnItem(0);
        AlertDialog amount = alert();
        // Stopping the server before confirming makes the gift call fail, and the local row must
        // keep its count of 1.
        server.stop();
        press(amount, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1f, DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().get(0).getmCount(), 0.001f);
    }

    @Test
    public void wholeTableRequirementShowsOnTheOrder() throws Exception {
        tapFunction(10);
        FlavorDialog flavors = (FlavorDialog) ShadowDialog.getLatestDialog();
        flavors.requestToggle.setChecked(true);
        flavors.selectedEdit.setText("少盐");
        // Tile 0 is the flavour shown as 微辣. Although it is picked after 少盐 is typed, it comes
        // first in the displayed requirement.
        flavors.adapter.getView(0, null, flavors.gridView).findViewById(R.id.kouweiTv_Gr).performClick();
        flavors.confirmButton.performClick();
        AppHarness.runUntil(() -> true);
        assertTrue(screen(), screen().contains("整桌要求：微辣,少盐"));
    }

    @Test
    public void deletingAllUnsentKeepsTheSentDishes() throws Exception {
        assertTrue(screen().contains("米饭"));
        tapFunction(7);
        // Confirming removes only the unsent 米饭. The two sent rows stay, so the adapter drops from
        // 3 items to 2.
        press(alert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen().contains("米饭"));
        assertTrue(screen().contains("宫保鸡丁"));
        assertEquals(2, order.adapter.getItemCount());
    }

    @Test
    public void markingADishServedReachesTheServer() throws Exception {
        tapFunction(5);
        shadowOf(alert()).clickOnItem(0);
        // Item 0 is the first sent dish, which the back-end then reports with state 3.
        assertTrue(AppHarness.runUntil(() -> onServer("A01").getmDeskDishInfos().get(0).getmState() == 3));
    }

    @Test
    public void markingADishServedWithTheServerGoneKeepsTheOrder() throws Exception {
        tapFunction(5);
        boolean[] redrawn = {false};
        // The observer records the adapter's redraw after the failed call, so the test waits for
        // that instead of a fixed time.
        order.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        server.stop();
        shadowOf(alert()).clickOnItem(0);
        assertTrue(AppHarness.runUntil(() -> redrawn[0]));
        // All 3 rows, the 2 sent ones and 米饭, are still listed after the failed call.
        assertEquals(3, order.adapter.getItemCount());
    }

    /** Turns 开台生成桌台码 on in the settings screen, then opens 大厅2 (A02) from the home screen's 点餐 tile. */
    private static CoverActivity openA02WithTheQrSwitchOn() throws InterruptedException {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings))
                .findPreference("open_desk_qr").performClick();
        CoverActivity cover = CoverOrderingTest.cover(null);
        cover.findViewById(R.id.btn_start).performClick();
        CoverOrderingTest.tap(CoverOrderingTest.picker(), "大厅2");
        CoverOrderingTest.openForm("2");
        assertNotNull(AppHarness.nextStarted(cover));
        return cover;
    }

    @Test
    public void tableQrCodeEncodesTheUrlTheCloudGaveTheOpenedDesk() throws Exception {
        QrCloud cloud = AppHarness.startQrCloud();
        try {
            CoverActivity cover = openA02WithTheQrSwitchOn();
            String url = DataStore.getInstance().getCurrentDesk().getQrcode_url();
            // The desk's URL must point at the local QR cloud's port, which shows the code came
            // from that cloud.
            assertTrue(url, url.startsWith("http://127.0.0.1:" + cloud.getPort() + "/qr/101/"));
            cover.findViewById(R.id.cover_wodecaidan).performClick();
            order = Robolectric.buildActivity(OrderedDishesActivity.class, AppHarness.nextStarted(cover)).setup().get();
            tapFunction(20);
            QrCodeDialog dialog = (QrCodeDialog) ShadowDialog.getLatestDialog();
            Bitmap image = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.deskqr_iv)).getDrawable()).getBitmap();
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            // Seen over the dialog's white background: transparent pixels show white.
            for (int i = 0; i < pixels.length; i++) if ((pixels[i] >>> 24) == 0) pixels[i] = 0xffffffff;
            // RGBLuminanceSource ignores alpha, so without the whitening above, transparent pixels
            // with zero colour bits would read as black and the code would not decode.
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
            assertEquals(url, text);
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void aDeskOpensWithoutACodeWhenTheCloudRefusesTheKey() throws Exception {
        QrCloud cloud = AppHarness.startQrCloud();
        // Every shop key the cloud holds is replaced, so the app's key no longer matches and the
        // cloud refuses it.
        cloud.keys.replaceAll((shop, key) -> "another key");
        try {
            openA02WithTheQrSwitchOn();
            assertEquals("", DataStore.getInstance().getCurrentDesk().getQrcode_url());
            // The desk still opens on the back-end, just without a code.
            assertEquals("6", onServer("A02").getmDeskState());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void grossProfitOfTheTableIsShown() throws Exception {
        tapFunction(21);
        assertEquals("查看毛利", shadowOf(alert()).getTitle().toString());
        // the menu's costs: 宫保鸡丁 15, 拍黄瓜 4, 米饭 0.5
        assertEquals("毛利:40.5\n\n毛利率:63.28%", message(alert()));
    }

    @Test
    public void reservationImportListsTheReservationsOfAPickedDay() throws Exception {
        tapFunction(19);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(DaoruActivity.class.getName(), next.getComponent().getClassName());
        DaoruActivity daoru = Robolectric.buildActivity(DaoruActivity.class, next).setup().get();
        ListView list = daoru.listView;
        assertTrue(AppHarness.runUntil(() -> list.getAdapter() != null));
        daoru.findViewById(R.id.daoru_chaxun).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based. The back-end holds exactly one reservation for the
        // picked day.
        day.updateDate(2026, 11, 31);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        String row = AppHarness.screenText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("联系人:赵六"));
        // Tapping the row imports the reservation: its dishes go onto its table, B01.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The row starts ReserveActivity with isYuDingDaoru set. Finishing there opens the order
        // screen and puts 2 rows on B01.
        Intent reserve = shadowOf(daoru).getNextStartedActivity();
        assertTrue(reserve.getBooleanExtra("isYuDingDaoru", false));
        ReserveActivity booking = Robolectric.buildActivity(ReserveActivity.class, reserve).setup().get();
        booking.findViewById(R.id.reserve_wancheng).performClick();
        assertEquals(OrderedDishesActivity.class.getName(), shadowOf(booking).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, onServer("B01").getmDeskDishInfos().size());
    }

    @Test
    public void reservationImportSaysSoWhenTheServerCannotBeReached() throws Exception {
        tapFunction(19);
        Intent next = shadowOf(order).getNextStartedActivity();
        // The server stops before DaoruActivity is built, so its first load fails. Once the
        // progress dialog closes, the failure message appears in an alert.
        server.stop();
        DaoruActivity daoru = Robolectric.buildActivity(DaoruActivity.class, next).setup().get();
        assertTrue(AppHarness.runUntil(() -> !daoru.progressDialog.isShowing()));
        assertEquals("网络连接失败，请检查后重试.", message(alert()));
    }
}
