/*
 * Background thread that refreshes the local copy of server data for the settings screen, then
 * hands control back to the UI. It first connects and registers a device id built from
 * func.SerialfromJNI. Then, for syncType 1, it saves tables, payment types, flavors, menus and
 * images to the cache directory; any other value syncs only skins. A sync failure is recorded in
 * PayHolder.sTag rather than thrown. If PayHolder still holds a SetActivity, the thread then
 * closes its dialog, may copy and offer an installer package, and posts message 0 to
 * secondaryListener.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.core.content.FileProvider;

import app.checkout.ActionDispatcher;
import app.checkout.AppConfig;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.dishes.PayHolder;

import bst.func;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CaiPu;
import com.dalnolor.dishes.SetActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import server.ServerClient;

public final class DataSyncThread extends Thread {
    public final SetActivity activity;
    public final String token;
    public final int syncType;

    public DataSyncThread(SetActivity activity, String token, int syncType) {
        super();
        this.activity = activity;
        this.token = token;
        this.syncType = syncType;
    }

    @Override
    public final void run() {
        SetActivity activity = this.activity;
        try {
            // Connection check, device id and init share one try block. A ServerMsgException skips
            // the rest of this block, but the sync below still runs.
            ServerClient.getInstance().checkConnection();
            // The device id is the prefix pos plus the trimmed serial. It is saved as devicenumber
            // so it persists.
            AppConfig.deviceUid = "pos" + func.SerialfromJNI(activity).trim();
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString("devicenumber", AppConfig.deviceUid);
            editor.apply();
            // init uses the device id, the stored server address (empty if unset) and the token
            // passed to the constructor.
            ServerClient.getInstance().init(AppConfig.deviceUid, activity.prefs.getString("server_address", ""), token);
        } catch (ServerMsgException e) {
            e.printStackTrace();
        }
        PayHolder instance = PayHolder.getInstance();
        // PayHolder's slots are read by cast: first is the dispatcher that saves fetched data, and
        // third is the dish source whose menu list is read below.
        ActionDispatcher dispatcher = (ActionDispatcher) instance.first;
        DishSource source = (DishSource) instance.third;
        ServerClient client = ServerClient.getInstance();
        String cacheDir = PayHolder.getCacheDirectory();
        // sTag is cleared so a message from an earlier run is not reported; it is set again only
        // if this sync throws.
        PayHolder.sTag = "";
        int type = syncType;
        try {
            if (type == 1) {
                client.saveQuery("stUnits", cacheDir);
                client.saveQuery("stBom", cacheDir);
                client.saveQuery("tuidyy", cacheDir);
                client.saveQuery("ssdept", cacheDir);
                client.saveQuery("zuot", cacheDir);
                client.saveQuery("zuotlx", cacheDir);
                client.saveQuery("caipu", cacheDir);
                client.saveQuery("yonghxx", cacheDir);
                // After the raw queries, payment types, flavors, and the category and food lists
                // for the empty menu id are fetched and saved.
                dispatcher.savePaymentInfos(client.getPaymentTypes());
                dispatcher.saveFlavorInfo(client.getFlavors());
                dispatcher.saveDishCategoryInfo(client.getCategories(""));
                dispatcher.saveDishInfo(client.getFoods(""));
                android.util.Log.e("保存菜谱", "标准菜谱");
                // The menu list read in the loop below is taken from the DishRepository after this
                // load.
                instance.loadCaipuFile();
                // For each menu in the list, categories and foods are fetched by its id and saved
                // under that id. A null or empty list skips the loop.
                if (((DishRepository) source).caiPus != null && ((DishRepository) source).caiPus.size() > 0) {
                    for (int i = 0; i < ((DishRepository) source).caiPus.size(); i++) {
                        dispatcher.saveDishCategoryInfoToTable(client.getCategories(((CaiPu) ((DishRepository) source).caiPus.get(i)).getId()), ((CaiPu) ((DishRepository) source).caiPus.get(i)).getId());
                        dispatcher.saveDishInfoToTable(client.getFoods(((CaiPu) ((DishRepository) source).caiPus.get(i)).getId()), ((CaiPu) ((DishRepository) source).caiPus.get(i)).getId());
                        android.util.Log.e("保存菜谱", "菜谱:" + ((CaiPu) ((DishRepository) source).caiPus.get(i)).getName());
                    }
                }
                // Tree data and images come last in the same try block, so an exception in any
                // earlier step skips them.
                client.saveTreeData("Dailynew", cacheDir);
                client.saveTreeData("Recommend", cacheDir);
                client.saveTreeData("customer_idcard", cacheDir);
                client.saveTreeData("staff_idcard", cacheDir);
                PayHolder.syncImages(client);
            } else {
                PayHolder.syncSkins(client);
            }
        } catch (ServerMsgException e) {
            // The exception message becomes sTag, and the thread goes on to the UI hand-off
            // instead of stopping.
            PayHolder.sTag = e.getMessage();
            android.util.Log.e("client", e.toString());
        }
        // The second slot is the settings screen if it is still registered. When it is null
        // nothing below runs, including the message to secondaryListener.
        SetActivity current = (SetActivity) instance.second;
        if (current != null) {
            new BackgroundTaskThread(4).start();
            // syncing is cleared and the dialog dismissed before any install step.
            current.syncing = false;
            current.progressDialog.dismiss();
            // dirty decides whether an installer package is copied and offered.
            if (current.dirty) {
                String apkName = AppConfig.deviceId + "upospay.apk";
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Dishes/images/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The package is copied into the app cache directory, and that copy is the file
                // shared through FileProvider.
                String apkPath = current.getCacheDir().getPath() + "/upospay.apk";
                // Copy and install happen only if a file named by deviceId followed by the package
                // name exists; otherwise this step is skipped without notice.
                if (new File(apkName).exists()) {
                    boolean copied = true;
                    try {
                        if (new File(apkName).exists()) {
                            try (FileInputStream stream = new FileInputStream(apkName);
                                 FileOutputStream writer = new FileOutputStream(apkPath)) {
                            FileInputStream reader = stream;
                            // Copies in 1 KB chunks until read returns -1, printing the running
                            // byte total after each chunk.
                            byte[] buffer = new byte[1024];
                            int total = 0;
                            while (true) {
                                int read = reader.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                total += read;
                                System.out.println(total);
                                writer.write(buffer, 0, read);
                            }
                            reader.close();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure during the copy cancels the install prompt.
                        copied = false;
                        System.out.println("复制单个文件操作出错");
                        e.printStackTrace();
                    }
                    if (copied) {
                        // A VIEW intent with read permission lets the installer open the cached
                        // file through this package's fileprovider authority.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(FileProvider.getUriForFile(current, current.getPackageName() + ".fileprovider", new File(apkPath)),
                                "application/vnd.android.package-archive");
                        current.startActivity(intent);
                    }
                }
            }
            // Message 0 is sent after any install prompt, whether or not the sync hit an error.
            current.secondaryListener.sendEmptyMessage(0);
        }
    }
}
