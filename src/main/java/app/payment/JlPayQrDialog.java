/*
 * Shows a full-screen dialog with a payment QR code and polls the JL payment service once a second
 * until the payment settles or the wait runs out. onCreate draws the code from payData into the
 * "ali" or "wx" panel and fixes the wait length. It then builds an Rx chain whose helpers each
 * receive this dialog, which is why its state fields are public.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.ActionDispatcher;
import app.dishes.StringFormatter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.shape.MultiPurposeHandler;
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
import com.jaltavio.rest.jlpay.JLPayRestClient;
import com.bstupos.dishes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.concurrent.TimeUnit;

public final class JlPayQrDialog extends Dialog {

    public static final int tag;

    public final PayData payData;
    public final ActionDispatcher resultListener;
    public ImageView aliQrView;
    public ImageView wxQrView;
    public TextView countdownView;
    /**
     * Starts from the configured timeout. onCreate turns 0 into 120 and raises anything below 60
     * to 60 before the polling chain reads it.
     */
    public int remainingSeconds = AppConfig.timeoutSeconds;
    public boolean timedOut = false;
    public Disposable subscription = null;
    public final JLPayRestClient.PayInterface payClient = JLPayRestClient.getClient();

    static {
        tag = 0;
    }

    public JlPayQrDialog(Context context, PayData data, ActionDispatcher listener) {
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
        // A null type is handled like "ali": the "wx" panel is hidden and the code goes into the
        // "ali" image. A type other than null, "ali" or "wx" hides neither panel and draws no
        // code.
        if (data.getType() == null) {
            wxLayout.setVisibility(View.GONE);
            try {
                // getBytes uses the platform default charset, and the bytes are re-read as
                // ISO-8859-1, so a plain ASCII URL comes through unchanged. A null code_url or an
                // encoding failure lands in the catch and leaves the image empty.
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
        exitButton.setEnabled(false);
        exitButton.setText("等待");
        // A configured timeout of 0 means a 120-second wait and no click listener on the exit
        // button. Any other value is raised to at least 60 (30 becomes 60, 90 stays 90), and the
        // button gets a listener.
        if (remainingSeconds == 0) {
            remainingSeconds = 120;
        } else {
            if (remainingSeconds < 60) {
                remainingSeconds = 60;
            }
            exitButton.setOnClickListener(new ClickActionListener(this, 5, exitButton));
        }
        // Records the effective wait in the shared log string before polling starts.
        AppConfig.logMessage = StringFormatter.concatInt(
                new StringBuilder().append(AppConfig.logMessage).append("，计时 "), remainingSeconds, "\r\n");
        // Poll the payment status once per second until it settles or the countdown runs out
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take(remainingSeconds + 10)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new TaskDispatcher(this, 0, exitButton))
                .observeOn(Schedulers.io())
                .flatMap(new QueryPollFunction(this))
                .takeUntil(new com.google.android.material.button.h_2(18, this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new MultiPurposeHandler(21, false))
                .subscribe(new PayObserver(4, this));
    }

    /**
     * Left empty so the back key does not dismiss the dialog.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Encodes content as a 400 by 400 QR matrix and copies it into an ARGB_8888 bitmap of the
     * matrix's own size. A WriterException propagates, and onCreate catches and prints it.
     */
    public static Bitmap createQrBitmap(String content) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The buffer is row-major, so cell (col, row) lives at row * width + col; col 5 on row 2
        // of a 400-wide matrix is index 805. Unset cells keep the array default of 0.
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (matrix.get(col, row)) {
                    pixels[row * width + col] = -16777216;
                }
            }
        }
        Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the buffer holds whole rows with no padding.
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return qrBitmap;
    }

}
