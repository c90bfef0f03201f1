package app.handler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.dalnolor.dishes.CoverActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App update check. Created by the home screen, it reads the upgrade description that the
 * back-end's web side serves (BackgroundTask REPORT_UPGRADE_STATUS); DispatchHandler kind 0 then
 * compares the versions and offers the update, and PayTask REGISTER_DEVICE downloads and installs
 * the new apk.
 */
public final class DeviceRegistrar {
    public final Context context;
    public final CoverActivity activity;
    /** The folder the new apk is downloaded into: the cache folder, which the app's FileProvider shares. */
    public final String deviceId;
    public ProgressDialog progressDialog;
    public final DispatchHandler handler;
    public final String xml;
    public String currentVersion = "";
    public String appVersion;
    public String upgradeDesc;
    public String newApkUrl;
    public boolean forceUpgrade;
    public boolean noticeUpgrade;

    public DeviceRegistrar(CoverActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.deviceId = activity.getCacheDir().getPath();
        this.handler = new DispatchHandler(0, this);
        try {
            currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.xml = "http://" + activity.getSharedPreferences("yunPOS", 0).getString("server_address", "").split(":")[0] + ":7980/upgrade.xml";
        new BackgroundTask(BackgroundTask.REPORT_UPGRADE_STATUS, this).start();
    }

    /**
     * Downloads the new apk into the directory dir and opens the installer. Runs on a worker
     * thread; a failure is thrown to the caller, which reports it as message 2.
     */
    public static void register(final DeviceRegistrar registrar, String dir) throws Exception {
        File file = new File(dir, "update.apk");
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(registrar.newApkUrl).openConnection();
        InputStream in = conn.getInputStream();
        OutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (Exception e) {
            in.close();
            conn.disconnect();
            throw e;
        }
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        file.setReadable(true, false);
        registrar.activity.runOnUiThread(() -> {
            if (registrar.progressDialog != null) {
                registrar.progressDialog.dismiss();
            }
        });
        Intent install = new Intent("android.intent.action.VIEW");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        install.setDataAndType(FileProvider.getUriForFile(registrar.context, registrar.context.getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        registrar.activity.startActivity(install);
    }
}
