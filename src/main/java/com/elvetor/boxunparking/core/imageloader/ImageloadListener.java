package com.elvetor.boxunparking.core.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载结果: the loaded image and where it came from, or why it failed.
 */
public interface ImageloadListener {

	enum BitmapSource {
		MEMORY, DISK, NETWORK
	}

	void onLoadSuccess(Bitmap bitmap, BitmapSource source);

	void onLoadFailed(String reason);
}
