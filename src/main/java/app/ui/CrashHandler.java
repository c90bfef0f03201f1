/*
 * Installs itself as the process-wide handler for uncaught exceptions and ends the app after one.
 * install() must run before it takes effect, and it keeps the previous default handler in
 * defaultHandler. For a non-null throwable, the handler starts a BackgroundTaskThread and logs the
 * trace. It then appends a timestamped stack trace, with the full cause chain, to EmenuPad.log on
 * external storage. After that it waits three seconds and kills its own process. One shared
 * instance is reached through getInstance().
 */
package app.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.dalnolor.dishes.DishesApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.util.Log;

/**
 * 异常处理类：
 * <p>
 * 作为程序的默认未捕获异常处理器，记录异常并把异常信息追加写入日志文件，然后结束程序。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;//程序默认的异常处理方法
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期对象
    public static final CrashHandler crashHandler = new CrashHandler();//单例模式

    public static CrashHandler getInstance() {
        //单例模式
        return crashHandler;
    }

    public void install() {
        //获取系统的自带的默认的异常处理方法
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //将CrashHandler实例设置为程序默认的异常处理方法
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean isMyException = true;
        // A null throwable goes to the saved previous handler. If none was saved, it falls through
        // to the same wait and kill path.
        if (ex == null) {
            isMyException = false;
        } else {
            new BackgroundTaskThread(1).start();
        }

        if (!isMyException) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
                return;
            }
        } else {
            Log.e("SAMPLEAPP_DISHES", "error", ex);

            saveCrashInfo2File(ex);
        }
        // The three-second wait runs before the kill; an interrupt is only logged, and the kill
        // still follows.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Log.e("SAMPLEAPP_DISHES", "error", e);
        }
        //终止应用程序
        android.os.Process.killProcess(android.os.Process.myPid());
        //退出程序
        System.exit(0);
        Context_exit(DishesApp.instance);
    }

    /**
     * Finishes each non-null entry in DishesApp.sharedList, casting each one to Activity, and then
     * exits the VM.
     */
    private void Context_exit(Context context) {
        for (int i = 0; i < DishesApp.sharedList.size(); i++) {
            if (DishesApp.sharedList.get(i) != null) {
                ((Activity) DishesApp.sharedList.get(i)).finish();
            }
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        System.exit(0);
    }


    /**
     * Any failure while building or writing the record is caught and logged, so this method does
     * not throw. The stream is closed in finally only if it was opened.
     */
    private void saveCrashInfo2File(Throwable ex) {
        FileOutputStream tfos = null;
        try {
            StringBuffer sb = new StringBuffer();
            String currentTime = dateFormat.format(new Date());
            sb.append(currentTime + "\n");
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            //循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            //记录日志错误信息
            String result = writer.toString();
            sb.append(result + "\n");
            // The file sits directly under the external storage root. mkdirs creates that root if
            // it is missing, and the true flag appends each crash after the earlier ones.
            String fileName = Environment.getExternalStorageDirectory()
                    + "/EmenuPad.log";
            File file = new File(fileName);
            File fileParent = file.getParentFile();
            fileParent.mkdirs();
            tfos = new FileOutputStream(file, true);

            // getBytes encodes with the platform default charset.
            tfos.write(sb.toString().getBytes());
        } catch (Exception e) {
            Log.e("SAMPLEAPP_DISHES", "saveCrashInfo2File...", e);
        } finally {
            try {
                if (tfos != null) {
                    tfos.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
