package com.belvitia.mexico.system.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;

/**
 * One image request of ImageCacheManager: the URL, the handler the result is posted to, the
 * ImageView that shows it or the listener that receives it, the group (tag) it is released with,
 * and the loaded image.
 */
public class ImageCacheable implements Releaseable {

	private Context ctx;
	private Handler handler;
	private String url;
	private String tag;
	private ImageView target = null;
	private ImageCacheableListener listener = null;

	private Bitmap image = null;
	// Once handed to a listener the image is the listener's to release
	private boolean imageEntregada = false;
	private boolean released = false;

	public ImageCacheable(Context ctx, Handler handler, String url, String tag, ImageCacheableListener listener) {
		this.ctx = ctx;
		this.handler = handler;
		this.url = url;
		this.tag = tag;
		this.listener = listener;
	}

	/**
	 * The context comes from the target, so this constructor needs a non-null ImageView.
	 */
	public ImageCacheable(String url, Handler handler, ImageView target, String tag) {
		this.ctx = target.getContext();
		this.handler = handler;
		this.url = url;
		this.tag = tag;
		this.target = target;
	}

	public Context getContext() {
		return ctx;
	}

	public Handler getHandler() {
		return handler;
	}

	public String getUrl() {
		return url;
	}

	public String getTag() {
		return tag;
	}

	public ImageView getTarget() {
		return target;
	}

	public ImageCacheableListener getListener() {
		return listener;
	}

	public synchronized Bitmap getImage() {
		return image;
	}

	public synchronized boolean isReleased() {
		return released;
	}

	/**
	 * Keeps the loaded image; false (and the image recycled) if this request was released
	 * meanwhile.
	 */
	synchronized boolean setImage(Bitmap image) {
		// A request released while loading has nobody left to show or release the bitmap, so it is
		// recycled here rather than kept.
		if (released) {
			image.recycle();
			return false;
		}
		this.image = image;
		return true;
	}

	synchronized void setImageEntregada() {
		imageEntregada = true;
	}

	/**
	 * Cancels the request and recycles the image, first taking it off the target ImageView. Called
	 * on the UI thread.
	 */
	@Override
	public synchronized void release() {
		// Set first, so a setImage() that arrives after this recycles its bitmap instead of
		// storing it.
		released = true;
		if (image != null) {
			if (target != null) {
				Drawable d = target.getDrawable();
				// The view is cleared only if it still shows this bitmap. It must not be drawn
				// once recycled, and it may already show another image.
				if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == image) {
					target.setImageDrawable(null);
				}
			}
			// An image handed to a listener is the listener's, so only the reference is dropped.
			if (!imageEntregada) {
				Sys.log("Reciclando ImageCacheable.image <" + url + ">");
				image.recycle();
			}
			image = null;
		}
		// Once released, the request holds no view, listener, handler or context.
		target = null;
		listener = null;
		handler = null;
		ctx = null;
	}
}
