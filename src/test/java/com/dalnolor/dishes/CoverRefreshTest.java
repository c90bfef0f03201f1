/*
 * Runs the back-end on a copy of stubs/fbsmart/data made per test, so a test can edit the files as
 * a back office would and then watch the home screen react. One test appends a table and changes
 * zuot in caipu.dat, then waits for the home screen to fetch the new desk; the other writes an
 * upgrade.xml and a two-byte package, accepts the update prompt and checks the install intent it
 * starts. tearDown stops the back-end and, when one was started, its web side.
 */
package com.dalnolor.dishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.bstupos.dishes.R;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import fbsmart.FbsmartServer;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppHarness;

/** Opening the home screen fetches the tables again when the back-end's data age has changed, and offers a newer app. */
@RunWith(RobolectricTestRunner.class)
public class CoverRefreshTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so edits never reach the
     * shared stub data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FbsmartServer server;
    /**
     * Set only by the upgrade test; null otherwise, hence the check in tearDown.
     */
    private FbsmartServer web;

    @After
    public void tearDown() {
        server.stop();
        if (web != null) web.stop();
    }

    /**
     * Starts the back-end on its own copy of the data set, so that the test can change it as a back office would;
     * with webPort, also its web side on that port.
     */
    private Path startOnCopy(int webPort) throws Exception {
        // Files.walk lists each directory before its entries, so every directory is copied
        // (Files.copy creates it empty) before the files inside it.
        Path data = tmp.newFolder("data").toPath();
        Path source = Paths.get("stubs/fbsmart/data");
        try (Stream<Path> files = Files.walk(source)) {
            // The method reference cast to Iterable lets a for-each loop run over the stream.
            for (Path f : (Iterable<Path>) files::iterator)
                if (!f.equals(source)) Files.copy(f, data.resolve(source.relativize(f).toString()));
        }
        // The property is set only while starting; the finally block clears it even if starting
        // fails, so it does not carry over to other tests.
        System.setProperty("fbsmart.data", data.toString());
        try {
            server = AppHarness.startBackend();
            // Started only when a web port is given; 7980 is the port the upgrade URL below points
            // to.
            if (webPort != 0) web = FbsmartServer.start(0, webPort);
        } finally {
            System.clearProperty("fbsmart.data");
        }
        return data;
    }

    @Test
    public void homeScreenFetchesTheTablesTheBackOfficeChanged() throws Exception {
        Path data = startOnCopy(0);
        // The menu is downloaded first and the wait also requires dish 1001, so the edits below
        // land after a complete sync.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.btn_download).performClick();
        assertTrue("download finished", AppHarness.runUntil(() -> !settings.syncing
                && ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById("1001") != null));

        // the back office adds a table, which raises the tables' data age
        Files.write(data.resolve("desks.txt"), "C01|包间1|02|8|C01\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        File caipu = data.resolve("caipu.dat").toFile();
        // Every zuot='1' becomes zuot='2'; the file is read and written as UTF-8 so its Chinese
        // text survives.
        Files.write(caipu.toPath(), new String(Files.readAllBytes(caipu.toPath()), StandardCharsets.UTF_8)
                .replace("zuot='1'", "zuot='2'").getBytes(StandardCharsets.UTF_8));

        Intent cover = AppHarness.login("001", "123");
        assertNotNull(cover);
        // C01 is absent before the home screen opens, so finding it afterwards shows the home
        // screen fetched it.
        assertNull(DataStore.getInstance().getDeskData().getDeskById("C01"));
        Robolectric.buildActivity(CoverActivity.class, cover).setup();
        assertTrue("the new table should be fetched", AppHarness.runUntil(() ->
                DataStore.getInstance().getDeskData().getDeskById("C01") != null));
    }

    @Test
    public void homeScreenOffersTheNewerVersionAndInstallsIt() throws Exception {
        Path data = startOnCopy(7980);
        Files.write(data.resolve("help/upgrade.xml"), ("<upgrade><app-version>1.1</app-version><notice-upgrade>true</notice-upgrade>"
                + "<force-upgrade>false</force-upgrade><upgrade-desc>新版本1.1</upgrade-desc>"
                + "<new-apk-url>http://127.0.0.1:7980/update.apk</new-apk-url></upgrade>").getBytes(StandardCharsets.UTF_8));
        // Two-byte body; its length is checked when the installer's URI is read back.
        Files.write(data.resolve("help/update.apk"), new byte[]{'P', 'K'});
        AppHarness.forgetFileProviderRoots();

        CoverActivity home = Robolectric.buildActivity(CoverActivity.class, AppHarness.login("001", "123")).setup().get();
        AlertDialog[] prompt = new AlertDialog[1];
        // The last && term stores the matching dialog in prompt[0] and is always true; appending
        // "" compares a null message as the text "null" instead of throwing.
        assertTrue("the update prompt should show", AppHarness.runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d instanceof AlertDialog && d.isShowing() && "新版本1.1".equals(shadowOf((AlertDialog) d).getMessage() + "")
                        && (prompt[0] = (AlertDialog) d) != null)));
        prompt[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Takes up to 200 started intents and skips any that are not a VIEW action, so other
        // screens started on the way do not end the search.
        for (int i = 0; i < 200 && (install == null || !"android.intent.action.VIEW".equals(install.getAction())); i++)
            install = AppHarness.nextStarted(home);
        assertNotNull("the installer should open", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // handed over as a content URI the installer may read, not as a file path
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver must return the same 2 bytes written to
        // help/update.apk.
        try (InputStream apk = home.getContentResolver().openInputStream(install.getData())) {
            assertEquals(2, apk.readAllBytes().length);
        }
    }
}
