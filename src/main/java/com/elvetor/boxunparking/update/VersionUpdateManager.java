/*
 * Asks the server for version info, reads the installed version, downloads the server APK to
 * external storage, verifies it, and opens the system installer. Several callers may request the
 * download: each listener joins a shared list, but only a call made while isDownloading is false
 * starts an ApkDownloadTask. That task reports to internalDownloadListener, which passes events on
 * to the list, clears the list after success or failure, and resets isDownloading. A file whose
 * package name or signature set differs from the installed app is deleted and reported as a
 * failure instead of installed.
 */
package com.elvetor.boxunparking.update;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.UpdateModel;
import com.elvetor.boxunparking.utils.CurrentNetWorkState;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.OnGetDataCallback;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.functions.Action1;

/**
 * 版本服务器接口获取,下载更新管理
 */
public class VersionUpdateManager {

	// 服务器获取最新版本接口
	private static final String CHECK_URL = Http.ROOT + "appVersion/getVersion";
	private static final String DOWNLOAD_URL = Http.ROOT + "parkapp.apk";
	/**
	 * This path is relative to the external storage root used in downLoadApk.
	 */
	private static final String APD_DIR = "download/parkapp.apk";

	Context context;

	public VersionUpdateManager(Context context) {
		this.context = context;
	}

	/*
	 * 访问ＵＲＬ得到服务器Ｊｓｏｎ信息
	 */
	public void getServerVersionInfo(final OnGetDataCallback<UpdateModel> callback) {
		// With no network, only a toast is shown and the callback is never called.
		if (CurrentNetWorkState.isNetworkConnected(context)) {
			String checkUrl = CHECK_URL;

			OkHttpUtils.post().url(checkUrl).addParams("appType", "android")
					.build().execute(new StringCallback() {
				@Override
				public void onError(Request request, Exception e) {
					Log.d("parkapp-update:", e.toString());
					// The callback gets code -1 with null on a request error, and 1 with the
					// parsed model on a response.
					callback.onGetDataCallback(-1, null);
				}

				@Override
				public void onResponse(String response) {
					Log.d("parkapp-update:", response);
					UpdateModel model = (UpdateModel) GsonUtils.jsonToBean(response,
							UpdateModel.class);
					callback.onGetDataCallback(1, model);
				}
			});

		}else{
			UIUtils.showToastSafe(context.getString(R.string.network_connect_failure_tips));
		}
	}

	/**
	 * 获取当前程序的版本号
	 */
	public int getCurrentVersionCode() {
		// This stays 0 if the package lookup fails.
		int currentVersionCode = 0;
		// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
		try {
			String packageName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			currentVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return currentVersionCode;
	}

	/**
	 * 获取当前版本号字符串
	 */
	public String getCurrentVersionNeme() {
		// "1.0.0" is returned only when the package lookup fails.
		String currentVersionName = "1.0.0";
		// 获取软件版本名，对应AndroidManifest.xml下android:versionName
		try {
			String packageName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					packageName, 0);
			currentVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return currentVersionName;
	}

	/**
	 * 校验下载的apk包名与签名是否与当前程序一致
	 */
	private boolean isSignedLikeCurrentApp(String filePath) {
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(filePath,
					PackageManager.GET_SIGNATURES);
			// Rejects an archive that can't be parsed, belongs to another package, or carries no
			// signatures.
			if (archive == null || !packageName.equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Signatures are compared as sets, so order is ignored but every signer must match;
			// for example, installed {A} against archive {A,B} gives false.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Its methods run on the main thread, because ApkDownloadTask posts them through a main-looper
	 * Handler.
	 */
	private ApkDownloadListener internalDownloadListener = new ApkDownloadListener() {

		@Override
		public void onApkProgressChange(int total, int current) {

			for (ApkDownloadListener listener : apkDownloadListeners) {
				listener.onApkProgressChange(total, current);
			}

		}

		@Override
		public void onApkDownLoadSuccess(String filePath) {
			// The flag is reset before verification, so every way out of this method lets another
			// download start.
			isDownloading = false;
			if (!isSignedLikeCurrentApp(filePath)) {
				// A mismatching file is deleted and reported as a failure, so listeners never see
				// success for it.
				new File(filePath).delete();
				for (ApkDownloadListener listener : apkDownloadListeners) {
					listener.onApkDownLoadFailure();
				}
				apkDownloadListeners.clear();
				return;
			}
			for (ApkDownloadListener listener : apkDownloadListeners) {
				listener.onApkDownLoadSuccess(filePath);
			}
			// Listeners are one-shot: each downLoadApk caller is dropped after the outcome and
			// must register again for the next download.
			apkDownloadListeners.clear();
			// Listeners are told first, then the installer is opened on the file.
			// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}

		@Override
		public void onApkDownLoadFailure() {
			isDownloading = false;
			for (ApkDownloadListener listener : apkDownloadListeners) {
				listener.onApkDownLoadFailure();
			}
			apkDownloadListeners.clear();

		}
	};

	/**
	 * This list holds the listeners waiting on the current download; downLoadApk fills it and
	 * internalDownloadListener empties it.
	 */
	private List<ApkDownloadListener> apkDownloadListeners = new ArrayList<ApkDownloadListener>();
	private boolean isDownloading = false;

	public void removeApkDownloadListener(ApkDownloadListener listener) {
		apkDownloadListeners.remove(listener);
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void downLoadApk(ApkDownloadListener apkDownloadListener) {

		// The listener is added even while a download runs, so a late caller joins that download
		// instead of starting a second one.
		apkDownloadListeners.add(apkDownloadListener);
		if (isDownloading) {
			return;
		}

		isDownloading = true;
		// The target path is fixed, so each download replaces the previous APK.
		final File file = new File(Environment.getExternalStorageDirectory(),
				APD_DIR);
		RxPermissions.getInstance(context)
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						// The download starts only if the storage permissions are granted.
						// Otherwise the flag is reset so a later call can try again.
						if (aBoolean) {
							ApkDownloadTask downloadTask = new ApkDownloadTask(
									internalDownloadListener, DOWNLOAD_URL,
									file.getAbsolutePath());
							downloadTask.start();
						} else {
							isDownloading = false;
							UIUtils.showToastSafe(UIUtils.getResources().getString(R.string.string_permissions_failure));
						}
					}
				});
	}

	/**
	 * The parameter hides the field, so the dialog uses the given context while the installer uses
	 * the manager's context.
	 */
	public void startDoanloadAndShowDialog(Context context) {
		final ProgressDialog progressDialog = new ProgressDialog(context);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		// Until the first progress report the bar shows 0 of 100; after that both values are in
		// kilobytes.
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		// Because it is not cancelable, the back key doesn't close the dialog, and it stays until
		// success or failure dismisses it.
		progressDialog.setCancelable(false);

		final ApkDownloadListener apkDownloadListener = new ApkDownloadListener() {

			@SuppressLint("NewApi")
			@Override
			public void onApkProgressChange(int total, int current) {
				// Bytes become KB by integer division: total 2,097,152 and current 524,288 show
				// 512 of 2048. An unknown length of -1 gives a max of 0 until the final report.
				if (progressDialog.isShowing()) {
					progressDialog.setMax(total / 1024);
					progressDialog.setProgress(current / 1024);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						progressDialog.setProgressNumberFormat("%dKB/%dKB");
					}
				}
			}

			@Override
			public void onApkDownLoadSuccess(String filePath) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onApkDownLoadFailure() {
				// The failure toast appears only if the dialog was still showing.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					UIUtils.showToastSafe("下载失败，请稍后再试...");
				}
			}
		};

		// If a download is already running, this dialog just follows its progress.
		downLoadApk(apkDownloadListener);

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Removing the listener stops dialog updates but does not stop the download.
				removeApkDownloadListener(apkDownloadListener);
			}
		});
		progressDialog.show();
	}
}
