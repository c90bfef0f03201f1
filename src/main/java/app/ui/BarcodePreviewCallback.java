/*
 * Decodes camera preview frames as barcodes with the activity's scanner and passes the results
 * back through fields it shares with CameraActivity. Each frame is handed to the scanner as a
 * greyscale image at the current preview size. In single-scan mode, the first successful decode
 * stops the preview, beeps and vibrates, and finishes the activity with the code and payMode as
 * its result. In multi-barcode mode, the preview keeps running. Each decoded value longer than one
 * character is appended to scannedCodes, and the hint text and scanStartTime are refreshed.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.dalnolor.dishes.CameraActivity;

import app.handler.MultiActionClickListener;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public final class BarcodePreviewCallback implements Camera.PreviewCallback {
    public final CameraActivity activity;

    public BarcodePreviewCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] bArr, Camera camera) {
        Symbol symbol;
        // Ignore frames arriving within a second of the last accepted scan
        if (System.currentTimeMillis() - this.activity.scanStartTime < 1000) {
            return;
        }
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // "Y800" tells the scanner to read the bytes as an 8-bit luminance plane of width*height
        // bytes. The camera's default NV21 preview format begins with such a plane, so only the
        // leading part of the frame is used.
        Image image = new Image(previewSize.width, previewSize.height, "Y800");
        image.setData(bArr);
        // The return value is the number of symbols decoded from this frame. Zero means nothing
        // was found.
        int scanImage = this.activity.barcodeScanner.scanImage(image);
        // This branch takes both an empty scan and any scan in single-scan mode. Only a successful
        // scan in multi-barcode mode falls through to the accumulating path below.
        if (scanImage == 0 || !this.activity.multiBarcodeMode) {
            if (scanImage != 0) {
                // Clearing previewing and the callback before stopping the preview keeps further
                // frames from entering this method while the activity finishes.
                this.activity.previewing = false;
                this.activity.camera.setPreviewCallback(null);
                this.activity.camera.stopPreview();
                SymbolSet results = this.activity.barcodeScanner.getResults();
                CameraActivity cameraActivity = this.activity;
                if (cameraActivity.soundEnabled) {
                    MediaPlayer mediaPlayer = cameraActivity.beepPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
                ((Vibrator) cameraActivity.getSystemService("vibrator")).vibrate(200L);
                for (Symbol symbol2 : results) {
                    try {
                        Intent intent = new Intent();
                        // The result carries "Code" with the decoded text and "payMode" with the
                        // mode chosen by the pay buttons. It is returned as RESULT_OK (-1).
                        intent.putExtra("Code", symbol2.getData());
                        intent.putExtra("payMode", this.activity.payMode);
                        this.activity.setResult(-1, intent);
                        this.activity.finish();
                    } catch (Exception unused) {
                        new AlertDialog.Builder(this.activity).setTitle("提示!").setMessage("二维码错误。").setNegativeButton("确定", new MultiActionClickListener(2, this)).show();
                    }
                }
                return;
            }
            return;
        }
        // In this path the preview stays on, so the one-second window from scanStartTime is what
        // keeps the same code from being added on consecutive frames.
        SymbolSet results2 = this.activity.barcodeScanner.getResults();
        CameraActivity cameraActivity2 = this.activity;
        if (cameraActivity2.soundEnabled) {
            MediaPlayer mediaPlayer2 = cameraActivity2.beepPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
            }
        }
        ((Vibrator) cameraActivity2.getSystemService("vibrator")).vibrate(200L);
        for (Symbol symbol3 : results2) {
            try {
                symbol = symbol3;
                String data = symbol.getData();
                // A value of one character or less is not added, but it still refreshes the count
                // text and the timestamp below.
                if (data.length() > 1) {
                    this.activity.scannedCodes.add(data);
                }
                this.activity.scanHintText.setText("已扫描" + this.activity.scannedCodes.size() + "个条码");
                // Restarting the timestamp here makes the early-return check skip every frame that
                // arrives during the next second.
                this.activity.scanStartTime = System.currentTimeMillis();
            } catch (Exception unused2) {
            }
        }
    }
}
