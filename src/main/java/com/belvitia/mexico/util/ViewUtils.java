/*
 * Empties a view of its image, text and background so those drawables can be released. Null views
 * are ignored, and any error is logged rather than thrown.
 */
package com.belvitia.mexico.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitia.mexico.system.Sys;

public class ViewUtils {
	public static void releaseView(View view) {
		if (view!=null) try {
			if (view instanceof ImageView) {
				ImageView imageView = (ImageView)view;
				ImageUtil.releaseDrawable(imageView.getDrawable());
				imageView.setImageDrawable(null);
				imageView.invalidate();
			}
			
			if (view instanceof TextView) {
				TextView textView = (TextView)view;
				textView.setText("");
			}
			// Runs for every kind of view, after the image and text branches.
			ImageUtil.releaseDrawable(view.getBackground());
			view.setBackgroundDrawable(null);
			view.invalidate();
		} catch (Exception e) {
			Sys.log(e);
		}
	}
}
