package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bstupos.dishes.R;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import fbsmart.FbsmartServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppHarness;

/** Settings screen: skins / app update, reset all data, choose skin or menu, authorisation, a switch, about. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityJobsTest {

    /**
     * A fresh folder for each test holds the data set copied for the update test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FbsmartServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private SetActivity open() throws Exception {
        if (server == null) server = AppHarness.startBackend();
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * Presses download and waits up to 30 s until syncing is false and dish 1001 is in the
     * repository; the assertion fails if either is still missing by then.
     */
    private SetActivity download() throws Exception {
        SetActivity set = open();
        set.findViewById(R.id.btn_download).performClick();
        assertTrue("the menu should download", AppHarness.runUntil(() -> !set.syncing
                && ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001") != null));
        return set;
    }

    @Test
    public void checkUpdateDownloadsTheSkins() throws Exception {
        Path data = tmp.newFolder("data").toPath();
        Path source = Paths.get("stubs/fbsmart/data");
        // Files.walk lists a folder before its contents, so each directory is copied (as an empty
        // one) before the files inside it. The source root is skipped because data already exists.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator)
                if (!f.equals(source)) Files.copy(f, data.resolve(source.relativize(f).toString()));
        }
        // Two fake files with different sizes, 64 and 32 bytes, so the checks below can tell which
        // one ended up where.
        Files.createDirectory(data.resolve("skins"));
        Files.write(data.resolve("skins/orange.png"), new byte[64]);
        Files.write(data.resolve("skins/upospay.apk"), new byte[32]);
        System.setProperty("fbsmart.data", data.toString());
        try {
            server = AppHarness.startBackend();
        } finally {
            System.clearProperty("fbsmart.data");
        }
        AppHarness.forgetFileProviderRoots();
        SetActivity set = open();
        set.findViewById(R.id.btn_check_update).performClick();
        // syncing is already true right after the click.
        assertTrue(set.syncing);
        assertTrue("the skin should be downloaded", AppHarness.runUntil(() -> !set.syncing));
        // The skin is saved at a path made by appending its name to AppConfig.deviceId, and its 64
        // bytes match the file served.
        assertEquals(64, new File(AppConfig.deviceId + "orange.png").length());
        // The update package is then copied and handed to the installer, after syncing is cleared: wait for it.
        Intent install = AppHarness.nextStarted(set);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the content URI through the activity's resolver gives the 32 bytes of
        // upospay.apk, so the URI points at a real copy of the package.
        try (InputStream apk = set.getContentResolver().openInputStream(install.getData())) {
            assertEquals(32, apk.readAllBytes().length);
        }
    }

    @Test
    public void resetClearsAllData() throws Exception {
        SetActivity set = download();
        set.findViewById(R.id.btn_reset).performClick();
        // The reset asks first, and only the positive button goes on.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要清空所有数据？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A condition that is already true makes runUntil idle the main looper once and return.
        AppHarness.runUntil(() -> true);
        assertNull(((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001"));
    }

    @Test
    public void aChosenSkinStaysForTheNextScreens() throws Exception {
        SetActivity set = open();
        set.findViewById(R.id.huanfu).performClick();
        // Picks item 1 of the skin list; the index expected afterwards is 1 as well.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertFalse("choosing a skin starts no download", set.syncing);
        // The static is put back to 0, so only LoginActivity reading the stored choice can make it
        // 1 again.
        AppConfig.skinIndex = 0;
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("the orange skin", 1, AppConfig.skinIndex);
    }

    @Test
    public void aChosenMenuListsOnlyItsDishes() throws Exception {
        download();
        // back on the settings screen, the back-end's two menus (caipu.dat) can be chosen
        SetActivity set = open();
        set.findViewById(R.id.btn_caipu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("午市菜谱", ((android.widget.TextView) set.findViewById(R.id.text_caipu)).getText().toString());
        DishRepository menu = (DishRepository) DataStore.getInstance().getDishRepository();
        assertTrue(menu.getFoodById("1001") != null);
        // 1001 stays and 1003 is gone, so the repository now holds only the chosen menu's dishes.
        assertNull("红烧肉 is not on the lunch menu", menu.getFoodById("1003"));
    }

    @Test
    public void theNativeLicenceRefusesAuthorisation() throws Exception {
        SetActivity set = open();
        set.shouquanUserEdit.setText("admin");
        set.shouquanPwdEdit.setText("secret");
        set.findViewById(R.id.shouquanTv).performClick();
        // The failure shows as a toast, waited for up to 30 s.
        assertTrue(AppHarness.runUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast())));
        SharedPreferences prefs = set.getSharedPreferences("yunPOS", Context.MODE_PRIVATE);
        // The password is not saved when authorisation fails.
        assertEquals("", prefs.getString("shouquanPwd", ""));
        assertFalse(set.progressDialog.isShowing());
    }

    @Test
    public void largePicturesSwitchShowsTheMenuAsAGrid() throws Exception {
        server = AppHarness.startBackend();
        AppHarness.orderAt("A01");
        SetActivity set = open();
        // The switch is set on the settings screen, and a MainActivity built afterwards must show
        // the grid and hide the list.
        set.largeImageToggle.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.foodGridView.getVisibility());
        assertEquals(View.GONE, main.foodListView.getVisibility());
    }

    @Test
    public void aboutShowsPackageVersionAndEdition() throws Exception {
        SetActivity set = open();
        set.findViewById(R.id.btn_about).performClick();
        String about = ShadowToast.getTextOfLatestToast();
        // The toast begins with the package name, two spaces and the installed versionName.
        assertTrue(about, about.startsWith(set.getPackageName() + "  " + set.getPackageManager().getPackageInfo(set.getPackageName(), 0).versionName));
        assertTrue(about, about.contains("ATECH"));
    }
}
