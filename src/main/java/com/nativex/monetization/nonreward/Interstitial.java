/*
 * Shows interstitial HTML in a web view and puts its background colour back after every load call.
 * Navigation is intercepted by an inner client: dismiss URLs are handled here and passed to the
 * dismiss listener, and any other URL goes to the proceed listener and then to the base client.
 * When SDK event processing is on, both paths are also reported to SDKResultManager.
 */
package com.nativex.monetization.nonreward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.manager.SDKResultManager;

import java.util.Map;

/**
 * Web view that shows non-reward interstitial content.
 */
public class Interstitial extends NonRewardWebView
{
	private OnDismiss listener = null;
	private OnProceed onProceedListener = null;
	/**
	 * Off by default; only when true are dismiss and navigation reported to SDKResultManager as
	 * actionComplete or userLeavesApp.
	 */
	private boolean processSDKEvents = false;
	/**
	 * 0 equals Color.TRANSPARENT, so an interstitial built without a colour gets the transparent
	 * branch of makeTransparent.
	 */
	private int backgroundColor = 0;
	
	public Interstitial(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public Interstitial(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public Interstitial(Context context) 
	{
		super(context);
		init();
	}
	
	public Interstitial(Context context, int backgroundColor)
	{
		super(context);
		this.backgroundColor = backgroundColor;
		init();
	}
	
	private void init()
	{
		// Matches the type this class passes to SDKResultManager for interstitial events.
		type = SDKResult.TYPE_INTERSTITIAL;
		makeTransparent();
	}
	
	/**
	 * Takes effect only at the next load call, because makeTransparent is the only place the
	 * colour is applied.
	 */
	public void setInterstitialBackgroundColor(int backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	public void setProcessSDKEvents(boolean processEvents)
	{
		this.processSDKEvents = processEvents;
	}
	
	private void makeTransparent()
	{
		// The transparent case also replaces the background drawable with a ColorDrawable of the
		// same colour; other colours only set the background colour.
		if (backgroundColor == Color.TRANSPARENT)
		{
			setBackgroundColor(backgroundColor);
			Drawable backgroundDrawable = new ColorDrawable(backgroundColor);
			setBackgroundDrawable(backgroundDrawable);
		}
		else
		{
			setBackgroundColor(backgroundColor);
		}
	}
	
	@Override
	public void loadData(String data, String mimeType, String encoding)
	{
		super.loadData(data, mimeType, encoding);
		// The colour is set again after each load, here and in the three other load overrides.
		makeTransparent();
	}
	
	@Override
	public void loadUrl(String url)
	{
		super.loadUrl(url);
		makeTransparent();
	}
	
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		makeTransparent();
	}
	
	@Override
	public void loadUrl(String url, Map<String, String> extraHeaders)
	{
		super.loadUrl(url, extraHeaders);
		makeTransparent();
	}
	
	@Override
	protected void _setWebViewClient()
	{
		// Installs the client whose URL handling follows, so the dismiss and proceed callbacks
		// depend on this client being the active one.
		this.setWebViewClient(new InterstitialWebViewClient());
	}
	
	private class InterstitialWebViewClient extends CustomWebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			boolean bHandled = false;
			
			// Either prefix counts as a dismiss request; returning true keeps the WebView from
			// loading that URL.
			if(url.startsWith("webview:dismissView") || url.startsWith("w3imaap:dismissView"))
			{
				if (processSDKEvents)
				{
					SDKResultManager.actionComplete(SDKResult.TYPE_INTERSTITIAL);
				}
				if (listener != null)
				{
					listener.onDismiss(view);
				}
				bHandled = true;
			}
			else
			{
				if (processSDKEvents)
				{
					SDKResultManager.userLeavesApp(SDKResult.TYPE_INTERSTITIAL);
				}
				if (onProceedListener != null)
				{
					onProceedListener.onProceed(view);
				}
				// For any other URL, the base client's answer decides whether the WebView loads
				// it.
				bHandled = super.shouldOverrideUrlLoading(view, url);
			}
			
			return bHandled;
		}
	}
	
	public void setOnDismissListener(OnDismiss listener)
	{
		this.listener = listener;
	}
	
	public void setOnProceedListener(OnProceed listener)
	{
		this.onProceedListener = listener;
	}
	
	public static interface OnDismiss
	{
		public void onDismiss(WebView interstitial);
	}
	
	public static interface OnProceed
	{
		public void onProceed(WebView interstitial);
	}
	
	@Override
	public void destroy()
	{
		listener = null;
		super.destroy();
	}
}
