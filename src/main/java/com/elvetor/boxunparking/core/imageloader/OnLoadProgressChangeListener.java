package com.elvetor.boxunparking.core.imageloader;

/**
 * 监听加载进度变化   改变进度UI
 *
 */
public interface  OnLoadProgressChangeListener {

	/**
	 * 当图片加载任务的进度发生改变是调用
	 * @param total    总大小
	 * @param progress 完成大小
	 */
	void onLoadProgressChange(int total,int progress);
}
