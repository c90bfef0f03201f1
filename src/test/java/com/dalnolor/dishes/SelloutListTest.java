/*
 * Opens desk A01 through the harness, presses the settings screen's sold-out button and waits for
 * the list dialog the app builds. The list must hold one row for 红烧肉 that ends in its remaining
 * quantity, 5.0. The dialog runs on a looper thread the app creates, so the test closes it and
 * stops that looper itself before finishing.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;

import com.bstupos.dishes.R;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppHarness;

/** The settings screen's 查看沽清 shows the sold-out list the server sends with the desk's detail. */
@RunWith(RobolectricTestRunner.class)
public class SelloutListTest {

    private FbsmartServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void soldOutDishesAreListedWithWhatIsLeft() throws Exception {
        // orderAt logs in, downloads the menu and opens A01 as the current desk, so there is a
        // desk whose detail can be asked for.
        AppHarness.orderAt("A01");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_clean_dishes).performClick();
        // A one-slot array lets the lambda below keep the dialog it found, since a lambda cannot
        // assign a local variable.
        Dialog[] list = new Dialog[1];
        // Each poll takes the latest dialog and checks its type, its title and that its adapter is
        // set, because the dialog can appear before its list is filled; runUntil gives up after 30
        // s.
        assertTrue("the 沽清列表 dialog should show", AppHarness.runUntil(() -> (list[0] = ShadowDialog.getLatestDialog())
                instanceof AlertDialog && "沽清列表".contentEquals(shadowOf((AlertDialog) list[0]).getTitle())
                && ((AlertDialog) list[0]).getListView().getAdapter() != null));
        AlertDialog dialog = (AlertDialog) list[0];
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        String row = dialog.getListView().getAdapter().getItem(0).toString();
        assertTrue(row, row.startsWith("红烧肉") && row.endsWith("剩余数量:5.0"));
        // The progress dialog is polled on its own, since it need not be closed at the moment the
        // list appears.
        assertTrue("the progress dialog should close", AppHarness.runUntil(() -> !set.progressDialog.isShowing()));
        // The list shows on a looper thread of the app's own: close it there and let the thread end before the test does.
        Handler listThread = ReflectionHelpers.getField(dialog, "mHandler");
        listThread.post(dialog::dismiss);
        listThread.getLooper().quitSafely();
        // join waits at most 10 s, so a looper that does not end cannot hang the test.
        listThread.getLooper().getThread().join(10000);
    }
}
