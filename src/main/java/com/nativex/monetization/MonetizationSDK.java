package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.Log;
import com.nativex.common.ServerConfig;
import com.nativex.common.Version;
import com.nativex.monetization.business.Balance;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.GetFeaturedOfferResponseData;
import com.nativex.monetization.business.RedeemDeviceBalanceResponseData;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.listeners.BannerCreated;
import com.nativex.monetization.listeners.ClickListenerBase;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.listeners.OnInterstitialDownloadComplete;
import com.nativex.monetization.listeners.OnSDKResult;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.BannerManager;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.manager.JsonParserFactory;
import com.nativex.monetization.manager.ManagementService;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.manager.SharedPreferenceManager;
import com.nativex.monetization.mraid.MRAIDManager;
import com.nativex.monetization.nonreward.NonRewardBanner;
import com.nativex.monetization.nonreward.NonRewardManager;
import com.nativex.monetization.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for the SDK. All state lives in static managers, so every instance of this class
 * shares the same app id, context, listeners and session. Public actions report failure through
 * SDKResultManager.actionFailed with a numeric action code rather than throwing. Only the
 * constructor checks and the Activity-based createNonRewardBanner argument checks throw to the
 * caller.
 */
public class MonetizationSDK {
	// -- Static Constants
	public static final int ACTION_RATE_APP = 100;
	public static final int ACTION_UPGRADE_APP = 101;

	// ---------------Constructor------------------------------------------//
	public MonetizationSDK(Context context, ApplicationInputs inputs) {
		if (inputs == null) {
			String err = "Inputs cannot be null in MonetizationSDK.intialize()."; 
			Log.e(err);
			throw new IllegalArgumentException(err);
		}
		// Passes false, so this constructor does not create a session itself. Only the other
		// constructor starts one automatically.
		initialize(context, inputs.getAppId(), inputs.getApplicationName(), inputs.getPackageName(),
				inputs.getPublisherUserId(), false);
	}

	public MonetizationSDK(Context context, int appId, String applicationName, String packageName, String publisherUserId) {
		initialize(context, appId, applicationName, packageName, publisherUserId, true);
	}

	// ----------------Protected Methods--------------------------------//

	protected void initialize(Context context, int appId, String applicationName, String packageName, String publisherUserId, boolean willCallCreateSession) {
		android.util.Log.i("nativeX", "Using NativeX MonetizationSDK version " + Version.MONETIZATION);
		if (context == null) {
			String err= "Context cannot be null in MonetizationSDK.intialize().";
			Log.e(err);
			throw new IllegalArgumentException(err);
		}

		// A null application name or publisher user id is stored as an empty string. A null
		// package name, a blank package name or an app id of zero or below is rejected.
		if (applicationName == null)
			applicationName = "";

		if (publisherUserId == null)
			publisherUserId = "";

		if (appId <= 0) {
			String err = appId + " is not a valid application id.";
			Log.e(err);
			throw new IllegalArgumentException(err);
		}

		if (packageName == null || packageName.trim().equals("")) {
			String err = "Package name cannot be empty or null.";
			Log.e(err);
			throw new IllegalArgumentException(err);
		}

		// Keeps the application context rather than the given one, so the static shared data does
		// not hold on to a caller's Activity after it is destroyed.
		MonetizationSharedDataManager.setContext(context.getApplicationContext());
		MonetizationSharedDataManager.setAppId(appId);
		MonetizationSharedDataManager.setApplicationName(applicationName);
		MonetizationSharedDataManager.setPublisherUserId(publisherUserId);
		MonetizationSharedDataManager.setPackageName(packageName);

		// Initialize the SharedPreferenceManager providing the SDK context
		new SharedPreferenceManager(context);
		
		// When this constructor is used, a session must be created
		if (willCallCreateSession) {
			createSession();
		}
		
	}

	/**
	 * Enables logging into the LogCat file.
	 */
	public void enableLogging(boolean isEnabled) {
		Log.enableLogging(isEnabled);
	}

	// ----------------------- Public SDK Methods -----------------------------//

	public void showOfferWall() {
		Log.d("SDK version: " + Version.MONETIZATION);
		try {
			Context context = MonetizationSharedDataManager.getContext();
			ActivityManager.startOfferWallActivity(context);
			Log.d("In MonetizationSDK: Showing OfferWall");
		}
		catch (Exception e) {
			Log.e("There was an unexpected exception while showing the OfferWall.", e);
			SDKResultManager.actionFailed(SDKResult.TYPE_NATIVE_OFFERWALL);
		}
	}
	
	public boolean showWebOfferWall() {
		try {
			if (SessionManager.hasSession() && NetworkConnectionManager.getInstance().isConnected()) {
				// Reached only with both a session and a connection. The session id is appended to
				// the configured path, and the resulting URL is opened with action code 2.
				String webOWUrl = ServerConfig.applyConfiguration("Afpp?ClickedFromNative=false&SessionId=")+ SessionManager.getSessionId();
				Context context = MonetizationSharedDataManager.getContext();
				ActivityManager.startWebOfferWallActivity(context, webOWUrl, SDKResult.TYPE_WEB_OFFERWALL);
				Log.d("In MonetizationSDK: Showing Web OfferWall");
				return true;
			} 
			// Reached when there is no session or no connection. A session is requested either
			// way, and code 2 is still reported as failed, so a later call may succeed.
			SessionManager.createSession();
			Log.d("In MonetizationSDK: Cannot show Web OfferWall - No Session");
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught while showing Web OfferWall", e);
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_WEB_OFFERWALL);
		return false;
	}
	
	public boolean showNonRewardWebOfferWall() {
		try {
			if (SessionManager.hasSession() && NetworkConnectionManager.getInstance().isConnected()) {
				String webOWUrl = ServerConfig.applyConfiguration("Maap?SessionId=") + SessionManager.getSessionId();
				Context context = MonetizationSharedDataManager.getContext();
				ActivityManager.startWebOfferWallActivity(context, webOWUrl, SDKResult.TYPE_NON_REWARD_WEB_OFFERWALL);
				Log.d("In MonetizationSDK: Showing non-reward Web OfferWall");
				return true;
			} 
			// Same fallback as the rewarded web offer wall, but the failure is reported with code
			// 5.
			SessionManager.createSession();
			Log.d("In MonetizationSDK: Cannot show non-reward Web OfferWall - No Session");
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught while showing non-reward Web OfferWall", e);
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_WEB_OFFERWALL);
		return false;
	}

	/**
	 * Should be called in order to release the SDK's resources. This function should be called in the onDestroy() method of every Activity
	 * 		where {@link MonetizationSDK} is initialized.
	 */
	public void release() {
		// All steps share one try block, so an exception in any step skips the releases after it.
		// Interstitial data is cleared before SharedPreferenceManager.release runs.
		try {
			MRAIDManager.release();
			ServerRequestManager.getInstance().endSession(null, true);
			new SharedPreferenceManager().clearInterstitialData();
			SharedPreferenceManager.release();
			ManagementService.getInstance().release();
			ThemeManager.release();
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught while releasing the managers", e);
		}
	}

	/**
	 * Creates a rate dialog with the provided settings and starts the Android Market app
	 * for the desired application.
	 * 
	 * @param context 	- Activity
	 * @param inputs	- The dialog inputs to be used.
	 * @param listener	- Used to pass events notifications to the app. May be null.
	 */
	public void rateMyApp(Activity context, DialogInputs inputs, ClickListenerBase listener) {
		try {
			String packageName = MonetizationSharedDataManager.getPackageName();
			String applicationName = MonetizationSharedDataManager.getApplicationName();
			if (packageName == null || packageName.trim().equals("")) {
				// Thrown only to reach the catch below, which logs and reports code 10. Callers
				// never see this exception.
				throw new NullPointerException("Package name cannot be empty or null in dialog inputs.");
			}

			String dialogTitle, dialogMessage;

			// When a currency name is set, the title and the message use it as given. Only the
			// fallbacks differ in case. For example, with name "Gems", amount 50 and app "Foo",
			// the message reads "If you like Foo, please rate it and earn 50 Gems."
			String currencyTitleName = (inputs.getCurrencyName() == null) ? "Currency" : inputs.getCurrencyName();
			String currencyLCName = (inputs.getCurrencyName() == null) ? "currency" : inputs.getCurrencyName();

			dialogTitle = "Earn FREE " + currencyTitleName;

			applicationName = (applicationName == null) ? "this app" : applicationName;
			// An amount of 0 is shown as the word "free" instead of a number.
			String amount = (inputs.getCurrencyAmount() == 0) ? "free" : inputs.getCurrencyAmount() + "";
			dialogMessage = "If you like " + applicationName + ", please rate it and earn " + amount + " " + currencyLCName + ".";
			DialogManager.getInstance().showRateUpgradeDialog(context, inputs.getIcon(), dialogTitle, dialogMessage, "Rate", packageName, listener, SDKResult.TYPE_RATE_APP, ACTION_RATE_APP);
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in rateMyApp()", e);
			SDKResultManager.actionFailed(SDKResult.TYPE_RATE_APP);
		}
	}
	
	/**
	 * Creates an informative upgrade dialog with the provided settings and starts the Android Market app
	 * for the desired application.
	 * 
	 * @param context 	- Activity
	 * @param inputs	- The dialog inputs to be used.
	 * @param listener	- Used to pass events notifications to the app. May be null.
	 */
	public void upgradeMyApp(Activity context, DialogInputs inputs, ClickListenerBase listener) {
		try {
			String packageName = MonetizationSharedDataManager.getPackageName();
			String applicationName = MonetizationSharedDataManager.getApplicationName();
			if (packageName == null || packageName.trim().equals("")) {
				throw new NullPointerException("Package name cannot be empty or null in dialog inputs.");
			}

			String dialogTitle, dialogMessage;

			String currencyTitleName = (inputs.getCurrencyName() == null) ? "Currency" : inputs.getCurrencyName();
			String currencyLCName = (inputs.getCurrencyName() == null) ? "currency" : inputs.getCurrencyName();

			dialogTitle = "Earn FREE " + currencyTitleName;

			// Unlike rateMyApp, a blank application name also falls back to "this app" here.
			applicationName = (applicationName == null || applicationName.trim().equals("") ) ? "this app" : applicationName;
			String amount = (inputs.getCurrencyAmount() == 0) ? "free" : inputs.getCurrencyAmount() + "";
			dialogMessage = "Enable automatic updating of " + applicationName + " at Android Market and earn " + amount + " " + currencyLCName + ".";
			// Code 11 and ACTION_UPGRADE_APP identify this dialog, while rateMyApp uses 10 and
			// ACTION_RATE_APP.
			DialogManager.getInstance().showRateUpgradeDialog(context, inputs.getIcon(), dialogTitle, dialogMessage, "Upgrade", packageName, listener, SDKResult.TYPE_UPGRADE_APP, ACTION_UPGRADE_APP);
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in upgradeMyApp()", e);
			SDKResultManager.actionFailed(SDKResult.TYPE_UPGRADE_APP);
		}
	}
	
	/**
	 * Creates a featured offer message and displays it, 
	 * allowing the user to get an featured offer. 
	 * 
	 * @param activity	- Activity
	 */
	public void showFeaturedOffer(Activity activity) {
		// Featured offer variants share getFeaturedOffer and differ only by the stored type: 0 is
		// the dialog, 1 is the interstitial, 2 is the banner and 3 is cache-only. The type must be
		// set before the request is sent.
		final int type = 0;
		try {
			// Screen size is read before the connection check, so it runs even when the call then
			// fails offline.
			DensityManager.getDeviceScreenSize(activity);
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				MonetizationSharedDataManager.setFeaturedOfferType(type);
				ServerRequestManager.getInstance().getFeaturedOffer(activity);
				return;
			}
		} catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOffer", e);		
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_ALERT);
	}
	
	/**
	 * This method gets a featured offers, prepares the interstitial dialog and shows it.
	 * @param activity The activity which is used to create the layout.
	 * 
	 */
	public void showFeaturedOfferInterstitial(Activity activity) {
		final int type = 1;
		try {
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				MonetizationSharedDataManager.setFeaturedOfferType(type);
				ServerRequestManager.getInstance().getFeaturedOffer(activity);
				return;
			}
		} catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOffer", e);		
		}
		// Code 12 is reported for an offline or failed interstitial request.
		SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_INTERSTITIAL);
	}
	
	/**
	 * Calls the server and retrieves a featured offer to be displayed fully as banner.
	 * 
	 * @param parent 			- ViewGroup which should serve as a parent for the banner.
	 * @param layoutParams 		- Layout parameters to be set to the banner. May be <code> null </code>
	 * @param parentIndex 		- Index of the view in the parent. May be -1.
	 */
	public void showFeaturedOfferBanner(ViewGroup parent, ViewGroup.LayoutParams layoutParams, int parentIndex) {
		final int type = 2;
		try {
			if (NetworkConnectionManager.getInstance(parent.getContext()).isConnected()) {
				MonetizationSharedDataManager.setFeaturedOfferType(type);
				// The banner view is attached to the parent before the request is sent. When
				// offline, it is not created at all and code 4 is reported.
				BannerManager.createBanner(parent, layoutParams, parentIndex);
				ServerRequestManager.getInstance().getFeaturedOfferBanner();
				return;
			} else {
				Log.e("No Internet Connectivity");
			}
		} catch (Exception e) {
			Log.e("There was a problem calling GetFeaturedOfferBanner", e);
		}

		SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_BANNER);
	}
	
	/**
	 * Redeem currency that has been earned through the offer waller. 
	 * 
	 * @param activity The calling activity.
	 * @param listener The {@link CurrencyListenerBase}.
	 */
	public void redeemCurrency(Activity activity, CurrencyListenerBase listener) {
		this.redeemCurrency(activity, listener, true);
	}
	
	/**
	 * Retrieves the available balances.
	 * 
	 * @param context The calling activity.
	 * @param listener The {@link ResponseListener}.
	 */
	public void getAvailableBalances(Context context, ResponseListener listener) {
		try {
			// If a redeem response is already stored, no server call is made. The listener gets
			// true and code 9 completes, but the stored balances stay until transferBalances
			// consumes them.
			String balancesJSON =  (new SharedPreferenceManager(context)).loadRedeemBalance();
			RedeemDeviceBalanceResponseData redeemBalances = JsonParserFactory.getRedeemDeviceBalance(balancesJSON);
			if (redeemBalances == null) {
				Log.d("MonetizationSDK.getAvailableBalances(): There are no stored balances. Running GetDeviceBalance call");
				ServerRequestManager.getInstance().getDeviceBalanceAndCache(context, listener);	
			} else {
				SDKResultManager.actionComplete(SDKResult.TYPE_CURRENCY_DIALOG);
				// The listener is optional, and a null listener receives no callback.
				if (listener != null) listener.onComplete(true);
				Log.e("MonetizationSDK.getAvailableBalances() -> There are balances already available. Please call MonetizationSDK.transferBalances().");
			}
		}
		catch (Exception e) {
			// The listener is told false before code 9 is reported as failed.
			if (listener != null) listener.onComplete(false);
			Log.e("MonetizationSDK: Exception caught in getAvailableBalances", e);
			SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
		}
	}
	
	/**
	 * Redeems the stored available balances. If there are no available balances, fail callback is called. 
	 * 
	 * @param context The calling activity.
	 * @param showMessages Indicates if the dialog displaying the messages should be shown.
	 * @return The transferred balances.
	 */
	public List<Balance> transferBalances(Context context, boolean showMessages) {
		try {
			List<Balance> balances = new ArrayList<Balance>();
			SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
			String balancesJSON = sharedPreferenceManager.loadBalances();	
			String redeemBalancesJSON = sharedPreferenceManager.loadRedeemBalance();
			GetDeviceBalanceResponseData availableBalances = JsonParserFactory.getAvailableDeviceBalance(balancesJSON);
			RedeemDeviceBalanceResponseData redeemBalances = JsonParserFactory.getRedeemDeviceBalance(redeemBalancesJSON);
			
			// Clear available balances in the SharedPreferenceManager
			sharedPreferenceManager.storeRedeemBalance(null);
			sharedPreferenceManager.storeBalances(null);
			
			// Both the redeem response and a non-empty balance list are required. If either is
			// missing, the stored data is still discarded and the call fails.
			if (redeemBalances != null && availableBalances != null && availableBalances.getBalances() != null && availableBalances.getBalances().size() > 0) {
				Log.d("MonetizationSDK.trasferBalance: There are balances to be redeemed");
				balances = availableBalances.getBalances();
				if(showMessages){
					// With messages shown, no actionComplete is reported here; completion is left
					// to the dialog, which receives code 9.
					DialogManager.getInstance().showMessagesDialog(context, redeemBalances.getMessages(),
							redeemBalances.getViolations(), SDKResult.TYPE_CURRENCY_DIALOG);
					return balances;
				}else{
					SDKResultManager.actionComplete(SDKResult.TYPE_CURRENCY_DIALOG);
					return balances;
				}
			} else {
				Log.d("MonetizationSDK.trasferBalance: There are no balances to redeemed");
			}
		} catch (Exception e) {			
			Log.e("MonetizationSDK: Exception caught in transferBalances", e);
		}

		SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
		return new ArrayList<Balance>(1);
	}
	
	/**
	 * Sets the featured offer banner's visibility mode (View.GONE or View.VISIBLE or View.INVISIBLE)
	 * .
	 * @param visibility The Visibility flag
	 */
	public void setFeaturedOfferBannerVisibility(int visibility) {
		BannerManager.setBannerVisibility(visibility);
	}
	
	/**
	 * Call this method if you want to change layout parameters of the banner after its creation
	 * @param layoutParams layout parameters which should be set to the banner.
	 */
	public void setFeaturedOfferBannerLayoutParams(ViewGroup.LayoutParams layoutParams) {
		BannerManager.setBannerLayoutParams(layoutParams);		
	}
	
	/**
	 * Call this method if you want to remove the featured offer banner. 
	 * This operation is asynchronous and if you want to be notified of the result set
	 * the banner's OnBannerClosed dialog.
	 */
	public void dismissFeaturedOfferBanner() {
		// Removal goes through BannerManager.release, so the banner is not removed synchronously
		// by this call.
		BannerManager.release();
	}
	
	/**
	 * Redeem currency that has been earned through the offer wall. 
	 * 
	 * @param activity 		The calling activity.
	 * @param listener 		The {@link CurrencyListenerBase}.
	 * @param showMessages	Indicates if the dialog displaying the messages should be shown.
	 */
	public void redeemCurrency(Activity activity, CurrencyListenerBase listener, boolean showMessages) {
		try {
			// A non-null listener replaces the stored one. A null listener reuses whichever
			// listener was stored last, which may itself be null.
			if (listener != null) {
				MonetizationSharedDataManager.setCurrencyListener(listener);
			}
			else {
				listener = MonetizationSharedDataManager.getCurrencyListener();
			}

			// When offline, nothing is sent and code 9 is reported as failed.
			if (NetworkConnectionManager.getInstance(activity).isConnected()) {
				ServerRequestManager.getInstance().getDeviceBalance(activity, listener, showMessages);
				return;
			}
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in redeemCurrency()", e);
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_CURRENCY_DIALOG);
	}

	/**
	 * Creates a Session Id used to track server calls. 
	 * 
	 * @param listener 		The {@link SessionListener}.
	 */
	public void createSession(SessionListener listener) {
		try {
			SessionManager.createSession(listener);
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in createSession()", e);
		}
	}

	/**
	 * Creates a Session Id used to track server calls.  
	 */
	public void createSession() {
		this.createSession(null);
	}


	/**
	 * Erases any session data existing in the database,
	 *  asynchronously sending notification to the server 
	 *  that the session is over.
	 */
	public void endSession() {
		try {
			SessionManager.endSession();
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in endSession()", e);
		}
	}
	/**
	 * Returns the current session ID.
	 * 
	 * @return true session id or -1 if there is no active session
	 */
	public long getSessionId() {
		// Returns -1 when there is no active session, so callers must not treat the result as a
		// valid id without checking.
		if (SessionManager.hasSession())
			return SessionManager.getSessionId();
		else
			return -1;
	}
	
	public void getAndCacheFeaturedOffer(Context context, ResponseListener listener) {
		try {
			// The listener is stored before the connection check so that the response path can
			// reach it. On failure it also receives false directly.
			MonetizationSharedDataManager.setFeaturedAlertListener(listener);
			if (NetworkConnectionManager.getInstance(context).isConnected()) {
				// Type 3 marks the request as fetch-and-cache; showCachedFeaturedOffer later
				// displays the result.
				MonetizationSharedDataManager.setFeaturedOfferType(3);
				ServerRequestManager.getInstance().getFeaturedOffer(context);
				return;
			}
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in getAndCacheFeaturedOFfer", e);
		}
		if (listener != null) {
			MonetizationSharedDataManager.setFeaturedAlertListener(listener);
			listener.onComplete(false);
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_ALERT);
	}
	
	public void showCachedFeaturedOffer(Activity activity){
		try{
			GetFeaturedOfferResponseData data = MonetizationSharedDataManager.getFeaturedOffer();
			// The type is reset to 0 before showing, and the cached offer is cleared before the
			// dialog opens. Each cached offer is therefore shown at most once, and a second call
			// fails with code 3.
			MonetizationSharedDataManager.setFeaturedOfferType(0);
			if(data!=null){
				MonetizationSharedDataManager.setFeaturedOffer(null);
				DialogManager.getInstance().showFeaturedOfferDialog(activity, data);
				return;
			}
		}
		catch(Exception e){
			Log.e("MonetizationSDK: Exception caught in showCachedFeaturedOffer", e);
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_FEATURED_ALERT);
	}


	/**
	 * Creates a non-rewarded banner.
	 * 
	 * @param context 				- used to create the layout.
	 * @param bannerCreatedListener - used to notify of the banner creation
	 * @return false if the banner could not be created
	 */
	public boolean createNonRewardBanner(Context context, BannerCreated bannerCreatedListener) {
		try {
			return NonRewardManager.createBanner(context, bannerCreatedListener);
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in createNonRewardBanner");
		}
		// The listener is told null so it is not left waiting after an exception. Code 7 is then
		// reported as failed.
		if (bannerCreatedListener != null)
			bannerCreatedListener.bannerCreated(null);
		SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
		return false;
	}

	/**
	 * Creates a non-rewarded banner.
	 * 
	 * @param context 				- used to create the layout.
	 * @param bannerCreatedListener - used to notify of the banner creation
	 * @param showRightAway			- indicates whether the banner should be shown right away.
	 * @return false if the banner could not be created
	 */
	public boolean createNonRewardBanner(Context context, BannerCreated bannerCreatedListener, boolean showRightAway) {
		try {
			return NonRewardManager.createBanner(context, bannerCreatedListener, showRightAway);
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in createNonRewardBanner");
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
		return false;
	}

	/**
	 * Creates a non-rewarded banner. Must be called from the main activity.
	 * 
	 * @param activity 			- used to create the layout. Cannot be null
	 * @param parentId 			- the id of the view group that should serve as a parent for the banner. Must be a valid id of a view group in the given activity.
	 * @param layoutParams 		- layout parameters to be set to the banner. May be <code> null </code>
	 * @param parentIndex 		- index of the view in the parent. May be -1.
	 * @return false if the parent cannot be obtained from the specified parameters or when 
	 * any other error occurred. If this method returns false it usually is an indication that the 
	 * parameters were wrong.
	 */
	public boolean createNonRewardBanner(Activity activity, int parentId, ViewGroup.LayoutParams layoutParams, final int parentIndex) {
		// These checks sit outside the try block, so bad arguments throw to the caller instead of
		// being reported as code 7.
		if (activity == null) {
			throw new IllegalArgumentException("The activity is null");
		}
		final View viewGroup = activity.findViewById(parentId);
		if (viewGroup == null) {
			throw new IllegalArgumentException("The index for the parent ViewGroup of the banner provided is invalid.");
		}
		else if (!(viewGroup instanceof ViewGroup)) {
			throw new IllegalArgumentException("The view with index " + parentId + " is not an instance of ViewGroup.");
		}

		try {
			return createNonRewardBanner((ViewGroup)viewGroup, layoutParams, parentIndex);
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in createNonRewardBanner");
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
		return false;
	}

	/**
	 * Creates a non-rewarded banner.
	 * 
	 * @param parent		- the view group that should serve as a parent for the banner.
	 * @param layoutParams 	- layout parameters to be set to the banner. May be <code> null </code>
	 * @param parentIndex 	- index of the view in the parent. May be -1.
	 * @return false if the parent cannot be obtained from the specified parameters or when 
	 * any other error occurred. If this method returns false it usually is an indication that the 
	 * parameters were wrong.
	 */
	public boolean createNonRewardBanner(final ViewGroup parent, final ViewGroup.LayoutParams layoutParams, final int parentIndex) {
		try {
			if (parent != null) {
				// This listener runs when the banner is ready. A null banner returns silently
				// without reporting a failure. A view that is not a NonRewardBanner, or an
				// exception while attaching, reports code 7.
				BannerCreated bannerCreatedListener = new BannerCreated(){
					public void bannerCreated(View banner) {
						if (banner == null) return;
						try {
							if (banner instanceof NonRewardBanner) {
								if (layoutParams != null)
									banner.setLayoutParams(layoutParams);

								((NonRewardBanner)banner).setParent(parent);
								// Skip adding the banner if it is already attached to the parent
								View v = parent.findViewById(NonRewardBanner.ID_BANNER);
								// Adding a view that already has a parent throws in Android, so a
								// banner already found under the parent is left as it is.
								if (v == banner) return;
								// A negative index appends the banner at the end of the parent's
								// children.
								if (parentIndex >= 0)
									parent.addView(banner,parentIndex);
								else
									parent.addView(banner);

								return;
							}
						}
						catch (Exception e) {
							Log.e("MonetizationSDK: Exception caught in createNonRewardBanner listener", e);
						}
						SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
					}	
				};
				return NonRewardManager.createBanner(parent.getContext(), bannerCreatedListener, true);
			}
		}
		catch (Exception e) {
			Log.e("MonetizationSDK: Exception caught in createNonRewardBanner");
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
		return false;
	}
	
	/**
	 * Call this method if you want to remove the banner.
	 */
	public void destroyNonRewardBanner() {
		NonRewardManager.destroyBanner();
	}
	
	/**
	 * If this method is used, it must be called prior to the creation of the interstitials
	 * or they will not load. If set more than once, the last set theme id will be used.
	 * 
	 * @param id 	- Resource id of the interstitial theme from the UI module's R class.
	 */
	public void setInterstitialThemeId(int id) {
		NonRewardManager.setInterstitialTheme(id);
	}

	/**
	 * If this method is set, it must be called prior to creating non-rewarded banners. 
	 * 
	 * @param id 	- Resource id of the non-rewarded banner theme from the UI module's R class.
	 */
	public void setNonRewardBannerThemeId(int id) {
		NonRewardManager.setBannerTheme(id);
	}

	/**
	 * Preloads and shows an interstitial if one is available for the specified context.
	 * If none is available and the application has the desired permissions it will try to
	 * pre-cache one for the next time this method will be called.
	 * 
	 * @param context - used to create the layout and connect to server.
	 * @return <code> false </code> if the context is invalid or the application
	 * doesn't have the required permission set.
	 */
	public boolean showInterstitial(Context context) {
		// Passes a null download listener and shows the interstitial immediately.
		return NonRewardManager.createInterstitial(context, null, true);
	}

	/**
	 * Preloads and shows an interstitial if one is available for the specified context.
	 * If none is available and the application has the desired permissions it will try to
	 * pre-cache one for the next time this method will be called.
	 * 
	 * @param context 					- used to create the layout and connect to server.
	 * @param offerDownloadedListener 	- whenever an offer is downloaded this callback's method will be invoked. Can be null.
	 * @param showRightAway				- indicates whether the interstitial should be shown right away.
	 * @return <code> false </code> if the context is invalid or the application
	 * doesn't have the required permission set.
	 */
	public boolean showInterstitial(Context context, OnInterstitialDownloadComplete offerDownloadedListener, boolean showRightAway) {
		return NonRewardManager.createInterstitial(context, offerDownloadedListener, showRightAway);
	}

	/**
	 * Shows a pre-downloaded interstitial if one is available.
	 * 
	 * @param context - used to create the layout and connect to server.
	 * @return <code> false </code> if the context is invalid or the application
	 * doesn't have the required permission set.
	 */
	public boolean showPendingInterstitial(Context context) {
		return NonRewardManager.showPendingInterstitial(context);
	}

	/**
	 * Allows you to be notified about an action result generated by the SDK.
	 * 
	 * @param listener 	- {@link OnSDKResult}, it's method will be invoked when the SDK action completes.
	 */
	public void setSDKResultListener(OnSDKResult listener) {
		MonetizationSharedDataManager.setOnSDKActionResult(listener);
	}
	
}
