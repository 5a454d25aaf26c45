/*
 * Shows one offer full screen and records a click on it. onCreate takes the offer that callers
 * leave in the static transitOffer, clears that slot, reads the action type from the intent and
 * cancels any pending callback for that type. onResume then binds the offer to the layout and
 * wires the proceed and close buttons. Proceed sends the click down the non-reward or the regular
 * request path and finishes the activity when that request reports back. onPause ends the session
 * and reports the action complete; onDestroy clears the featured offer if it is this one, releases
 * the views and resets the theme, session and open flag.
 */
package com.nativex.monetization.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.OfferClickManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.nonreward.NonRewardManager;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;
import com.nativex.monetization.ui.MainLayoutParams;
import com.nativex.monetization.ui.OfferDescriptionLayout;

public class OfferDescriptionActivity extends Activity
{
	
	private OfferDescriptionLayout offerDescription = null;
	private RelativeLayout mainLayout = null;
	private OfferBasic offer = null;
	private DeviceScreenSize screenSize;
	/**
	 * Read by the click listener so a server reply that arrives after onDestroy neither calls
	 * finish nor re-enables clicks.
	 */
	private boolean isFinished = false; // onDestroy called
	
	
	/**
	 * Hand-off slot read once in onCreate and cleared at once, so it must be set before each
	 * launch; if it is not set, offer stays null.
	 */
	public static OfferBasic transitOffer = null;
	public boolean proceedClicked = false; 
	public static final String EXTRA_OFFER_TYPE = "offerType";
	private Integer actionType = 0;
	
	// On Create Overridden Method
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		SDKResultManager.setOfferDescriptionOpen(true);
	
		super.onCreate(savedInstanceState);
			
		MonetizationSharedDataManager.setContext(getApplicationContext());
		
		screenSize = DensityManager.getDeviceScreenSize(this);
		
		MonetizationSharedDataManager.checkTheme();	
		
		// requestFeature must run before setContentView at the end of onCreate, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		createViews();
		setLayoutParams();
	
		offer = OfferDescriptionActivity.transitOffer;
		OfferDescriptionActivity.transitOffer = null;
		actionType = getIntent().getIntExtra(EXTRA_OFFER_TYPE, 0);
		
		// Cancel any pending callback for this action type
		SDKResultManager.cancelCallback(actionType);
		
		setContentView(mainLayout);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		MonetizationSharedDataManager.setContext(getApplicationContext());

		// in case destroyed the offer description activity if the 
		// manager is reset
		if (!MonetizationSharedDataManager.isManagerInstantiated()) {
			AsyncTaskManager.cancelRequests();
			finish();
			return;
		}
		// On resume, a session is created.
		ServerRequestManager.getInstance().createSession();
		offerDescription.setOffer(offer);
		
		offerDescription.setOnProceedClicked(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				// The click guard is shared through OfferClickManager: it is disabled here and
				// re-enabled in the listener only while this activity has not been destroyed, so
				// repeated taps send one request.
				if(OfferClickManager.isClickDisabled()){
					return;
				}
				
				OfferClickManager.disableClick();
				proceedClicked = true;
				
				offerDescription.showProgressDialog();
				OnTaskCompletedListener listener = new OnTaskCompletedListener() {

					@Override
					public void onTaskCompleted(String result) {
						
						if(offerDescription != null){
							offerDescription.dismissProgressDialog();
						}
						if(!isFinished){
							finish();
							OfferClickManager.enableClick();
						}
					}
				};	

				// Reference comparison: the non-reward path is taken only when this exact object
				// is the current featured offer.
				if(NonRewardManager.getFeaturedOffer() == offer){
					ServerRequestManager.getInstance().nonRewardSaveOfferClick(OfferDescriptionActivity.this, offer, actionType, listener);
				}
				else{
					ServerRequestManager.getInstance().saveOfferClick(OfferDescriptionActivity.this, offer, actionType, listener);
				}
				
				SDKResultManager.setOfferDescriptionOpen(false);	
			}
		});	
		
		offerDescription.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
	}

	@Override
	protected void onPause() {
		super.onPause();
		SessionManager.endSession();
		// Runs on every pause, not only when the activity closes, reporting completion for the
		// action type read in onCreate.
		SDKResultManager.actionCompleteStandardDelay(actionType, true);
	}	
	
	private void createViews()
	{	
		mainLayout = new RelativeLayout(this);			
		
		offerDescription = new OfferDescriptionLayout(this, screenSize);
		
		mainLayout.addView(offerDescription);
	}
	
	private void setLayoutParams()
	{
		// Main layout params
        RelativeLayout.LayoutParams lp = new MainLayoutParams(this, screenSize);

        offerDescription.setLayoutParams(lp);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		
		super.onConfigurationChanged(newConfig);
		
        // Rebuilds the params from the screenSize captured in onCreate; it is not measured again
        // here.
        setLayoutParams();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		isFinished = true;
		
		// Clears the featured offer only if it is still this same object, so a different featured
		// offer set in the meantime survives.
		if(offer != null && offer == NonRewardManager.getFeaturedOffer()){
			NonRewardManager.setFeaturedOffer(null);
		}
		
		// A failure while releasing views is logged, so the theme, session and open-flag resets
		// below still run.
		try {
			offerDescription.release();
			mainLayout.removeAllViews();
		} catch (Exception e) {
			Log.d("OfferDescriptionActivty: Unexpected exception caught in onDestroy().");
			e.printStackTrace();
		}
		
		ThemeManager.reset();
		SessionManager.createSession();
		SDKResultManager.setOfferDescriptionOpen(false);
	}
}
