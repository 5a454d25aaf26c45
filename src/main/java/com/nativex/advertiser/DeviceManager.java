package com.nativex.advertiser;

import android.content.Context;

/**
 * Keeps the one Device of this process.
 */
public class DeviceManager {
	private static Device device;

	/**
	 * Synchronized, so two first calls still build only one Device. The context of the first call
	 * is the one whose ids are kept.
	 */
	public static synchronized Device getDeviceInstance(Context context) {
		if (device == null) {
			device = new Device(context);
		}
		return device;
	}

	/**
	 * Reads the stored device id again, after the server gave a new one.
	 */
	public static synchronized void updateDeviceId() {
		// Before the first getDeviceInstance there is no Device, and this does nothing.
		if (device != null) {
			device.updateDeviceId();
		}
	}
}
