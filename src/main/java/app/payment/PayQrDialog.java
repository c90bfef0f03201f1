/*
 * Full-screen dialog that renders the payment URL held in payData as a QR code in the Ali panel or
 * the WX panel, then polls Ibox through an Rx chain driven by one tick per second. The tick count
 * comes from countdownSeconds, which starts at AppConfig.timeoutSeconds and may be replaced in
 * onCreate before the chain reads it. cancelPayment disposes the stored subscription if there is
 * one, appends the close to the shared log, and sends an Ibox query whose result goes to
 * IboxQueryObserver on the main thread.
 */
package app.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.checkout.AppConfig;
import app.dishes.ActionDispatcher;
import app.format.PriceFormatter;
import app.ui.ClickActionListener;
import app.ui.PayObserver;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IboxRestClient;
import com.bstupos.dishes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

public final class PayQrDialog extends Dialog {
    public static final int defaultValue = 0;
    /**
     * Read when the dialog is constructed. onCreate turns a value of 0 into 3600 before it sizes
     * the polling chain.
     */
    public int countdownSeconds = AppConfig.timeoutSeconds;
    public boolean finished = false;
    public ImageView wxQrImage;
    public ImageView aliQrImage;
    public TextView countdownText;
    /**
     * cancelPayment disposes this only when it is non-null.
     */
    public io.reactivex.disposables.Disposable disposable = null;

    /**
     * Ibox client that cancelPayment uses for its status query.
     */
    public final IboxRestClient.PayInterface payInterface = IboxRestClient.getClient();
    public final PayData payData;
    public final ActionDispatcher payListener;

    public PayQrDialog(Context context, PayData payData, ActionDispatcher payListener) {
        super(context, R.style.dialog_fullscreen2);
        this.payData = payData;
        this.payListener = payListener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saomiaozhifu_entry);
        this.aliQrImage = (ImageView) findViewById(R.id.saomiaozhifu_aliIV);
        this.wxQrImage = (ImageView) findViewById(R.id.saomiaozhifu_WXIV);
        this.countdownText = (TextView) findViewById(R.id.saomiaozhifu_daojishiTv);
        LinearLayout llAli = (LinearLayout) findViewById(R.id.saomiaozhifu_aliLin);
        LinearLayout llWx = (LinearLayout) findViewById(R.id.saomiaozhifu_WxLin);
        PayData payData = this.payData;
        // A null type falls back to the Ali panel, just like "ali". Any other type hides neither
        // panel and sets no image.
        if (payData.getType() == null) {
            llWx.setVisibility(View.GONE);
            try {
                // getBytes() uses the platform default charset, and each resulting byte is re-read
                // as one ISO-8859-1 char before ZXing encodes it. A null code_url or an encoding
                // failure is caught and printed, which leaves the panel blank.
                this.aliQrImage.setImageBitmap(createQrBitmap(new String(payData.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (payData.getType().equals("ali")) {
            llWx.setVisibility(View.GONE);
            try {
                this.aliQrImage.setImageBitmap(createQrBitmap(new String(payData.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (payData.getType().equals("wx")) {
            llAli.setVisibility(View.GONE);
            try {
                this.wxQrImage.setImageBitmap(createQrBitmap(new String(payData.getCode_url().getBytes(), "ISO-8859-1")));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        Button closeBtn = (Button) findViewById(R.id.qrdialog_exitBt);
        closeBtn.setVisibility(View.VISIBLE);
        // Without a configured timeout, poll for an hour and leave the button without a click action.
        if (this.countdownSeconds == 0) {
            this.countdownSeconds = 3600;
            closeBtn.setText("等待");
        } else {
            closeBtn.setOnClickListener(new ClickActionListener(this, 4, closeBtn));
        }
        // Ticks 0, 1, 2 and so on are emitted one per second, starting at once.
        // take(countdownSeconds + 10) caps the chain, so a 60-second timeout gives 70 ticks and
        // the 3600 fallback gives 3610. The filter runs on the main thread, and each tick that
        // passes it becomes a poll on the io scheduler. takeUntil still delivers the result that
        // matches its predicate and then completes, and PayObserver receives results on the main
        // thread.
        io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .take(this.countdownSeconds + 10)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new com.google.android.material.button.h_2(15, this)).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new IboxPollFunction(this))
                .takeUntil(new IboxRefundPredicate(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PayObserver(3, this));
    }

    /**
     * Static, with the dialog passed in. Disposing stops the polling chain only if a Disposable
     * has been stored in the field.
     */
    public static void cancelPayment(PayQrDialog dialog) {
        io.reactivex.disposables.Disposable disposable2 = dialog.disposable;
        if (disposable2 != null) {
            disposable2.dispose();
        }
        // Appends a timestamped line to the log text kept in AppConfig.logMessage.
        AppConfig.logMessage += PriceFormatter.timestamp() + "，Close支付-" + dialog.payData.getPayid() + "\r\n";
        PayData payData = dialog.payData;
        String trid = payData.getTrid();
        // The query carries both the trid and the payid from the same PayData.
        RequestBody body = IboxRestClient.request_query(payData.getTrid(), payData.getPayid());
        dialog.payInterface.query(body).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IboxQueryObserver(dialog));
    }

    /**
     * Empty override, so the back key does nothing and the dialog cannot be dismissed that way.
     */
    @Override // android.app.Dialog
    public final void onBackPressed() {
    }

    /**
     * Encodes content as a 400×400 QR matrix and copies it into an ARGB_8888 bitmap. The width and
     * height are read back from the matrix instead of being assumed. Pixels are indexed row by
     * row: in a matrix 400 wide, the cell at x=3, y=2 lands at index 2*400+3 = 803.
     */
    public static Bitmap createQrBitmap(String content) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Set cells become opaque black (ARGB 0xFF000000). Unset cells stay 0, which
                    // is fully transparent, not white.
                    pixels[(y * width) + x] = -16777216;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A stride equal to width copies the whole array into the bitmap row by row.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
