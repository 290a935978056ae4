package com.belvitia.mexico.social;

import android.content.Context;

import com.belvitia.mexico.system.Sys;

/**
 * Facebook and Twitter keys, read from a system property or else from the app settings; no key
 * ships with the app, so unset ones are empty.
 */
public class SocialKeys {

	private static String getKey(Context ctx, String property, String confName) {
		// A set property wins even when empty; only a missing one, null, falls back to the
		// settings.
		String value = System.getProperty(property);
		// Unset in both places gives "".
		return value != null ? value : Sys.getAppConf(ctx, confName, "");
	}

	public static String getFbApplicationId(Context ctx) {
		return getKey(ctx, "social.fb.app_id", "Fb_App_Id");
	}

	public static String getTwOauthConsumerKey(Context ctx) {
		return getKey(ctx, "social.tw.consumer_key", "Tw_Consumer_Key");
	}

	public static String getTwOauthConsumerSecret(Context ctx) {
		return getKey(ctx, "social.tw.consumer_secret", "Tw_Consumer_Secret");
	}
}
