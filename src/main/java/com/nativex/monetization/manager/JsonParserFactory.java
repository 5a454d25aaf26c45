/*
 * Turns JSON text into typed response objects, with one static method per response type that
 * builds a new Gson and hands it the body and the target class. Each method catches any exception,
 * logs it with a stack trace and returns null, so callers must null-check the result and cannot
 * tell a malformed body from other failures. Gson also returns null, without throwing, for a null
 * or empty body.
 */
package com.nativex.monetization.manager;

import com.google.gson.Gson;
import com.nativex.common.Log;
import com.nativex.monetization.business.CTAOfferClickResponseData;
import com.nativex.monetization.business.DeviceHistoryResponseData;
import com.nativex.monetization.business.EndSessionResponseData;
import com.nativex.monetization.business.GetCTAOffersResponseData;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.GetFeaturedOfferResponseData;
import com.nativex.monetization.business.GetQualifiedOffersResponseData;
import com.nativex.monetization.business.RedeemDeviceBalanceResponseData;
import com.nativex.monetization.business.SaveOfferClickResponseData;
import com.nativex.monetization.business.SessionResponseData;
import com.nativex.monetization.nonreward.NonRewardFeaturedOfferResponseData;
import com.nativex.monetization.nonreward.NonRewardSaveOfferClickResponseData;

public class JsonParserFactory {
		
	/**
	 * JSON keys with no matching field in the target class are ignored, and fields absent from the
	 * JSON keep their default values, so a partial body still parses.
	 */
	public static EndSessionResponseData getEndSessionResponse(String responseData){
		try{
			return new Gson().fromJson(responseData, EndSessionResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			// A body whose shape does not match the class, such as a string where an object is
			// expected, makes Gson throw a JsonSyntaxException that ends up here.
			return null;
		}
	}
	
	public static SessionResponseData getCreateSessionResponse(String responseData){
		try{
			return new Gson().fromJson(responseData, SessionResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	public static GetDeviceBalanceResponseData getAvailableDeviceBalance(String responseData){
		// Nothing is cached between calls: a new Gson is created each time.
		try{
			return new Gson().fromJson(responseData, GetDeviceBalanceResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	public static RedeemDeviceBalanceResponseData getRedeemDeviceBalance(String responseData) {
		try{
			return new Gson().fromJson(responseData, RedeemDeviceBalanceResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	
	public static GetQualifiedOffersResponseData getQualifiedOffers(String responseData) {
		try{
			return new Gson().fromJson(responseData, GetQualifiedOffersResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	
	public static SaveOfferClickResponseData getSaveOfferClick(String responseData) {
		try{
			return new Gson().fromJson(responseData, SaveOfferClickResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	// MAAP
	
	public static NonRewardSaveOfferClickResponseData getMAAPSaveOfferClick(String responseData) {
		// Parses into the class from the nonreward package, not SaveOfferClickResponseData, so a
		// caller gets a different type from getSaveOfferClick even for the same JSON text.
		try{
			return new Gson().fromJson(responseData, NonRewardSaveOfferClickResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	public static DeviceHistoryResponseData getDeviceHistory(String responseData) {
		try{
			return new Gson().fromJson(responseData, DeviceHistoryResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	public static GetFeaturedOfferResponseData getFeaturedOffer(String responseData){
		try{
			return new Gson().fromJson(responseData, GetFeaturedOfferResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}

	public static GetCTAOffersResponseData getCTAOffers(String responseData) {
		try{
			return new Gson().fromJson(responseData, GetCTAOffersResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}

	public static CTAOfferClickResponseData getCTAOfferClick(String responseData) {
		try{
			return new Gson().fromJson(responseData, CTAOfferClickResponseData.class);
		}catch(Exception e){
			// The log text is the same in every method, so the printed stack trace is what shows
			// which response type failed.
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * getFeaturedOffer parses into GetFeaturedOfferResponseData while this one uses the nonreward
	 * class, so callers choose the method by the type they need.
	 */
	public static NonRewardFeaturedOfferResponseData getMAAPFeaturedOfferResponseData(String responseData){
		try{
			return new Gson().fromJson(responseData, NonRewardFeaturedOfferResponseData.class);
		}catch(Exception e){
			Log.d("Exception caught while deserializing response.");
			e.printStackTrace();
			return null;
		}
	}
	
}
