/*
 * Robolectric tests of the menu screen, each run with a back-end and an order opened at A01 by
 * orderAt, whose DeskInfo collects the dishes added. The tests drive the dish list, the category
 * list and the search box, the dish options dialog, the scan dialog, and a dialog kept across
 * recreation. They then read the dishes back from the desk's detail and the count badge on the
 * screen. The list views are filled with populateItems and the flavour list is laid out by hand,
 * because the tests reach into their child views.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ScanFragment;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.DeskDishAttrDialog;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import fbsmart.FbsmartServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import testsupport.AppHarness;

/** Menu screen: browse / search dishes, add a dish with options / decrease, scan dish codes. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private FbsmartServer server;
    private DeskInfo desk;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        // orderAt returns the desk that the tests later read the added dishes from.
        desk = AppHarness.orderAt("A01");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoriesAndSearchChooseTheDishesShown() {
        // The first category is shown at start, with 宫保鸡丁 first.
        assertEquals("宫保鸡丁", dishNames().get(0));
        // Robolectric does not lay out the list, so its rows are populated before getChildAt is
        // called.
        shadowOf(main.categoryListView).populateItems();
        // Picking category 1 narrows the list to 拍黄瓜.
        main.categoryListView.performItemClick(main.categoryListView.getChildAt(1), 1, 1);
        assertEquals(List.of("拍黄瓜"), dishNames());
        // Setting the search text alone refilters the list to 米饭.
        main.searchText.setText("mf");
        assertEquals(List.of("米饭"), dishNames());
    }

    @Test
    public void aDishIsAddedWithAFlavourAndDecreased() throws Exception {
        // main_list_NO on the first row opens the options dialog under the tag dialog_fragment.
        row(0).findViewById(R.id.main_list_NO).performClick();
        AppHarness.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dialog_fragment") != null);
        DishDetailDialog detail = (DishDetailDialog) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment");
        assertNotNull("the dish options should show", detail);
        // One press of plus brings the quantity to 2.
        detail.plusButton.performClick();
        RecyclerView flavours = detail.getView().findViewById(R.id.recyclerView_kouw);
        // The flavour RecyclerView creates its rows only during layout, so it is measured and laid
        // out at 400 × 400 by hand before its first row is clicked.
        flavours.measure(0, 0);
        flavours.layout(0, 0, 400, 400);
        // The first flavour is 微辣.
        flavours.getChildAt(0).findViewById(R.id.buttonItem).performClick();
        detail.confirmButton.performClick();
        List<DeskDishInfo> dishes = desk.getDeskDetailInfo().getmDeskDishInfos();
        AppHarness.runUntil(() -> !dishes.isEmpty());
        assertEquals(1, dishes.size());
        assertEquals("1001", dishes.get(0).getmDishInfoId());
        assertEquals(2f, dishes.get(0).getmCount(), 0f);
        assertTrue(dishes.get(0).getmFlavorNames(), dishes.get(0).getmFlavorNames().contains("微辣"));
        // The badge counts dish lines, not portions: one line of 2 shows 1.
        assertEquals("1", main.countTextView.getText().toString());

        // Each decrease removes one portion: 2 goes to 1, and at 0 the line is dropped.
        row(0).findViewById(R.id.main_list_jian_RE).performClick();
        assertEquals(1f, dishes.get(0).getmCount(), 0f);
        row(0).findViewById(R.id.main_list_jian_RE).performClick();
        assertTrue(dishes.isEmpty());
    }

    @Test
    public void aScannedDishCodeIsOrdered() throws Exception {
        // A back camera at index 0 lets the scan dialog start.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        main.findViewById(R.id.main_saomiao).performClick();
        ScanFragment[] scan = new ScanFragment[1];
        AppHarness.runUntil(() -> (scan[0] = (ScanFragment) main.getSupportFragmentManager().findFragmentByTag("dialog_fragment")) != null
                && scan[0].getView() != null);
        assertNotNull("the scanner should show", scan[0]);
        assertTrue(scan[0].scannerView.onCodeScanned("2001"));
        // A comma separates the code from the quantity, so 3001,2 orders two of 3001.
        assertTrue(scan[0].scannerView.onCodeScanned("3001,2"));
        // The OK button adds the scanned codes in the order they were scanned.
        scan[0].getView().findViewById(R.id.zbar_cap_OKTv).performClick();
        List<DeskDishInfo> dishes = desk.getDeskDetailInfo().getmDeskDishInfos();
        assertEquals(2, dishes.size());
        assertEquals("2001", dishes.get(0).getmDishInfoId());
        assertEquals("3001", dishes.get(1).getmDishInfoId());
        assertEquals(2f, dishes.get(1).getmCount(), 0f);
        // Two lines, so the badge shows 2.
        assertEquals("2", main.countTextView.getText().toString());
    }

    @Test
    public void theByThePieceDialogKeepsItsDishWhenTheScreenIsRebuilt() {
        // A screen separate from main, so recreate() affects only this one.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Wraps the list's first dish, 1001, and gives it a count of 3.
        DeskDishInfo dish = new DeskDishInfo((FoodInfo) screen.get().foodListView.getAdapter().getItem(0));
        dish.setmCount(3);
        new DeskDishAttrDialog(dish).show(screen.get().getSupportFragmentManager(), "attr_edit");
        // Idling the main looper commits the show transaction, so the fragment exists and is saved
        // by recreate.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.recreate();
        // The dialog is found again by tag in the rebuilt screen; adding from it must still give
        // 1001 × 3.
        DeskDishAttrDialog shown = (DeskDishAttrDialog) screen.get().getSupportFragmentManager().findFragmentByTag("attr_edit");
        shown.addToDesk();
        List<DeskDishInfo> dishes = desk.getDeskDetailInfo().getmDeskDishInfos();
        assertEquals("1001", dishes.get(0).getmDishInfoId());
        assertEquals(3f, dishes.get(0).getmCount(), 0f);
    }

    /**
     * Reads the names from the adapter, so it needs no layout.
     */
    private List<String> dishNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.foodListView.getAdapter().getCount(); i++)
            names.add(((FoodInfo) main.foodListView.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * Fills the list's child views first, since the list is never laid out and getChildAt would
     * otherwise find no rows.
     */
    private View row(int position) {
        ListView list = main.foodListView;
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }
}
