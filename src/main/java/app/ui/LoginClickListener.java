/*
 * Serves the login screen's buttons, with mode picking the action: 0 starts a login, 1 opens
 * settings and then checks for an external payment service, and any other value opens the help
 * page login.htm. In mode 1, when the bundled BstIboxPay.apk asset exists, it tries to launch the
 * service's print activity by explicit component. If that launch throws, it shows a toast, copies
 * the asset to the cache directory and opens the copy with an ACTION_VIEW intent through this
 * app's file provider.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalnolor.dishes.Help;
import com.dalnolor.dishes.LoginActivity;
import com.dalnolor.dishes.SetActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; every value above 1 behaves like the help action.
     */
    public final int mode;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity login = activity;
        switch (mode) {
            case 0: {
                int defaultValue = LoginActivity.defaultValue;
                login.doLogin();
                break;
            }
            case 1: {
                int defaultValue = LoginActivity.defaultValue;

                // Settings is started before the asset check, so it opens whether or not the
                // payment service is found.
                login.startActivity(new Intent(login, SetActivity.class));

                try {
                    // Nothing more to do when the bundled installer asset is missing
                    login.getAssets().open("BstIboxPay.apk").close();
                } catch (IOException ex) {
                    return;
                }

                try {
                    Intent intent = new Intent();
                    ComponentName component = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PrintDevActivity");
                    Bundle extras = new Bundle();
                    extras.putString("prntxt", "");
                    intent.setComponent(component);
                    intent.putExtras(extras);
                    login.startActivity(intent);
                } catch (Exception e) {//如果未安装服务程序
                    Toast.makeText(login, "请安装盒子支付服务程序。", Toast.LENGTH_SHORT).show();
                    // The APK is copied into the cache dir (the file made world-readable and the
                    // dir world-executable) and handed to the package installer, a separate app, as
                    // a content URI with a read grant.
                    File baseDir = login.getCacheDir();
                    File file = new File(baseDir, "BstIboxPay.apk");

                    try {
                        InputStream input = login.getAssets().open("BstIboxPay.apk");
                        file.createNewFile();
                        FileOutputStream output = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];

                        int read;
                        // Copies in 1024-byte chunks; the loop stops on a read of 0 as well as at
                        // end of stream (-1).
                        while ((read = input.read(buffer)) > 0) {
                            output.write(buffer, 0, read);
                        }

                        output.close();
                        input.close();
                        baseDir.setExecutable(true, false);
                        file.setReadable(true, false);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        // After a failed copy no install intent is sent.
                        return;
                    }

                    Intent install = new Intent("android.intent.action.VIEW");
                    install.addFlags(268435456);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus .fileprovider; getUriForFile throws
                    // IllegalArgumentException unless a provider with that authority is declared
                    // and covers the cache directory.
                    install.setDataAndType(FileProvider.getUriForFile(login, login.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
                    login.startActivity(install);
                }
                return;
            }
            default : {
                Intent help = new Intent(login, Help.class);
                help.putExtra("htmlStr", "login.htm");
                login.startActivity(help);
            }
        }
    }
}
