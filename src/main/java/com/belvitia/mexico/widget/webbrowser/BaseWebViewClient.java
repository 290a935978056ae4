/*
 * Base WebViewClient that keeps a Context for its subclasses and drops it when release is called,
 * as Releaseable requires.
 */
package com.belvitia.mexico.widget.webbrowser;

import android.content.Context;
import android.webkit.WebViewClient;

import com.belvitia.mexico.activities.events.Releaseable;

public abstract class BaseWebViewClient extends WebViewClient implements Releaseable {
	
	protected Context ctx = null;
	
	public BaseWebViewClient(Context ctx) {
		this.ctx = ctx;
	}

	public void release() {
		ctx = null;
	}
}
