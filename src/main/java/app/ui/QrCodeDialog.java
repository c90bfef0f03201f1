/*
 * Dialog that, in mode 1, shows the current desk's QR URL as a 400x400 code on a full-screen
 * style. Any other mode uses the plain Dialog style and the base onCreate only. Mode 1 requires an
 * OrderedDishesActivity context, because the constructor casts it and throws otherwise.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import app.datastore.DataStore;
import com.bstupos.dishes.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.dalnolor.dishes.OrderedDishesActivity;

/**
 * <p>Description: 二维码<p>
 */
public final class QrCodeDialog  extends Dialog {
    public final int mode;
    public QrCodeDialog(Context context, int mode) {
        super(context, (mode == 1 ? R.style.dialog_fullscreen2 : R.style.Dialog));
        this.mode = mode;
        if (mode == 1) {
            OrderedDishesActivity act = (OrderedDishesActivity)context;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        switch (mode) {
            case 1 -> {
                super.onCreate(bundle);
                this.setContentView(R.layout.deskqr);
                this.findViewById(R.id.deskqr_close).setOnClickListener(new androidx.appcompat.app.d(4, this));
                ImageView id = this.findViewById(R.id.deskqr_iv);
                try {
                    // The URL is turned into bytes in the default charset and read back as
                    // ISO-8859-1, so the encoder sees one character per byte.
                    String s = new String(DataStore.getInstance().getCurrentDesk().getQrcode_url().getBytes(), "ISO-8859-1");
                    BitMatrix matrix = new MultiFormatWriter().encode(s, BarcodeFormat.QR_CODE, 400, 400);
                    int width = matrix.getWidth();
                    int height = matrix.getHeight();
                    // The new array is all zeros, so unset modules stay fully transparent and only
                    // set modules become opaque black.
                    int[] pixels = new int[width * height];
                    for (int i = 0; i < height; i++) {
                        for (int j = 0; j < width; j++) {
                            if (matrix.get(j, i)) {
                                // Row-major index: with width 400, row 2 and column 5 land at
                                // 2*400+5 = 805.
                                pixels[i * width + j] = 0xff000000;
                            }
                        }
                    }
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    id.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default -> super.onCreate(bundle);
        }
    }
}
