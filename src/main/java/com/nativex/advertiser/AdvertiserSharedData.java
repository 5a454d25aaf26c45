package com.nativex.advertiser;

import android.content.Context;

/**
 * The application context that the advertiser classes and the request queue work with.
 */
public class AdvertiserSharedData {
	/**
	 * Static and set only by setContext, so it is null until setContext has run.
	 */
	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		AdvertiserSharedData.context = context;
	}
}
