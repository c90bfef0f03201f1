/*
 * Stops audio recording on a worker thread and, depending on mode, either hands control back to
 * the activity or uploads the recorded file to the POS server. Mode 0 calls the activity's
 * stopRecording and posts message 0 to its recordingHelper. Any other mode stops and releases the
 * static BaseActivity.mediaRecorder, then sends the file at BaseActivity.sharedFilePath as a
 * multipart POST to port 7980 of the stored server address. It logs the response code and body,
 * and only prints errors. The recorder must therefore be non-null when a non-zero mode runs.
 */
package app.ui;

import android.content.Context;
import android.os.Looper;

import com.jaltavio.emenulib.BaseActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 后台运行
 */
public final class BackgroundTask extends Thread {
	/**
	 * 0 selects stop-and-notify; every other value selects stop, release and upload.
	 */
	public final int mode;

	public final BaseActivity activity;

	public BackgroundTask(BaseActivity activity, int mode) {
		super();
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run() {
		BaseActivity activity = this.activity;
		int mode = this.mode;
		switch (mode) {
			case 0:
				activity.stopRecording();
				activity.recordingHelper.sendEmptyMessage(0);
				break;
			default:
				// Gives this worker thread its own looper. A Thread can be started only once, so
				// run never prepares a second looper on it.
				Looper.prepare();
				BaseActivity.mediaRecorder.stop();
				BaseActivity.mediaRecorder.release();
				// Clearing the shared field after release lets other code see that no recorder is
				// active.
				BaseActivity.mediaRecorder = null;
				// The host comes from "server_address" in the private "yunPOS" preferences.
				String serverIp = activity.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("server_address", "");
				File file = new File(BaseActivity.sharedFilePath);
				String HTTPUPLOADURL = "http://" + serverIp + ":7980";
				// A random UUID as boundary keeps the delimiter from plausibly appearing inside
				// the file bytes.
				String BOUNDARY = UUID.randomUUID().toString();
				String PREFIX = "--", LINE_END = "\r\n";
				String CONTENT_TYPE = "multipart/form-data";
				HttpURLConnection conn = null;
				try {
					String result;
					URL url = new URL(HTTPUPLOADURL);
					conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(10 * 1000);
					conn.setConnectTimeout(10 * 1000);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Charset", "utf-8");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Content-Type", CONTENT_TYPE+";"+"boundary="+BOUNDARY);
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					StringBuffer buffer = new StringBuffer();
					buffer.append(PREFIX);
					buffer.append(BOUNDARY);
					buffer.append(LINE_END);
					// Part header: the form field is "img" and the filename is the recorded file's
					// own name.
					buffer.append("Content-Disposition: form-data; name=\"img\"; filename=\"" + file.getName() + "\"" + LINE_END);
					buffer.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);
					buffer.append(LINE_END);
					dos.write(buffer.toString().getBytes());
					int count = 0;
					byte[] bufferOut = new byte[1024];
					// Copies the file in chunks of up to 1024 bytes. The finally block closes the
					// file even when a write throws.
					FileInputStream fileInput=new FileInputStream(file);
					try {
						while ((count = fileInput.read(bufferOut)) != -1) {
							dos.write(bufferOut, 0, count);
						}
					} finally {
						fileInput.close();
					}
					// The CRLF ends the file part. The closing delimiter is "--" + boundary + "--"
					// + CRLF.
					dos.write(LINE_END.getBytes());
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
					dos.write(end_data);
					dos.flush();
					dos.close();
					// getResponseCode completes the request and waits for the status, bounded by
					// the 10-second read timeout set above.
					int responseCode = conn.getResponseCode();
					StringBuilder stringBuilder2 = new StringBuilder("response code:");
					stringBuilder2.append(responseCode);
					android.util.Log.e("uploadFile", stringBuilder2.toString());
					android.util.Log.e("uploadFile", "request success");
					// For an error status, HttpURLConnection's getInputStream throws IOException,
					// which lands in the catch below.
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					input.close();
					result = sb1.toString();
					android.util.Log.e("uploadFile", "result : " + result);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Disconnecting in finally releases the connection on success and failure
					// alike.
					if (conn != null) {
						conn.disconnect();
					}
				}
				// Quitting before loop() means the loop handles only messages already due and then
				// returns, so the thread ends instead of blocking.
				Looper.myLooper().quitSafely();
				Looper.loop(); // 进入loop中的循环，查看消息队列
		}
	}
}
