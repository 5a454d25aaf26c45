/*
 * Thin wrappers over the common Log that put a fixed marker before each message, so rich-media
 * lines stand out.
 */
package com.nativex.monetization.mraid;

import com.nativex.common.Log;

/**
 * The SDK's log, marked for rich-media ads.
 */
public class MRAIDLogger {
	private static final String PREFIX = "MRAID: ";

	public static void d(String msg) {
		Log.d(PREFIX + msg);
	}

	public static void i(String msg) {
		Log.i(PREFIX + msg);
	}

	public static void e(String msg) {
		Log.e(PREFIX + msg);
	}
}
