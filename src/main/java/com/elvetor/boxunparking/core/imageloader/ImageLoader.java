package com.elvetor.boxunparking.core.imageloader;

import android.content.Context;

/**
 * 用于加载网络图片
 */
public abstract class ImageLoader {
	
	/**
	 * Set lazily by getInstance to an ImageLoaderImp, and left public, so it can also be assigned
	 * directly.
	 */
	public static ImageLoader imageLoader;
	
	/**
	 * 获取单例ImageLoader
	 * @return
	 */
	public static ImageLoader getInstance(){

		// The first call only creates the instance and returns it uninitialized, so init can be
		// called on it; every later call throws until isInit() is true.
		if(imageLoader == null){
			imageLoader = new ImageLoaderImp();
		}
		else if(!imageLoader.isInit()){
			// Only reached on calls after the first, when an instance exists but init has not run.
			throw new IllegalStateException("ImageLoader未初始化，请在Application.onCreate()中调用init方法初始化");
		}

		return imageLoader;
	}
	
	/**
	 * 初始化ImageLoader
	 * @param context 上下文Context
	 */
	public abstract void init(Context context);
	
	/**
	 * 初始化ImageLoader
	 * @param memoryCacheSize       内存缓存大小
	 * @param diskCacheSize         本地缓存大小
	 * @param diskCacheFolder       缓存文件夹
	 * @param threadCount           线程数目
	 */
	public abstract void init(int memoryCacheSize,int diskCacheSize,String diskCacheFolder,int threadCount);
	

	/**
	 * 获取内存缓存大小
	 */
	public abstract int getMemoryCacheSize();
	
	/**
	 * 获取硬盘缓存大小
	 */
	public abstract int getDiskCacheSize();
	
	/**
	 * 清除本地、内存缓存
	 */
	public abstract void clear(DiskCacheImageLoader.OnClearCacheListener onClearCacheListener);
	
	/**
	 * 删除缓存文件
	 * @param imageUrl
	 */
	public abstract void removeCacke(String imageUrl);
	
	
	/**
	 * 加载图像
	 * @param options           图片加载选项
	 * @param listener          加载图像的监听器
	 * @return                  ImageLoadTask 用户图片加载任务的信息
	 */
	public abstract ImageLoadTask loadImage(ImageLoadOptions options,ImageloadListener listener);
	
	
	
	
	/**
	 * 是否已初始化
	 */
	public abstract boolean isInit();
	
}
