package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.bstupos.dishes.R;

import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J01: a waiter logs in on the launcher screen against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private FbsmartServer server;

    @Before
    public void setUp() throws Exception {
        server = FbsmartServer.start(0, 0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("server_address", "127.0.0.1:" + server.getPort()).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.usernameEdit.setText(user);
        activity.passwordEdit.setText(password);
        activity.findViewById(R.id.longin_okBt).performClick();
        return activity;
    }

    /** Runs the main looper until the background login has handed its result back, or 10 s pass. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && i > 0 && !(dialog instanceof android.app.ProgressDialog)) return null;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void waiterLogsInAndTheHomeScreenOpens() throws Exception {
        LoginActivity activity = login("001", "123");
        Intent next = waitForStart(activity);
        assertNotNull("CoverActivity should start", next);
        assertEquals(CoverActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        LoginActivity activity = login("001", "999");
        assertEquals(null, waitForStart(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("失败"));
    }
}
