/*
 * Answers connectivity questions for the app from Android's ConnectivityManager and WifiManager:
 * whether any network is up, whether it is WiFi or cellular, and the WiFi MAC address. One
 * instance is shared, and the context sits in a static field that every instance method reads.
 * isOnCellular combines isConnected and isConnectedToWifi, while getMacAddress goes through
 * checkWifiAccessPermissions and getWifiInfo. release clears both fields, so a context must be
 * supplied again through getInstance before further use.
 */
package com.nativex.advertiser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.nativex.common.Log;

public class NetworkConnectionManager {
	/**
	 * Stored as the application context, so it stays tied to the application rather than to the
	 * component that passed it in.
	 */
	private static Context context;
	private static NetworkConnectionManager instance;
	
	protected NetworkConnectionManager(Context context) { 
		NetworkConnectionManager.context = context.getApplicationContext();
	}
	
	/**
	 * The argument is used only when no instance exists yet, and later calls ignore it.
	 */
	public static NetworkConnectionManager getInstance(Context context) {
		if(instance == null) {
			instance = new NetworkConnectionManager(context);
		}
		return instance;
	}
	
	public static NetworkConnectionManager getInstance() {
		if(instance == null ) {
			// After release, context is null, so the shared data's context is used to rebuild the
			// instance.
			if(context != null)
				return getInstance(context);
			else
				return getInstance(AdvertiserSharedData.getContext());
		}
		else
			return instance;
	}
	
	public boolean isOnCellular () {
		boolean onCell = false;

		// Example: connected with an active mobile network gives true, and no active network gives
		// false, since isConnected fails first.
		NetworkConnectionManager ncm = NetworkConnectionManager.getInstance(AdvertiserSharedData.getContext());
		if (ncm.isConnected() && !ncm.isConnectedToWifi()) {
			onCell = true;
		}

		return onCell;
	}
	
	    //Returns true if the active network is WiFi, false otherwise.
	    public boolean isConnectedToWifi(){
	    	// A null active network throws inside the try and gives false.
	    	boolean isWifi = false;
	    	try{
	    		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    		NetworkInfo nInfo = conMgr.getActiveNetworkInfo(); 
	    		if(nInfo.getType() == ConnectivityManager.TYPE_WIFI){
	    			isWifi = true;	
	    		}
	    	}
	    	catch(Exception e){
	    		Log.e("Exception caught in DeviceData in isCellular Module:"+e, e);
	    	}
	  
	    	return isWifi;
	    }
	    
	    //check to see if there is a network connections
	    //Returns true if there is an active network connection, false otherwise.
		public boolean isConnected() {
			// Stays false when the manager or active network is null, when the network is not
			// connected, or when any exception is caught.
			boolean isConnected = false;
			try

			{

				ConnectivityManager connectionMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

				if(connectionMgr != null && connectionMgr.getActiveNetworkInfo()!= null)

				

				{

					if (connectionMgr.getActiveNetworkInfo().isConnected())

					{

						isConnected = true;

					}

				}

				else

				{

					Log.i("The connection manager is not currently available.");

				}

			}

			catch (Exception e)

			{

				Log.e("Exception caught in NetworkCommunicationManager.isConnected() ", e);

				Log.i("The connection manager is not currently available.  Unable to establish a network connection.");

			}

			return isConnected;

		}
		
		public boolean checkWifiAccessPermissions(){
			// checkCallingOrSelfPermission passes if either the calling process or this app holds
			// ACCESS_WIFI_STATE.
			if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE ) != PackageManager.PERMISSION_GRANTED) {
				//the user does not have permission to access the mac address on this device.
				Log.d("Permission ACCESS_WIFI_STATE is unavailable.");
				Log.d("Unable to access MAC Address.");
				return false;
			}
			return true;
		}
		
		public String getMacAddress()
		{
			// The permission is checked here and again inside getWifiInfo, and both checks return
			// null when it is denied.
			if (!checkWifiAccessPermissions()) {
				return null;
			}
			String returnMacAddress=null;
			WifiInfo wifiInfo = getWifiInfo();
			
			try
			{
				// wifiInfo is null when the active network is not WiFi or the lookup failed.
				if (wifiInfo!=null)
				returnMacAddress = wifiInfo.getMacAddress();
			}
			catch (Exception e)
			{
				Log.e("Exception caught in getMacAddress module: "+e, e);
			}
			
			return returnMacAddress;
		}
		
		public WifiInfo getWifiInfo () {
			WifiInfo wifiInfo=null;
			if (!checkWifiAccessPermissions()) {
				return null;
			}
			try
			{
				// A null active network makes getType throw, and the catch turns that into a null
				// result.
				ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
	    		NetworkInfo nInfo = conMgr.getActiveNetworkInfo(); 
	    		// On a non-WiFi network the method returns null without asking WifiManager.
	    		if(nInfo.getType() == ConnectivityManager.TYPE_WIFI){

	    			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

	    	        if(wifiManager!= null){
	    	        	wifiInfo = wifiManager.getConnectionInfo();
	    	        }
	    	        else {
	    	        	Log.i("Wifi Connectivity Status: WIFI NOT PRESENT");
	    	        	wifiInfo = null;
	    	        }
	    		}
			}
			catch (Exception e){
				Log.e("Exception caught in getWifiInfo module: "+e);
				wifiInfo = null;
			}
			
			return wifiInfo;
		}
		
		/**
		 * Instance methods read the static context, so after this call a new instance must be
		 * fetched before they are used.
		 */
		public static void release() {
			instance = null;
			context = null;	
		}
}
