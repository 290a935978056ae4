/*
 * Shows a title-less dialog that holds a JavaScript-enabled WebView sized by screen orientation.
 * The constructor stores an optional client and recomputes the shared portrait and landscape
 * sizes. onCreate, which runs when the dialog is first shown, builds the layout and the WebView.
 * loadUrl then drives the page, and release drops the views and releases the client.
 */
package com.belvitia.mexico.widget.webbrowser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;

public class WebBrowserDialog extends Dialog  implements Releaseable {
	
	static final int MARGIN = 4;
	static final int PADDING = 2;
	static final String DISPLAY_STRING = "display=touch";

	static FrameLayout.LayoutParams DEFAULT_LANDSCAPE = null;
	static FrameLayout.LayoutParams DEFAULT_PORTRAIT = null;
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	
	protected BaseWebViewClient webViewClient = null;
	protected LinearLayout mContent;
	protected WebView mWebView;
	
	public WebBrowserDialog(Context context) {
		this(context, null);
	}
	

	public WebBrowserDialog(Context context, BaseWebViewClient webViewClient) {
		super(context);

		this.webViewClient = webViewClient;

		// These sizes are static, so each new dialog recomputes them from its own context for
		// every instance.
		DEFAULT_LANDSCAPE = 
			new FrameLayout.LayoutParams(
				Sys.Dispositivo.dipToPx(context, 460),
				Sys.Dispositivo.dipToPx(context, 260));
		DEFAULT_PORTRAIT = 
			new FrameLayout.LayoutParams(
				Sys.Dispositivo.dipToPx(context, 280),
				Sys.Dispositivo.dipToPx(context, 420));

		Sys.log("contructor webBrowser()");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sys.log("onCreate webBrowser");
		// Requested before addContentView, because window features must be set before any content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		setUpWebView();

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		
		// A 720 by 1280 display has a width below its height, so it gets the 280 by 420 portrait
		// size.
		addContentView(mContent, display.getWidth() < display.getHeight() ? DEFAULT_PORTRAIT : DEFAULT_LANDSCAPE);
	}

	private void setUpWebView() {
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Without a client, the WebView keeps its default handling.
		if (webViewClient != null) mWebView.setWebViewClient(webViewClient);
		mWebView.setLayoutParams(FILL);
		mContent.addView(mWebView);
	}
	
	public WebBrowserDialog loadUrl(String url) {
		Sys.log("cargando url");
		// mWebView is created in onCreate, so a URL passed before the dialog is shown is ignored.
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
		return this;
	}
	
	public void release() {
		mWebView = null;
		mContent = null;
		if (webViewClient != null) {
			webViewClient.release();
			webViewClient = null;
		}
	}
}
