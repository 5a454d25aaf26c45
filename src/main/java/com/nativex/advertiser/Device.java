/*
 * Holds the device's SDK id, Android id, Wi-Fi MAC address and telephony device id, read in the
 * constructor and returned unchanged by the getters. updateDeviceId reads the stored SDK id again.
 * The OS version and serial number are not kept but are read again on each call.
 */
package com.nativex.advertiser;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The identifiers of this device, read once when it is created. An id that can't be read is null.
 */
public class Device {
	private String deviceId;
	private String androidDeviceId;
	private String androidId;
	private String wlanMacAddress;

	Device(Context context) {
		// Read outside the try block, so a failure among the ids below leaves this one set.
		updateDeviceId();
		try {
			// The three reads share one try: when one throws, the reads after it are skipped and
			// those ids stay null, so their order decides which ids survive a failure.
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			wlanMacAddress = NetworkConnectionManager.getInstance(context).getMacAddress();
			androidDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		catch (Exception e) {
			com.nativex.common.Log.d("Device: an identifier is not available: " + e);
		}
	}

	void updateDeviceId() {
		deviceId = new SharedPreferenceManager().getDeviceId();
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAndroidDeviceID() {
		return androidDeviceId;
	}

	public String getAndroidID() {
		return androidId;
	}

	public String getAndroidSerialNumber() {
		return SerialNumberFactory.getSerialNumber();
	}

	public String getWlanMacAddress() {
		return wlanMacAddress;
	}
}
