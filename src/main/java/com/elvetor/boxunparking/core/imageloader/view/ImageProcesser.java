/*
 * Turns a loaded bitmap and its load source into the drawable to display.
 */
package com.elvetor.boxunparking.core.imageloader.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.elvetor.boxunparking.core.imageloader.ImageloadListener;

public interface ImageProcesser {
	Drawable onProcessImage(ImageloadListener.BitmapSource source, Bitmap bitmap);
}
