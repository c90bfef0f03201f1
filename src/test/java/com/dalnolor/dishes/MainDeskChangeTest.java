/*
 * Drives a table change from the menu screen under Robolectric, against a back-end started before
 * each test and stopped after it. The test logs in, downloads the menu, opens 大厅2 through the
 * cover screen's picker and open form (entering 2), then switches to 大厅3 from the label. The
 * checks read both the local current desk in DataStore and the desk as the back-end reports it
 * through ServerClient.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import app.datastore.DataStore;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.DeskInfo;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerClient;
import testsupport.AppHarness;

/** The waiter changes the table from the menu screen's table label. */
@RunWith(RobolectricTestRunner.class)
public class MainDeskChangeTest {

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
    public void tableLabelOpensThePickerAndTheNewTableBecomesCurrent() throws Exception {
        Intent home = AppHarness.login("001", "123");
        CoverOrderingTest.downloadMenu();
        CoverActivity cover = CoverOrderingTest.cover(home);
        cover.findViewById(R.id.btn_start).performClick();
        CoverOrderingTest.tap(CoverOrderingTest.picker(), "大厅2");
        CoverOrderingTest.openForm("2");
        Intent menu = AppHarness.nextStarted(cover);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
        TextView label = main.findViewById(R.id.main_zhuotaiTv);
        assertEquals("桌台:大厅2", label.getText().toString());

        // Tapping the label reopens the same desk picker and open form used from the cover screen.
        // The change completes later, so the label is polled before anything is read.
        label.performClick();
        CoverOrderingTest.tap(CoverOrderingTest.picker(), "大厅3");
        CoverOrderingTest.openForm("5");
        AppHarness.runUntil(() -> label.getText().toString().contains("大厅3"));
        DeskInfo current = DataStore.getInstance().getCurrentDesk();
        assertEquals("A03", current.getId());
        // A03 must also be opened on the back-end, which then reports its state as "6".
        assertEquals("6", ServerClient.getInstance().getDeskDetail(new DeskInfo("A03", "A03", "", 0, "")).getmDeskState());
        assertEquals("桌台:大厅3", label.getText().toString());
    }
}
