/*
 * Pages other than the authorize URL are left alone; the injected script calls getOAuthPin only
 * when the PIN element exists, so an authorize page still waiting for the user's consent gives no
 * callback.
 */
package com.belvitia.mexico.social.twitter;

import android.content.Context;
import android.webkit.WebView;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.widget.webbrowser.BaseWebViewClient;

/**
 * When Twitter's authorize page shows the PIN (#oauth_pin code), hands it to the dialog's
 * JavaScript interface.
 */
public class TwitterWebViewClient extends BaseWebViewClient {

	/**
	 * It is loaded as a javascript: URL, so it runs inside the current page and reaches the object
	 * named by TwitterWebBrowserDialog.JS_INTERFACE on window.
	 */
	private static final String JS_GET_PIN =
		"javascript:(function(){"
		+ "var e=document.querySelector('#oauth_pin code');"
		+ "if(e){window." + TwitterWebBrowserDialog.JS_INTERFACE + ".getOAuthPin(e.textContent);}"
		+ "})()";

	public TwitterWebViewClient(Context ctx) {
		super(ctx);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (url != null && url.contains("/oauth/authorize")) {
			Sys.log("pagina de autorizacion cargada");
			view.loadUrl(JS_GET_PIN);
		}
	}
}
