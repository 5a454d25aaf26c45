/*
 * Delivers SDK results (action complete, leaving the application, action failed) to the publisher
 * through MonetizationSharedDataManager.fireOnSDKResult, either at once or after a delay. A
 * delayed call posts a Message to a static Handler: what carries the action type, arg1 the result
 * ordinal, arg2 whether to drop the result while an SDK screen is open, and obj the SDKResult.
 * Screens report their state through the set...Open methods, and the handler checks those flags
 * only when the delay ends. Each sending method returns quietly on a null action type and logs
 * instead of throwing when delivery fails.
 */
package com.nativex.monetization.manager;

import android.os.Handler;
import android.os.Message;

import com.nativex.common.Log;
import com.nativex.monetization.enums.SDKResult;

/**
 * This class is the interface between the SDK and the publisher application. It defines the SDKResult
 * action and it is responsible for sending the info whether this action was completed to the publisher.
 */
public class SDKResultManager {
	
	/**
	 * Delay in milliseconds used by actionCompleteStandardDelay.
	 */
	public static final long STANDARD_DELAY = 1000;
	public static final long REQUESTS_DELAY = 5000;
	private static boolean nativeOfferWallOpen = false;
	private static boolean webOfferWallOpen = false;
	private static boolean offerDescriptionOpen = false;
	private static boolean historyOpen = false;
	private static boolean interstitialOpen = false;
	private static boolean complexVideoOpen = false;
	
	/**
	 * Created when the class loads with the no-argument constructor, so it is bound to the Looper
	 * of the thread that first uses this class.
	 */
	private static final Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			try {
				// Removing every other pending message with the same action type means only the
				// first to come due is handled; a complete and a failed both queued for type 3
				// yield a single callback.
				removeMessages(msg.what);
				// arg2 > 0 means the result is dropped while any SDK activity is still open
				if (msg.arg2 > 0) {
					if (isSDKActivityOpen()) {
						return;
					}
				}
				SDKResult messageResult = (SDKResult) msg.obj;
				switch (messageResult) {
				case ACTION_COMPLETE:
					actionComplete(msg.what);
					break;
				case LEAVING_APPLICATION:
					userLeavesApp(msg.what);
					break;
				case ACTION_FAILED:
					actionFailed(msg.what);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// arg1 holds the result ordinal so the log can name the result.
				Log.e("SDKResultManager handler: Failed to handle delayed event " + SDKResult.valueOf(msg.arg1) 
						+ " for " + SDKResult.getActionName(msg.what) + " action.");
			}
		}
		
	};
		

	public static void actionComplete(Integer callbackType) {
		try {
			if (callbackType == null) {
				return;			
			}
			MonetizationSharedDataManager.fireOnSDKResult(SDKResult.ACTION_COMPLETE, callbackType);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + callbackType, e);
		}
	}

	/**
	 * Example: actionComplete(3, 1000, true) posts what=3, arg2=1; after one second, if an offer
	 * wall is still open, the result is dropped, otherwise ACTION_COMPLETE fires for type 3.
	 */
	public static void actionComplete(Integer callbackType, long delay, boolean failIfOpen) {
		try {
			if (callbackType == null) {
				return;			
			}
			Message msg = handler.obtainMessage(callbackType.intValue(), SDKResult.ACTION_COMPLETE.ordinal(), failIfOpen ? 1 : 0, SDKResult.ACTION_COMPLETE);
			handler.sendMessageDelayed(msg, delay);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + callbackType, e);
		}
	}

	/**
	 * Waits STANDARD_DELAY, one second, before the handler delivers the result.
	 */
	public static void actionCompleteStandardDelay(Integer callbackType, boolean failIfOpen) {
		try {
			if (callbackType == null) {
				return;			
			}
			actionComplete(callbackType, STANDARD_DELAY, failIfOpen);		
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_DONE_WITH_SDK event failed. Action type " + callbackType, e);
		}
	}

	public static void userLeavesApp(Integer callbackType) {
		try {
			if (callbackType == null) {
				return;			
			}
			MonetizationSharedDataManager.fireOnSDKResult(SDKResult.LEAVING_APPLICATION, callbackType);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_LEAVES_APP event failed. Action type " + callbackType, e);
		}
	}

	public static void userLeavesApp(Integer callbackType, long delay, boolean failIfOpen) {
		try {
			if (callbackType == null) {
				return;			
			}
			Message msg = handler.obtainMessage(callbackType.intValue(), SDKResult.LEAVING_APPLICATION.ordinal(), failIfOpen ? 1 : 0, SDKResult.LEAVING_APPLICATION);
			handler.sendMessageDelayed(msg, delay);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of USER_LEAVES_APP event failed. Action type " + callbackType, e);
		}
	}

	public static void actionFailed(Integer callbackType) {
		try {
			if (callbackType == null) {
				return;			
			}
			MonetizationSharedDataManager.fireOnSDKResult(SDKResult.ACTION_FAILED, callbackType);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of ACTION_FAILED event failed. Action type " + callbackType, e);
		}
	}

	public static void actionFailed(Integer callbackType, long delay, boolean failIfOpen) {
		try {
			if (callbackType == null) {
				return;			
			}
			Message msg = handler.obtainMessage(callbackType.intValue(), SDKResult.ACTION_FAILED.ordinal(), failIfOpen ? 1 : 0, SDKResult.ACTION_FAILED);
			handler.sendMessageDelayed(msg, delay);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of ACTION_FAILED event failed. Action type " + callbackType, e);
		}
	}

	/**
	 * Fires any SDKResult at once, with no delay and no open-screen check.
	 */
	public static void sendResult(SDKResult result, Integer callbackType) {
		try {
			if (callbackType == null) {
				return;			
			}
			MonetizationSharedDataManager.fireOnSDKResult(result, callbackType);
		} catch (Exception e) {
			Log.e("SDKResultManager: Execution of " + result.toString() + " failed. Action type " + callbackType, e);
		}
	}

	/**
	 * Drops every pending delayed result for this action type, whatever its result; results
	 * already fired are unaffected.
	 */
	public static void cancelCallback(Integer callbackType) {
		try {
			handler.removeMessages(callbackType.intValue());
		} catch (Exception e) {
			Log.e("SDKResultManager: Failed to cancel action type " + callbackType, e);
		}
	}
	
	/**
	 * True if any of the six screen flags is set.
	 */
	private static boolean isSDKActivityOpen() {
		if (nativeOfferWallOpen) {
			return true;
		}
		if (historyOpen) {
			return true;
		}
		if (offerDescriptionOpen) {
			return true;
		}
		if (interstitialOpen) {
			return true;
		}
		if (complexVideoOpen) {
			return true;
		}
		if (webOfferWallOpen) {
			return true;
		}
		return false;
	}
	
	/**
	 * The flag must be set back to false when the screen closes, or every delayed result posted
	 * with failIfOpen is dropped.
	 */
	public static void setNativeOfferwallOpen(boolean isOpen){
		nativeOfferWallOpen = isOpen;
	}
	
	public static void setWebOfferwallOpen(boolean isOpen){
		webOfferWallOpen = isOpen;
	}
	
	public static void setOfferDescriptionOpen(boolean isOpen){
		offerDescriptionOpen = isOpen;
	}
	
	public static void setHistoryOpen(boolean isOpen) {
		historyOpen = isOpen;
	}
	
	public static void setInterstitialOpen(boolean isOpen) {
		interstitialOpen = isOpen;
	}
	
	public static void setComplexVideoOpen(boolean isOpen) {
		complexVideoOpen = isOpen;
	}
	
}
