package com.nativex.monetization.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nativex.common.Log;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SelectedCurrencyManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;
import com.nativex.monetization.ui.MainLayoutParams;
import com.nativex.monetization.ui.OfferwallLayout;

/**
 * Native offerwall. The static instantiated flag keeps a second instance from starting.
 */
public class OfferwallActivity extends Activity {

	private RelativeLayout offerwallLayout = null;
	private OfferwallLayout offerwall = null;
	private DeviceScreenSize screenSize;
	
	// whether there is an instance of this activity active.
	protected static boolean instantiated = false;
	
	private static final String KEY_ORIENTATION = "orientation";
	private boolean orientationChange = false;
	
	// message indicating to clear the offers in the offer manager
	private static final int MSG_PURGE_OFFERS = 33003;
	private static OffersPurgerHandler purgeHandler = null;
	// the delay in milliseconds before purging the offers
	private static final int OFFERS_PURGE_CYCLE = 5000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SDKResultManager.setNativeOfferwallOpen(true);
		// Cancels any pending callback for action type 1, the type reported as complete in
		// onDestroy.
		SDKResultManager.cancelCallback(SDKResult.TYPE_NATIVE_OFFERWALL);
		super.onCreate(savedInstanceState);
		
		MonetizationSharedDataManager.setContext(getApplicationContext());
		
		// check if an instance of this activity is already instantiated.
		if (instantiated) {
			// A duplicate launch closes at once, before it builds views or sets the flag; its
			// onDestroy then leaves the open offerwall's state alone.
			finish();
			return;
		}
		
		// The purge handler is shared statically. It nulls itself after purging, so a fresh one is
		// made on the next launch.
		if (purgeHandler == null) {
			purgeHandler = new OffersPurgerHandler();
		}
		
		// check if this is an orientation change
		int orientation = getResources().getConfiguration().orientation;
		if (savedInstanceState != null) {
			// Compares the saved orientation with the current one. A bundle without the key
			// compares unequal and counts as a change.
			orientationChange = savedInstanceState.getInt(KEY_ORIENTATION, -100) != orientation;
		}
		else {
			savedInstanceState = new Bundle();
		}
		savedInstanceState.putInt(KEY_ORIENTATION, orientation);
		
		instantiated = true;
		
		screenSize = DensityManager.getDeviceScreenSize(this);
		MonetizationSharedDataManager.checkTheme();		

		offerwallLayout = new RelativeLayout(this);
		offerwall = new OfferwallLayout(this, screenSize);
		
		offerwall.setRewardsSelected();

		this.setLayoutParams();
		offerwallLayout.addView(offerwall);	
		setContentView(offerwallLayout);
		
		offerwall.setHistoryListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Opening history closes the offerwall.
				ActivityManager.startHistoryActivity(OfferwallActivity.this);
				finish();
			}
		});		
		
		offerwall.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});		
	}

	private void setLayoutParams() {
		// Main layout params
        ViewGroup.LayoutParams mainParams = new MainLayoutParams(this, screenSize);
        offerwall.setLayoutParams(mainParams);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MonetizationSharedDataManager.setContext(getApplicationContext());

		// in case destroyed the offerwall activity if the manager is reset
		if (!MonetizationSharedDataManager.isManagerInstantiated()) {
			AsyncTaskManager.cancelRequests();
			finish();
			return;
		}

		// After an orientation change, the existing offers are redrawn. Otherwise a new session is
		// started and the offers are downloaded again.
		if (orientationChange) {
			offerwall.refresh();
		} else {
			ServerRequestManager.getInstance().createSession();
			offerwall.downloadOffers();
		}
		
		if (purgeHandler != null) {
			// Cancels a purge queued by an earlier onDestroy, so reopening within 5000 ms keeps
			// the cached offers.
			purgeHandler.removeMessages(MSG_PURGE_OFFERS);
		}
		
		orientationChange = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ServerRequestManager.getInstance().endSession();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to tell an orientation change from a fresh start.
		outState.putInt(KEY_ORIENTATION, getResources().getConfiguration().orientation);
	}

	@Override
	protected void onDestroy() {
		// A duplicate launch built no views: the offerwall that is open keeps its flag and state.
		if (offerwall == null) {
			super.onDestroy();
			return;
		}
		instantiated = false;
		super.onDestroy();		

		if (offerwall != null) {
			offerwall.release();
		}
		
		SessionManager.createSession();
		// init offers purger handler that purges the offers after OFFERS_PURGE_CYCLE delay.
		if (purgeHandler != null) {
			// Offers and the selected currency stay cached for 5000 ms after close, unless an
			// offerwall resumes first and removes this message.
			purgeHandler.sendEmptyMessageDelayed(MSG_PURGE_OFFERS, OFFERS_PURGE_CYCLE);
		}
		ThemeManager.reset();
		
		SDKResultManager.setNativeOfferwallOpen(false);
		SDKResultManager.actionCompleteStandardDelay(SDKResult.TYPE_NATIVE_OFFERWALL, true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("OfferwallActivity: configuration changed");
		this.setLayoutParams();
	}
		
	/**
	 * A handler that should be sent {@link OfferwallActivity#OFFERS_PURGE_CYCLE} delayed 
	 * message to get notified when to clear the offers.
	 * Calling this handler's send message methods will result in the offers being purged if no present activity is
	 * removing this message. 
	 */
	private static class OffersPurgerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Clears the offers and the currency selection, then drops the shared handler so
			// onCreate builds a new one.
			if (msg.what == MSG_PURGE_OFFERS) {
				// purge the offers
				OfferManager.getInstance().clear();
				SelectedCurrencyManager.getInstance().release();
				purgeHandler = null;
			}
		}
	}
}
