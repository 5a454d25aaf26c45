/*
 * Supplies a device balance, preferring the one set in memory and falling back to the response
 * stored through SharedPreferenceManager, parsed on demand.
 */
package com.nativex.monetization.manager;

import com.nativex.common.Log;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;

public class CurrencyRedemptionManager {

	private GetDeviceBalanceResponseData deviceBalance = null;
	private SharedPreferenceManager spm = new SharedPreferenceManager();
	
	public void setDeviceBalance(GetDeviceBalanceResponseData deviceBalance) {
		this.deviceBalance = deviceBalance;
	}
	
	public GetDeviceBalanceResponseData getDeviceBalance() {
		return deviceBalance;
	}
	
	/**
	 * Parses the stored response again on every call; without a stored response it returns null.
	 */
	public GetDeviceBalanceResponseData getDeviceBalanceObject() {
		GetDeviceBalanceResponseData balance = null;
		String response = spm.getAvailableBalanceResponse();
		Log.d("Stored Response: " + response);
		if (response != null) {
			balance = JsonParserFactory.getAvailableDeviceBalance(response);
		}
		
		return balance;
	}
	
	/**
	 * Returns null when neither the in-memory balance nor the stored response yields a balance.
	 */
	public String getBalanceDateTime() {
		GetDeviceBalanceResponseData balance = getDeviceBalance();
		if (balance == null) {
			balance = getDeviceBalanceObject();
		}
		if (balance != null) {
			return balance.getBalanceDateTime();
		}
		
		return null;
				
	}
	
	/**
	 * Only true if the stored response exists and parses to a non-null balance; the in-memory
	 * balance is not checked.
	 */
	public boolean hasStoredDeviceBalance() {
		if (getDeviceBalanceObject() != null) {
			return true;
		}
		return false;
	}
	
	public void clearStoredDeviceBalance() {
		spm.clearStoredDeviceBalance();
	}
}
