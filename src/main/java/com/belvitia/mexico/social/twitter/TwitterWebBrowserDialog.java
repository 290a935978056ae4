/*
 * Dialog that shows Twitter's authorization page in a WebView and exposes a JavaScript bridge
 * named JS_INTERFACE. When the page calls getOAuthPin, the dialog closes and passes the PIN to its
 * OnUserAutorizoListener.
 */
package com.belvitia.mexico.social.twitter;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.widget.webbrowser.WebBrowserDialog;

public class TwitterWebBrowserDialog 
    extends WebBrowserDialog 
{
    public static final String JS_INTERFACE = "JsInterface";
    protected OnUserAutorizoListener listener = null;
        
    public TwitterWebBrowserDialog(Context context, OnUserAutorizoListener listener) {
        super(context);
        this.listener = listener;    
    }

    public TwitterWebBrowserDialog(Context context, TwitterWebViewClient webViewClient, OnUserAutorizoListener listener) {
        super(context, webViewClient);
        this.listener = listener;    
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // mWebView exists only after the superclass onCreate has run, so the bridge is registered
        // after it.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), JS_INTERFACE);    
    }

    public void release() {
        listener = null; 
        super.release();
    }

    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void getOAuthPin(String oauthPin) {
            Sys.log("OAUTH_PIN recibido");
            // Runs on the bridge thread; it dismisses the dialog before passing on the PIN with
            // surrounding whitespace trimmed.
            dismiss();
            listener.onUserAutorizo(oauthPin.trim());
        }
    }
}
