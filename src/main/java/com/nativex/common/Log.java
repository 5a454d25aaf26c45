/*
 * Each method passes its message, and the throwable where one is given, to the android.util.Log
 * method of the same level under one tag, but only while the flag is on. The flag is static, so
 * switching it applies to every caller in the process.
 */
package com.nativex.common;

/**
 * The SDK's logging, over android.util.Log under one tag. MonetizationSDK.enableLogging switches
 * it on and off.
 */
public class Log {
	private static final String TAG = "nativeX";
	/**
	 * Logging is on until enableLogging(false) is called.
	 */
	private static boolean enabled = true;

	public static void enableLogging(boolean isEnabled) {
		enabled = isEnabled;
	}

	public static void d(String msg) {
		if (enabled) android.util.Log.d(TAG, msg);
	}

	public static void d(String msg, Throwable t) {
		if (enabled) android.util.Log.d(TAG, msg, t);
	}

	public static void i(String msg) {
		if (enabled) android.util.Log.i(TAG, msg);
	}

	public static void w(String msg) {
		if (enabled) android.util.Log.w(TAG, msg);
	}

	public static void w(String msg, Throwable t) {
		if (enabled) android.util.Log.w(TAG, msg, t);
	}

	public static void e(String msg) {
		if (enabled) android.util.Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable t) {
		if (enabled) android.util.Log.e(TAG, msg, t);
	}
}
