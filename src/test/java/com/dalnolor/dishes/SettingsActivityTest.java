/*
 * Opens the preference screen from SetActivity's 设置 link and finds its EditTextPreference for
 * server_address. Its summary must show the address AppHarness stored. The test then opens the
 * preference's dialog, types a new address and confirms it. The new value must appear in the
 * yunPOS preferences file, so this screen reads and writes the same file as the rest of the app.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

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

/** The preference screen behind the settings screen's 设置 link: it shows and edits the server address. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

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
    public void serverAddressIsShownAndEdited() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_settingTv).performClick();
        Intent next = AppHarness.nextStarted(set);
        assertNotNull("the preference screen should open", next);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // The preference fragment sits in the activity's R.id.settings container.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        EditTextPreference address = fragment.findPreference("server_address");
        assertEquals("127.0.0.1:" + server.getPort(), address.getSummary().toString());

        address.performClick();
        // One pass of the main looper lets the editor's dialog fragment attach before the
        // fragments are listed.
        AppHarness.runUntil(() -> true);
        DialogFragment editor = null;
        // The last DialogFragment in the list is kept; the assertion below fails if none was
        // added.
        for (Fragment f : fragment.getParentFragmentManager().getFragments())
            if (f instanceof DialogFragment) editor = (DialogFragment) f;
        assertNotNull("the address editor should open", editor);
        Dialog dialog = editor.getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("127.0.0.1:7999");
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHarness.runUntil(() -> true);
        assertEquals("127.0.0.1:7999", RuntimeEnvironment.getApplication().getSharedPreferences("yunPOS", Context.MODE_PRIVATE)
                .getString("server_address", ""));
    }
}
