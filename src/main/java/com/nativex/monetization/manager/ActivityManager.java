package com.nativex.monetization.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.nativex.common.Log;
import com.nativex.common.StringConstants;
import com.nativex.monetization.activities.ComplexVideoPlayerActivity;
import com.nativex.monetization.activities.HistoryActivity;
import com.nativex.monetization.activities.InterstitialActivity;
import com.nativex.monetization.activities.OfferDescriptionActivity;
import com.nativex.monetization.activities.OfferwallActivity;
import com.nativex.monetization.activities.WebOfferwallActivity;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.mraid.MRAIDLogger;

/**
 * ActivityManager is used to call ComplexVideoPlayerActivity and HistoryActivity.
 * The client can call this class for history. 
 */
public class ActivityManager {
	
	/**
	 * All members are static, so no instance is created.
	 */
	private ActivityManager(){}
	
	public static void startComplexVideoOfferActivity(Context context, String videoURL, String actionURL, String currencyID, long parentOfferID, Integer isFeatured)
	{
		try
		{
			Intent intent = new Intent(context,ComplexVideoPlayerActivity.class);
			
			//If we are using an activity from the context of a service (application)
			//We need to add the flag: FLAG_ACTIVITY_NEW_TASK
			if (context.getApplicationContext() == context)
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			// videoType 1 marks an offer video. startMRAIDVideo uses 2 for the same activity.
			intent.putExtra(ComplexVideoPlayerActivity.EXTRA_VIDEO_TYPE, ComplexVideoPlayerActivity.VIDEO_TYPE_COMPLEX_VIDEO_OFFER);
			intent.putExtra(StringConstants.EXTRA_VIDEO_URL, videoURL);
			intent.putExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_ACTION_URL, actionURL);
			intent.putExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_OFFER_ID,parentOfferID);
			intent.putExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_CURRENCY_ID,currencyID);
			intent.putExtra(StringConstants.EXTRA_COMPLEX_VIDEO_OFFER_IS_FEATURED,isFeatured);
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			Log.e("ActivityManager: Unexpected exception caught in startComplexVideoOffer()", ex);
			// A failed launch is reported to SDKResultManager only for these offer type values. A
			// null or any other value reports nothing, so the caller gets no result.
			if (isFeatured != null && (isFeatured == SDKResult.TYPE_FEATURED_BANNER || 
					isFeatured == SDKResult.TYPE_FEATURED_ALERT || isFeatured == SDKResult.TYPE_NON_REWARD_BANNER || isFeatured == SDKResult.TYPE_FEATURED_INTERSTITIAL || isFeatured == SDKResult.TYPE_NON_REWARD_FEATURED_ALERT || isFeatured == SDKResult.TYPE_INTERSTITIAL))
			{
				SDKResultManager.actionComplete(isFeatured);
			}
		}
	}
	
	/**
	 * Starts the offer history activity to view history of interacted offers
	 */
	public static void startHistoryActivity(Context context)
	{
		try
		{
			Intent intent = new Intent(context, HistoryActivity.class); 
			
			// We need to add new task in case
			// the app is called not from an activity
			// context
			if (context == context.getApplicationContext())
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			Log.e("ActivityManager: Unexpected exception caught in startHistoryActivty()", ex);
			SDKResultManager.actionComplete(SDKResult.TYPE_NATIVE_OFFERWALL);
		}
	}
	
	public static void startOfferDescriptionActivity(Context context, OfferBasic offerObject, Integer offerType)
	{
		try
		{
			Intent intent = new Intent(context,OfferDescriptionActivity.class); 
			// Unlike the other launchers, this one always sets NEW_TASK, whatever kind of context
			// is passed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(OfferDescriptionActivity.EXTRA_OFFER_TYPE, offerType);
			// The offer travels through a static field rather than an intent extra, so it is
			// assigned before startActivity is called.
			OfferDescriptionActivity.transitOffer = offerObject;
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			Log.e("ActivityManager: Unexpected exception caught in startOfferDescriptionActivity()", ex);
			// Same reporting rule as startComplexVideoOfferActivity. A null or unlisted offerType
			// only logs the failure.
			if (offerType != null && (offerType == SDKResult.TYPE_FEATURED_BANNER || 
					offerType == SDKResult.TYPE_FEATURED_ALERT || offerType == SDKResult.TYPE_FEATURED_INTERSTITIAL || offerType == SDKResult.TYPE_NON_REWARD_BANNER || offerType == SDKResult.TYPE_NON_REWARD_FEATURED_ALERT || offerType == SDKResult.TYPE_INTERSTITIAL))
				SDKResultManager.actionComplete(offerType);
		}
	}
	
	public static void moveToMarket(Context context, String link) {
		moveToMarket(context, link, null);
	}
	
	public static void moveToMarket(Context context, String link, Integer offerType)
	{
		SDKResult res;
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(link));
	        //If we are using an activity from the context of a service (application)
			//We need to add the flag: FLAG_ACTIVITY_NEW_TASK
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
			// LEAVING_APPLICATION means the view intent was dispatched. If startActivity threw,
			// ACTION_COMPLETE is reported instead.
			res = SDKResult.LEAVING_APPLICATION;
		}
		catch(Exception ex)
		{
			Log.e("ActivityManager: Unexpected exception caught in moveToMarket()",ex);
			res = SDKResult.ACTION_COMPLETE;
		}
		
		// The result is sent only for the listed offer types. The two-argument overload passes
		// null, so it never reports.
		if (offerType != null && (offerType.intValue() == SDKResult.TYPE_FEATURED_BANNER || 
				offerType.intValue() == SDKResult.TYPE_FEATURED_ALERT || offerType.intValue() == SDKResult.TYPE_FEATURED_INTERSTITIAL || offerType.intValue() == SDKResult.TYPE_NON_REWARD_BANNER || offerType.intValue() == SDKResult.TYPE_NON_REWARD_FEATURED_ALERT || offerType.intValue() == SDKResult.TYPE_INTERSTITIAL))
		{
			SDKResultManager.sendResult(res, offerType);
		}
	}
	
	public static void startOfferWallActivity(Context context) {
		try
		{
			Intent intent = new Intent(context,OfferwallActivity.class); 
			
			// We need to add new task in case
			// the app is called not from an activity
			// context
			if (context == context.getApplicationContext())
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			// Failure is reported through actionFailed, while startHistoryActivity reports
			// actionComplete with the same value.
			SDKResultManager.actionFailed(SDKResult.TYPE_NATIVE_OFFERWALL);
			Log.e("ActivityManager: Unexpected exception caught in startOfferwallActivity()", ex);
		}
	}
	
	public static void startWebOfferWallActivity(Context context, String webOfferWallUrl, Integer actionType) {
		try
		{
			Intent intent = new Intent(context,WebOfferwallActivity.class); 
			intent.putExtra("WebOfferwallUrl", webOfferWallUrl);
			intent.putExtra(WebOfferwallActivity.EXTRA_ACTION_TYPE, actionType);
			
			// We need to add new task in case
			// the app is called not from an activity
			// context
			if (context == context.getApplicationContext())
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			SDKResultManager.actionFailed(actionType);
			Log.e("ActivityManager: Unexpected exception caught in startWebOfferwallActivity()", ex);
		}
	}
	
	/**
	 * Returns false when the package has no launch intent or the start throws. Returns true only
	 * after startActivity returns.
	 */
	public static boolean launchApp(Context context, String packageName) {
		try {
			PackageManager manager = context.getPackageManager();
		    Intent i = manager.getLaunchIntentForPackage(packageName);
		    if (i == null) {
		        return false;
		    }
		    i.addCategory(Intent.CATEGORY_LAUNCHER);
		    context.startActivity(i);
		} catch (Exception e) {
			Log.e("ActivityManager: Launching app failed", e);
			return false;
		}
		return true;
	}
	
	
	public static 	void startMRAIDVideo(Context context, String url, String mraidAdName) {
		try
		{
			Intent intent = new Intent(context,ComplexVideoPlayerActivity.class);
			
			intent.putExtra(StringConstants.EXTRA_VIDEO_URL, url);
			intent.putExtra(ComplexVideoPlayerActivity.EXTRA_VIDEO_TYPE, ComplexVideoPlayerActivity.VIDEO_TYPE_MRAID_VIDEO_OFFER);
			intent.putExtra(ComplexVideoPlayerActivity.EXTRA_CONTAINER_NAME,mraidAdName);
			
			// We need to add new task in case
			// the app is called not from an activity
			// context
			if (context == context.getApplicationContext())
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			// The exception is dropped and only a fixed message is logged. No result is reported.
			MRAIDLogger.e("VideoPlayer error: Failed to start");
		}
	}
	
	/**
	 * There is no try/catch here, so any exception from startActivity reaches the caller.
	 */
	public static void startMRAIDInterstitial(Context context, String mraidAdName, boolean userCall) {
		Intent intent = new Intent(context,InterstitialActivity.class);
		intent.putExtra("InterstitialType", 1);
		intent.putExtra("mraidAdName", mraidAdName);
		intent.putExtra("mraidUserCall", userCall);
		// This checks instanceof Activity instead of comparing with the application context, so a
		// Service context also gets NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Exceptions are declared rather than caught, so the caller handles launch failures.
	 */
	public static void startNonRewardInterstitial(Context context,String interstitialURL, String htmlData) throws Exception {
			
			Intent intent = new Intent(context,InterstitialActivity.class);
					// We may need to add new task in case
					// the app is called not from an activity
					// context
					
					intent.putExtra("InterstitialUrl", interstitialURL);
					intent.putExtra("InterstitialHtmlData", htmlData);
					intent.putExtra("InterstitialType", 0);
					if (context == context.getApplicationContext())
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);			
	}
}
