/*
 * Robolectric tests of the shift feature, run against a back-end started for each test with waiter
 * 001 logged in. setUp turns on the Shift function in the yunPOS preferences. The tests then
 * either follow the home screen's tile to the shift screen, or post orders and payments through
 * send and check both the shift screen's texts and the shift record that getBanTree returns. The
 * second test clicks 结班 and then 交账, checking the record after each click.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.JieBan;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerClient;
import testsupport.AppHarness;

/** The home screen's staff tile of a shift-enabled device; the shift report, 结班 and 交账. */
@RunWith(RobolectricTestRunner.class)
public class JieBanActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so each test runs against a back-end it started
     * itself.
     */
    private FbsmartServer server;
    private Intent cover;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
        // login returns the Intent the login screen started, or null when login failed; it is kept
        // so the home screen can be built from it.
        cover = AppHarness.login("001", "123");
        assertNotNull(cover);
        // the functions the back-end enables for this device (caipu.dat POSFUNC) include shift handover
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("POSFUNC", "CheckOut,Payment,Member,Order,Shift").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Wraps data in an fbsmart XML request with a fixed UID, device and seq of 1 and returns the
     * raw reply; data is spliced in as it stands, so callers pass well-formed XML fragments.
     */
    private static String send(String cmd, String data) {
        return ServerClient.getInstance().send("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='pos1' dev='pda' cmd='"
                + cmd + "' seq='1' dnt=\"1\"><data>" + data + "</data></fbsmart>");
    }

    @Test
    public void staffTileOpensTheShiftScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist for the
        // checks below.
        CoverActivity home = Robolectric.buildActivity(CoverActivity.class, cover).setup().get();
        // With Shift among the POSFUNC functions, the staff tile is labelled 班次.
        assertEquals("班次", ((TextView) home.findViewById(R.id.cover_dengluBt_text)).getText().toString());
        home.findViewById(R.id.cover_denglu).performClick();
        // nextStarted gives the Intent the home screen fired on the click, which is null if
        // nothing was started.
        Intent next = AppHarness.nextStarted(home);
        assertNotNull("the shift screen should open", next);
        assertEquals(JieBanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shiftReportSumsTheBillsThenStopsAndClearsTheShift() throws Exception {
        // Waiter 001 orders 2 × 38 = 76 at A01 and pays the full 76 in RMB, so the bill is closed.
        send("adddish", "<deskid>A01</deskid><rens>2</rens><waiterid>001</waiterid><consumeid></consumeid><detail>"
                + "<row uid='1' gds='1001' qty='2' price='38' danw='例'/></detail>");
        send("paybill", "<deskid>A01</deskid><waiterid>001</waiterid><consumeid></consumeid>"
                + "<paylist><row uid='2' type='RMB' pay='76' from=''/></paylist>");
        // a bill that waiter 002 takes is not in 001's report
        send("adddish", "<deskid>A02</deskid><rens>1</rens><waiterid>002</waiterid><consumeid></consumeid><detail>"
                + "<row uid='3' gds='2001' qty='1' price='12' danw='份'/></detail>");
        // Pays 002's 12 so that bill is closed too; the checks below must count it only for 002.
        send("paybill", "<deskid>A02</deskid><waiterid>002</waiterid><consumeid></consumeid>"
                + "<paylist><row uid='4' type='RMB' pay='12' from=''/></paylist>");

        // Built with no Intent, yet it shows 001's figures, taken from the login in setUp.
        JieBanActivity shift = Robolectric.buildActivity(JieBanActivity.class).setup().get();
        String report = shift.titleMsgText.getText().toString();
        // One bill, with 76.0 both received and as turnover: only A01's 76 counts, where adding
        // A02's 12 would give 88.
        assertTrue(report, report.contains("账单数:1") && report.contains("实收额:76.0") && report.contains("营业额:76.0"));
        // The bills list ends with the amount right-aligned to two decimals.
        assertTrue(shift.billsText.getText().toString(), shift.billsText.getText().toString().endsWith("     76.00"));
        String cates = shift.catesText.getText().toString();
        // The dish category line carries the 76, and 现金 appears for the RMB payment.
        assertTrue(cates, cates.contains("\n热菜        76.00\n") && cates.contains("现金"));

        // 结班 stops the shift without opening a new one: the id stays 1 and an end time is set.
        shift.findViewById(R.id.jieban_jiebanBt).performClick();
        JieBan stopped = ServerClient.getInstance().getBanTree("001");
        assertEquals("1", stopped.getBancid());
        assertTrue("结班 should close the shift", stopped.getEndTime().length() > 0);

        // 交账 then starts shift 2 with an empty bill list.
        shift.findViewById(R.id.jieban_jiaozhangBt).performClick();
        JieBan next = ServerClient.getInstance().getBanTree("001");
        assertEquals("交账 should start a new shift", "2", next.getBancid());
        assertEquals(0, next.getBills().size());
    }

    @Test
    public void stoppingTheShiftShowsItsEndTime() throws Exception {
        JieBanActivity shift = Robolectric.buildActivity(JieBanActivity.class).setup().get();
        // A shift still running shows 结束时间: with nothing after it.
        assertTrue(shift.titleMsgText.getText().toString().endsWith("结束时间:"));
        shift.findViewById(R.id.jieban_jiebanBt).performClick();
        String endTime = ServerClient.getInstance().getBanTree("001").getEndTime();
        assertTrue(endTime.length() > 0);
        // After 结班 the title ends with the same end time the server recorded.
        assertTrue(shift.titleMsgText.getText().toString().endsWith("结束时间:" + endTime));
    }
}
