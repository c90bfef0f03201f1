/*
 * Shows a QR code for an Allinpay payment and polls the order once a second. onCreate draws the
 * code from payData, picks the countdown and starts an interval chain. In that chain
 * AllinPollFunction turns ticks into queries, AllinTakeUntilPredicate decides when to stop and
 * PayObserver receives the results. AllinPollFunction sets timedOut, and the predicate reads it to
 * close the order. queryAndClose disposes any held subscription and sends one last query, whose
 * reply AllinQueryObserver turns into a success or cancel on callback. Each step appends to the
 * shared AppConfig.logMessage string.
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
import app.dishes.ActionDispatcher;
import app.shape.MultiPurposeHandler;
import app.ui.ClickActionListener;
import app.ui.PayObserver;
import app.format.PriceFormatter;

import com.jaltavio.rest.allinpay.AllinPay;
import com.jaltavio.rest.allinpay.AllinRestClient;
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

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Full-screen QR code dialog that polls Allinpay for the payment result. */
public final class AllinQrDialog extends Dialog {
    public static final int tag = 0;
    public ImageView aliImage;
    public TextView countdownText;
    /**
     * Seconds to poll before timedOut is set. It starts from AppConfig.timeoutSeconds, and
     * onCreate replaces 0 with 3600.
     */
    public int countdown;
    public final AllinRestClient.PayInterface client;
    public final ActionDispatcher callback;
    public final PayData payData;
    /**
     * Set by AllinPollFunction on the tick that reaches countdown. AllinTakeUntilPredicate reads
     * it to decide whether to send closeorder.
     */
    public boolean timedOut;
    public ImageView wxImage;
    /**
     * queryAndClose disposes this only when it is non-null. The subscribe call in onCreate does
     * not store into it.
     */
    public Disposable subscription = null;

    public AllinQrDialog(Context context, PayData paydata, ActionDispatcher callback) {
        super(context, R.style.dialog_fullscreen2);
        this.countdown = AppConfig.timeoutSeconds;
        this.timedOut = false;
        this.client = AllinRestClient.getClient();
        this.payData = paydata;
        this.callback = callback;
    }

    /** Stops polling and queries the order once more to settle it. */
    public static void queryAndClose(AllinQrDialog queueDialog) {
        // Disposing first stops the tick chain before the closing query is sent.
        Disposable disposable = queueDialog.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.logMessage);
        sb.append(PriceFormatter.timestamp());
        sb.append("，");
        sb.append("Close支付-");
        PayData payData = queueDialog.payData;
        sb.append(payData.getPayid());
        sb.append("\r\n");
        // logMessage is a static string used by every payment class here. Each entry is added by
        // appending to the current value and writing the result back.
        AppConfig.logMessage = sb.toString();
        payData.getPayid();
        // The closing query uses the same trid as the per-tick polling, so both ask about one
        // order.
        Map<String, String> mapRequest_query = AllinRestClient.request_query(payData.getTrid());
        Observable<AllinPay> observableQuery = queueDialog.client.query(mapRequest_query);
        Scheduler scheduler = Schedulers.io();
        // The request runs on the io scheduler, and AllinQueryObserver gets the reply on the main
        // thread, where it calls the callback.
        observableQuery.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new AllinQueryObserver(queueDialog));
    }

    // The back key is ignored while waiting for the payment
    @Override
    public void onBackPressed() {
    }

    /**
     * Encodes str as a QR matrix of the requested 400 by 400 size and copies it row by row into an
     * ARGB_8888 bitmap. A WriterException from encoding reaches the caller.
     */
    public static Bitmap createQrBitmap(String str) throws WriterException {
        BitMatrix bitMatrixEncode = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400);
        int width = bitMatrixEncode.getWidth();
        int height = bitMatrixEncode.getHeight();
        // Entries not written stay 0 from the array default; only set modules get the value below.
        // The index is row times width plus column, e.g. x 5, y 2 on a 400-wide matrix gives 805.
        int[] iArr = new int[width * height];
        for (int i10 = 0; i10 < height; i10++) {
            for (int i11 = 0; i11 < width; i11++) {
                if (bitMatrixEncode.get(i11, i10)) {
                    iArr[(i10 * width) + i11] = -16777216;
                }
            }
        }
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array holds rows back to back with no padding.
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
        // A null type shows only the left panel, the same as "ali". A type other than null, "ali"
        // or "wx" leaves both panels visible and sets no image.
        if (payData.getType() == null) {
            linearLayout2.setVisibility(View.GONE);
            try {
                // getBytes uses the platform default charset, and those bytes are read back as
                // ISO-8859-1, one char per byte, before encoding. Any failure, including a null
                // code_url, is only printed, and the panel stays empty.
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
        int i10 = this.countdown;
        // A countdown of 0 means polling for 3600 seconds, and this method adds no click listener
        // to the button. Otherwise the countdown stays as configured and the button gets
        // ClickActionListener with argument 3.
        if (i10 == 0) {
            this.countdown = 3600;
            button.setText("等待");
        } else {
            button.setOnClickListener(new ClickActionListener(this, 3, button));
        }
        // Poll the order status once per second until paid or timed out
        Scheduler scheduler = Schedulers.io();
        // interval(0,1) emits 0 at once and then once a second. take(countdown + 10) caps it, e.g.
        // a countdown of 60 gives ticks 0 to 69, so queries go on for ten ticks after timedOut
        // turns on at 60. The filter runs on the main thread and the queries on io. takeUntil ends
        // the chain after the first reply for which the predicate returns true, and PayObserver
        // receives on the main thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(scheduler).take(this.countdown + 10).observeOn(AndroidSchedulers.mainThread()).filter(new com.google.android.material.button.h_2(12, this)).observeOn(scheduler).flatMap(new AllinPollFunction(this)).takeUntil(new AllinTakeUntilPredicate(this)).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new MultiPurposeHandler(20, false)).subscribe(new PayObserver(2, this));
    }
}
