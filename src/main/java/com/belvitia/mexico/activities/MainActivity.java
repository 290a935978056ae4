package com.belvitia.mexico.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Root activity: holds the handler that worker threads (web service callbacks, adapters, image
 * cache) post their UI work to.
 */
public class MainActivity extends Activity {

	/**
	 * Bound to the main looper, so whatever is posted runs on the UI thread, whichever thread
	 * posts it.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
}
