/*
 * Robolectric tests of waiter login through AppHarness.login, each with a back-end started in
 * setUp and stopped in tearDown. The right password yields an Intent for the home screen; a wrong
 * one yields null and leaves a failure dialog up.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/** A waiter logs in on the launcher screen against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void waiterLogsInAndTheHomeScreenOpens() throws Exception {
        android.content.Intent next = AppHarness.login("001", "123");
        assertNotNull("CoverActivity should start", next);
        assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        // login returns null when no screen was started; the dialog it leaves up holds the failure
        // text.
        assertNull(AppHarness.login("001", "999"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // android.R.id.message is the framework's message view in an alert dialog.
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("失败"));
    }
}
