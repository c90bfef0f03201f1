package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bstupos.dishes.R;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

/** J13 member centre from the home screen; J47 reading card 8001 through the RF reader app. */
@RunWith(RobolectricTestRunner.class)
public class HuiyuanzhongxinActivityTest {

    private FbsmartServer server;
    private HuiyuanzhongxinActivity centre;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startBackend();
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
        centre.findViewById(R.id.hyzx_checkBt).performClick();
        Intent reader = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals("com.bstext.lklpos.RFCardActivity", reader.getComponent().getClassName());
        shadowOf(centre).receiveResult(reader, Activity.RESULT_OK, new Intent().putExtra("posResult", "8001"));
        assertTrue(AppHarness.runUntil(() -> centre.cardNoView.getText().toString().equals("8001")));
    }

    @Test
    public void readingACardShowsItsMember() throws Exception {
        readCard();
        assertEquals("王五", centre.nameView.getText().toString());
        assertEquals("500.00元", centre.balanceView.getText().toString());
    }
}
