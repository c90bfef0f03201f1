/*
 * Base QR payment dialog that draws the payment code from payData and polls once a second.
 * onCreate chooses the countdown, logs it and starts an interval chain. In that chain one
 * IkPollStep maps ticks to order queries and another decides when to stop; timedOut on this dialog
 * is the state they share. IkPollStep casts the dialog to PayDialog for its api, so the chain
 * expects that subclass.
 */
package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.ui.ClickActionListener;
import app.ui.PayObserver;

import com.jaltavio.rest.guopan.PayData;
import com.bstupos.dishes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/** Base full-screen QR code dialog that polls for the payment result. */
public abstract class BaseQrDialog extends Dialog {
    public static final int tag = 0;
    public ImageView aliImage;
    public TextView countdownText;
    /**
     * Poll length in seconds. After onCreate it is 120 when configured as 0, and at least 60
     * otherwise.
     */
    public int countdown;
    public final PayResultCallback callback;
    public final PayData payData;
    public Disposable subscription;
    public int timeoutSeconds;
    /**
     * Set by IkPollStep.apply on the tick that reaches countdown. IkPollStep.test reads it to end
     * polling.
     */
    public boolean timedOut;
    public ImageView wxImage;

    public BaseQrDialog(Context context, PayData paydata, PayResultCallback callback) {
        super(context, R.style.dialog_fullscreen2);
        this.countdown = AppConfig.timeoutSeconds;
        this.timeoutSeconds = 35;
        this.timedOut = false;
        this.subscription = null;
        this.payData = paydata;
        this.callback = callback;
    }

    // The back key is ignored while waiting for the payment
    @Override
    public final void onBackPressed() {
    }

    /**
     * Same row-by-row copy of a 400 by 400 QR matrix into an ARGB_8888 bitmap as the other
     * dialogs. Encoding errors are thrown to the caller.
     */
    public static Bitmap createQrBitmap(String str) throws WriterException {
        BitMatrix bitMatrixEncode = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400);
        int width = bitMatrixEncode.getWidth();
        int height = bitMatrixEncode.getHeight();
        // Entries default to 0; only set modules are written. An entry sits at row times width
        // plus column.
        int[] iArr = new int[width * height];
        for (int i10 = 0; i10 < height; i10++) {
            for (int i11 = 0; i11 < width; i11++) {
                if (bitMatrixEncode.get(i11, i10)) {
                    iArr[(i10 * width) + i11] = -16777216;
                }
            }
        }
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCreateBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
        return bitmapCreateBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saomiaozhifu_entry);
        this.aliImage = (ImageView) findViewById(R.id.saomiaozhifu_aliIV);
        this.wxImage = (ImageView) findViewById(R.id.saomiaozhifu_WXIV);
        this.countdownText = (TextView) findViewById(R.id.saomiaozhifu_daojishiTv);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.saomiaozhifu_aliLin);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.saomiaozhifu_WxLin);
        PayData payData = this.payData;
        // A null type behaves like "ali". Unknown types leave both panels showing with no image.
        if (payData.getType() == null) {
            linearLayout2.setVisibility(View.GONE);
            try {
                // The code URL's default-charset bytes are reread as ISO-8859-1 before encoding.
                // Failures, including a null code_url, are only printed.
                this.aliImage.setImageBitmap(createQrBitmap(new String(payData.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            if (payData.getType().equals("ali")) {
                linearLayout2.setVisibility(View.GONE);
                try {
                    this.aliImage.setImageBitmap(createQrBitmap(new String(payData.getCode_url().getBytes(), "ISO-8859-1")));
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            } else {
                if (payData.getType().equals("wx")) {
                    linearLayout.setVisibility(View.GONE);
                    try {
                        this.wxImage.setImageBitmap(createQrBitmap(new String(payData.getCode_url().getBytes(), "ISO-8859-1")));
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
            }
        }
        Button button = (Button) findViewById(R.id.qrdialog_exitBt);
        button.setVisibility(View.VISIBLE);
        // The button starts disabled and shows the waiting text whichever countdown applies.
        button.setEnabled(false);
        button.setText("等待");
        int i10 = this.countdown;
        // For example, 0 becomes 120 and gets no listener here, 30 becomes 60, and 90 stays 90.
        // Both nonzero cases get ClickActionListener with argument 8.
        if (i10 == 0) {
            this.countdown = 120;
        } else {
            // Wait at least a minute
            if (i10 < 60) {
                this.countdown = 60;
            }
            button.setOnClickListener(new ClickActionListener(this, 8, button));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.logMessage);
        sb.append("，计时 ");
        // The chosen countdown is passed to StringFormatter.build together with the log so far,
        // and the result replaces the shared log.
        AppConfig.logMessage = StringFormatter.build(sb, this.countdown, "\r\n");
        // Poll the order status once per second until paid or timed out
        Scheduler scheduler = Schedulers.io();
        // interval(1,1) first emits 0 after one second, and take(countdown + 10) allows e.g. 70
        // ticks for a countdown of 60. Two separate IkPollStep instances serve as the flatMap
        // mapper and the takeUntil predicate, and they share state only through this dialog.
        // TaskDispatcher filters ticks on the main thread with the button.
        Observable.interval(1L, 1L, TimeUnit.SECONDS).subscribeOn(scheduler).take(this.countdown + 10).observeOn(AndroidSchedulers.mainThread()).filter(new TaskDispatcher(this, 2, button)).observeOn(scheduler).flatMap(new IkPollStep(this)).takeUntil(new IkPollStep(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PayObserver(6, this));
    }
}
