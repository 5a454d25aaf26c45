package com.nativex.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kochava.android.tracker.Feature;
import com.nativex.advertiser.AdvertiserSharedData;
import com.nativex.advertiser.AppWasRunV2ResponseData;
import com.nativex.advertiser.SharedPreferenceManager;

import java.util.HashMap;

/**
 * Manager class responsible for validating and sending the external tracking calls
 */
public class ExternalTrackingManager {

	/**
	 * This boolean can be used to turn the external tracking on/off when compiling the SDK.
	 */
	public static final boolean EXTERNAL_TRACKING_ENABLED_IN_SDK = true;
	
	/**
	 * Kochava GUID
	 */
	public static final String GUID = "YOUR_KOCHAVA_GUID";

	/**
	 * Constants definitions
	 */
	public static final long DAY_MILLIS = 86400000;
	public static final long EXTERNAL_TRACKING_SLEEP_DURATION = 0L; // No sleep duration
	
	private static ExternalTrackingManager instance;
	
	private boolean enabled = false;
	private String partnerId;
	private String partnerName;
	private String currency;
	private long firstRunTime;
	
	private Handler handler;
	private static DebugListener listener;
	
	/**
	 * Any value works as long as it matches the case in ExternalTrackingHandler.
	 */
	private static final int MSG_TRACK = 334543;
	
	/**
	 * Registers itself as the singleton, and callers discard the new object.
	 */
	private ExternalTrackingManager() {
		instance = this;
	}

	/**
	 * The handler is created on the UI thread so track() runs there. Until this runs, start()
	 * throws on a null handler, which is caught and logged.
	 */
	public static void createHandler(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (instance == null) {
					new ExternalTrackingManager();
				}
				instance.handler = new ExternalTrackingHandler();
			}
		});
	}
	/**
	 * Initializes the mananger and stores the start date for a new device or loads the persisted one
	 */
	public static void initialize(int appId, AppWasRunV2ResponseData awrResponse) {
		// A null awrResponse or any failure releases the singleton and notifies the debug
		// listener.
		try {
			if (instance == null) {
				new ExternalTrackingManager();
			}
			// Store the start date for a new device, otherwise load the saved one
			if (awrResponse.isNewDevice() != null && awrResponse.isNewDevice()) {
				instance.storeStartDate();
			} else {
				instance.loadStartDate();
			}
			// Must follow the start date step, because setEnabled reads firstRunTime.
			instance.setEnabled(awrResponse.getExternalTrackingTimeout());
			instance.partnerId = Integer.toString(appId);
			instance.partnerName = "nativex";
			instance.currency = "USD";
		} catch(Exception e) {
			release();
			fireListener("Failed to initialize");
			Log.e("ExternalTracking: Exception caugh while initializing", e);
		}
	}
	
	/**
	 * If external tracking was initialized and it is valid to be tracked, a handler message is created
	 * to issue the track call
	 */
	public static void start() {
		if (isEnabled()) {
			try {
				instance.handler.sendEmptyMessage(MSG_TRACK);
			} catch (Exception e) {
				Log.e("ExternalTracking: Exception caugh while sending the tracking call", e);
			}
		} else {
			fireListener("Disabled");
		}
	}
	
	/**
	 * Creates the Kochava inputs map
	 * @return The inputs map
	 */
	private HashMap<String, String> createInputs() {
		HashMap<String, String> inputMap = new HashMap<String, String>(5);
		inputMap.put("partner_id", partnerId);
		inputMap.put("partner_name", partnerName);
		inputMap.put("currency", currency);
		return inputMap;
	}
	
	/**
	 * Load start date from storage
	 */
	private void loadStartDate() {
		if (!SharedPreferenceManager.isInitialized()) {
			if(AdvertiserSharedData.getContext() == null) {
				// Any non-positive firstRunTime keeps setEnabled from enabling tracking.
				instance.firstRunTime = -4;
				return;
			} else {
				SharedPreferenceManager.initialize(AdvertiserSharedData.getContext());
			}
		}
		instance.firstRunTime = new SharedPreferenceManager().loadKochavaDeviceDate();
	}
	
	/**
	 * Store the start date to shared pref
	 */
	private void storeStartDate() {
		if (!SharedPreferenceManager.isInitialized()) {
			if(AdvertiserSharedData.getContext() == null) {
				// As in loadStartDate, a non-positive value means tracking stays disabled.
				instance.firstRunTime = -3;
				return;
			} else {
				SharedPreferenceManager.initialize(AdvertiserSharedData.getContext());
			}
		}
		instance.firstRunTime = System.currentTimeMillis();
		new SharedPreferenceManager().storeKochavaDeviceDate(instance.firstRunTime);
	}

	private boolean setEnabled(Long timeout) {
		enabled = false;
		
		long lastTrackTime = new SharedPreferenceManager().loadKochavaLastTrackTime();
		// With a zero sleep duration, this only blocks when the stored last track time is later
		// than now.
		if (lastTrackTime > 0 && lastTrackTime + EXTERNAL_TRACKING_SLEEP_DURATION > System.currentTimeMillis()) {
			enabled = false;
		} else if (firstRunTime > 0 && timeout != null && timeout > 0) {
			// Timeout is in days. For example, a timeout of 3 gives 3 * 86,400,000 = 259,200,000
			// ms after the first run.
			long endTime = firstRunTime + timeout * DAY_MILLIS;
			if (endTime > System.currentTimeMillis()) {
				enabled = true;
			}
		}

		return enabled;
	}

	/**
	 * Returns false before initialize and after release.
	 */
	public static boolean isEnabled() {
		return (instance != null) ? instance.enabled : false;
	}
	
	public static void release() {
		if (instance != null) {
			instance.handler = null;
		}
		instance = null;
	}
	
	/**
	 * Start a track call to kochava. The inputs map is used to create the feature.
	 * Updates the last track time
	 */
	private static void track() {
		// Does nothing once released or while no context is set.
		if (instance != null && AdvertiserSharedData.getContext() != null) {
			new Feature(AdvertiserSharedData.getContext(), instance.createInputs());
			new SharedPreferenceManager().storeLastTrackTime(System.currentTimeMillis());
			fireListener("Failed to send tracking call.");
		}
	}
	
	private static void fireListener(String msg) {
		if (listener != null) {
			listener.callback(msg);
		}
	}

	/**
	 * Handler to execute tracking in UI thread
	 */
	private static class ExternalTrackingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case MSG_TRACK:
	        	track();
	            break;
	        }
	    }
	}
	
	/**
	 * Listener interface for errors in External Tracking Manager
	 */
	public static interface DebugListener {
		void callback(String msg);
	}
	
	public static void setDebugListener(DebugListener listener) {
		ExternalTrackingManager.listener = listener;
	}

}
