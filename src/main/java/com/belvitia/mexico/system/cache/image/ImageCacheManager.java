package com.belvitia.mexico.system.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.crypto.Crypto;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image cache for URL images. Each image is downloaded once, on a worker thread, into a local
 * file (cache dir, "images/" + md5 of the URL); later requests decode that file. Each request
 * (ImageCacheable) keeps its own bitmap in memory, so releasing one view's image never touches
 * another's, and the requests are grouped by tag (the screen's class name) to be released together.
 * The result reaches the ImageView or the listener through the request's handler.
 */
public class ImageCacheManager {

	private static final String DIR_IMAGES = "images";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * TAGS and TARGETS are both guarded by the TAGS lock.
	 */
	private static final HashMap<String, ArrayList<ImageCacheable>> TAGS = new HashMap<String, ArrayList<ImageCacheable>>();
	// Request currently bound to each ImageView (list rows are recycled)
	private static final HashMap<ImageView, ImageCacheable> TARGETS = new HashMap<ImageView, ImageCacheable>();

	/**
	 * At most three downloads at once; daemon threads do not keep the process alive.
	 */
	private static final ExecutorService DOWNLOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageCacheManager");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Loads the image of the request in the background (local file, else the web) and hands it to
	 * its ImageView or listener on its handler.
	 */
	public static void getImage(final ImageCacheable imageCacheable) {
		synchronized (TAGS) {
			// Registered before the download starts, so a release by tag or by view also covers
			// requests still loading.
			ArrayList<ImageCacheable> group = TAGS.get(imageCacheable.getTag());
			if (group == null) {
				group = new ArrayList<ImageCacheable>();
				TAGS.put(imageCacheable.getTag(), group);
			}
			group.add(imageCacheable);
			if (imageCacheable.getTarget() != null) {
				// A newer request for the same recycled view replaces the older binding; the older
				// one may still finish but is not drawn.
				TARGETS.put(imageCacheable.getTarget(), imageCacheable);
			}
		}

		// Read now: a release meanwhile clears them from the request
		final Context ctx = imageCacheable.getContext().getApplicationContext();
		final String url = imageCacheable.getUrl();
		final Handler handler = imageCacheable.getHandler();
		final ImageCacheableListener listener = imageCacheable.getListener();

		DOWNLOADER.execute(new Runnable() {
			public void run() {
				Bitmap image = null;
				try {
					// Two requests for one URL at the same time may both download it.
					File file = getLocalFile(ctx, url);
					if (!file.exists()) {
						download(url, file);
					}
					// A file that is not an image decodes to null, and the request gets nothing.
					image = decodeLocal(file);
				} catch (Exception e) {
					Sys.log("ImageCacheManager: no se obtuvo <" + url + ">: " + e);
				}
				// A request released during the download is dropped here and its bitmap is not
				// kept.
				if (image == null || imageCacheable.isReleased()) {
					return;
				}

				if (listener != null) {
					Bitmap transformed = listener.onImageDownloaded(imageCacheable, image);
					// The listener may return a new bitmap; the original is recycled only when
					// replaced, and null keeps it.
					if (transformed != null && transformed != image) {
						image.recycle();
						image = transformed;
					}
				}

				if (imageCacheable.setImage(image)) {
					// Views are touched only in deliver, on the request's handler thread.
					handler.post(new Runnable() {
						public void run() {
							deliver(imageCacheable, listener);
						}
					});
				}
			}
		});
	}

	private static void deliver(ImageCacheable imageCacheable, ImageCacheableListener listener) {
		Bitmap image = imageCacheable.getImage();
		// Checked again on the handler thread: a release may come between the post and now.
		if (imageCacheable.isReleased() || image == null) {
			return;
		}
		ImageView target = imageCacheable.getTarget();
		if (target != null) {
			boolean bound;
			synchronized (TAGS) {
				// Only the request still bound to the view draws, so a recycled row showing
				// another item keeps its image.
				bound = TARGETS.get(target) == imageCacheable;
			}
			if (bound) {
				target.setImageBitmap(image);
			}
		} else if (listener != null) {
			imageCacheable.setImageEntregada();
			listener.onImageObtained(imageCacheable, image);
		}
	}

	/**
	 * Decodes the local copy of the image on the caller's thread; null if there is none.
	 */
	public static Bitmap getSyncImagen(Context ctx, String url) {
		// Never downloads; reads the disk on the caller's thread.
		File file = getLocalFile(ctx, url);
		Bitmap image = null;
		if (file.exists()) {
			try {
				image = decodeLocal(file);
			} catch (IOException e) {
				Sys.log(e);
			}
		}
		return image;
	}

	public static boolean existsLocalImageWithUrl(Context ctx, String url) {
		return getLocalFile(ctx, url).exists();
	}

	/**
	 * Releases the request bound to the ImageView, if any.
	 */
	public static void releaseImage(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		ImageCacheable imageCacheable;
		synchronized (TAGS) {
			imageCacheable = TARGETS.get(imageView);
		}
		// Null when nothing is bound, and releaseImage(null) does nothing.
		releaseImage(imageCacheable);
	}

	public static void releaseImage(ImageCacheable imageCacheable) {
		if (imageCacheable == null) {
			return;
		}
		synchronized (TAGS) {
			ArrayList<ImageCacheable> group = TAGS.get(imageCacheable.getTag());
			if (group != null) {
				group.remove(imageCacheable);
				if (group.isEmpty()) {
					TAGS.remove(imageCacheable.getTag());
				}
			}
			// Removed from both maps under the lock; release() itself runs outside it.
			unbind(imageCacheable);
		}
		imageCacheable.release();
	}

	/**
	 * Releases every request of the group.
	 */
	public static void releaseImages(String tag) {
		ArrayList<ImageCacheable> group;
		synchronized (TAGS) {
			// Removed whole, so requests added to this tag afterwards start a new group.
			group = TAGS.remove(tag);
			if (group == null) {
				return;
			}
			for (ImageCacheable imageCacheable : group) {
				unbind(imageCacheable);
			}
		}
		// Released outside the lock, so release work does not hold up other threads using the
		// maps.
		for (ImageCacheable imageCacheable : group) {
			imageCacheable.release();
		}
	}

	private static void unbind(ImageCacheable imageCacheable) {
		ImageView target = imageCacheable.getTarget();
		// Unbound only while the view still points to this request; a newer request on the same
		// view stays bound.
		if (target != null && TARGETS.get(target) == imageCacheable) {
			TARGETS.remove(target);
		}
	}

	private static File getLocalFile(Context ctx, String url) {
		// md5 of the URL gives one file per URL and a file name free of the URL's own characters.
		return new File(new File(ctx.getCacheDir(), DIR_IMAGES), Crypto.md5(url));
	}

	/**
	 * Decoded through a buffered stream rather than decodeFile, whose file descriptor path the JVM
	 * graphics of Robolectric cannot open on Java 17.
	 */
	private static Bitmap decodeLocal(File file) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Saves the image at the URL into the file; written to a temporary file first so a half
	 * download never counts as a local image.
	 */
	private static void download(String url, File file) throws IOException {
		// The mkdirs result is ignored: it is false also when the folder already exists.
		file.getParentFile().mkdirs();
		// Temp file in the same folder, so renameTo moves it within one file system.
		File tmp = File.createTempFile(file.getName(), ".tmp", file.getParentFile());
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(CONNECT_TIMEOUT);
			con.setReadTimeout(READ_TIMEOUT);
			// HttpURLConnection does not follow redirects between http and https, so such a
			// redirect answers 3xx and fails here.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int leidos;
				while ((leidos = in.read(buffer)) != -1) {
					out.write(buffer, 0, leidos);
				}
			} finally {
				// out is closed first, so the whole image is written before the rename.
				out.close();
				in.close();
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("No se pudo guardar " + file);
			}
		} finally {
			con.disconnect();
			// After a successful rename tmp no longer exists and delete does nothing; after a
			// failure it removes the partial file.
			tmp.delete();
		}
		Sys.log("ImageCacheManager: descargada <" + url + ">");
	}
}
