package com.belvitia.mexico.social.facebook;

import android.os.Handler;

/**
 * Hands the response to an FBOnCompleteListener on the handler's thread.
 */
public class FBRequestListener extends BaseRequestListener {

	protected Handler handler = null;
	protected FBOnCompleteListener listener = null;

	public FBRequestListener(Handler handler, FBOnCompleteListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	public void onComplete(String response) {
		// A new wrapper per response, so overlapping requests each deliver their own.
		handler.post(new FBOnCompleteListenerWrapper(listener, response));
	}
}
