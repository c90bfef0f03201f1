/*
 * DialogFragment that reads a code either from the camera through ZBarScannerView or, when
 * useKeyInput is set, from a text field. setScanConfig must run before the view is created,
 * because onCreateView reads the title and mode flags. onCreate prepares a beep player,
 * onCreateView chooses keyboard or camera mode, and handleResult beeps and delivers the code.
 * onPause and onResume stop and restart the camera using cameraPaused; onCancel stops it and
 * onDestroy releases the player.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import app.order.ResultCallback;

import com.bstupos.dishes.R;

import java.io.IOException;
import java.util.ArrayList;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * 扫描二维码,这里用ZBar
 */
public class ScanFragment extends DialogFragment implements ZBarScannerView.ResultHandler {
	public ZBarScannerView scannerView;
	public FragmentActivity activity;
	public MediaPlayer beepPlayer;
	public EditText keyInput;

	public String scanTitle = "扫描二维码";
	/**
	 * This constant is always true, so onCreate sets up the beep player whenever none exists yet.
	 */
	public final boolean soundEnabled = true;
	public boolean showOkButton = false;
	public ResultCallback orResultCallback;
	/**
	 * Collects codes while showOkButton is on. In that mode scanning continues instead of closing.
	 */
	public final ArrayList scanResults;
	public String keyText;
	public boolean useKeyInput;
	public String lastKeyText;
	/**
	 * Milliseconds since the epoch of the most recent result, set in handleResult.
	 */
	public long lastScanTime;
	public TextView scanTextView;
	public ScanFragment() {
		this.scanResults = new ArrayList();
		this.keyText = "";
		this.useKeyInput = false;
		this.lastKeyText = "";
		// The completion listener is created here, before onCreate hands it to the beep player.
		this.completionHandler = new PlayerCompletionListener(1);
	}

	/**
	 * activity is set in onAttach, so this must not run before the fragment is attached.
	 */
	public final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.keyInput != null && inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(this.keyInput.getWindowToken(), 0);
		}
	}

	/** Gives the key input the focus again and opens the keyboard on it. */
	public final void refresh() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.keyInput != null && inputMethodManager != null) {
			this.keyInput.requestFocus();
			inputMethodManager.showSoftInput(this.keyInput, 0);
		}
	}
	/**
	 * 设置扫描界面的一些配置, 如果不设置, 取用默认值
	 * @param title 标题
	 * @param resultCallback 扫描结果回调
	 */
	public final void setScanConfig(String title, ResultCallback resultCallback) {
		// Resets both mode flags, so after this call the dialog does single-scan camera reading
		// unless a flag is changed afterwards.
		this.showOkButton = false;
		this.scanTitle = title;
		this.orResultCallback = resultCallback;
		this.useKeyInput = false;
	}

	@Override
	public final void onDestroy() {
		if (this.beepPlayer != null) {
			this.beepPlayer.release();
			this.beepPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onAttach(Context context) {
		// The host context must be a FragmentActivity; otherwise the cast throws.
		this.activity = (FragmentActivity) context;
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NORMAL, R.style.NobackDialog);
		// Volume keys are routed to the music stream that the beep plays on.
		if (this.soundEnabled && this.beepPlayer == null) {
			requireActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.beepPlayer = new MediaPlayer();
			this.beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.beepPlayer.setOnCompletionListener(this.completionHandler);
			AssetFileDescriptor openRawResourceFd = getResources().openRawResourceFd(R.raw.beep);
			try {
				this.beepPlayer.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getLength());
				openRawResourceFd.close();
				this.beepPlayer.setVolume(0.1f, 0.1f);
				this.beepPlayer.prepare();
			} catch (IOException e) {
				this.beepPlayer.release();
				this.beepPlayer = null;
			}
		}
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("tag = " + getTag());
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.zbarscanner_dialog, null);
		((TextView) layout.findViewById(R.id.zbar_fanhui)).setOnClickListener(new ScanDialogClickListener(this, 0));
		this.scanTextView = (TextView) layout.findViewById(R.id.scanText); // 最后一次扫描结果显示.
		((TextView) layout.findViewById(R.id.zbar_title)).setText(this.scanTitle);
		ViewGroup zbarContainer = (ViewGroup) layout.findViewById(R.id.content_frame);
		// Keyboard mode shows the explanation and input field, clears the text, attaches key and
		// click listeners, and schedules two tasks at 300 ms and 800 ms.
		if (this.useKeyInput) {
			layout.findViewById(R.id.scan_explain).setVisibility(View.VISIBLE);
			this.keyInput = (EditText) layout.findViewById(R.id.edit_getkey);
			this.keyInput.setVisibility(View.VISIBLE);
			this.keyInput.setText("");
			this.keyInput.setOnKeyListener(new androidx.preference.h0_2(2, this));
			this.keyInput.setOnClickListener(new ScanDialogClickListener(this, 1));
			this.keyInput.postDelayed(new ScanDelayedTask(this, 0), 300);
			this.keyInput.postDelayed(new ScanDelayedTask(this, 1), 800);
		} else {
			this.scannerView = new ZBarScannerView(this.activity);
			zbarContainer.addView(this.scannerView);
			int numberOfCameras = Camera.getNumberOfCameras();
			int cameraFacing = -1;
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			// 优先取后置摄像头, 没有则取最后一个摄像头
			for (int i = 0; i < numberOfCameras; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				cameraFacing = i;
				if (cameraInfo.facing == 0) {
					break;
				}
			}

			int i = cameraFacing;
			// The chosen index only gates whether the camera is started, because startCamera takes
			// no argument here.
			if (i >= 0) {
				this.scannerView.setResultHandler(this);
				this.scannerView.startCamera();
			}
		}
		TextView okTextView = (TextView) layout.findViewById(R.id.zbar_cap_OKTv);
		// The OK button appears only in multi-scan mode, with click code 2.
		if (this.showOkButton) {
			okTextView.setVisibility(View.VISIBLE);
			okTextView.setOnClickListener(new ScanDialogClickListener(this, 2));
		}
		return layout;
	}

	/**
	 * 扫描结果: 有确定按钮时继续扫描, 结果累积在 scanResults, 按确定交付; 否则交付本次结果并关闭.
	 */
	@Override
	public final void handleResult(Result result) {
		String code = result.getContents();
		if (this.beepPlayer != null) {
			this.beepPlayer.start();
		}
		this.lastScanTime = System.currentTimeMillis();
		if (this.showOkButton) {
			this.scanResults.add(code);
			this.scanTextView.setText(code);
			// Resuming the preview is required for the next code to be delivered to this handler.
			this.scannerView.resumeCameraPreview(this);
			return;
		}
		// The camera stops before the callback runs. The dialog is dismissed even when no callback
		// is set.
		this.scannerView.stopCamera();
		if (this.orResultCallback != null) {
			this.orResultCallback.onSuccess2(code);
		}
		dismiss();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// scannerView is null in keyboard mode, hence the check.
		if (this.scannerView != null) {
			this.scannerView.stopCamera();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
		if (this.scannerView != null) {
			this.scannerView.stopCamera();
			// The flag records that the camera was stopped by a pause, so onResume restarts it
			// only in that case.
			this.cameraPaused = true;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.cameraPaused && this.scannerView != null) {
			this.cameraPaused = false;
			this.scannerView.setResultHandler(this);
			this.scannerView.startCamera();
		}
	}

	private boolean cameraPaused;

	public final PlayerCompletionListener completionHandler;

}
