/*
 * Decides whether external install tracking is on for this device and holds its partner settings
 * in a singleton. initialize stores or reads the device's first-run time through shared
 * preferences, then turns tracking on only while that time plus a server-given number of days is
 * still ahead; startKochava and isEnabled read that state.
 */
package com.nativex.common;

import android.widget.Toast;

import com.kochava.android.tracker.Feature;
import com.nativex.advertiser.AdvertiserSharedData;
import com.nativex.advertiser.AppWasRunV2ResponseData;
import com.nativex.advertiser.SharedPreferenceManager;

import java.util.HashMap;

public class KochavaManager {
	public static final String GUID = "f4eef032-7c6a-4ab7-b851-78231cf87859";
	/**
	 * 86,400,000 ms, which fits in an int, so the product is computed as an int before widening.
	 */
	public static final long DAY_MILLIS = 1000 * 60 * 60 * 24;
	private static KochavaManager instance;
	private Feature kochava;
	private boolean enabled = false;
	private String partnerId;
	private String partnerName;
	private String currency;
	private long firstRunTime;

	private KochavaManager() {
		// The constructor makes itself the singleton, so initialize can drop the result of new.
		instance = this;
	}

	public static void initialize(int appId, AppWasRunV2ResponseData awrResponse) {
		if (instance == null) {
			new KochavaManager();
		}
		// A null new-device flag counts as a returning device, so the stored date is loaded, not
		// overwritten.
		if (awrResponse.isNewDevice() == null || !awrResponse.isNewDevice()) {
			instance.loadStartDate();			
		}
		else{
			instance.storeStartDate();
		}
		// Must run after the start date is set, since setEnabled reads firstRunTime.
		instance.setEnabled(awrResponse.getExternalTrackingTimeout());
		instance.partnerId = Integer.toString(appId);
		instance.partnerName = "nativex";
		instance.currency = "USD";

	}

	public static void startKochava() {
		if (isEnabled() && AdvertiserSharedData.getContext() != null) {
			HashMap<String, String> kochavaInputs = instance.createKochavaInputs();
			// The keys here must keep the same trailing space as createKochavaInputs, or the
			// message shows null.
			String debugMessage = "KochavaTrackingEnabled: " + "\n"
 + "PartnerID = " + kochavaInputs.get("partner_id ") + "; \n" + "PartnerName = " + kochavaInputs.get("partner_name") + "; \n" + "Currency = "
					+ kochavaInputs.get("currency");
			Log.d(debugMessage);
			Toast.makeText(AdvertiserSharedData.getContext(), debugMessage, Toast.LENGTH_LONG).show();

		}
	}

	private HashMap<String, String> createKochavaInputs() {
		HashMap<String, String> inputMap = new HashMap<String, String>(5);
		inputMap.put("partner_id ", partnerId);
		inputMap.put("partner_name", partnerName);
		inputMap.put("currency", currency);
		return inputMap;
	}

	private void loadStartDate() {
		if (!SharedPreferenceManager.isInitialized()) {
			if (AdvertiserSharedData.getContext() != null) {
				SharedPreferenceManager.initialize(AdvertiserSharedData.getContext());
			} else {
				// A negative value keeps firstRunTime non-positive, so setEnabled leaves tracking
				// off; storeStartDate uses -3 the same way.
				instance.firstRunTime = -4;
				return;
			}
		}
		instance.firstRunTime = new SharedPreferenceManager().loadKochavaDeviceDate();

	}

	private void storeStartDate() {
		if (!SharedPreferenceManager.isInitialized()) {
			if (AdvertiserSharedData.getContext() != null) {
				SharedPreferenceManager.initialize(AdvertiserSharedData.getContext());
			} else {
				instance.firstRunTime = -3;
				return;
			}
		}
		instance.firstRunTime = System.currentTimeMillis();
		new SharedPreferenceManager().storeKochavaDeviceDate(instance.firstRunTime);
	}

	private boolean setEnabled(Long timeout) {
		enabled = false;
		// Example: a first run at time T with timeout 7 gives endTime T + 604,800,000 ms, and
		// tracking stays on until then.
		if (firstRunTime > 0 && timeout != null && timeout > 0) {
			long endTime = firstRunTime + timeout * DAY_MILLIS;
			if (endTime > System.currentTimeMillis()) {
				enabled = true;
			}
		}	
		return enabled;
	}

	public static boolean isEnabled() {
		// False before initialize or after release.
		if (instance != null) {
			return instance.enabled;
		} else {
			return false;
		}
	}

	public static void release() {
		// The next initialize builds a new instance and recomputes all fields.
		instance = null;
	}
}
