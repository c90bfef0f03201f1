/*
 * Exercises the per-row buttons of the order screen against a back-end started for each test.
 * Table A01 is chosen through AppHarness.orderAt, and a fresh MainActivity's menu list supplies
 * the dishes. Each test adds menu rows with order(), presses row buttons found through row(), and
 * compares the local desk detail with the bill the back-end returns through bill(). Unsent rows
 * live only in the local desk and change without a server call, while sent rows are checked on the
 * back-end, so the helpers poll with AppHarness.runUntil before asserting.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import fbsmart.FbsmartServer;
import server.ServerClient;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

/** Ordered-dish rows on the order screen: send 下单, delete / 退菜, edit, 催菜, 即起/叫起. */
@RunWith(RobolectricTestRunner.class)
public class OrderedDishItemsTest {

    private FbsmartServer server;
    /**
     * The desk returned by orderAt. Its detail list holds the unsent rows the screen edits, and
     * bill() queries the back-end with it.
     */
    private DeskInfo desk;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        desk = AppHarness.orderAt("A01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendingPutsTheDishesOnTheBill() throws Exception {
        // Menu rows 0 and 1 are dishes 1001 and 1002, and the bill keeps the order in which they
        // were added.
        OrderedDishesActivity order = order(0, 1);
        send(order);
        List<DeskDishInfo> bill = bill(2);
        assertEquals("1001", bill.get(0).getmDishInfoId());
        assertEquals("1002", bill.get(1).getmDishInfoId());
    }

    @Test
    public void anUnsentDishIsDeletedAndASentDishReturned() throws Exception {
        OrderedDishesActivity order = order(0, 1);
        // Row 1 has not been sent, so deleting it only drops it from the local list, leaving one
        // row to send.
        row(order, 1, R.id.btn_order_item_del).performClick();
        assertEquals(1, desk.getDeskDetailInfo().getmDeskDishInfos().size());
        send(order);
        bill(1);

        // Deleting a sent row starts a return instead: a list dialog showing 客人不要, where item 0 is
        // picked, then a quantity dialog confirmed as it opens.
        row(order, 0, R.id.btn_order_item_del).performClick();
        AppHarness.runUntil(() -> true);
        shadowOf((AlertDialog) shown("客人不要")).clickOnItem(0);
        AppHarness.runUntil(() -> true);
        shown("请输入退菜数量").findViewById(R.id.B_ok).performClick();
        assertTrue("the stand-in should record the return", AppHarness.runUntil(() -> bill().get(0).getmState() == 4));
        DeskDishInfo returned = bill(1).get(0);
        assertEquals("1001", returned.getmDishInfoId());
        assertEquals(4, returned.getmState());
        // Math.abs accepts the returned count whether the back-end stores it as 1 or -1.
        assertEquals(1f, Math.abs(returned.getmCount()), 0f);
    }

    @Test
    public void anUnsentDishIsEdited() throws Exception {
        OrderedDishesActivity order = order(0);
        row(order, 0, R.id.btn_order_item_modify).performClick();
        AppHarness.runUntil(() -> order.getSupportFragmentManager().findFragmentByTag("dialog_fragment") != null);
        DishDetailDialog detail = (DishDetailDialog) order.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        // Quantity 0 is refused and the row keeps its quantity.
        detail.countEdit.setText("0");
        detail.confirmButton.performClick();
        assertEquals("您输入的数量格式有误,请重新选择。", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, desk.getDeskDetailInfo().getmDeskDishInfos().get(0).getmCount(), 0f);
        // After the count is reset to 1, the plus button raises it to 2, which the final check
        // expects.
        detail.countEdit.setText("1");
        detail.plusButton.performClick();
        RecyclerView flavours = detail.getView().findViewById(R.id.recyclerView_kouw);
        // The flavour list is given a size and laid out so that its rows exist as children. Child
        // 1 is the flavour that shows as 特辣 in the checks below.
        flavours.measure(0, 0);
        flavours.layout(0, 0, 400, 400);
        flavours.getChildAt(1).findViewById(R.id.buttonItem).performClick();
        detail.confirmButton.performClick();
        AppHarness.runUntil(() -> true);
        DeskDishInfo dish = desk.getDeskDetailInfo().getmDeskDishInfos().get(0);
        // Confirming replaces the edited row rather than adding a second one.
        assertEquals(1, desk.getDeskDetailInfo().getmDeskDishInfos().size());
        assertEquals(2f, dish.getmCount(), 0f);
        assertTrue(dish.getmFlavorNames(), dish.getmFlavorNames().contains("特辣"));
        assertTrue(AppHarness.screenText(order.getWindow().getDecorView()).contains("特辣"));
    }

    @Test
    public void theKitchenIsHastenedForASentDish() throws Exception {
        OrderedDishesActivity order = order(0);
        send(order);
        bill(1);
        // On a sent row the modify button opens a list instead of the edit dialog. Item 0 of the
        // list showing 停品计时 hastens the dish.
        row(order, 0, R.id.btn_order_item_modify).performClick();
        AppHarness.runUntil(() -> true);
        shadowOf((AlertDialog) shown("停品计时")).clickOnItem(0);
        assertTrue(AppHarness.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("催菜")));
        assertEquals("the dish is hastened, not served", 2, bill(1).get(0).getmState());
    }

    @Test
    public void aHeldDishIsSentToBeCalledUp() throws Exception {
        OrderedDishesActivity order = order(0, 1);
        // The level button on unsent row 0 sets its serving mode to 1 locally while row 1 keeps 0,
        // and both values must survive sending.
        row(order, 0, R.id.btn_order_item_level).performClick();
        assertEquals(1, desk.getDeskDetailInfo().getmDeskDishInfos().get(0).getmServingMode());
        order.findViewById(R.id.btn_send).performClick();
        List<DeskDishInfo> bill = bill(2);
        assertEquals(1, bill.get(0).getmServingMode());
        assertEquals(0, bill.get(1).getmServingMode());
    }

    /** Taps 送单 and waits until the screen shows the dishes as sent. */
    private static void send(OrderedDishesActivity order) throws Exception {
        order.findViewById(R.id.btn_send).performClick();
        // The screen must contain 已下单 and have no 未下单 left, so a partly sent list keeps the wait
        // going.
        assertTrue("the dishes should show as sent", AppHarness.runUntil(() -> {
            String screen = AppHarness.screenText(order.getWindow().getDecorView());
            return screen.contains("已下单") && !screen.contains("未下单");
        }));
    }

    /** The stand-in's bill for the desk once it holds the given number of rows (10 s at most). */
    private List<DeskDishInfo> bill(int rows) throws Exception {
        // The wait's result is ignored, and the assertion below reports a clear count mismatch if
        // the rows never arrive.
        AppHarness.runUntil(() -> bill().size() == rows);
        List<DeskDishInfo> bill = bill();
        assertEquals(rows, bill.size());
        return bill;
    }

    /** The stand-in's bill for the desk, read through the app's own client. */
    private List<DeskDishInfo> bill() {
        try {
            // Checked exceptions from the client are rethrown unchecked, so this can be called
            // inside runUntil lambdas.
            return ServerClient.getInstance().getDeskDetail(desk).getmDeskDishInfos();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open dialog that shows the given text. */
    private static Dialog shown(String text) {
        // Only dialogs still showing are considered, so an earlier dismissed dialog with the same
        // text is skipped. The first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && AppHarness.screenText(d.getWindow().getDecorView()).contains(text)) return d;
        throw new AssertionError("no dialog shows " + text);
    }

    /** A view in the order screen's row at the given position, laid out as shown. */
    private View row(OrderedDishesActivity order, int position, int id) throws Exception {
        AppHarness.runUntil(() -> true);
        RecyclerView list = order.findViewById(R.id.ordered_dishes_listview);
        // An exact 480×800 measure and layout make the RecyclerView bind view holders. Without it,
        // findViewHolderForAdapterPosition returns null and the lookup below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Adds the menu rows at the given positions (plus button) and opens the order screen through 已点. */
    private OrderedDishesActivity order(int... rows) throws Exception {
        ListView list = main.foodListView;
        for (int position : rows) {
            // The shadow fills in the ListView's children, which getChildAt needs. It runs again
            // before each tap, so the current rows are used.
            shadowOf(list).populateItems();
            list.getChildAt(position).findViewById(R.id.main_list_dianxuan_RE).performClick();
            AppHarness.runUntil(() -> true);
        }
        // Tapping btn_right (已点) starts the order screen. Robolectric only records the intent, so
        // it is used here to build the activity.
        main.findViewById(R.id.btn_right).performClick();
        Intent next = AppHarness.nextStarted(main);
        assertNotNull("the order screen should open", next);
        return Robolectric.buildActivity(OrderedDishesActivity.class, next).setup().get();
    }
}
