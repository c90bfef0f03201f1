package logging;

import android.content.Context;

import app.ui.AudioUploadThread;

import com.dalnolor.dishes.JieSuanActivity;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Spoken payment notice ("收款,12.5元"). Each comma-separated part of a notice is one voice clip:
 * AudioUploadThread plays the clips it finds under logDir/msc, fetches the missing ones from the
 * back-end's web side and, when a fetch fails, has the speech engine make the clip into the cache,
 * which is uploaded afterwards. Notices are spoken only when the "voice_amt" setting is on.
 */
public final class AppLogger {
    public static AppLogger instance;
    public static String baseUrl = "";
    public static String uploadUrl = "";
    public String logDir = "";
    public boolean downloading = false;
    public int pendingCount = 0;
    public SpeechSynthesizer synthesizer;
    public final SynthesizerListener synthesizeListener = new SynthesizerListener() {
        @Override
        public void onCompleted(SpeechError error) {
            downloading = false;
        }
    };

    public static AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public final void init(Context context) {
        logDir = context.getFilesDir().getAbsolutePath();
        new File(logDir + "/msc/cache/").mkdirs();
        String server = context.getSharedPreferences("yunPOS", 0).getString("server_address", "").split(":")[0];
        baseUrl = "http://" + server + ":7980/msc/";
        uploadUrl = "http://" + server + ":7980/msc/upload";
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
    }

    public final void log(String text) {
        if (!JieSuanActivity.voiceFlag) {
            return;
        }
        new AudioUploadThread(this, text.split(","), new ArrayList(), text).start();
    }
}
