/*
 * Saves, restores and clears one Facebook session in its own private preferences file, apart from
 * the app configuration; restore copies the stored values into the session and reports whether it
 * is usable.
 */
package com.belvitia.mexico.social.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvitia.mexico.social.facebook.api.fbsdk.Facebook;

/**
 * Keeps the Facebook access token and its expiry in the app's preferences.
 */
public class SessionStore {

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-session";

	public static boolean save(Facebook session, Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		// commit writes at once and returns whether the write succeeded.
		return editor.commit();
	}

	public static boolean restore(Facebook session, Context ctx) {
		SharedPreferences savedSession = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		session.setAccessToken(savedSession.getString(TOKEN, null));
		// With nothing stored, the token is null and the expiry 0, which is also the state clear
		// leaves behind.
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
		return session.isSessionValid();
	}

	public static void clear(Context ctx) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
