package testsupport;

import android.app.Activity;
import android.content.Intent;

import com.dalnolor.dishes.LoginActivity;

import fbsmart.FbsmartServer;
import qrcloud.QrCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the back-end and QR-order cloud stand-ins and the app under Robolectric (the host), from the
 * manifest's launcher, and prints what the screen shows. With -Dstart.user and -Dstart.password it logs in and shows
 * the next screen.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=001 -Dstart.password=123]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        FbsmartServer server = AppHarness.startBackend();
        QrCloud cloud = AppHarness.startQrCloud();
        try {
            System.out.println("back-end stand-in on 127.0.0.1:" + server.getPort() + ", QR-order cloud stand-in on 127.0.0.1:" + cloud.getPort());
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            show(login);
            String user = System.getProperty("start.user");
            if (user != null) {
                Intent next = AppHarness.login(user, System.getProperty("start.password", ""));
                if (next == null) {
                    System.out.println("(login failed)");
                } else {
                    show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                }
            }
        } finally {
            cloud.stop();
            server.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(AppHarness.screenText(activity.getWindow().getDecorView()));
    }
}
