/*
 * Runs a camera preview that hands frames to BarcodePreviewCallback and keeps autofocus going. The
 * camera is opened in onResume and released in onPause and surfaceDestroyed, and preview starts
 * only when both the camera and the surface exist. Buttons pass modes 0 to 3 to
 * CameraPayClickListener for confirming, choosing a pay method and leaving. A beep player is
 * prepared from a raw resource when sound is enabled.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.BarcodePreviewCallback;
import app.ui.CameraFocusCallback;
import app.ui.CameraPayClickListener;
import app.ui.PlayerCompletionListener;

import com.bstupos.dishes.R;

import net.sourceforge.zbar.ImageScanner;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Camera code scanner. Started with "isCodePay" it reads one payment code and returns it as
 * "Code" with the chosen "payMode" (ali/wx); otherwise it collects codes until OK and returns
 * them as "mcode".
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    public long scanStartTime = 0L;
    public ImageScanner barcodeScanner;
    public boolean multiBarcodeMode = false;
    public boolean previewing = false;
    public boolean soundEnabled = true;
    public Camera camera;
    public MediaPlayer beepPlayer;
    public String payMode = "ali";
    public final ArrayList<String> scannedCodes = new ArrayList<>();
    public TextView scanHintText;
    public TextView payModeText;
    public View aliPayButton;
    public View wxPayButton;
    public final Handler handler = new Handler();
    /**
     * Re-runs autofocus only while previewing with an open camera; releaseCamera removes any
     * pending run.
     */
    public final Runnable retryTimer = new Runnable() {
        @Override
        public void run() {
            if (previewing && camera != null) {
                camera.autoFocus(new CameraFocusCallback(CameraActivity.this, 0));
            }
        }
    };
    public SurfaceView surfaceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zbar_capture);
        boolean isCodePay = getIntent().getBooleanExtra("isCodePay", false);
        // Payment-code mode reads a single code, so multi-code collection is on only when
        // isCodePay is absent or false.
        multiBarcodeMode = !isCodePay;
        barcodeScanner = new ImageScanner();
        scanHintText = (TextView) findViewById(R.id.scanText);
        payModeText = (TextView) findViewById(R.id.zbar_nowPayModleTv);
        aliPayButton = findViewById(R.id.zbar_aliPayBt);
        wxPayButton = findViewById(R.id.zbar_wxPayBt);
        findViewById(R.id.zbar_fanhui).setOnClickListener(new CameraPayClickListener(this, 3));
        findViewById(R.id.zbar_cap_OKTv).setOnClickListener(new CameraPayClickListener(this, 0));
        aliPayButton.setOnClickListener(new CameraPayClickListener(this, 1));
        wxPayButton.setOnClickListener(new CameraPayClickListener(this, 2));
        // Payment-code mode hides OK and shows the pay-method row; scan mode shows OK and hides
        // that row.
        if (isCodePay) {
            ((TextView) findViewById(R.id.zbar_title)).setText("扫码支付");
            findViewById(R.id.zbar_cap_OKTv).setVisibility(View.GONE);
            findViewById(R.id.zbar_paymodelRe).setVisibility(View.VISIBLE);
            payModeText.setText("支付宝扫码支付");
        } else {
            ((TextView) findViewById(R.id.zbar_title)).setText("扫描条码");
            findViewById(R.id.zbar_cap_OKTv).setVisibility(View.VISIBLE);
            findViewById(R.id.zbar_paymodelRe).setVisibility(View.GONE);
        }
        // soundEnabled starts true, so the player is always set up unless the field is changed
        // first.
        if (soundEnabled) {
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(new PlayerCompletionListener(0));
            try {
                AssetFileDescriptor fd = getResources().openRawResourceFd(R.raw.beep);
                beepPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                beepPlayer.setVolume(0.1f, 0.1f);
                beepPlayer.prepare();
            } catch (IOException e) {
                // On a load error the player is released and set to null, so code that beeps must
                // check for null.
                beepPlayer.release();
                beepPlayer = null;
            }
        }
        surfaceView = new SurfaceView(this);
        ((FrameLayout) findViewById(R.id.cameraPreview)).addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failed open leaves camera null and shows a hint; surfaceCreated then returns
            // without starting preview.
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
            scanHintText.setText("无法打开摄像头");
        }
        // When the surface survived the pause, surfaceCreated will not be called again, so it is
        // called directly to restart preview.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            surfaceCreated(surfaceView.getHolder());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    public final void releaseCamera() {
        // The pending autofocus run is removed first so it cannot touch a released camera.
        handler.removeCallbacks(retryTimer);
        if (camera != null) {
            // previewing is cleared and the preview callback removed before stopping, so no frame
            // or refocus arrives during release.
            previewing = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // This can run twice, from onPause and surfaceDestroyed; the null check makes the
            // second call only remove callbacks.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Without an open camera there is nothing to preview; onResume calls this again once the
        // camera is open.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(new BarcodePreviewCallback(this));
        camera.startPreview();
        previewing = true;
        // The first autofocus starts the focus loop with CameraFocusCallback mode 0.
        camera.autoFocus(new CameraFocusCallback(this, 0));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released with its surface; onResume opens it again.
        releaseCamera();
    }
}
