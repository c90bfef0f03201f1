package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

/** The home screen's queue-calling tile starts the outside queue app by its component name. */
@RunWith(RobolectricTestRunner.class)
public class QueueCallingTest {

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
    public void queueTileStartsTheQueueApp() throws Exception {
        // Written with commit(), which returns only once the value is stored, so the switch is in
        // place before the home screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putBoolean("jiaohao", true).commit();
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, AppHarness.login("001", "123")).setup().get();
        cover.findViewById(R.id.cover_dwjh).performClick();
        // nextStarted returns null if nothing starts within 30 s, so the null check has to come
        // before getComponent().
        Intent queue = AppHarness.nextStarted(cover);
        assertNotNull("queue app should start", queue);
        assertEquals("com.bstupos.wxjh.MainActivity", queue.getComponent().getClassName());
        // The queue app is handed a shop id as the iwxshopid extra.
        assertNotNull(queue.getStringExtra("iwxshopid"));
    }
}
