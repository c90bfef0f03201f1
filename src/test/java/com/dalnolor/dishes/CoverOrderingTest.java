/*
 * Drives the home screen's ordering paths under Robolectric against a local back-end, checking
 * which screen each path starts and what desk and dishes it leaves in DataStore and on the server.
 * setUp starts the back-end, logs in and downloads the menu, so every test starts with desks
 * loaded; tearDown stops the back-end. The static helpers chain into one flow: cover waits out the
 * home screen's progress dialog, picker waits for the desk list, tap picks a tile and waits for
 * the picker to close, and openForm fills the 开台 form that follows for an idle desk. Every wait
 * goes through AppHarness.runUntil rather than assuming background work has already finished.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.ui.DeskInputDialog;
import app.ui.DeskSelectDialog;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import fbsmart.FbsmartServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.ServerClient;
import testsupport.AppHarness;

/**
 * The home screen's ordering tiles and the desk picker: start ordering (点餐), pick a table, order first and choose
 * the table later, meal plans (排菜, ATECH's pre-order), my order (我的菜单). Fast food has no test: the ATECH edition
 * hides its tile.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverOrderingTest {

    /**
     * Back-end for the current test, started in setUp and stopped in tearDown.
     */
    private FbsmartServer server;
    /**
     * Intent returned by the login; each test builds its home screen from it.
     */
    private Intent home;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        // The login needs the back-end, so it comes after startBackend.
        home = AppHarness.login("001", "123");
        // The desks come with the menu download; a test run alone has none before it.
        downloadMenu();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Home screen built from the intent setUp obtained.
     */
    private CoverActivity cover() throws InterruptedException {
        return cover(home);
    }

    /** The home screen, once its menu update (behind a progress dialog) is done. */
    static CoverActivity cover(Intent home) throws InterruptedException {
        // setup() takes the activity to the resumed state; the loop then waits until no shown
        // ProgressDialog is still showing, so tests start on an idle screen.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, home).setup().get();
        AppHarness.runUntil(() -> {
            // Every dialog ever shown is scanned; ones already dismissed no longer count.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
        return cover;
    }

    /** The last shown dialog of the given type that is still open. */
    static <T extends Dialog> T shown(Class<T> type) throws InterruptedException {
        // A one-slot array lets the lambda, which may only capture effectively final locals, hand
        // back the dialog it found.
        Object[] found = new Object[1];
        AppHarness.runUntil(() -> {
            // The scan keeps overwriting the slot, so when several matching dialogs are open the
            // one shown last wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        // runUntil's result is not checked here; if it times out, this assertion reports the
        // missing dialog by class name.
        assertNotNull(type.getSimpleName() + " should show", found[0]);
        return type.cast(found[0]);
    }

    /** Waits for the desk picker's list and returns the picker. */
    static DeskSelectDialog picker() throws InterruptedException {
        // The loop below has an empty body: it retries the wait up to three times and stops as
        // soon as the adapter has at least one desk.
        DeskSelectDialog picker = shown(DeskSelectDialog.class);
        // The desk states load in the background; a busy machine may need more than one wait.
        for (int i = 0; i < 3 && !AppHarness.runUntil(() -> picker.adapter != null && picker.adapter.getCount() > 0); i++) {
        }
        // Checked again after the retries, so a list that never loads fails with this message.
        assertTrue("the desk list should load", picker.adapter != null && picker.adapter.getCount() > 0);
        return picker;
    }

    /** The names on the tiles the picker lists now. */
    static List<String> tiles(DeskSelectDialog picker) {
        List<String> names = new ArrayList<>();
        // Names come from the adapter, so they follow the room and state filter applied at that
        // moment, in list order.
        for (int i = 0; i < picker.adapter.getCount(); i++) names.add(((DeskInfo) picker.adapter.getItem(i)).getName());
        return names;
    }

    /** Taps the tile of the desk with the given name. */
    static void tap(DeskSelectDialog picker, String name) throws InterruptedException {
        // indexOf returns the first desk with that name, or -1, which fails the assertion.
        int i = tiles(picker).indexOf(name);
        assertTrue(name + " listed", i >= 0);
        // Builds the tile view for that position through the adapter and clicks its name view,
        // then waits until the picker has closed.
        picker.adapter.getView(i, null, picker.gridView).findViewById(R.id.zhuotaiTv_Gr).performClick();
        AppHarness.runUntil(() -> !picker.isShowing());
    }

    /** Fills the 开台 form (people count) and confirms it. */
    static void openForm(String people) throws InterruptedException {
        // The form is the DeskInputDialog opened by tapping an idle desk.
        Dialog form = shown(DeskInputDialog.class);
        ((EditText) form.findViewById(R.id.modify_renshu_ex)).setText(people);
        form.findViewById(R.id.modify_queding).performClick();
    }

    /**
     * A throwaway DeskInfo carries the id in both its first and second fields; the detail comes
     * from ServerClient, so assertions see the server's state rather than the screen's.
     */
    private static DeskDetailInfo onServer(String deskId) {
        return ServerClient.getInstance().getDeskDetail(new DeskInfo(deskId, deskId, "", 0, ""));
    }

    /** Another waiter has opened A01 and sent 宫保鸡丁 to it. */
    private static void a01InUse() {
        // Opens A01 for two guests, then sends a raw adddish message as waiter 002 with one
        // portion of dish 1001 at price 38.
        ServerClient client = ServerClient.getInstance();
        DeskInfo a01 = new DeskInfo("A01", "大厅1", "01", 4, "A01");
        // The guest count is set before openDesk so the desk is opened with two guests.
        a01.getDeskDetailInfo().setmClientNum(2);
        client.openDesk(a01, "", "");
        client.send("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='pos1' dev='pda' cmd='adddish' seq='1' dnt=\"1\"><data>"
                + "<deskid>A01</deskid><rens>2</rens><waiterid>002</waiterid><consumeid></consumeid><detail>"
                + "<row uid='1' gds='1001' qty='1' price='38' danw='例'/></detail></data></fbsmart>");
    }

    /**
     * Presses download on the settings screen; fails if syncing is still true when runUntil gives
     * up.
     */
    static void downloadMenu() throws InterruptedException {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_download).performClick();
        assertTrue(AppHarness.runUntil(() -> !set.syncing));
    }

    /**
     * A null intent means nothing was started; otherwise its component must name the given class
     * in full.
     */
    private static void assertStarts(Class<?> screen, Intent next) {
        assertNotNull(screen.getSimpleName() + " should start", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startOrderingOpensAnIdleTableAndTheMenu() throws Exception {
        // Path: start ordering, idle 大厅2, 3 guests, then the menu screen.
        CoverActivity cover = cover();
        cover.findViewById(R.id.btn_start).performClick();
        tap(picker(), "大厅2");
        openForm("3");
        assertStarts(MainActivity.class, AppHarness.nextStarted(cover));
        // The tile is named 大厅2 and the desk's id is A02; the test checks both.
        assertEquals("A02", DataStore.getInstance().getCurrentDesk().getId());
        DeskDetailInfo a02 = onServer("A02");
        // The server now holds A02 in state "6" with the 3 guests typed into the form.
        assertEquals("6", a02.getmDeskState());
        assertEquals(3, a02.getmClientNum());
    }

    @Test
    public void pickerFiltersByStateAndEntersATableInUseWithoutOpeningItAgain() throws Exception {
        a01InUse();
        // The bill id is read before the app touches A01; the final equality shows that entering a
        // busy table keeps its bill instead of opening a new one.
        String bill = onServer("A01").getmConsumeId();
        CoverActivity cover = cover();
        cover.findViewById(R.id.btn_start).performClick();
        DeskSelectDialog picker = picker();
        // A room tab lists that room's desks.
        for (TextView room : picker.deskTexts) if ("包间".contentEquals(room.getText())) room.performClick();
        assertEquals(List.of("牡丹厅", "玫瑰厅"), tiles(picker));
        // The idle list holds hall desks although the 包间 tab was chosen, so the state filter
        // replaces the room tab rather than narrowing it; 牡丹厅 is absent, so it is not idle in the
        // test data.
        picker.idleButton.performClick();
        assertEquals(List.of("大厅2", "大厅3", "玫瑰厅"), tiles(picker));
        picker.usingButton.performClick();
        // Only 大厅1 is in use, and only because a01InUse opened it.
        assertEquals(List.of("大厅1"), tiles(picker));
        // No openForm here: a desk in use goes straight to the menu screen.
        tap(picker, "大厅1");
        assertStarts(MainActivity.class, AppHarness.nextStarted(cover));
        assertEquals("A01", DataStore.getInstance().getCurrentDesk().getId());
        assertEquals(bill, onServer("A01").getmConsumeId());
    }

    @Test
    public void myOrderShowsTheChosenTablesDishes() throws Exception {
        a01InUse();
        CoverActivity cover = cover();
        // 我的菜单 first opens the picker, because no table is chosen yet.
        cover.findViewById(R.id.cover_wodecaidan).performClick();
        tap(picker(), "大厅1");
        assertStarts(OrderedDishesActivity.class, AppHarness.nextStarted(cover));
        // Back on the home screen the table is still chosen: 我的菜单 loads it again and opens the order.
        cover.findViewById(R.id.cover_wodecaidan).performClick();
        Intent next = AppHarness.nextStarted(cover);
        assertStarts(OrderedDishesActivity.class, next);
        // The intent is built into a real activity so that its rendered text can be searched.
        OrderedDishesActivity order = Robolectric.buildActivity(OrderedDishesActivity.class, next).setup().get();
        // 宫保鸡丁 is dish 1001, sent to A01 by a01InUse.
        assertTrue(AppHarness.screenText(order.getWindow().getDecorView()).contains("宫保鸡丁"));
    }

    @Test
    public void orderFirstThenTheTableChosenAtSendingGetsTheDishes() throws Exception {
        // commit() writes synchronously, so the flag is stored before the second download and
        // before the home screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putBoolean("xiandian", true).commit();
        downloadMenu();
        CoverActivity cover = cover();
        // The order-first tile goes straight to the menu screen, with no picker.
        cover.findViewById(R.id.btn_diancaihouxuanzhuotai).performClick();
        Intent next = AppHarness.nextStarted(cover);
        assertStarts(MainActivity.class, next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        DeskInfo noTable = DataStore.getInstance().getCurrentDesk();
        // An empty id marks the placeholder desk used until a table is chosen.
        assertEquals("", noTable.getId());
        // The waiter adds 宫保鸡丁 (MainActivityTest drives the dish dialog) and opens the order.
        noTable.getDeskDetailInfo().getmDeskDishInfos().add(new DeskDishInfo(
                ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001")));
        // btn_right opens the order screen for the dishes on the placeholder desk.
        main.findViewById(R.id.btn_right).performClick();
        next = AppHarness.nextStarted(main);
        assertStarts(OrderedDishesActivity.class, next);
        OrderedDishesActivity order = Robolectric.buildActivity(OrderedDishesActivity.class, next).setup().get();

        // Sending without a table opens the picker; 大厅3 is idle, so the 开台 form follows.
        order.findViewById(R.id.btn_send).performClick();
        tap(picker(), "大厅3");
        openForm("2");
        // Sending then asks 是否合并; the positive button is pressed to go on.
        assertTrue(AppHarness.runUntil(() -> "是否合并".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        AlertDialog merge = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        merge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the server lists exactly one dish on A03, then checks that it is 1001 and
        // that A03 has become the current desk.
        assertTrue(AppHarness.runUntil(() -> onServer("A03").getmDeskDishInfos().size() == 1));
        assertEquals("1001", onServer("A03").getmDeskDishInfos().get(0).getmDishInfoId());
        assertEquals("A03", DataStore.getInstance().getCurrentDesk().getId());
    }

    /** Opens 排菜 on the home screen; returns the plan list once it lists the given number of plans. */
    private static PlanListDialog plans(CoverActivity cover, int count) throws InterruptedException {
        // 排菜 opens the plan list as a fragment tagged dialog_fragment.
        cover.findViewById(R.id.btn_pre_dish).performClick();
        PlanListDialog[] plans = new PlanListDialog[1];
        // The fragment is looked up on every poll; the wait ends once it is visible and planList
        // holds count entries, and the assertion after reports a timeout.
        AppHarness.runUntil(() -> (plans[0] = (PlanListDialog) cover.getSupportFragmentManager().findFragmentByTag("dialog_fragment")) != null
                && plans[0].isVisible() && plans[0].planList.size() == count);
        assertEquals(count, plans[0].planList.size());
        return plans[0];
    }

    @Test
    public void mealPlanSavedForTodayIsListedAndOpens() throws Exception {
        CoverActivity cover = cover();
        // The 排菜 tile must be present on the home screen before it is pressed.
        assertTrue(AppHarness.screenText(cover.getWindow().getDecorView()).contains("排菜"));
        // With no plans saved yet, the list is empty.
        PlanListDialog plans = plans(cover, 0);
        // Locale.US keeps the digits ASCII, so the text matches tv_date exactly.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertEquals(today, ((TextView) plans.getView().findViewById(R.id.tv_date)).getText().toString());
        // New plan opens the menu screen with AppConfig.preorderMode set.
        plans.getView().findViewById(R.id.bt_plan_new).performClick();
        assertStarts(MainActivity.class, AppHarness.nextStarted(cover));
        assertTrue(AppConfig.preorderMode);
        // The new plan gets 宫保鸡丁 (MainActivityTest drives the dish dialog), the meal 午餐, and is saved (保存) for 大厅1.
        DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().add(new DeskDishInfo(
                ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001")));
        // an earlier plan left its date (today) and time (15:30); the order screen offers them again
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the +1 stores March as 3 rather than 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", 0).edit().putInt("pre_year", now.get(Calendar.YEAR))
                .putInt("pre_month", now.get(Calendar.MONTH) + 1).putInt("pre_day", now.get(Calendar.DAY_OF_MONTH))
                .putInt("pre_hour", 15).putInt("pre_min", 30).commit();
        // Built without an intent; the screen reads the stored date and time and shows 15:30.
        OrderedDishesActivity order = Robolectric.buildActivity(OrderedDishesActivity.class).setup().get();
        assertEquals("15:30", ((TextView) order.findViewById(R.id.tv_time)).getText().toString());
        // The order screen opens a meal-choice alert; 午餐 is clicked by its index in the alert's
        // items.
        AlertDialog meals = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(meals).clickOnItem(java.util.Arrays.asList(shadowOf(meals).getItems()).indexOf("午餐"));
        order.findViewById(R.id.btn_send).performClick();
        tap(picker(), "大厅1");
        openForm("2");
        assertTrue(AppHarness.runUntil(() -> "是否合并".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The order screen finishing marks the plan as saved.
        assertTrue(AppHarness.runUntil(order::isFinishing));

        // After saving, the list holds one plan.
        plans = plans(cover, 1);
        RecyclerView list = plans.recyclerView;
        // The RecyclerView is measured and laid out at 480 by 800 by hand; without that it has no
        // child views and getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // The row shows the date and the meal joined by one space, for example today followed by "
        // 午餐".
        assertEquals(today + " 午餐", ((TextView) row.findViewById(R.id.plan_list_canb)).getText().toString());
        assertEquals("大厅1", ((TextView) row.findViewById(R.id.plan_list_desk)).getText().toString());
        row.performClick();
        // Tapping the row opens a confirmation; its positive button loads the plan into the menu
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStarts(MainActivity.class, AppHarness.nextStarted(cover));
        // The loaded desk holds one dish, and it is 1001, the dish the plan saved.
        List<DeskDishInfo> dishes = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos();
        assertEquals(1, dishes.size());
        assertEquals("1001", dishes.get(0).getmDishInfoId());
    }
}
