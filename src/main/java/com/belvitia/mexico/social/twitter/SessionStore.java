package com.belvitia.mexico.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Keeps the Twitter OAuth tokens in the app's preferences.
 */
public class SessionStore {

	/**
	 * Own preferences file; clearing keys here leaves the app settings alone.
	 */
	private static final String KEY = "twitter-session";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String ACCESS_TOKEN_SECRET = "access_token_secret";
	private static final String REQUEST_TOKEN = "request_token";
	private static final String REQUEST_TOKEN_SECRET = "request_token_secret";

	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Sets the stored access token on twitter; false when none is stored.
	 */
	static boolean restoreAccessToken(Context ctx, Twitter twitter) {
		SharedPreferences prefs = getPrefs(ctx);
		String token = prefs.getString(ACCESS_TOKEN, null);
		String secret = prefs.getString(ACCESS_TOKEN_SECRET, null);
		// Both halves are needed; one without the other counts as none stored.
		if (token == null || secret == null)
			return false;
		twitter.setOAuthAccessToken(new AccessToken(token, secret));
		return true;
	}

	/**
	 * The stored request token, or a new one from Twitter, which is stored until an access token
	 * replaces it.
	 */
	static RequestToken restoreRequestToken(Context ctx, Twitter twitter) throws TwitterException {
		SharedPreferences prefs = getPrefs(ctx);
		String token = prefs.getString(REQUEST_TOKEN, null);
		String secret = prefs.getString(REQUEST_TOKEN_SECRET, null);
		// The saved request token is reused, so the PIN the user gets for it can still be traded
		// after the dialog or process restarts.
		if (token != null && secret != null)
			return new RequestToken(token, secret);

		// Network call to Twitter; it must not run on the UI thread.
		RequestToken requestToken = twitter.getOAuthRequestToken();
		prefs.edit()
			.putString(REQUEST_TOKEN, requestToken.getToken())
			.putString(REQUEST_TOKEN_SECRET, requestToken.getTokenSecret())
			.commit();
		return requestToken;
	}

	/**
	 * Also drops the request token, which is spent once traded for the access token.
	 */
	static void saveAccessToken(Context ctx, AccessToken accessToken) {
		// One commit, so the new access token and the removal of the request token are written
		// together.
		getPrefs(ctx).edit()
			.putString(ACCESS_TOKEN, accessToken.getToken())
			.putString(ACCESS_TOKEN_SECRET, accessToken.getTokenSecret())
			.remove(REQUEST_TOKEN)
			.remove(REQUEST_TOKEN_SECRET)
			.commit();
	}

	static void clearAccessToken(Context ctx) {
		getPrefs(ctx).edit().remove(ACCESS_TOKEN).remove(ACCESS_TOKEN_SECRET).commit();
	}

	static void clearRequestToken(Context ctx) {
		// After this the next restoreRequestToken asks Twitter for a new request token.
		getPrefs(ctx).edit().remove(REQUEST_TOKEN).remove(REQUEST_TOKEN_SECRET).commit();
	}
}
