/*
 * Shows a web view that fills the whole screen and loads a page bundled with the app. It measures
 * the screen and checks the theme before building the view, and resets the theme when the activity
 * is destroyed.
 */
package com.nativex.monetization.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.nativex.monetization.custom.views.TransparentWebView;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.theme.ThemeManager;

public class TransparentWebInterstitialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		DensityManager.getDeviceScreenSize(this);
		// Get the correct themes
		MonetizationSharedDataManager.checkTheme();

		TransparentWebView webView = new TransparentWebView(this);
		// FILL_PARENT on both axes makes the web view cover the whole window.
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// The path points into the app's assets folder, so the file name must match the bundled
		// asset exactly as spelled.
		webView.loadUrl("file:///android_asset/transperantpage.html");
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Reset the theme
		ThemeManager.reset();
	}
}
