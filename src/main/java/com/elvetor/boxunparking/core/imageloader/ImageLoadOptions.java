package com.elvetor.boxunparking.core.imageloader;

import android.widget.ImageView;

import com.elvetor.boxunparking.core.imageloader.view.ImageProcesser;

/**
 * 图片加载选项: the image's address, the view that shows it (or none), how it is scaled, how the
 * bitmap is turned into what the view shows, and who hears of the download's progress.
 */
public class ImageLoadOptions {
	final String url;
	final ImageView imageView;
	ImageScaleType scaleType = ImageScaleType.CENTER_CROP;
	ImageProcesser processer;
	OnLoadProgressChangeListener progressListener;

	public ImageLoadOptions(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}

	public ImageLoadOptions setScaleType(ImageScaleType scaleType) {
		this.scaleType = scaleType;
		return this;
	}

	public ImageLoadOptions setProcesser(ImageProcesser processer) {
		this.processer = processer;
		return this;
	}

	public ImageLoadOptions setOnLoadProgressChangeListener(OnLoadProgressChangeListener listener) {
		this.progressListener = listener;
		return this;
	}
}
