package com.nativex.monetization.mraid;

/**
 * The rich-media ads in progress. This version of the SDK has no entry point that loads one, so
 * there is never an ad to track or release.
 */
public class MRAIDManager {

	/**
	 * Reports how much of an ad's video was watched, in percent.
	 */
	public static void trackVideoProgress(String containerName, float percent) {
		// This only logs. No progress is sent, because no ad is loaded.
		MRAIDLogger.d("no rich-media ad " + containerName + " to track " + percent + "% for");
	}

	/**
	 * Nothing is ever held, so there is nothing to let go of.
	 */
	public static void release() {
	}
}
