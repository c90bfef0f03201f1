/*
 * A dialog that offers QR payment choices. onCreate inflates the qrdialog layout, binds the
 * payment and exit buttons, and gives each a PaymentChoiceClickListener with the dialog itself and
 * a different mode. The back key is ignored.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import app.checkout.AppConfig;
import com.bstupos.dishes.R;
import app.payment.PaymentSelectListener;

// QR payment method picker dialog
public final class QrPayDialog extends Dialog {
    public String amountText = "";
    public Button aliButton;
    public Button wechatButton;
    public Button unionButton;
    public Button exitButton;
    /**
     * Public so code holding the dialog can reach it; the click listeners receive the dialog, not
     * this callback.
     */
    public final PaymentSelectListener callback;

    public QrPayDialog(Context context, PaymentSelectListener callback) {
        super(context, R.style.dialog_theme);
        this.callback = callback;
    }

    /**
     * This empty override replaces Dialog's default back handling, so pressing back neither
     * cancels nor dismisses the dialog.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrdialog);
        this.aliButton = (Button) findViewById(R.id.qr_aliModle);
        this.wechatButton = (Button) findViewById(R.id.qr_WxModle);
        this.unionButton = (Button) findViewById(R.id.qr_hykModle);
        LinearLayout shakeLayout = (LinearLayout) findViewById(R.id.qr_btsLin);
        LinearLayout qrLayout = (LinearLayout) findViewById(R.id.qr_Lin);
        ImageView qrImage = (ImageView) findViewById(R.id.qr_IV);
        TextView qrHint = (TextView) findViewById(R.id.qr_tv);
        TextView countdownText = (TextView) findViewById(R.id.paydialog_daojishiTv);
        this.exitButton = (Button) findViewById(R.id.qrdialog_exitBt);
        // With an empty edition the hyk button is hidden with View.GONE, which frees
        // its layout space. The exit button's background is also made transparent.
        if (AppConfig.edition.equals("")) {
            this.unionButton.setVisibility(View.GONE);
            this.exitButton.setBackgroundResource(R.color.transparent);
        }
        // Modes 0 to 4 go to exit, ali, wechat, unionButton and qr_cancel in that order;
        // unionButton gets its listener even when it is hidden.
        this.exitButton.setOnClickListener(new PaymentChoiceClickListener(this, 0));
        this.aliButton.setOnClickListener(new PaymentChoiceClickListener(this, 1));
        this.wechatButton.setOnClickListener(new PaymentChoiceClickListener(this, 2));
        this.unionButton.setOnClickListener(new PaymentChoiceClickListener(this, 3));
        ((Button) findViewById(R.id.qr_cancel)).setOnClickListener(new PaymentChoiceClickListener(this, 4));
    }
}
