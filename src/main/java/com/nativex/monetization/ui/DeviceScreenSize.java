package com.nativex.monetization.ui;

/**
 * The measures of this device's screen. The last one measured gives the screen class that the theme
 * picks its art by.
 */
public class DeviceScreenSize {
	/**
	 * Declared from smallest to largest.
	 */
	public enum SCREEN_SIZE { SMALL, NORMAL, LARGE, EXTRA_LARGE }

	/**
	 * Shared by all instances. Each constructor overwrites it, so the last screen measured wins.
	 */
	private static SCREEN_SIZE deviceScreenSize;

	private final SCREEN_SIZE screenSize;
	private final float density;
	private final float diagonalInches;
	private final int widthPixels;
	private final int heightPixels;

	public DeviceScreenSize(SCREEN_SIZE screenSize, float density, float diagonalInches, int widthPixels, int heightPixels) {
		this.screenSize = screenSize;
		this.density = density;
		this.diagonalInches = diagonalInches;
		this.widthPixels = widthPixels;
		this.heightPixels = heightPixels;
		// Even an instance built for a different screen resets the class that the theme picks its
		// art by.
		deviceScreenSize = screenSize;
	}

	/**
	 * Null until a screen has been measured.
	 */
	public static SCREEN_SIZE getDeviceScreenSize() {
		return deviceScreenSize;
	}

	public SCREEN_SIZE getScreenSize() {
		return screenSize;
	}

	public float getDensity() {
		return density;
	}

	public float getDiagonalInches() {
		return diagonalInches;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public int getHeightPixels() {
		return heightPixels;
	}
}
