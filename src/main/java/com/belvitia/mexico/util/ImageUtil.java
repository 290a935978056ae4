package com.belvitia.mexico.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap and drawable helpers.
 */
public class ImageUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// This is the drawable's own bitmap, not a copy, so recycling it also breaks the
			// drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Other drawables are drawn at their intrinsic size (1x1 when they have none).
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds match the canvas, so the drawable fills the whole bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Null when the bitmap is null.
	 */
	@SuppressWarnings("deprecation")
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * Detaches a drawable from the view it was drawn in; null does nothing. The bitmap is not
	 * recycled, since resource drawables share theirs with other views.
	 */
	public static void releaseDrawable(Drawable drawable) {
		if (drawable != null) {
			drawable.setCallback(null);
		}
	}

	/**
	 * Scales to the given height, keeping the aspect ratio.
	 */
	public static Bitmap resizeImageToHeight(Bitmap image, int height) {
		// The float cast avoids integer division. For example, 400x300 to height 150 gives width
		// round(400*150/300) = 200. A very wide result is never narrower than 1.
		int width = Math.max(Math.round((float) image.getWidth() * height / image.getHeight()), 1);
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Scales to the given width, keeping the aspect ratio.
	 */
	public static Bitmap resizeImageToWidth(Bitmap image, int width) {
		// For example, 400x300 to width 100 gives height round(300*100/400) = 75, never less than
		// 1.
		int height = Math.max(Math.round((float) image.getHeight() * width / image.getWidth()), 1);
		return Bitmap.createScaledBitmap(image, width, height, true);
	}
}
