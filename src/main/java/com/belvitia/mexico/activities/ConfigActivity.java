package com.belvitia.mexico.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app configuration (language, home background, app sections, user data) as strings in
 * the app's SharedPreferences.
 */
public class ConfigActivity extends Activity {

	/**
	 * One preferences file for the whole app, named after the package, so every screen reads and
	 * writes the same store. MODE_PRIVATE keeps other apps out.
	 */
	protected static SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * defaultVal when nothing is stored under nombre.
	 */
	public static String getAppConf(Context ctx, String nombre, String defaultVal) {
		return getPreferences(ctx).getString(nombre, defaultVal);
	}

	/**
	 * "" when nothing is stored under nombre.
	 */
	public static String getAppConf(Context ctx, String nombre) {
		return getAppConf(ctx, nombre, "");
	}

	/**
	 * Written at once (commit), so a read right after sees it from any thread; a null value
	 * removes the key.
	 */
	public static void setAppConf(Context ctx, String nombre, String valor) {
		// commit blocks until written; apply would return sooner but give up the read-after-write
		// guarantee above.
		getPreferences(ctx).edit().putString(nombre, valor).commit();
	}
}
