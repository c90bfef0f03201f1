/*
 * Follows the first-run path from the login screen. With no server address stored, the settings
 * link must start SetActivity. Its two address fields save to the yunPOS preferences as they are
 * typed. Pressing download must begin a sync that ends with dish 1001 in the repository.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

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

/** Settings opened from the login screen; the server address (and the backup address) is typed and the menu is downloaded. */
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
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
        // startBackend already stored an address; removing it makes the test start with none, so
        // the later value can only come from the edit field.
        prefs.edit().remove("server_address").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_set).performClick();
        Intent next = AppHarness.nextStarted(login);
        assertNotNull("SetActivity should start", next);
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());

        SetActivity set = Robolectric.buildActivity(SetActivity.class, next).setup().get();
        set.serverAddressEdit.setText("127.0.0.1:" + server.getPort());
        // No save button is pressed: setText alone stores the value.
        assertEquals("127.0.0.1:" + server.getPort(), prefs.getString("server_address", ""));
        set.backupAddressEdit.setText("127.0.0.1:7991");
        // The backup address is kept under its own key, server_adr_backup.
        assertEquals("127.0.0.1:7991", prefs.getString("server_adr_backup", ""));

        set.findViewById(R.id.btn_download).performClick();
        // Checked right after the click, so the flag is set before the sync's background work
        // completes.
        assertTrue("sync should start", set.syncing);
        DishRepository dishes = (DishRepository) DataStore.getInstance().getDishRepository();
        // Waits up to 30 s for the sync to end with dish 1001 stored.
        assertTrue("the downloaded menu should hold dish 1001", AppHarness.runUntil(() -> !set.syncing
                && dishes.getFoodById("1001") != null));
    }
}
