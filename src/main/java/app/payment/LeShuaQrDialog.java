/*
 * Shows a full-screen dialog with a LeShua payment QR code and polls the LeShua gateway once a
 * second until the result settles or the wait ends. onCreate draws the code for the "ali" or "wx"
 * panel and sets the wait. It then wires an Rx chain in which LeShuaQueryMapper issues the queries
 * and sets timedOut on this dialog. The other helpers also receive the dialog, which is why its
 * fields are public.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.ActionDispatcher;
import app.dishes.StringFormatter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.ui.ClickActionListener;
import app.ui.PayObserver;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.leshua.LeShuaRestClient;
import com.bstupos.dishes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.concurrent.TimeUnit;

public final class LeShuaQrDialog extends Dialog {

    public static final int tag;

    public final PayData payData;
    public final ActionDispatcher resultListener;
    public ImageView aliQrView;
    public ImageView wxQrView;
    public TextView countdownView;
    /**
     * Configured timeout, adjusted by onCreate (0 becomes 120, below 60 becomes 60).
     * LeShuaQueryMapper compares tick indices against it.
     */
    public int remainingSeconds = AppConfig.timeoutSeconds;
    /**
     * Set by LeShuaQueryMapper once a tick reaches remainingSeconds and never cleared in this
     * class.
     */
    public boolean timedOut = false;
    public Disposable subscription = null;
    public final LeShuaRestClient.LSInterface payClient = LeShuaRestClient.getClient();

    static {
        tag = 0;
    }

    public LeShuaQrDialog(Context context, PayData data, ActionDispatcher listener) {
        super(context, R.style.dialog_fullscreen2);
        payData = data;
        resultListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saomiaozhifu_entry);
        aliQrView = findViewById(R.id.saomiaozhifu_aliIV);
        wxQrView = findViewById(R.id.saomiaozhifu_WXIV);
        countdownView = findViewById(R.id.saomiaozhifu_daojishiTv);
        LinearLayout aliLayout = findViewById(R.id.saomiaozhifu_aliLin);
        LinearLayout wxLayout = findViewById(R.id.saomiaozhifu_WxLin);
        PayData data = payData;
        // A null type falls back to the "ali" panel. An unknown type leaves both panels visible
        // with no code drawn.
        if (data.getType() == null) {
            wxLayout.setVisibility(View.GONE);
            try {
                // The default-charset bytes are re-read as ISO-8859-1. A null code_url or an
                // encoder failure is caught and printed, leaving the image blank.
                String qrText = new String(data.getCode_url().getBytes(), "ISO-8859-1");
                aliQrView.setImageBitmap(createQrBitmap(qrText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data.getType().equals("ali")) {
            wxLayout.setVisibility(View.GONE);
            try {
                String qrText = new String(data.getCode_url().getBytes(), "ISO-8859-1");
                aliQrView.setImageBitmap(createQrBitmap(qrText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data.getType().equals("wx")) {
            aliLayout.setVisibility(View.GONE);
            try {
                String qrText = new String(data.getCode_url().getBytes(), "ISO-8859-1");
                wxQrView.setImageBitmap(createQrBitmap(qrText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Button exitButton = findViewById(R.id.qrdialog_exitBt);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setText("等待");
        exitButton.setEnabled(false);
        // With a timeout of 0, the wait becomes 120 seconds and the exit button gets no listener.
        // Otherwise the wait is at least 60 and the button is wired with a listener.
        if (remainingSeconds == 0) {
            remainingSeconds = 120;
        } else {
            if (remainingSeconds < 60) {
                remainingSeconds = 60;
            }
            exitButton.setOnClickListener(new ClickActionListener(this, 6, exitButton));
        }
        // The chain below takes remainingSeconds + 3 ticks. With 60 that is ticks 0 to 62, and
        // LeShuaQueryMapper flags timedOut from tick 60, so the last three polls run with the flag
        // set.
        AppConfig.logMessage = StringFormatter.concatInt(
                new StringBuilder().append(AppConfig.logMessage).append("，计时 "), remainingSeconds, "\r\n");
        // Poll the payment status once per second until it settles or the countdown runs out
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take(remainingSeconds + 3)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new TaskDispatcher(this, 1, exitButton))
                .observeOn(Schedulers.io())
                .flatMap(new LeShuaQueryMapper(this))
                .takeUntil(new com.google.android.material.button.h_2(20, this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayObserver(5, this));
    }

    /**
     * Empty body: the back key cannot close the dialog.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Renders content as a 400 by 400 QR code into an ARGB_8888 bitmap, letting a WriterException
     * reach the caller.
     */
    public static Bitmap createQrBitmap(String content) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (matrix.get(col, row)) {
                    // Only set matrix cells are written. Index row * width + col maps col 3 on row
                    // 1 of a 400-wide matrix to 403, and unset cells stay 0.
                    pixels[row * width + col] = -16777216;
                }
            }
        }
        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return qrBitmap;
    }

}
