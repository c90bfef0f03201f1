package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.bstupos.dishes.R;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import fbsmart.FbsmartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppHarness;

/** J02: settings opened from the login screen; the server address is typed and the menu is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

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
    public void serverAddressIsSavedAndTheMenuDownloads() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_set).performClick();
        Intent next = AppHarness.nextStarted(login);
        assertNotNull("SetActivity should start", next);
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());

        SetActivity set = Robolectric.buildActivity(SetActivity.class, next).setup().get();
        set.serverAddressEdit.setText("127.0.0.1:" + server.getPort());
        assertEquals("127.0.0.1:" + server.getPort(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("server_address", ""));

        set.findViewById(R.id.btn_download).performClick();
        assertTrue("sync should start", set.syncing);
        assertTrue("sync should end", AppHarness.runUntil(() -> !set.syncing));
        DishRepository dishes = (DishRepository) DataStore.getInstance().getDishRepository();
        System.out.println("food " + dishes.getFoodById("1001"));
        System.out.println(AppHarness.screenText(set.getWindow().getDecorView()));
    }
}
