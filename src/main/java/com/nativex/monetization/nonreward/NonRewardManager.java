/*
 * Downloads banner and interstitial HTML on a background thread, using a URL built from the
 * session id, ad unit type and theme. The result comes back through a Handler, which builds a
 * banner, shows or stores the interstitial, or reports failure to the listener and
 * SDKResultManager. Listeners, themes, the cached banner and the Unity interstitial live in static
 * fields shared by every call. Each finished download then clears the listener of its own kind. A
 * stored interstitial waits in shared preferences until showPendingInterstitial displays it, and
 * setInterstitialTheme discards it.
 */
package com.nativex.monetization.nonreward;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.Log;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.business.OfferFull;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.BannerCreated;
import com.nativex.monetization.listeners.OnInterstitialDownloadComplete;
import com.nativex.monetization.listeners.OnInterstitialDownloadCompleteUnity;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.manager.SharedPreferenceManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class NonRewardManager
{
	/**
	 * Set by createBanner only when a download starts, and read when that download finishes.
	 */
	private static BannerCreated bannerListener;
	private static OnInterstitialDownloadComplete interstitialListener;
	public static final String EXTRA_URL = "url";
	/**
	 * Sent as ThemeId in the download URL; both themes stay -1 until their setters are called.
	 */
	private static int interstitialTheme = -1;
	private static int bannerTheme = -1;
	private static OfferFull featuredOffer = null;
	/**
	 * Once set, createBanner hands out this instance without downloading again, until
	 * destroyBanner clears it.
	 */
	private static NonRewardBanner bannerInstance = null;
	/**
	 * Either passed in by createInterstitialUnity or created on first Unity success; cleared by
	 * clean and by a failed createInterstitial.
	 */
	private static Interstitial unityInterstitial = null;
	
	public static final String TYPE_INTERSTITIAL = "Interstitial";
	public static final String TYPE_BANNER = "Banner";
	
	private static HttpClient client = null;
	
	/**
	 * The four success codes also serve as handlerMessage, recording what a download was for; only
	 * MSG_FAIL is posted on failure.
	 */
	private static final int MSG_BANNER_SUCCESS = 342332;
	private static final int MSG_BANNER_SUCCESS_SHOW = 3424222;
	private static final int MSG_INTERSTITIAL_SUCCESS_SHOW = 32133;
	private static final int MSG_INTERSTITIAL_SUCCESS_STORE = 3424332;
	private static final int MSG_FAIL = 663242;
	
	private static class HttpThread implements Runnable
	{
		private String url;
		private int handlerMessage;
		private String htmlData;
		private Context context;
		private boolean unity;
		
		/**
		 * Built when HttpThread is constructed, so it binds to the constructing thread's Looper.
		 * The create methods must therefore run on a thread with a Looper, and every callback
		 * below runs there, not on the download thread.
		 */
		private Handler handler = new Handler() 
		{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	        	// msg.what is either this request's own success code or MSG_FAIL.
	        	switch (msg.what)
				{
					case MSG_BANNER_SUCCESS:
						bannerSuccess(false);
						break;
					case MSG_BANNER_SUCCESS_SHOW:
						bannerSuccess(true);
						break;
						
					case MSG_INTERSTITIAL_SUCCESS_SHOW:
						interstitialSuccess();
						break;
					// A Unity request has no stored-content step, so STORE shows at once there.
					case MSG_INTERSTITIAL_SUCCESS_STORE:
						if (unity)
						{
							interstitialSuccess();
						}
						else
						{
							storeInterstitial();
						}
						break;
						
					case MSG_FAIL:
						// failListeners must run before clean, because clean nulls the listener it
						// notifies.
						failListeners();
						clean();
						break;
				}
	        }
	        
	        // Switches on handlerMessage, the requested kind, because msg.what is MSG_FAIL here.
	        // For example, a failed banner download calls bannerCreated(null) and
	        // actionFailed(TYPE_NON_REWARD_BANNER).
	        private void failListeners()
	        {
				Integer type = SDKResult.TYPE_INVALID;
				switch (handlerMessage)
				{
					case MSG_BANNER_SUCCESS:
					case MSG_BANNER_SUCCESS_SHOW:
						type = SDKResult.TYPE_NON_REWARD_BANNER;
						if (NonRewardManager.bannerListener != null)
						{
							NonRewardManager.bannerListener.bannerCreated(null);
						}
						break;
					case MSG_INTERSTITIAL_SUCCESS_SHOW:
					case MSG_INTERSTITIAL_SUCCESS_STORE:
						type = SDKResult.TYPE_INTERSTITIAL;
						if (NonRewardManager.interstitialListener != null)
						{
							NonRewardManager.interstitialListener.downloadComplete(false);
						}
						break;
				}
				SDKResultManager.actionFailed(type);
	        }
	    };
	    
		/**
		 * A banner is built only when a listener is registered; otherwise the downloaded HTML is
		 * dropped. The download URL serves as base URL, and setLoaded comes after loading so the
		 * show flag decides visibility.
		 */
		private void bannerSuccess(boolean show)
		{
			try
			{
				if (NonRewardManager.bannerListener != null)
				{
					NonRewardBanner banner = new NonRewardBanner(context);
					banner.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
					banner.setLoaded(show);
					// Cached before the listener is called, so later createBanner calls return
					// this same view.
					bannerInstance = banner;
					NonRewardManager.bannerListener.bannerCreated(banner);
				}
				clean();
			}
			catch (Exception ex)
			{
				Log.e("NonRewardManager: Exception caught in bannerSuccess", ex);
				SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
			}
		}
		
		/**
		 * The Unity branch needs a Unity-typed listener, reuses or creates unityInterstitial and
		 * turns its SDK event reporting on. The other branch starts the interstitial activity with
		 * the URL and HTML, then reports success.
		 */
		private void interstitialSuccess()
		{
			try
			{
				if (unity)
				{
					if (NonRewardManager.interstitialListener != null 
							&& NonRewardManager.interstitialListener instanceof OnInterstitialDownloadCompleteUnity)
					{
						if (unityInterstitial == null)
						{
							unityInterstitial = new Interstitial(context);
						}
						unityInterstitial.setProcessSDKEvents(true);
						unityInterstitial.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
						((OnInterstitialDownloadCompleteUnity)NonRewardManager.interstitialListener).downloadCompleteUnity(unityInterstitial);
					}
				}
				else
				{
					ActivityManager.startNonRewardInterstitial(context, url, htmlData);
					if (NonRewardManager.interstitialListener != null)
					{
						NonRewardManager.interstitialListener.downloadComplete(true);
					}
				}
				clean();
			}
			catch (Exception ex)
			{
				Log.e("NonRewardManager: Exception caught in interstitialSuccess", ex);
				SDKResultManager.actionFailed(SDKResult.TYPE_INTERSTITIAL);
			}
		}
		
		/**
		 * Saves the URL and HTML for showPendingInterstitial, then reports a successful download.
		 */
		private void storeInterstitial()
		{
			try
			{
				SharedPreferenceManager spm = new SharedPreferenceManager();
				spm.storeInterstitial(url, htmlData);
				if (NonRewardManager.interstitialListener != null)
				{
					NonRewardManager.interstitialListener.downloadComplete(true);
				}
				clean();
			}
			catch (Exception ex)
			{
				Log.e("NonRewardManager: Exception caught in storeInterstitial", ex);
				SDKResultManager.actionFailed(SDKResult.TYPE_INTERSTITIAL);
			}
		}
		
		/**
		 * The static listener of this request's kind is cleared as well, so each create call must
		 * pass its listener again; a pending request of the other kind keeps its own.
		 */
		private void clean()
		{
			// run checks handler for null in its catch before posting MSG_FAIL.
			context = null;
			handler = null;
			if (handlerMessage == MSG_BANNER_SUCCESS || handlerMessage == MSG_BANNER_SUCCESS_SHOW)
			{
				bannerListener = null;
			}
			else
			{
				interstitialListener = null;
				unityInterstitial = null;
			}
		}
		
		/**
		 * This form always starts the download thread.
		 */
		HttpThread(String url, int handlerMessage, Context context, boolean unity)
		{
			this(url, handlerMessage, context, true, unity);
		}
		
		/**
		 * With startThread false, run must be called by the caller.
		 */
		HttpThread(String url, int handlerMessage, Context context, boolean startThread, boolean unity)
		{
			this.url = url;
			this.context = context;
			this.handlerMessage = handlerMessage;
			this.unity = unity;
			if (startThread)
			{
				Thread t = new Thread(this);
				t.start();
			}
		}
		
		public void run()
		{
			HttpClient currentClient = NonRewardManager.client;
			
			try
			{
				if (currentClient == null)
				{
					currentClient = new DefaultHttpClient();
				}
				
				// Create the GET method with the constructed URL
				HttpGet method = new HttpGet(this.url);
				
				// Every download sends this fixed User-Agent.
				currentClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
					"Apache-HttpClient/UNAVAILABLE (java 1.4)");
				
				HttpResponse httpResponse = currentClient.execute(method);
				
				// Any status of 400 or above is a failure: the body is logged and MSG_FAIL posted.
				if (httpResponse.getStatusLine().getStatusCode() >= 400)
				{
					//This is a valid response, but corresponds to an error
					Log.e("HttpThread: Error while downloading the Banner content. Status code " + 
							httpResponse.getStatusLine().getStatusCode());
					Log.e("HttpThread: Content - " + 
							Utilities.convertStreamToString(httpResponse.getEntity().getContent()));
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}
				
				// Only the first Content-Type header is used.
				Header[] headers = httpResponse.getAllHeaders();
				String contentType = null;
				for(Header h : headers)
				{
					// Header names are case-insensitive in HTTP.
					if(h.getName().equalsIgnoreCase("Content-Type"))
					{
						contentType = h.getValue();
						break;
					}
				}
				// contains rather than equals lets values with parameters match, e.g. "text/html;
				// charset=UTF-8" takes the HTML branch.
				if (contentType.contains("text/plain"))
				{
					Log.e("HttpThread: The content is plain text.");
					Log.i("HttpThread: content - " + Utilities.convertStreamToString(httpResponse.getEntity().getContent()));
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}
				else if (contentType.contains("text/html"))
				{
					HttpEntity entity = httpResponse.getEntity();
					// htmlData is filled before the message is posted, so the handler reads the
					// downloaded body.
					htmlData = Utilities.convertStreamToString(entity.getContent());
					// Posts the requested success code, so the handler knows whether to build a
					// banner, show or store.
					handler.sendEmptyMessage(handlerMessage);
					entity.consumeContent();
					Log.i("HttpThread: The content is html.");
					Log.i("HttpThread: content - " + htmlData);
					return;
				}
				else
				{
					Log.e("HttpThread: The content is in invalid format. " + contentType);
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}
			}
			catch (Exception  e)
			{
				Log.e( "HttpThread: URL: " + this.url);
				Log.e( "HttpThread: Unexpected exception caught while trying to download Banner content", e);
				if (handler != null)
				{
					handler.sendEmptyMessage(MSG_FAIL);
				}
				return;
			}
			finally
			{
				// A client made for this download is shut down with it.
				if (currentClient != null && currentClient != NonRewardManager.client)
				{
					currentClient.getConnectionManager().shutdown();
				}
				NonRewardManager.client = null;
			}
		}
	}
	
	/**
	 * Create a NonRewardBanner object, that can be added to the user's application.
	 */
	public static boolean createBanner(Context context, BannerCreated listener)
	{
		// Banners are shown by default.
		return createBanner(context, listener, true);
	}
	
	/**
	 * Create a NonRewardBanner object, that can be added to the user's application.
	 */
	public static boolean createBanner(Context context, BannerCreated listener, boolean show)
	{
		// A cached banner short-circuits the call: the listener gets it, no download runs and show
		// is ignored.
		if (bannerInstance != null)
		{
			if (listener != null)
			{
				listener.bannerCreated(bannerInstance);
			}
			return true;
		}
		
		// Both a session and a connection are required, and the listener is stored only then.
		if(SessionManager.hasSession() && NetworkConnectionManager.getInstance(context).isConnected())
		{
			bannerListener = listener;
			new HttpThread(generateUrl(SessionManager.getSessionId(), TYPE_BANNER, bannerTheme), 
				(show ? MSG_BANNER_SUCCESS_SHOW : MSG_BANNER_SUCCESS), context, false);
			return true;
		}
		
		// Requests a new session so a later call can succeed, then fails this one with a null
		// banner.
		SessionManager.createSession();
		
		if(listener != null)
		{
			listener.bannerCreated(null);
		}
		SDKResultManager.actionFailed(SDKResult.TYPE_NON_REWARD_BANNER);
		return false;
	}
	
	public static NonRewardBanner getBanner()
	{
		return bannerInstance;
	}
	
	public static void destroyBanner()
	{
		if (bannerInstance != null)
		{
			bannerInstance.destroy();
			bannerInstance = null;
		}
	}
	
	/**
	 * Creates a non reward content for the unity native component.
	 */
	public static boolean createInterstitialUnity(Context context, OnInterstitialDownloadCompleteUnity listener,
			Interstitial unityInterstitial)
	{
		// Stored before createInterstitial runs, which clears it again if it cannot start the
		// download.
		NonRewardManager.unityInterstitial = unityInterstitial;
		// show and unity are both true, giving MSG_INTERSTITIAL_SUCCESS_SHOW and the Unity branch
		// of interstitialSuccess.
		return createInterstitial(context, listener, true, true);
	}
	
	
	/**
	 * Creates non reward content. If show is passed as true the content will be shown, else it should be shown in future.
	 */
	public static boolean createInterstitial(Context context, OnInterstitialDownloadComplete listener, 
			boolean show, boolean unity)
	{
		// Set before the checks so the failure path below can notify this listener and then clear
		// it.
		interstitialListener = listener;
		if(NetworkConnectionManager.getInstance(context).isConnected() && SessionManager.hasSession())
		{
			// show picks the message: show=false and unity=false gives STORE, so the page is saved
			// for showPendingInterstitial.
			new HttpThread(generateUrl(SessionManager.getSessionId(), TYPE_INTERSTITIAL,
					interstitialTheme), (show ? MSG_INTERSTITIAL_SUCCESS_SHOW : MSG_INTERSTITIAL_SUCCESS_STORE), 
					context, unity);
			return true;
		}
		
		SessionManager.createSession();
		
		if (interstitialListener != null)
		{
			interstitialListener.downloadComplete(false);
			interstitialListener = null;
		}
		unityInterstitial = null;
		
		SDKResultManager.actionFailed(SDKResult.TYPE_INTERSTITIAL);
		return false;
	}

	/**
	 * Creates non reward content. If show is passed as true the content will be shown, else it should be shown in future.
	 */
	public static boolean createInterstitial(Context context, OnInterstitialDownloadComplete listener, boolean show)
	{
		return createInterstitial(context, listener, show, false);
	}
	
	/**
	 * Shows a non reward content that is waiting to be shown.
	 */
	public static boolean showPendingInterstitial(Context context)
	{
		// Needs both the stored URL and body; data is cleared only after the activity start
		// returns, so a throw keeps it stored.
		try
		{
			SharedPreferenceManager spm = new SharedPreferenceManager();
			String url = spm.loadInterstitialUrl();
			String content = spm.loadInterstitialBody();
			if (url != null && content != null)
			{
				ActivityManager.startNonRewardInterstitial(context, url, content);
				spm.clearInterstitialData();
				return true;
			}
			else
			{
				Log.w("NonRewardManager: No interstitial data stored.");
			}
		}
		catch (Exception ex)
		{
			Log.e("NonRewardManager: Exception caught in showPendingInterstitial", ex);
		}
		
		// Reached when nothing is stored or an exception was caught.
		SDKResultManager.actionFailed(SDKResult.TYPE_INTERSTITIAL);
		return false;
	}
	
	/**
	 * With session 42, type Banner and theme -1, the path is
	 * "MaapApi/GetFeaturedOffer.aspx?SessionId=42&AdUnitId=Banner&ThemeId=-1" before ServerConfig
	 * applies its configuration.
	 */
	private static String generateUrl(long sessionId, String type, int theme)
	{
		String url = ServerConfig.applyConfiguration("MaapApi/GetFeaturedOffer.aspx?SessionId=" + sessionId +
				"&AdUnitId=" + type +
				"&ThemeId=" + theme);
		
		Log.i("NonRewardManager: generated url = " + url);
		return url;
	}
	
	public static void showFeaturedOffer(Context context)
	{
		// Only forwards to ServerRequestManager; no state in this class changes.
		ServerRequestManager.getInstance().getNonRewardFeaturedOffer(context);
	}
	
	public static void setFeaturedOffer(OfferFull featuredOffer)
	{
		NonRewardManager.featuredOffer = featuredOffer;
	}
	
	public static OfferFull getFeaturedOffer()
	{
		return featuredOffer;
	}
	
	/**
	 * Changing the theme discards any stored interstitial, but only when
	 * MonetizationSharedDataManager has a context.
	 */
	public static void setInterstitialTheme(int theme)
	{
		interstitialTheme = theme;
		Context ctx = MonetizationSharedDataManager.getContext();
		if (ctx != null)
		{
			SharedPreferenceManager spm = new SharedPreferenceManager(ctx);
			spm.clearInterstitialData();
		}
	}
	
	public static int getInterstitialTheme()
	{
		return interstitialTheme;
	}
	
	public static void setBannerTheme(int theme)
	{
		bannerTheme = theme;
	}
	
	public static int getBannerTheme()
	{
		return bannerTheme;
	}
}
