/*
 * Downloads a URL with HTTP GET on its own thread into a local file and reports progress, success
 * or failure to one listener. Each report is posted to a Handler on the main looper, so listener
 * methods run on the UI thread, not on the download thread. run() replaces any existing file at
 * the path and deletes the file at the path when an error is flagged. It ends by posting either
 * failure or success.
 */
package com.elvetor.boxunparking.update;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends Thread {

	private ApkDownloadListener apkDownloadListener;
	private String downloadUrl;
	private String localFilePath;
	private Handler handler;

	public ApkDownloadTask(ApkDownloadListener apkDownloadListener,
			String downloadUrl, String localFilePath) {
		super();
		// All three arguments are required, so a null one fails here instead of later on the
		// download thread.
		if (apkDownloadListener == null || downloadUrl == null
				|| localFilePath == null) {
			throw new NullPointerException();
		}
		this.apkDownloadListener = apkDownloadListener;
		this.downloadUrl = downloadUrl;
		this.localFilePath = localFilePath;
		// The Handler is bound to the main looper, so posted callbacks reach the UI thread
		// whichever thread built the task.
		handler = new Handler(Looper.getMainLooper());
	}

	private void onSuccess() {
		handler.post(new Runnable() {

			@Override
			public void run() {

				apkDownloadListener.onApkDownLoadSuccess(localFilePath);
			}
		});

	}

	private void onApkProgressChange(final int totalSize,
			final int currentSize) {
		handler.post(new Runnable() {

			@Override
			public void run() {

				apkDownloadListener.onApkProgressChange(totalSize, currentSize);
			}
		});

	}

	private void onError() {
		handler.post(new Runnable() {

			@Override
			public void run() {

				apkDownloadListener.onApkDownLoadFailure();
			}
		});

	}

	/**
	 * A close failure is only logged, so the rest of the cleanup in run() still happens.
	 */
	private void closeStream(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		boolean error = false;
		FileOutputStream fileOutputStream = null;
		File file = new File(localFilePath);
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(downloadUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.setRequestMethod("GET");
			int responseCode = urlConnection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				error = true;
			} else {
				InputStream inputStream = urlConnection.getInputStream();
				// An old file is deleted so writing starts empty. When no file exists, the parent
				// directories are created first, which createNewFile needs.
				if (file.exists()) {
					file.delete();
				} else {
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				byte[] b = new byte[1024];
				// getContentLength gives -1 when the server sends no length, and listeners get
				// that -1 as total during the loop.
				int totalSize = urlConnection.getContentLength();
				int currentSize = 0;
				int temp;
				long timeStamp = System.currentTimeMillis();
				while ((temp = inputStream.read(b)) != -1) {
					fileOutputStream.write(b, 0, temp);
					currentSize += temp;
					// 限制进度回调频率
					if (System.currentTimeMillis() - timeStamp > 200) {
						// The timer restarts only when a report is sent, so a read loop lasting
						// one second sends about five reports.
						timeStamp = System.currentTimeMillis();
						onApkProgressChange(totalSize, currentSize);
					}
				}
				fileOutputStream.flush();
				// The final report passes the byte count for both values, so progress ends full
				// even when total was -1.
				onApkProgressChange(currentSize, currentSize);
				error = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = true;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			closeStream(fileOutputStream);
			// On any error, including a non-200 response, the file at the target path is deleted,
			// whether partial or older.
			if (error) {
				file.delete();
			}
		}
		// Callbacks are posted only after the connection and stream are closed, so a listener that
		// opens the file sees the finished data.
		if (error) {
			onError();
		} else {
			onSuccess();
		}
	}
}
