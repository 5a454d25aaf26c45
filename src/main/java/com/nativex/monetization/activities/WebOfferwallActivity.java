/*
 * Hosts a web-based offerwall in a WebView with a thin progress bar laid over its top edge.
 * onCreate marks the web offerwall open, reads the action type and URL from the intent, and uses
 * the static instantiated flag so only one instance builds views at a time; duplicates finish
 * straight away. The WebView reports load progress to onProgressChanged and asks to close or send
 * feedback through onOfferwallCloseListener. Resume and pause start and end sessions; onDestroy
 * tears down the views, reports the action complete, and clears the open flag and the theme.
 */
package com.nativex.monetization.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nativex.monetization.custom.views.WebOfferwallWebView;
import com.nativex.monetization.interfaces.OnWebOfferwallEvent;
import com.nativex.monetization.listeners.OnWebViewProgressChanged;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.util.SupportMailData;

public class WebOfferwallActivity extends Activity {
	
	private WebOfferwallWebView webView;
	private RelativeLayout layout;
	private ProgressBar progressBar;
	
	private String url;
	/**
	 * Shared by all instances; only the instance that built views (layout non-null) clears it in
	 * onDestroy.
	 */
	private static boolean instantiated = false;
	private int actionType = 0;
	
	// View IDs.
	public static final int LAYOUT_WEBVIEW_ID = 344324;
	// The height of the progress bar.
	public static final int PROGRESS_BAR_HEIGHT = 7;
	
	public final static String EXTRA_ACTION_TYPE = "actionType";
	
	private OnWebOfferwallEvent onOfferwallCloseListener = new OnWebOfferwallEvent() {
		
		@Override
		public void closeOfferwall() {
			finish();
		}

		@Override
		public void sendFeedback() {
			new SupportMailData().sendEmail(WebOfferwallActivity.this);
		}
	};
	
	private OnWebViewProgressChanged onProgressChanged = new OnWebViewProgressChanged() {
		
		@Override
		public void progressChanged(WebView view, int newProgress) {
			
			// Only progress strictly between 0 and 100 shows the bar: 45 shows it at 45, while 0
			// or 100 hides it and resets it to 0, so the next load starts empty.
			if (newProgress > 0 && newProgress < 100) {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
			else {
				
				if (progressBar != null) {
					progressBar.setProgress(0);
					progressBar.setVisibility(View.GONE);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the duplicate check; a duplicate's onDestroy returns early, so the flag stays
		// true for the open offerwall.
		SDKResultManager.setWebOfferwallOpen(true);
		super.onCreate(savedInstanceState);
		
		MonetizationSharedDataManager.setContext(getApplicationContext());
		
		actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, 0);
		SDKResultManager.cancelCallback(actionType);
		DensityManager.getDeviceScreenSize(this);
		MonetizationSharedDataManager.checkTheme();		
		
		// check if an instance of this activity is already instantiated. A duplicate closes at once,
		// and its onDestroy leaves the open offerwall's state alone.
		if (instantiated) {
			finish();
			return;
		}
		
		instantiated = true;
		
		// get the offerwall url.
		url = getIntent().getStringExtra("WebOfferwallUrl");
		
		// init views.
		layout = new RelativeLayout(this);
		webView = new WebOfferwallWebView(this);
        // Horizontal style gives a determinate bar, and a max of 100 matches the 0 to 100 range
        // that onProgressChanged tests.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        
        // init layout params.
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        // The ALIGN_TOP rule below finds the web view by this id, which puts the bar on its top
        // edge; both views must sit in the same RelativeLayout.
        webView.setId(LAYOUT_WEBVIEW_ID);
        webView.setBackgroundColor(Color.WHITE);
        
        // Height is given in raw pixels, so the bar is 7 px thick whatever the screen density.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PROGRESS_BAR_HEIGHT);
        progressParams.addRule(RelativeLayout.ALIGN_TOP, LAYOUT_WEBVIEW_ID);
        progressBar.setLayoutParams(progressParams);

        // add views to layout.
        layout.addView(webView);
        layout.addView(progressBar);
        
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        setContentView(layout, params);
        
        webView.setOnProgressChangedListener(onProgressChanged);
        webView.setOfferwallUrl(url);
        webView.setOnCloseOfferwall(onOfferwallCloseListener);
        webView.setActionType(actionType);
	}

	@Override
	public void onBackPressed() {
		// Finishes only when the web view has no back history; otherwise the press is consumed
		// here, since super is never called.
		if (!webView.canGoBack()) {
			finish();	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		SessionManager.createSession();
		if (webView != null) {
			webView.onActivityResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionManager.endSession();
	}

	@Override
	protected void onDestroy() {
		// A duplicate launch built no views: the web offerwall that is open keeps its flag and state.
		if (layout == null) {
			super.onDestroy();
			return;
		}
		instantiated = false;
		if (webView != null) {
			// The close listener is detached first so a late closeOfferwall cannot call finish on
			// the torn-down activity.
			webView.setOnCloseOfferwall(null);
			webView.destroy();
			webView = null;
		}
		
		if (layout != null) {
			layout.removeAllViews();
			layout = null;
		}
		// Completion is reported for the action type from the intent, once the views are gone.
		SDKResultManager.actionCompleteStandardDelay(actionType, true);
		SessionManager.createSession();
		super.onDestroy();
		// Cleared only after super.onDestroy, so the open flag stays true for the whole teardown.
		SDKResultManager.setWebOfferwallOpen(false);
		ThemeManager.reset();
	}
}
