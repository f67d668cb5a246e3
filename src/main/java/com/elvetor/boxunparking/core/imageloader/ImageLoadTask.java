package com.elvetor.boxunparking.core.imageloader;

/**
 * 图片加载任务: the options it loads and whether it has ended.
 */
public class ImageLoadTask {
	private final ImageLoadOptions options;
	volatile boolean finished;

	ImageLoadTask(ImageLoadOptions options) {
		this.options = options;
	}

	public ImageLoadOptions getOptions() {
		return options;
	}

	public boolean isFinished() {
		return finished;
	}
}
