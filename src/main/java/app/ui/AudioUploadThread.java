/*
 * Runs one of two background jobs, chosen by the constructor used. Mode 0 sends a checkout payment
 * or a member-card recharge to the server and reports back to the checkout activity through
 * numbered handler messages. Mode 1 resolves each requested clip name to a local PCM file,
 * downloading missing clips one at a time, and plays the collected files in order through an
 * AudioTrack. If it is the last such thread for its logger, it then uploads the cached clips. Mode
 * 1 threads on the same logger share its pendingCount and downloading flag, which this code reads
 * and writes.
 */
package app.ui;

import android.media.AudioTrack;

import bst.func;

import logging.AppLogger;
import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.dishes.PayHolder;
import app.payment.TaskDispatcher;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.ServerClient;

/**
 * Background thread: mode 0 submits the checkout payment, mode 1 plays voice clips
 * (downloading missing ones first) and then uploads the cached clips.
 */
public final class AudioUploadThread extends Thread {

    /**
     * 0 for checkout payment and 1 for clip playback, fixed by the constructor used; run does
     * nothing for any other value.
     */
    public final int mode;
    /**
     * The checkout activity in mode 0 and the AppLogger in mode 1; run casts it according to mode.
     */
    public final Object owner;
    /**
     * The order id string in mode 0, or the array of clip names in mode 1.
     */
    public final Serializable payload;
    public final String cacheKey;
    /**
     * The price string in mode 0, which checkoutPayment passes as the last string argument to the
     * server. In mode 1 it is the ArrayList that receives the resolved clip paths.
     */
    public final Serializable extra;

    /**
     * Mode 1: files are clip names, played in array order with blank entries skipped. targets is
     * the caller's own list, and the resolved paths are appended to it, not written into a copy.
     */
    public AudioUploadThread(AppLogger logger, String[] files, ArrayList targets, String cacheKey) {
        this.mode = 1;
        this.owner = logger;
        this.payload = files;
        this.extra = targets;
        this.cacheKey = cacheKey;
    }

    /**
     * Mode 0: orderId and price are handed to the server call together with cacheKey.
     */
    public AudioUploadThread(JieSuanActivity activity, String cacheKey, String orderId, String price) {
        this.mode = 0;
        this.owner = activity;
        this.cacheKey = cacheKey;
        this.payload = orderId;
        this.extra = price;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                checkoutPayment();
                break;
            case 1:
                AppLogger logger = (AppLogger) owner;
                // pendingCount is raised under the logger's lock, and lowered again at the end, so
                // concurrent playback threads can tell which one finishes last.
                synchronized (logger) {
                    logger.pendingCount++;
                }
                ArrayList downloaded = (ArrayList) extra;
                for (int i = 0; i < ((String[]) payload).length; i++) {
                    String file = ((String[]) payload)[i].trim();
                    if (!file.equals("")) {
                        // Local file names are prefixed with the index plus 6, while the download
                        // key uses the bare index. For i = 0 and name abc, the paths end in
                        // 6abc.pcm but the key is 0abc.
                        int sig = i + 6;
                        String mscInCache = logger.logDir + "/msc/cache/" + sig + file + ".pcm";
                        String mscLocal = logger.logDir + "/msc/" + sig + file + ".pcm";
                        // A cached copy is preferred over a local one. A file that exists only
                        // locally is added without any download, in the final else.
                        if (func.fileExists(mscInCache)) {
                            downloaded.add(mscInCache);
                        } else if (!func.fileExists(mscLocal)) {
                            // Setting the shared flag before enqueueing lets the wait loop below
                            // block until something clears it, so each thread downloads one clip
                            // at a time.
                            logger.downloading = true;
                            String key = i + file;
                            PayHolder holder = new PayHolder(this, mscLocal, mscInCache, file);
                            String enc;
                            try {
                                enc = URLEncoder.encode(key, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                enc = key;
                            }
                            // The first digit of the key selects the sub-path on the server
                            String url = AppLogger.baseUrl;
                            // Example: key 12abc gives baseUrl + 1 + /12abc.pcm, and key 0abc
                            // gives baseUrl + 0 + /0abc.pcm.
                            try {
                                url = url + Integer.parseInt(key.substring(0, 1));
                                url = url + "/" + enc + ".pcm";
                            } catch (Exception e) {
                                url = url + "/" + enc + ".pcm";
                            }
                            // The request start time is handed to the callback along with the
                            // holder and the local path.
                            long reqTime = System.currentTimeMillis();
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(5L, TimeUnit.SECONDS)
                                    .readTimeout(6L, TimeUnit.SECONDS)
                                    .build();
                            Request req = new Request.Builder()
                                    .url(url)
                                    .addHeader("Connection", "close")
                                    .build();
                            client.newCall(req).enqueue(new TaskDispatcher(holder, mscLocal, reqTime));
                            // Polls every 100 ms. Interruptions are swallowed, so the loop ends
                            // only when downloading becomes false.
                            while (logger.downloading) {
                                try {
                                    sleep(100L);
                                } catch (InterruptedException ignored) {}
                            }
                            // After the flag clears, the file may still be arriving. The cache
                            // path and then the local path are checked up to 10 times, 100 ms
                            // apart (about one second). If neither appears, nothing is added for
                            // this clip.
                            for (int attempt = 0; attempt < 10; attempt++) {
                                if (func.fileExists(mscInCache)) {
                                    downloaded.add(mscInCache);
                                    break;
                                } else if (func.fileExists(mscLocal)) {
                                    downloaded.add(mscLocal);
                                    break;
                                } else {
                                    try {
                                        sleep(100L);
                                    } catch (InterruptedException ignored) {}
                                }
                            }
                        } else {
                            downloaded.add(mscLocal);
                        }
                    }
                }

                // The track plays 16000 Hz, 16-bit PCM in streaming mode, and each clip is fed to
                // it with a write call.
                int bufSize = AudioTrack.getMinBufferSize(16000, 2, 2);
                AudioTrack track = new AudioTrack(3, 16000, 2, 2, bufSize, 1);
                track.play();
                Iterator it = downloaded.iterator();
                while (it.hasNext()) {
                    String pcmFile = (String) it.next();
                    File f = new File(pcmFile);
                    // Each file is read into one buffer sized from its length. A missing or
                    // unreadable file stops playback of that clip and all later ones, but the
                    // track is still stopped and released.
                    int len = (int) f.length();
                    byte[] data = new byte[len];
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        fis.read(data);
                        fis.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                    track.write(data, 0, len);
                    try {
                        // A 400 ms pause follows each clip before the next one is written.
                        Thread.sleep(400L);
                    } catch (InterruptedException ignored) {}
                }
                track.stop();
                track.release();

                boolean lastOne;
                // The decrement and the test happen under one lock, so only the thread that brings
                // pendingCount to zero or below uploads the cache.
                synchronized (logger) {
                    logger.pendingCount--;
                    lastOne = logger.pendingCount <= 0;
                }
                if (lastOne) {
                    File dir = new File(logger.logDir + "/msc/cache/");
                    if (dir.exists()) {
                        File[] pcmFiles = dir.listFiles();
                        if (pcmFiles != null) {
                            // count rises after each upload, and the loop breaks once it passes
                            // 10, so at most 11 files are sent per pass. With 15 cached clips, 4
                            // are left untouched.
                            int count = 0;
                            for (File pf : pcmFiles) {
                                if (pf.isFile() && pf.getName().endsWith(".pcm")) {
                                    pf.getName();
                                    String cachePath = pf.getAbsolutePath();
                                    String dlPath = logger.logDir + "/msc/" + pf.getName();
                                    // retry carries the cache path and the matching path under
                                    // msc/, and it is wrapped by the callback given to the upload
                                    // call.
                                    TaskDispatcher retry = new TaskDispatcher(cachePath, dlPath, 4, false);
                                    File audioFile = new File(cachePath);
                                    MediaType audioType = MediaType.parse("audio/wave; charset=utf-8");
                                    OkHttpClient upClient = new OkHttpClient();
                                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                    RequestBody fileBody = RequestBody.create(audioType, audioFile);
                                    // If encoding the name fails, the file part is left out, but
                                    // the form is still posted with its other fields.
                                    try {
                                        String fname = URLEncoder.encode(audioFile.getName(), "UTF-8");
                                        body.addFormDataPart("file", fname, fileBody);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    body.addFormDataPart("sign", "SIGN_PLACEHOLDER");
                                    body.addFormDataPart("account", AppConfig.merchantName);
                                    Request upReq = new Request.Builder().url(AppLogger.uploadUrl).post(body.build()).build();
                                    upClient.newCall(upReq).enqueue(new TaskDispatcher(retry, upReq, 6, false));
                                    count++;
                                    if (count > 10) {
                                        break;
                                    }
                                } else {
                                    pf.isDirectory();
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on this thread and reports to the activity's handler. Message 9 is sent when a
     * member-card recharge is requested while memberCardBackend is non-zero, and no server call is
     * made. Message 2 follows storing the first two result entries as resultCode and
     * resultMessage. Message 1 carries the exception message on ServerMsgException.
     */
    private void checkoutPayment() {
        JieSuanActivity act = (JieSuanActivity) owner;
        super.run();
        DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
        // isHykRecharge chooses the recharge call over the plain bill payment.
        boolean useScan = act.isHykRecharge;
        String sessionId = (String) extra;
        try {
            String[] result;
            if (useScan) {
                if (AppConfig.memberCardBackend != 0) {
                    act.handler.sendEmptyMessage(9);
                    return;
                }
                result = ServerClient.getInstance().recharge(
                        act.hykCardId, act.hykCardUid, act.hykCompId,
                        currentDesk.getDeskDetailInfo(),
                        currentDesk.getDeskDetailInfo().getPayScPrice(),
                        cacheKey, (String) payload, sessionId);
            } else {
                result = ServerClient.getInstance().payBillSimple(
                        currentDesk.getDeskDetailInfo(),
                        currentDesk.getDeskDetailInfo().getPayScPrice(),
                        DataStore.getInstance().getCoCut().getCash(),
                        cacheKey, (String) payload, sessionId, "");
            }
            act.resultCode = result[0];
            act.resultMessage = result[1];
            act.handler.sendEmptyMessage(2);
        } catch (ServerMsgException e) {
            act.message = e.getMessage();
            act.handler.sendEmptyMessage(1);
            e.printStackTrace();
        }
    }
}
