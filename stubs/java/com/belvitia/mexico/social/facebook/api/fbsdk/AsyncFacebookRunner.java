// Stands in for the Facebook SDK (sign-in service): requests answer with a post id on a worker thread.
package com.belvitia.mexico.social.facebook.api.fbsdk;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AsyncFacebookRunner {

	private static final List<Bundle> POSTED = Collections.synchronizedList(new ArrayList<Bundle>());
	private static int lastId = 0;

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	/** The params of every request made so far, oldest first (for tests). */
	public static List<Bundle> posted() {
		return POSTED;
	}

	public void logout(final Context context, final RequestListener listener) {
		new Thread() {
			public void run() {
				fb.setAccessToken(null);
				fb.setAccessExpires(0);
				listener.onComplete("true");
			}
		}.start();
	}

	/**
	 * Sends nothing: copies the params and, on a new thread, answers with an id from a counter;
	 * the SDK sends the request to the Graph API.
	 */
	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener) {
		POSTED.add(new Bundle(parameters));
		final int id;
		synchronized (AsyncFacebookRunner.class) {
			id = ++lastId;
		}
		new Thread() {
			public void run() {
				listener.onComplete("{\"id\":\"100000_" + id + "\"}");
			}
		}.start();
	}

	public static interface RequestListener {
		public void onComplete(String response);
		public void onIOException(IOException e);
		public void onFileNotFoundException(FileNotFoundException e);
		public void onMalformedURLException(MalformedURLException e);
		public void onFacebookError(FacebookError e);
	}
}
