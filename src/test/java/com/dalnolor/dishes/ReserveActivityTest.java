package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.datastore.DataStore;
import app.ui.DeskSelectDialog;
import app.ui.ReserveConfirmDialog;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;

import fbsmart.FbsmartServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ServerClient;
import testsupport.AppHarness;

/** A booked table is picked, its reservation shown, and the guests are seated (预订到店). */
@RunWith(RobolectricTestRunner.class)
public class ReserveActivityTest {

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
    public void bookedTableShowsTheReservationAndSeatsTheGuests() throws Exception {
        CoverActivity cover = CoverOrderingTest.cover(AppHarness.login("001", "123"));
        cover.findViewById(R.id.btn_start).performClick();
        DeskSelectDialog picker = CoverOrderingTest.picker();
        picker.bookedButton.performClick();
        assertEquals(List.of("牡丹厅"), CoverOrderingTest.tiles(picker));
        CoverOrderingTest.tap(picker, "牡丹厅");
        // A booked table leads to the reservation screen, not straight to ordering.
        Intent next = AppHarness.nextStarted(cover);
        assertNotNull(next);
        assertEquals(ReserveActivity.class.getName(), next.getComponent().getClassName());

        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class, next).setup().get();
        String screen = AppHarness.screenText(reserve.getWindow().getDecorView());
        // The whole screen text is the failure message, so a miss shows what was on screen;
        // ServerClientTest reads the same 赵六 as B01's booking name.
        assertTrue(screen, screen.contains("赵六") && screen.contains("人数:8"));
        reserve.findViewById(R.id.reserve_wancheng).performClick();
        Dialog form = CoverOrderingTest.shown(ReserveConfirmDialog.class);
        form.findViewById(R.id.modify_queding).performClick();
        // ReserveActivity itself starts the next screen once the form is confirmed, so the wait is
        // on it, not on the home screen.
        next = AppHarness.nextStarted(reserve);
        assertNotNull(next);
        assertEquals(OrderedDishesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("B01", DataStore.getInstance().getCurrentDesk().getId());
        // Read back through a new DeskInfo for B01. State "7" and 8 guests match what
        // ServerClientTest expects after yudOpen2 opens B01 for 8.
        DeskDetailInfo b01 = ServerClient.getInstance().getDeskDetail(new DeskInfo("B01", "B01", "", 0, ""));
        assertEquals("7", b01.getmDeskState());
        assertEquals(8, b01.getmClientNum());
    }
}
