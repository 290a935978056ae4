/*
 * Clears every WebView cookie, creating the sync manager instance first, before CookieManager is
 * used.
 */
package com.belvitia.mexico.widget.webbrowser;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebBrowserUtils {
	
	public static void borrarCookies(Context ctx) {
		
		CookieSyncManager.createInstance(ctx);
		CookieManager.getInstance().removeAllCookie();
	}
}
