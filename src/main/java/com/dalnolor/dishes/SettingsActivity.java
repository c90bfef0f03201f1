/*
 * Hosts a preference screen backed by the "yunPOS" preferences file, under a title line that shows
 * the display size, density and local address. SettingsFragment chooses its preference XML by
 * AppConfig.edition and copies saved values into the summaries of selected entries. It registers
 * itself as a change listener while resumed and unregisters on pause.
 */
package com.dalnolor.dishes;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.checkout.AppConfig;

import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import app.dialog.DialogUtil;

public class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // replace installs a new SettingsFragment on every onCreate, including after a
        // configuration change.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment())
                .commit();
        // The title is titlePrefix followed by, for example, 屏幕:1080X1920  密度:480  地址: and then
        // the local address.
        String statements = DialogUtil.titlePrefix + "屏幕:" + this.getResources().getDisplayMetrics().widthPixels
                + "X" + this.getResources().getDisplayMetrics().heightPixels + "  密度:"
                + this.getResources().getDisplayMetrics().densityDpi + "  地址:" + PriceFormatter.getLocalAddress();
        TextView textView = (TextView) findViewById(R.id.setting_titleTV);
        textView.setText(statements);
        findViewById(R.id.btn_return).setOnClickListener(new d(8, this));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity and returns false instead of passing the item to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onPause() {
            super.onPause();
            // This pairs with the registration in onResume, so the listener receives changes only
            // while the fragment is resumed.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }
        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String str) {
            SharedPreferences sharedPreferences;
            PreferenceManager manager = getPreferenceManager();
            // The name is set before any XML is inflated, so the preferences read and write
            // "yunPOS", the same file SetActivity uses.
            manager.setSharedPreferencesName("yunPOS");
            // DOGGICARD and GUOPAN continue to the shared summaries below for term_no, fuwumsg and
            // account. Every other edition sets only the server address summary and returns early.
            if (AppConfig.edition.equals("DOGGICARD")) {
                setPreferencesFromResource(R.xml.root_preferences, str);
                sharedPreferences = getPreferenceScreen().getSharedPreferences();
                // findPreference returns null for a key missing from the loaded XML, so each key
                // named here must exist in root_preferences.
                findPreference("doggi_server_adr").setSummary(sharedPreferences.getString("doggi_server_adr", ""));
                findPreference("cardtype").setSummary(sharedPreferences.getString("cardtype", ""));
                findPreference("server_address").setSummary(sharedPreferences.getString("server_address", ""));
                findPreference("merchid").setSummary(sharedPreferences.getString("merchid", ""));
            } else if (AppConfig.edition.equals("GUOPAN")) {
                setPreferencesFromResource(R.xml.guopan_preferences, str);
                sharedPreferences = getPreferenceScreen().getSharedPreferences();
            } else {
                setPreferencesFromResource(R.xml.emenu_preferences, str);
                sharedPreferences = getPreferenceScreen().getSharedPreferences();
                findPreference("server_address").setSummary(sharedPreferences.getString("server_address", ""));
                return;
            }
            findPreference("term_no").setSummary(sharedPreferences.getString("term_no", ""));
            // The fallback matches the fuwumsg default used in SetActivity, so an unset value
            // shows the same text on both screens.
            findPreference("fuwumsg").setSummary(sharedPreferences.getString("fuwumsg", "inputcard=true,keya=FFFFFFFFFFFF,facturer=m1,block=1"));
            findPreference("account").setSummary(sharedPreferences.getString("account", ""));
        }
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        }
    }
}
