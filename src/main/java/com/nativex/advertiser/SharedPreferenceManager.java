package com.nativex.advertiser;

import android.content.Context;
import android.content.SharedPreferences;

import com.nativex.common.Log;

/**
 * This class provides access to the device's preferences as well as 
 * functionality for setting and retrieving the values for each
 * of the accessible preferences.
 */ 
public class SharedPreferenceManager {	
	/**
	 * Shared by all instances. initialize must be called before any instance method is used, or
	 * those calls throw or return fallback values.
	 */
	private static SharedPreferences sharedPreferences;
	
	public static void initialize(Context context) {
		// Only the first context passed in is used, until release is called.
		if(sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences("com.nativex.advertiser", 0);
		}
	} 
	
	/**
	 * Verifies if this is applications first run.
	 * @return a boolean value indicating application first run or not.
	 */
	protected boolean isFirstRun()
	{
		boolean boolFirstRun = false;
		try
		{
			// A missing key counts as a first run. Nothing in this class ever writes FirstRun.
			if (sharedPreferences.getBoolean("FirstRun", true)) {
				boolFirstRun = true;
				Log.i("Run Status: Application is running for first time!");
			}
			else {
				Log.i("Run Status: This is not a first run of the application.");
			}
		}
		catch (ClassCastException e)
		{
			// A stored FirstRun value that is not a boolean is reported as not a first run.
			Log.e("Class Cast Exception in module isFirstRun: "+e);
		}
		
		return boolFirstRun;	
	}
	
	/**
	 * Default constructor 
	 */
	public SharedPreferenceManager(){
	}	
	
	/**
	 * Accesses shared preferences and returns the value stored for
	 * DeviceId, or null if no value is stored.
	 */
	public String getDeviceId() 
	{	
		String deviceIdValue=null;
		try
		{
			// Reads the key twice, and null means no id has been stored yet.
			if (sharedPreferences.getString("DeviceId",null)!=null)
			{
				deviceIdValue=sharedPreferences.getString("DeviceId",null);
				Log.i("DeviceId was found in shared preferences.  This is a known device.");
			}
			else
			{
				Log.i("DeviceId was not found in shared preferences. Generating a new id.");
			}
		}
		catch(Exception e){
			Log.d("SharedPreferencesManager: Unexpected exception caught in getDeviceId()");  
			e.printStackTrace();
		}
		// Stays null when the id is missing or preferences are uninitialized.
		return deviceIdValue;
	}
	
	/**
	 * This will store the DeviceId value into Shared Memory
	 */
	public void storeW3iDeviceId(String deviceId) 
	{
		try 
		{			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("DeviceId", deviceId);
			// commit writes synchronously, so the new id is on disk before the global device id is
			// refreshed.
			editor.commit();		
			DeviceManager.updateDeviceId();//update the global device id's value
		}
		catch (Exception e) 
		{
			Log.e("SharedPreferenceManager: Exception caught while storing DeviceId", e);
		}
	}
	
	/**
	 * This will store the Kochava Start Date value into Shared Memory
	 */
	public void storeKochavaDeviceDate(long milliseconds){
		try{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("KochavaDeviceDate", milliseconds);
			editor.commit();
		}
		catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while storing Kochava start date", e);
		}
	}
	
	/**
	 * Removes the Kochava Start Date and Last Track Time values from the shared preferences on this device.
	 */
	public void removeKochavaRecord(){
		try{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove("KochavaDeviceDate");
			// Both time values are removed in one commit.
			editor.remove("KochavaLastTrackTime");
			editor.commit();
		}
		catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while erasing Kochava data", e);
		}
	}
	
	/**
	 * This will load the Kochava Start Date value from Shared Memory
	 */
	public long loadKochavaDeviceDate(){
		try{
			// Returns -1 when no date is stored and -2 when reading fails, for example before
			// initialize.
			return sharedPreferences.getLong("KochavaDeviceDate", -1);
		}
		catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while loading Kochava start date", e);
			return -2;
		}
	}
	
	/**
	 * This will store the Kochava last track time value into Shared Memory
	 */
	public void storeLastTrackTime(long time){
		try{
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putLong("KochavaLastTrackTime", time);
			editor.commit();
		}
		catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while storing Kochava track time", e);
		}
	}
	
	/**
	 * This will load the Kochava last time track value from Shared Memory
	 */
	public long loadKochavaLastTrackTime(){
		try{
			// Uses the same sentinels as the start date: -1 for nothing stored, -2 for a failed
			// read.
			return sharedPreferences.getLong("KochavaLastTrackTime", -1);
		}
		catch(Exception e){
			Log.e("SharedPreferenceManager: Exception caught while storing Kochava track time", e);
			return -2;
		}
	}
	
	public static void release() {
		// After this call, every instance method falls into its exception path until initialize is
		// called again.
		sharedPreferences = null;
	}
	
	public static boolean isInitialized() {
		return sharedPreferences != null;
	}
	
	
}
