package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.LoginActivity;
import com.dalnolor.dishes.SetActivity;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.RestClientDc78;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.ui.BackgroundTaskThread;

import fbsmart.FbsmartServer;
import qrcloud.QrCloud;
import server.ServerClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the job tests share: the back-end stand-in, the app's setting that points at it, and the main looper. */
public final class AppHarness {

    private AppHarness() {
    }

    /** Starts the stand-in on free ports and points the app's "server_address" setting at it. */
    public static FbsmartServer startBackend() throws Exception {
        FbsmartServer server = FbsmartServer.start(0, 0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).edit()
                .putString("server_address", "127.0.0.1:" + server.getPort()).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // The host plays the app's sounds as a device would: Robolectric needs to be told their length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        return server;
    }

    /** Starts the QR-order cloud's stand-in on a free port and points the app's cloud client at it. */
    public static QrCloud startQrCloud() throws IOException {
        QrCloud cloud = QrCloud.start(0);
        RestClientDc78.resetUrl("http://127.0.0.1:" + cloud.getPort() + "/Api/", "");
        return cloud;
    }

    /**
     * Makes FileProvider read its roots again: it keeps them in a static cache, which would still hold the cache
     * folder of the first test that handed out a content URI, while Robolectric gives each test a folder of its own.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper, letting background threads work, until the condition holds or 30 s pass. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity the given one starts, waiting for background work; null if none within 30 s. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs a waiter in through the login screen; returns the intent it starts (the home screen) or null. */
    public static Intent login(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.usernameEdit.setText(user);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.longin_okBt).performClick();
        // Ends at the started home screen, or at the failure dialog.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return next[0];
    }

    /**
     * Logs waiter 001 in, downloads the menu through the settings screen, opens the desk with the given id on the
     * stand-in and makes it the app's current desk, as the desk picker leaves it.
     */
    public static DeskInfo orderAt(String deskId) throws Exception {
        login("001", "123");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.btn_download).performClick();
        runUntil(() -> !set.syncing);
        // The sync ends by reloading the data store on a thread of its own (BackgroundTaskThread 4): wait for it.
        runUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof BackgroundTaskThread));
        runUntil(() -> DataStore.getInstance().getDeskData().getDeskById(deskId) != null);
        ServerClient client = ServerClient.getInstance();
        client.syncDeskState();
        DeskInfo desk = DataStore.getInstance().getDeskData().getDeskById(deskId);
        desk.getDeskDetailInfo().setmClientNum(4);
        client.openDesk(desk, "", "");
        desk.setDeskDetailInfo(client.getDeskDetail(desk));
        DataStore.getInstance().setCurrentDesk(desk);
        // As the home screen's 点餐 tile leaves them: prices shown, not planning.
        AppConfig.showPrices = true;
        AppConfig.preorderMode = false;
        return desk;
    }

    /** The texts of the shown views under root, one per line, as a user reads the screen. */
    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append(text).append('\n');
            else if (hint != null && hint.length() > 0) out.append('[').append(hint).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
