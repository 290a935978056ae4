// Stands in for the Facebook SDK (sign-in service): sign-in completes at once with a session.
package com.belvitia.mexico.social.facebook.api.fbsdk;

import android.app.Activity;
import android.os.Bundle;

public class Facebook {

	public static final String TOKEN = "access_token";
	public static final String EXPIRES = "expires_in";

	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook() {
	}

	public boolean isSessionValid() {
		return getAccessToken() != null
				&& (getAccessExpires() == 0 || System.currentTimeMillis() < getAccessExpires());
	}

	/**
	 * Signs in without a dialog: the session gets a token valid for one hour and the listener is
	 * told at once, on the caller's thread.
	 */
	public void authorize(Activity activity, String applicationId, String[] permissions, DialogListener listener) {
		// The activity and permissions are ignored, so no permission is ever refused.
		setAccessToken("stand-in-token-" + applicationId + "-" + System.currentTimeMillis());
		setAccessExpires(System.currentTimeMillis() + 3600 * 1000L);
		Bundle values = new Bundle();
		values.putString(TOKEN, getAccessToken());
		values.putString(EXPIRES, "3600");
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);
		public void onFacebookError(FacebookError e);
		public void onError(DialogError e);
		public void onCancel();
	}
}
