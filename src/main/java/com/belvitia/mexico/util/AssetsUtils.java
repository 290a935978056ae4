/*
 * Loads app assets as text, bitmaps or drawables, logging failures instead of throwing them. The
 * text reader returns whatever it read before a failure, possibly an empty string. The image
 * loaders return null on failure, and their overloads taking a resource id fall back to that
 * bundled resource when the load yields null. Each loader closes its stream in a finally block and
 * ignores errors from closing.
 */
package com.belvitia.mexico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.belvitia.mexico.system.Sys;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtils {
	public static String getStringFromAsset(String asset, Context ctx) {
        StringBuilder buffer = new StringBuilder();
        BufferedReader lector=null;
        try {
            lector = new BufferedReader(new InputStreamReader(ctx.getAssets().open(asset)));
            String linea;
            while( (linea=lector.readLine())!=null ) {
            	// Every line gets a trailing newline, so the result ends with one even when the
            	// asset does not.
            	buffer.append(linea).append('\n');
            }		
		} catch (IOException e) {
			Sys.log(e);
		} finally {
			if (lector!=null) try { lector.close(); }catch(Exception e) {}
		}
        return buffer.toString();
	}

	public static Bitmap getImageFromAsset(Context ctx, String asset) {
		Bitmap img = null;
		InputStream is = null;
		try {		
			is = ctx.getAssets().open(asset);
			img = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Sys.log(e);
		} finally {
			if (is!=null) try { is.close(); }catch(Exception e) {}
		}
		return img;
	}

	public static Bitmap getImageFromAsset(Context ctx, String asset, int defaultImgResId) {
		Bitmap img = getImageFromAsset(ctx,asset);
		if (img==null) {
			// The asset load returns null both when opening fails and when decodeStream cannot
			// decode the data, so this default covers both cases.
			img = ImageUtil.drawableToBitmap(ctx.getResources()
												.getDrawable(defaultImgResId));
		}
		return img;
	}

	public static Drawable getDrawableFromAsset(Context ctx, String asset) {
		Drawable img = null;
		InputStream is = null;
		try {		
			is = ctx.getAssets().open(asset);
			img = ImageUtil.bitmapToDrawable(BitmapFactory.decodeStream(is));
		} catch (Exception e) {
			Sys.log(e);
		} finally {
			if (is!=null) try { is.close(); }catch(Exception e) {}
		}
		return img;
	}
	
	public static Drawable getDrawableFromAsset(Context ctx, String asset, int defaultImgResId) {
		Drawable img = getDrawableFromAsset(ctx, asset);
		if (img==null) 
			img = ctx.getResources().getDrawable(defaultImgResId);
		return img;
	}
}
