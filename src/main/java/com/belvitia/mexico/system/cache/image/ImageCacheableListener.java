package com.belvitia.mexico.system.cache.image;

import android.graphics.Bitmap;

/**
 * Callbacks of an ImageCacheable that has a listener instead of a target ImageView.
 */
public interface ImageCacheableListener {

	/**
	 * Called on the download thread with the loaded image; returns the image to keep (it may be
	 * a transformed copy).
	 */
	Bitmap onImageDownloaded(ImageCacheable imageCacheable, Bitmap image);

	/**
	 * Called on the ImageCacheable's handler with the kept image, which from then on belongs to
	 * the listener.
	 */
	void onImageObtained(ImageCacheable imageCacheable, Bitmap image);
}
