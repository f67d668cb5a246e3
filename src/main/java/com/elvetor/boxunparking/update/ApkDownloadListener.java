/*
 * Callbacks that report an APK download's progress, success with its file path, or failure.
 */
package com.elvetor.boxunparking.update;

public interface ApkDownloadListener {

	/*apk下载成功回调*/
	void onApkDownLoadSuccess(String filePath);

	void onApkProgressChange(int total, int current);

	/*apk下载失败回调*/
	void onApkDownLoadFailure();
}
