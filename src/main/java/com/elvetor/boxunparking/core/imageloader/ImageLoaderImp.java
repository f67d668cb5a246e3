/*
 * Wraps the Universal Image Loader singleton. init(Context) derives default sizes and passes them
 * to the four-argument init, which configures the loader and stores the sizes for the getters.
 * loadImage first classifies where the image will come from, then starts an asynchronous load. On
 * success it puts the processed image in the view if one was given and reports to the listener.
 * The returned task's finished flag is set on both success and failure. clear and removeCacke act
 * on both the memory and the disk cache.
 */
package com.elvetor.boxunparking.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.elvetor.boxunparking.core.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;

/**
 * The ImageLoader of the app, on the served Universal Image Loader: a memory cache, a disk cache
 * and a pool of download threads.
 */
class ImageLoaderImp extends ImageLoader {
	private final com.nostra13.universalimageloader.core.ImageLoader loader =
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Starts as the app instance until init(Context) replaces it with the application context. The
	 * configuration is built from whichever context is set at that time.
	 */
	private Context context = MyApplication.getInstance();
	private int memoryCacheSize;
	private int diskCacheSize;

	@Override
	public void init(Context context) {
		this.context = context.getApplicationContext();
		// The memory cache is one eighth of the maximum heap; for example, a 256 MB heap gives a
		// 32 MB memory cache. The disk cache is 50*1024*1024 = 52,428,800 bytes, kept in an
		// "images" folder under the cache dir, and 3 threads are used.
		init((int) (Runtime.getRuntime().maxMemory() / 8), 50 * 1024 * 1024,
				new File(context.getCacheDir(), "images").getPath(), 3);
	}

	@Override
	public void init(int memoryCacheSize, int diskCacheSize, String diskCacheFolder, int threadCount) {
		this.memoryCacheSize = memoryCacheSize;
		this.diskCacheSize = diskCacheSize;
		// The disk cache comes from DiskCacheImageLoader.create, which falls back to an unlimited
		// cache in the same folder if the size-limited one throws IOException.
		loader.init(new ImageLoaderConfiguration.Builder(context)
				.memoryCacheSize(memoryCacheSize)
				.diskCache(DiskCacheImageLoader.create(new File(diskCacheFolder), diskCacheSize))
				.threadPoolSize(threadCount)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
				.build());
	}

	@Override
	public int getMemoryCacheSize() {
		return memoryCacheSize;
	}

	@Override
	public int getDiskCacheSize() {
		return diskCacheSize;
	}

	@Override
	public void clear(DiskCacheImageLoader.OnClearCacheListener onClearCacheListener) {
		loader.clearMemoryCache();
		loader.clearDiskCache();
		if (onClearCacheListener != null) {
			// The listener is called synchronously, right after both caches have been cleared.
			onClearCacheListener.onClearCacheFinish();
		}
	}

	@Override
	public void removeCacke(String imageUrl) {
		MemoryCacheUtils.removeFromCache(imageUrl, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(imageUrl, loader.getDiskCache());
	}

	@Override
	public ImageLoadTask loadImage(final ImageLoadOptions options, final ImageloadListener listener) {
		final ImageLoadTask task = new ImageLoadTask(options);
		// The source is decided before the load starts: memory first, then a disk file, otherwise
		// network. For example, a URL cached only on disk is reported as DISK.
		final ImageloadListener.BitmapSource source =
				!MemoryCacheUtils.findCachedBitmapsForImageUri(options.url, loader.getMemoryCache()).isEmpty()
						? ImageloadListener.BitmapSource.MEMORY
						: DiskCacheUtils.findInCache(options.url, loader.getDiskCache()) != null
						? ImageloadListener.BitmapSource.DISK : ImageloadListener.BitmapSource.NETWORK;
		// Passing null size and null display options leaves the loader's defaults in force, which
		// init sets to cache both in memory and on disk.
		loader.loadImage(options.url, null, null, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The flag is set before the view is updated and before the listener runs, so the
				// listener already sees the task as finished.
				task.finished = true;
				if (options.imageView != null) {
					// A processer turns the bitmap and its source into the drawable. Without a
					// processer, the bitmap is wrapped in a BitmapDrawable using the stored
					// context's resources.
					Drawable drawable = options.processer != null ? options.processer.onProcessImage(source, bitmap)
							: new BitmapDrawable(context.getResources(), bitmap);
					options.imageView.setScaleType(scaleType(options.scaleType));
					options.imageView.setImageDrawable(drawable);
				}
				// The listener hears of success whether or not a view was given.
				listener.onLoadSuccess(bitmap, source);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				task.finished = true;
				// The reason is the name of the loader's failure type, turned into a string.
				listener.onLoadFailed(String.valueOf(failReason.getType()));
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				if (options.progressListener != null) {
					// The arguments are passed as total then current, the reverse of the order the
					// loader reports them in.
					options.progressListener.onLoadProgressChange(total, current);
				}
			}
		});
		return task;
	}

	private static ImageView.ScaleType scaleType(ImageScaleType type) {
		switch (type) {
			case FIT_XY:
				return ImageView.ScaleType.FIT_XY;
			case CENTER_INSIDE:
				return ImageView.ScaleType.CENTER_INSIDE;
			// Any other type, CENTER_CROP included, maps to CENTER_CROP.
			default:
				return ImageView.ScaleType.CENTER_CROP;
		}
	}

	@Override
	public boolean isInit() {
		return loader.isInited();
	}
}
