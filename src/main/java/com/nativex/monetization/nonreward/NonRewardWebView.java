/*
 * A WebView that runs JavaScript, sends a fixed user-agent string, and sends every link navigation
 * to the market instead of loading it. Each constructor calls init, which installs the client
 * through an overridable hook. The client reads type on each click, so setType must come first to
 * take effect.
 */
package com.nativex.monetization.nonreward;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nativex.common.Log;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.SDKResultManager;

/**
 * Webview wrapper functionality for non-reward objects and other internal webview related objects. 
 *
 */
public class NonRewardWebView extends WebView {
	
	/**
	 * Stays 0 unless setType is called.
	 */
	protected int type = 0;
	
	public NonRewardWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NonRewardWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NonRewardWebView(Context context) {
		super(context);
		init();	
	}
	
	private void init() {
		_setWebViewClient();
		getSettings().setJavaScriptEnabled(true);
		
		// Use a fixed user agent for requests made by this view
		getSettings().setUserAgentString("Apache-HttpClient/UNAVAILABLE (java 1.4)");
	}
	
	/**
	 * Unboxes the Integer, so a null argument throws NullPointerException.
	 */
	public void setType(Integer type) {
		this.type = type;
	}
	
	/**
	 * Runs from the constructor, before a subclass's own fields are set.
	 */
	protected void _setWebViewClient() {
		setWebViewClient(new CustomWebViewClient());
	}
	
	protected class CustomWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("NonRewardWebView: Intercepted url - " + url);
			ActivityManager.moveToMarket(getContext(), url, type);
			SDKResultManager.userLeavesApp(type);
			
			// True stops the WebView from loading the url itself.
			return true;
		}
	}	
}
