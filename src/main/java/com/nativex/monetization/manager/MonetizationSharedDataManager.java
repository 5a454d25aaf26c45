package com.nativex.monetization.manager;

import android.content.Context;

import com.nativex.advertiser.AdvertiserSharedData;
import com.nativex.monetization.business.GetFeaturedOfferResponseData;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.OnSDKResult;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.theme.DarkTheme;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;

/**
 * The state that MonetizationSDK and the SDK's screens share: what the host app gave, the
 * listeners it set and the featured offer in progress.
 */
public class MonetizationSharedDataManager {
	/**
	 * Holds whatever context the host passed, which may be an activity. Only the advertiser side
	 * gets the application context.
	 */
	private static Context context;
	private static int appId;
	private static String applicationName;
	private static String publisherUserId;
	private static String packageName;
	private static CurrencyListenerBase currencyListener;
	/**
	 * Starts at 0, so until it is set the next reply is shown as a dialog.
	 */
	private static int featuredOfferType;
	private static ResponseListener featuredAlertListener;
	private static GetFeaturedOfferResponseData featuredOffer;
	private static OnSDKResult onSDKResult;

	/**
	 * The request queue and the connection checks read the advertiser's context, so it is handed on.
	 */
	public static void setContext(Context context) {
		MonetizationSharedDataManager.context = context;
		// The application context outlives the caller's activity. A null context clears the
		// advertiser's context too.
		AdvertiserSharedData.setContext(context == null ? null : context.getApplicationContext());
	}

	public static Context getContext() {
		return context;
	}

	public static void setAppId(int appId) {
		MonetizationSharedDataManager.appId = appId;
	}

	public static int getAppId() {
		return appId;
	}

	public static void setApplicationName(String applicationName) {
		MonetizationSharedDataManager.applicationName = applicationName;
	}

	public static String getApplicationName() {
		return applicationName;
	}

	public static void setPublisherUserId(String publisherUserId) {
		MonetizationSharedDataManager.publisherUserId = publisherUserId;
	}

	public static String getPublisherUserId() {
		return publisherUserId;
	}

	public static void setPackageName(String packageName) {
		MonetizationSharedDataManager.packageName = packageName;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setCurrencyListener(CurrencyListenerBase listener) {
		currencyListener = listener;
	}

	public static CurrencyListenerBase getCurrencyListener() {
		return currencyListener;
	}

	/**
	 * 0 dialog, 1 interstitial, 2 banner, 3 cache only: how the next featured offer reply is shown.
	 */
	public static void setFeaturedOfferType(int type) {
		featuredOfferType = type;
	}

	public static int getFeaturedOfferType() {
		return featuredOfferType;
	}

	public static void setFeaturedAlertListener(ResponseListener listener) {
		featuredAlertListener = listener;
	}

	public static ResponseListener getFeaturedAlertListener() {
		return featuredAlertListener;
	}

	public static void setFeaturedOffer(GetFeaturedOfferResponseData offer) {
		featuredOffer = offer;
	}

	public static GetFeaturedOfferResponseData getFeaturedOffer() {
		return featuredOffer;
	}

	public static void setOnSDKActionResult(OnSDKResult listener) {
		onSDKResult = listener;
	}

	public static void fireOnSDKResult(SDKResult result, Integer actionType) {
		// With no listener set, the result is dropped.
		if (onSDKResult != null) {
			onSDKResult.onResult(result, actionType);
		}
	}

	/**
	 * True from the SDK's start until release() lets go of its stored preferences.
	 */
	public static boolean isManagerInstantiated() {
		return SharedPreferenceManager.isInitialized();
	}

	/**
	 * Installs DarkTheme, the SDK's theme, when none is loaded. Its art depends on the screen's
	 * class, so the screen is measured first if no one has.
	 */
	public static void checkTheme() {
		if (ThemeManager.getTheme() == null) {
			// Measuring the screen gives DeviceScreenSize its class before the theme loads art by
			// it.
			if (DeviceScreenSize.getDeviceScreenSize() == null) {
				DensityManager.getDeviceScreenSize(context);
			}
			DarkTheme theme = new DarkTheme();
			// Loaded before it is installed, so no screen sees a theme whose files are not yet
			// read.
			theme.initialize();
			ThemeManager.setTheme(theme);
		}
	}
}
