package com.nativex.monetization.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.nonreward.Interstitial;

/**
 * Shows a page full screen: a non-reward interstitial's HTML, or the page at a URL such as the
 * privacy policy. It closes when the page asks to be dismissed.
 */
public class InterstitialActivity extends Activity {
	private Interstitial interstitial;
	private String html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so the shared managers have a context for the rest of
		// onCreate.
		MonetizationSharedDataManager.setContext(getApplicationContext());
		// Marked open here and closed in onDestroy, even when onCreate finishes at once because it
		// has nothing to show.
		SDKResultManager.setInterstitialOpen(true);

		String url = getIntent().getStringExtra("InterstitialUrl");
		html = getIntent().getStringExtra("InterstitialHtmlData");
		interstitial = new Interstitial(this, getIntent().getIntExtra("InterstitialBackgroundColor", Color.TRANSPARENT));
		interstitial.setOnDismissListener(new Interstitial.OnDismiss() {
			public void onDismiss(WebView view) {
				finish();
			}
		});
		setContentView(interstitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// HTML wins over a URL, and with HTML the URL only serves as the base for relative links.
		// With neither, the activity closes straight away.
		if (html != null) {
			interstitial.loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
		} else if (url != null) {
			interstitial.loadUrl(url);
		} else {
			finish();
		}
	}

	/**
	 * Closing an interstitial completes action 6; a plain page reports nothing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (interstitial != null) {
			interstitial.destroy();
		}
		SDKResultManager.setInterstitialOpen(false);
		// html still holds the extra read in onCreate, so a page loaded from a URL alone reports
		// nothing.
		if (html != null) {
			SDKResultManager.actionComplete(SDKResult.TYPE_INTERSTITIAL);
		}
	}
}
