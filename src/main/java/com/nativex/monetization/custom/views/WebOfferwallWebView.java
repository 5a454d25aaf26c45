/*
 * Shows a web offerwall page inside an embedded browser and decides, link by link, whether the
 * browser follows a navigation or hands it off. Links on the offerwall's own host load in place.
 * Other links are matched by substring against a list of handlers, tried in order, and sent to
 * market, video-offer or listener callbacks. A link that matches no handler goes to the market.
 * Back navigation skips repeated history entries and reloads the offerwall when it reaches it.
 * setOfferwallUrl must run before onActivityResume or a back step, because both load whatever the
 * url field holds.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.nativex.common.Log;
import com.nativex.monetization.business.CVOParams;
import com.nativex.monetization.interfaces.OnWebOfferwallEvent;
import com.nativex.monetization.listeners.OnWebViewProgressChanged;
import com.nativex.monetization.manager.ActivityManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebOfferwallWebView extends WebView {
	private String offerwallUrl;
	private List<CustomUrlScheme> customUrlSchemes;
	/**
	 * Static, so every instance shares one listener: the last call to setOnCloseOfferwall wins,
	 * and the close and feedback handlers read it here.
	 */
	private static OnWebOfferwallEvent listener;
	private OnWebViewProgressChanged onProgressChanged;
	private Integer actionType = 0;

	public WebOfferwallWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WebOfferwallWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WebOfferwallWebView(Context context) {
		super(context);
		init();
	}

	/**
	 * JavaScript is on so the offerwall page's scripts run, and the no-cache mode makes each load
	 * go to the network.
	 */
	private void init() {
		setWebViewClient(new CustomWebViewClient());
		setWebChromeClient(new CustomChromeViewClient());
		getSettings().setJavaScriptEnabled(true);
		setupCustomUrlSchemes();
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
	}
	
	public void setActionType(Integer actionType) {
		this.actionType = actionType;
		// The schemes keep the type they are built with, so they are built again with this one.
		setupCustomUrlSchemes();
	}

	public void setOfferwallUrl(String url) {
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			this.offerwallUrl = url;
		}
	}

	public void setOnCloseOfferwall(OnWebOfferwallEvent listener) {
		WebOfferwallWebView.listener = listener;
	}

	public void setOnProgressChangedListener(OnWebViewProgressChanged listener) {
		this.onProgressChanged = listener;
	}

	/**
	 * Reloads the offerwall on every resume, so any page the user had opened inside the view is
	 * replaced.
	 */
	public void onActivityResume() {
		loadOfferwall();
	}

	private void setupCustomUrlSchemes() {
		customUrlSchemes = new ArrayList<WebOfferwallWebView.CustomUrlScheme>();
		// Each scheme keeps the actionType current when it is built: the field's initial 0 when
		// init() runs from the constructor, and the new type on each setActionType.
		customUrlSchemes.add(new CustomUrlScheme.Market(actionType));
		customUrlSchemes.add(new CustomUrlScheme.MarketUrl(actionType));
		customUrlSchemes.add(new CustomUrlScheme.GooglePlayUrl(actionType));
		customUrlSchemes.add(new CustomUrlScheme.CloseOfferwall());
		customUrlSchemes.add(new CustomUrlScheme.SendFeedback());
		customUrlSchemes.add(new CustomUrlScheme.ComplexVideoOffer(actionType));
	}

	/**
	 * Unlike the platform method, this one navigates as a side effect. It returns true when it has
	 * already moved back, and false when the current page is the offerwall or no earlier entry
	 * differs. With history [A, B, B] at index 2: i=2 compares B with B (equal), then i=1 compares
	 * B with A (different), so A is loaded.
	 */
	public boolean canGoBack() {
		WebBackForwardList historyList = copyBackForwardList();
		if (historyList != null && historyList.getSize() > 0) {
			int currentIndex = historyList.getCurrentIndex();
			if (isMainOfferwallUrl(historyList.getCurrentItem().getUrl()))
				return false;

			for (int i = currentIndex; i > 0; i--) {
				String currentUrl = historyList.getItemAtIndex(i).getUrl();
				String historyUrl = historyList.getItemAtIndex(i - 1).getUrl();
				Log.d("WebOfferwallView: currentUrl = " + currentUrl + "; historyUrl = " + historyUrl);
				// Trying to find backforwardlist items with different urls
				if (!currentUrl.equals(historyUrl)) {
					// If the target entry is the offerwall, it is loaded again instead of restored
					// from history.
					if (isMainOfferwallUrl(historyUrl)) {
						loadOfferwall();
					} else {
						// The offset is negative and reaches entry i-1. For current index 2 and
						// i=1, it is 1-2-1 = -2.
						goBackOrForward(i - currentIndex - 1);
					}
					Log.d("WebOfferwallView: different urls - going back " + (i - 1 - currentIndex) + " steps");
					return true;
				}
			}
		}
		return false;
	}

	private boolean isMainOfferwallUrl(String url) {
		if (url.equals(this.offerwallUrl)) {
			return true;
		} else {
			return false;
		}
	}

	private void loadOfferwall() {
		// The old page is cleared before the new load starts.
		clearView();
		loadUrl(offerwallUrl);
		Log.d("OfferwallUrl: " + offerwallUrl);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			Log.d("CustomWebView url: " + url);
			try {
				try {
					URL urlObject = new URL(url);
					URL offerwall = new URL(offerwallUrl);
					Log.d("WebOfferwallHost: urlHost -> " + urlObject.getHost() + "\t offerwallHost -> "
							+ offerwall.getHost());
					if (urlObject.getHost().equals(offerwall.getHost())) {
						return false;
					}
				} catch (MalformedURLException e) {

				}
				// The first handler whose text appears anywhere in the URL wins, so list order
				// decides overlaps.
				for (CustomUrlScheme s : customUrlSchemes) {
					if (url.contains(s.getUrlString())) {
						s.doAction(url, webView.getContext());
						return true;
					}
				}
				// No handler matched and the host differs, so the URL goes to the market.
				// Returning true stops the view from loading it.
				ActivityManager.moveToMarket(webView.getContext(),url,actionType);
				return true;
			} catch (Exception e) {
				Log.e("WebOfferwallWebView: Exception caught in shouldOverrideUrlLoading", e);
				return false;
			}
		}
	}

	private class CustomChromeViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress is forwarded only when a listener is set.
			if (onProgressChanged != null)
				onProgressChanged.progressChanged(view, newProgress);
		}
	}

	/**
	 * Each handler gives the text that selects it (getUrlString) and the action to run on a match
	 * (doAction).
	 */
	private static interface CustomUrlScheme {
		public void doAction(String url, Context context);

		public String getUrlString();

		public class ComplexVideoOffer implements CustomUrlScheme {
			private String urlScheme = "complexvideo://";
			private Integer actionType = 0;

			public ComplexVideoOffer(Integer actionType) {
				this.actionType = actionType;
			}

			@Override
			public void doAction(String url, Context context) {
				CVOParams params = new CVOParams();
				try {
					String paramString = url.replace(urlScheme, "");
					params = new Gson().fromJson(paramString, CVOParams.class);
				} catch (Exception e) {
					Log.e("WebOfferwallWebView: Exception caught while deserializing ComplexVideoOffer params", e);
					return;
				}
				if (params == null) {
					Log.e("WebOfferwallWebView: ComplexVideoOffer params must not be null");
					return;
				}
				// Incomplete parameters are dropped without any log or callback.
				if (params.isComplete()) {
					ActivityManager.startComplexVideoOfferActivity(context, params.getVideoUrl(), params.getActionUrl(),
							params.getSelectedCurrencyId(), params.getOfferId(), actionType);
				}
			}

			@Override
			public String getUrlString() {
				return urlScheme;
			}
		}

		public class GooglePlayUrl implements CustomUrlScheme {
			private Integer actionType = 0;

			public GooglePlayUrl(Integer actionType) {
				this.actionType = actionType;
			}

			@Override
			public void doAction(String url, Context context) {
				ActivityManager.moveToMarket(context,url,actionType);
			}

			@Override
			public String getUrlString() {
				// Matches Google Play web links, such as store pages under this address.
				return "https://play.google.com/";
			}
		}

		public class MarketUrl implements CustomUrlScheme {
			private Integer actionType = 0;

			public MarketUrl(Integer actionType) {
				this.actionType = actionType;
			}

			@Override
			public void doAction(String url, Context context) {
				ActivityManager.moveToMarket(context,url,actionType);

			}

			@Override
			public String getUrlString() {
				return "http://market.android.com/details?id=";
			}
		}

		public class Market implements CustomUrlScheme {
			private Integer actionType = 0;

			public Market(Integer actionType) {
				this.actionType = actionType;
			}

			@Override
			public void doAction(String url, Context context) {
				ActivityManager.moveToMarket(context,url,actionType);
			}

			@Override
			public String getUrlString() {
				return "market://";
			}
		}

		public class CloseOfferwall implements CustomUrlScheme {

			@Override
			public void doAction(String url, Context context) {
				Log.w("Should close the WebOFferwall");
				// Does nothing if no listener has been set.
				if (listener != null)
					listener.closeOfferwall();
			}

			@Override
			public String getUrlString() {
				return "webview:dismissView";
			}
		}

		public class SendFeedback implements CustomUrlScheme {

			@Override
			public void doAction(String url, Context context) {
				Log.w("Should send Feedback");
				// Like close, this only notifies the shared static listener and is silent when
				// none is set.
				if (listener != null)
					listener.sendFeedback();
			}

			@Override
			public String getUrlString() {
				return "webview:sendFeedback";
			}
		}

		

	}
}
