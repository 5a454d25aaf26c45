/*
 * Converts dp to pixels and measures the screen, both from the context's display metrics and
 * configuration.
 */
package com.nativex.monetization.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.nativex.monetization.ui.DeviceScreenSize;
import com.nativex.monetization.ui.DeviceScreenSize.SCREEN_SIZE;

/**
 * Screen measures and density-independent sizes.
 */
public class DensityManager {

	/**
	 * Pixels for a size in dp: 30 dp is 45 px at a density of 1.5.
	 */
	public static int getDIP(Context context, int dip) {
		// Adding 0.5 before the int cast rounds positive sizes to the nearest pixel: 8 dp at
		// density 1.33 is 10.64, which becomes 11.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Measures the screen and records its class.
	 */
	public static DeviceScreenSize getDeviceScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		SCREEN_SIZE size;
		// Only the size bits of screenLayout choose the class; an undefined size and a normal one
		// both give NORMAL.
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			size = SCREEN_SIZE.SMALL;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			size = SCREEN_SIZE.LARGE;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			size = SCREEN_SIZE.EXTRA_LARGE;
			break;
		default:
			size = SCREEN_SIZE.NORMAL;
		}
		// Pixels divided by dots per inch give inches: 480 by 800 px at 240 dpi is 2 by 3.33 in, a
		// diagonal of about 3.89 in.
		float width = metrics.widthPixels / metrics.xdpi;
		float height = metrics.heightPixels / metrics.ydpi;
		float diagonal = (float) Math.sqrt(width * width + height * height);
		return new DeviceScreenSize(size, metrics.density, diagonal, metrics.widthPixels, metrics.heightPixels);
	}
}
