/*
 * Starts the back-end, presses the help link on the login screen and builds the Help activity from
 * the intent it started. The check reads the URL the WebView last loaded through its Robolectric
 * shadow.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bstupos.dishes.R;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHarness;

/** The help link of the login screen opens the server's help page on port 7980 of its host. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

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
    public void helpPageComesFromTheServerHost() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_helpTv).performClick();
        Intent next = AppHarness.nextStarted(login);
        assertNotNull("Help should start", next);

        Help help = Robolectric.buildActivity(Help.class, next).setup().get();
        // Same host as the back-end the harness starts, but on port 7980 with login.html as the
        // path.
        assertEquals("http://127.0.0.1:7980/login.html", shadowOf(help.webView).getLastLoadedUrl());
    }
}
