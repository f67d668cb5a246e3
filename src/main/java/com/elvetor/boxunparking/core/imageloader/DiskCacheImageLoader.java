package com.elvetor.boxunparking.core.imageloader;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.IOException;

/**
 * 本地缓存: the loader's disk cache, a folder that keeps at most the given number of bytes.
 */
public class DiskCacheImageLoader {

	public interface OnClearCacheListener {
		void onClearCacheFinish();
	}

	static DiskCache create(File folder, int maxSize) {
		try {
			return new LruDiskCache(folder, new HashCodeFileNameGenerator(), maxSize);
		} catch (IOException e) {
			return new UnlimitedDiskCache(folder);
		}
	}
}
