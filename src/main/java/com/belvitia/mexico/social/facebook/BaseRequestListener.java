/*
 * Base for Facebook request callbacks: every error callback only logs the exception's text, so a
 * subclass learns of a failure only by overriding it; onComplete is the one method a subclass must
 * write.
 */
package com.belvitia.mexico.social.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import com.belvitia.mexico.social.facebook.api.fbsdk.AsyncFacebookRunner;
import com.belvitia.mexico.social.facebook.api.fbsdk.FacebookError;
import com.belvitia.mexico.system.Sys;

/**
 * RequestListener that only logs the errors; subclasses give onComplete, which runs on the
 * runner's worker thread.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	/**
	 * Gets the raw response text; a subclass that touches views must move to the UI thread itself,
	 * as FBRequestListener does with a handler.
	 */
	public abstract void onComplete(String response);

	public void onFacebookError(FacebookError e) {
		Sys.log("BaseRequestListener: onFacebookError: " + e.toString());
	}

	public void onFileNotFoundException(FileNotFoundException e) {
		Sys.log("BaseRequestListener: onFileNotFoundException: " + e.toString());
	}

	public void onIOException(IOException e) {
		Sys.log("BaseRequestListener: onIOException: " + e.toString());
	}

	public void onMalformedURLException(MalformedURLException e) {
		Sys.log("BaseRequestListener: onMalformedURLException: " + e.toString());
	}
}
