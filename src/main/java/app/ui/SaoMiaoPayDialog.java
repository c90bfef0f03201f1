/*
 * Shows a full-screen dialog with the QR code a customer scans to pay, counts down the payment
 * window and polls for the result. onCreate draws the ali or WX code for the channel, starts a 120
 * s PayCountdownTimer and schedules a PaymentPollTask on refreshTimer. The constructor used sets
 * mode and target, and showTimeout and printBill cast target according to mode. Backing out stops
 * both timers and reports a timeout while no bill footer has been set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.View;

import com.jaltavio.emenulib.vo.CheckReturn;
import com.jaltavio.emenulib.vo.SaoMiaoPay;
import com.bstupos.dishes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;

import app.handler.DispatchHandler;
import app.order.FbsmartClient;
import app.datastore.DataStore;
import app.dishes.StringFormatter;
import app.dialog.DialogUtil;

import java.util.Timer;

public final class SaoMiaoPayDialog extends Dialog {
    public LinearLayout aliLayout;
    public ImageView aliQrImage;
    /**
     * While billFooter is empty, onBackPressed reports a timeout, and printBill prints it below
     * the bill text.
     */
    public String billFooter = "";
    public CheckReturn checkReturn;
    public PayCountdownTimer countDownTimer;
    public TextView countdownText;
    public final Context context;
    /**
     * The countdown timer sends message 1 to this handler when the window runs out.
     */
    public final DispatchHandler handler = new DispatchHandler(11, this);
    // 0: opened from the member center, 1: opened from checkout
    public int mode;
    public final SaoMiaoPay payInfo;
    /**
     * Picks both the QR code shown and the poll rate in onCreate.
     */
    public final int payChannel;
    public String remark = "";
    public Timer refreshTimer;
    /**
     * Holds a PayResultCallback in mode 0 and a DispatchHandler in mode 1.
     */
    public Object target;
    public LinearLayout wxLayout;
    public ImageView wxQrImage;

    /**
     * This constructor leaves mode at 0 and target null, and the two constructors below set both.
     */
    public SaoMiaoPayDialog(Context context, SaoMiaoPay payInfo, int payChannel) {
        super(context, R.style.dialog_fullscreen2);
        this.context = context;
        this.payInfo = payInfo;
        this.payChannel = payChannel;
    }

    public static Bitmap createQrBitmap(String str) throws WriterException {
        BarcodeFormat barcodeFormat = BarcodeFormat.QR_CODE;
        // The code is requested at 400 by 400 pixels, and the width and height are then read back
        // from the matrix.
        BitMatrix encode = new MultiFormatWriter().encode(str, barcodeFormat, 400, 400);
        int width = encode.getWidth();
        int height = encode.getHeight();
        int[] iArr = new int[width * height];
        for (int i = 0; i < height; i++) {
            for (int i2 = 0; i2 < width; i2++) {
                // Set modules are black, the rest stays transparent
                if (encode.get(i2, i)) {
                    // Rows are stored one after another, so pixel (x, y) is at y * width + x.
                    iArr[(i * width) + i2] = 0xFF000000;
                }
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
        return createBitmap;
    }

    public void showTimeout() {
        switch (this.mode) {
            case 0:
                PayResultCallback payResultCallback = (PayResultCallback) this.target;
                FbsmartClient fbsmartClient = new FbsmartClient(((HuiyuanPaymentCallback) payResultCallback.owner).activity);
                HuiyuanPaymentCallback memberCenterHolder = (HuiyuanPaymentCallback) payResultCallback.owner;
                // In mode 0 a recharge of 0 for the card is sent before the timeout message is
                // shown.
                fbsmartClient.recharge(memberCenterHolder.activity.cardCode, "0", 0.0f, "", null);
                Toast.makeText(memberCenterHolder.activity, "付款超时,请重新操作.", Toast.LENGTH_LONG).show();
                return;
            default:
                // In mode 1 the checkout activity behind the handler only shows the message.
                Toast.makeText((JieSuanActivity) ((DispatchHandler) this.target).target, "付款超时,请重新操作.", Toast.LENGTH_LONG).show();
                return;
        }
    }

    @Override
    public void onBackPressed() {
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
        }
        PayCountdownTimer payCountdownTimer = this.countDownTimer;
        if (payCountdownTimer != null) {
            payCountdownTimer.cancel();
        }
        if (this.billFooter.equals("")) {
            showTimeout();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.saomiaozhifu_entry);
        this.aliQrImage = (ImageView) findViewById(R.id.saomiaozhifu_aliIV);
        this.wxQrImage = (ImageView) findViewById(R.id.saomiaozhifu_WXIV);
        this.countdownText = (TextView) findViewById(R.id.saomiaozhifu_daojishiTv);
        this.aliLayout = (LinearLayout) findViewById(R.id.saomiaozhifu_aliLin);
        this.wxLayout = (LinearLayout) findViewById(R.id.saomiaozhifu_WxLin);
        SaoMiaoPay saoMiaoPay = this.payInfo;
        // Channels 0, 2 and 4 show the ali code, channel 1 the WX code
        switch (this.payChannel) {
            case 0:
            case 2:
            case 4: {
                if (!saoMiaoPay.getAliCode().equals("")) {
                    try {
                        // The text is rebuilt from its default-charset bytes read as ISO-8859-1
                        // before encoding, and an encoding failure is only logged, so the image
                        // stays empty.
                        this.aliQrImage.setImageBitmap(createQrBitmap(new String(saoMiaoPay.getAliCode().getBytes(), "ISO-8859-1")));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                this.wxLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                if (!saoMiaoPay.getWXCode().equals("")) {
                    try {
                        this.wxQrImage.setImageBitmap(createQrBitmap(new String(saoMiaoPay.getWXCode().getBytes(), "ISO-8859-1")));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                this.aliLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // A timer left from an earlier onCreate is cancelled before a new one starts.
        PayCountdownTimer payCountdownTimer = this.countDownTimer;
        if (payCountdownTimer != null) {
            payCountdownTimer.cancel();
        }
        this.countDownTimer = new PayCountdownTimer(this);
        this.countDownTimer.start();
        // Channels 2 and 4 poll every 2 s with a kind-0 task, and all other channels poll every 10
        // s with a kind-1 task, both starting after 5 s.
        int i = 1;
        if (this.payChannel == 2 || this.payChannel == 4) {
            i = 0;
        }
        this.refreshTimer = new Timer();
        if (i != 0) {
            this.refreshTimer.schedule(new PaymentPollTask(this, 1), 5000, 10000);
            return;
        }
        this.refreshTimer.schedule(new PaymentPollTask(this, 0), 5000, 2000);
    }

    public SaoMiaoPayDialog(DispatchHandler dispatchHandler, Context context2, SaoMiaoPay saoMiaoPay, int i3) {
        this(context2, saoMiaoPay, i3);
        this.mode = 1;
        this.target = dispatchHandler;
    }

    public SaoMiaoPayDialog(PayResultCallback payResultCallback, HuiyuanzhongxinActivity huiyuanzhongxinActivity, SaoMiaoPay saoMiaoPay) {
        // Member-center use always runs as channel 2, so it shows the ali code and uses the 2 s
        // poll.
        this(huiyuanzhongxinActivity, saoMiaoPay, 2);
        this.mode = 0;
        this.target = payResultCallback;
    }

    public void printBill() {
        switch (this.mode) {
            case 0:
                PayResultCallback payResultCallback = (PayResultCallback) this.target;
                if (!this.remark.equals("")) {
                    DialogUtil.showMessage(((HuiyuanPaymentCallback) payResultCallback.owner).activity, this.remark);
                }
                // Both modes print the current desk's bill from mod2.txt, followed by the footer
                // and three newlines.
                String textBillString = DataStore.getInstance().getCurrentDesk().getTextBillString("mod2.txt", 0, true);
                this.billFooter = this.billFooter + "\n\n\n";
                HuiyuanzhongxinActivity huiyuanzhongxinActivity =
                        ((HuiyuanPaymentCallback) payResultCallback.owner).activity;
                huiyuanzhongxinActivity.printReceipt(StringFormatter.newBuilder(textBillString).append(this.billFooter).toString());
                // Only mode 0 resets the card after printing.
                HuiyuanzhongxinActivity.resetCard(((HuiyuanPaymentCallback) payResultCallback.owner).activity);
                return;
            default:
                String deskBillString = DataStore.getInstance().getCurrentDesk().getTextBillString("mod2.txt", 0, true);
                this.billFooter = this.billFooter + "\n\n\n";
                ((JieSuanActivity) ((DispatchHandler) this.target).target).printReceipt(StringFormatter.newBuilder(deskBillString).append(this.billFooter).toString());
                return;
        }
    }
}
