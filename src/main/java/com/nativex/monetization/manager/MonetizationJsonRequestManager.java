/*
 * Turns the SDK's stored state into the JSON text of each server call. Each method fills a fresh
 * map or *RequestData object and serializes it with a new Gson. Most methods read the current
 * session from SessionManager. No state is kept between calls, so a body reflects the session, app
 * id and balance date stored at the moment it is built. The maps are LinkedHashMap, so their keys
 * come out in the order they were put.
 */
package com.nativex.monetization.manager;

import com.google.gson.Gson;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.business.EndSessionRequestData;
import com.nativex.monetization.business.GetCTAOffersRequestData;
import com.nativex.monetization.business.GetDeviceBalanceRequestData;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.GetHistoryRequestData;
import com.nativex.monetization.business.GetQualifiedOffersRequestData;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.business.RedeemDeviceBalanceRequestData;
import com.nativex.monetization.business.SaveOfferClickRequestData;
import com.nativex.monetization.business.TrackMRAIDVideoRequestData;
import com.nativex.monetization.business.VirtualCurrency;
import com.nativex.monetization.nonreward.NonRewardSaveOfferClickRequestData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the JSON body of each request, from its *RequestData class where there is one. Null
 * values are left out.
 */
public class MonetizationJsonRequestManager {

	/**
	 * This body carries no session. It names the app, the publisher's user and the device instead.
	 */
	public String getCreateSessionRequest() {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("AppId", MonetizationSharedDataManager.getAppId());
		body.put("PublisherUserId", MonetizationSharedDataManager.getPublisherUserId());
		// The device id is read from the advertiser side's preference store, not from the
		// monetization side.
		body.put("DeviceId", new com.nativex.advertiser.SharedPreferenceManager().getDeviceId());
		return new Gson().toJson(body);
	}

	public String getEndSessionRequest() {
		EndSessionRequestData data = new EndSessionRequestData();
		// Only the numeric id is sent. SessionManager.getSessionId gives 0 when no session is
		// held.
		data.setSessionID(SessionManager.getSessionId());
		return new Gson().toJson(data);
	}

	/**
	 * balance must not be null. Its date is the only part of it that is sent.
	 */
	public String getRedeemCurrencyRequest(GetDeviceBalanceResponseData balance) {
		RedeemDeviceBalanceRequestData data = new RedeemDeviceBalanceRequestData();
		data.setSession(SessionManager.getSession());
		data.setBalanceDateTime(balance.getBalanceDateTime());
		return new Gson().toJson(data);
	}

	/**
	 * A balance that was fetched but never redeemed is asked for again by its date.
	 */
	public static String getAvailableDeviceBalanceRequest() {
		GetDeviceBalanceRequestData data = new GetDeviceBalanceRequestData();
		data.setSession(SessionManager.getSession());
		// A new CurrencyRedemptionManager is created on each call just to read the stored balance
		// date.
		data.setBalanceDateTime(new CurrencyRedemptionManager().getBalanceDateTime());
		return new Gson().toJson(data);
	}

	/**
	 * The sort order names the column the server sorts by.
	 */
	public static String getQualifiedOffersRequest(OfferDownloadParams params) {
		GetQualifiedOffersRequestData data = new GetQualifiedOffersRequestData();
		data.setSession(SessionManager.getSession());
		// With no sort order the column is 0. Otherwise the column is the sort order's value, so a
		// sort order whose value is 2 sends column 2.
		int column = params.getSortOrder() == null ? 0 : params.getSortOrder().getSortOrderValue();
		// The fourth input is 0 in every case.
		data.setGetQualifiedOffersInputs(params.getStart(), params.getStop(), column, 0);
		return new Gson().toJson(data);
	}

	public static String getHistoryBody(HistoryDownloadParams params) {
		GetHistoryRequestData data = new GetHistoryRequestData();
		data.setSession(SessionManager.getSession());
		data.setOfferIndexStart(params.getStart());
		data.setOfferIndexStop(params.getStop());
		// Unlike the qualified-offers request, history sends the column and the direction as two
		// separate values.
		data.setSortColumn(params.getSortColumn());
		data.setSortDirection(params.getSortOrder());
		return new Gson().toJson(data);
	}

	public static String getSaveOfferClickRequest(OfferBasic offer) {
		SaveOfferClickRequestData data = new SaveOfferClickRequestData();
		data.setSession(SessionManager.getSession());
		data.setOfferId(offer.getId());
		VirtualCurrency currency = offer.getSelectedCurrency();
		// An offer with no selected currency still gets a body, just without a currency id.
		if (currency != null) {
			data.setCurrencyId(currency.getId());
		}
		return new Gson().toJson(data);
	}

	public static String getFeaturedOfferRequest() {
		// Shares its body with getNonRewardFeaturedOfferBody, so the rewarded and non-reward
		// featured requests are built the same way.
		return sessionOnlyBody();
	}

	public static String getCTAOffersBody(long offerId) {
		GetCTAOffersRequestData data = new GetCTAOffersRequestData();
		data.setSession(SessionManager.getSession());
		data.setOfferId(offerId);
		return new Gson().toJson(data);
	}

	public static String getCTAOfferClickBody(CTAOffer offer) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("Session", SessionManager.getSession());
		// Both the offer's own id and its parent's id are sent.
		body.put("OfferId", offer.getOfferId());
		body.put("ParentOfferId", offer.getParentOfferId());
		return new Gson().toJson(body);
	}

	public static String getNonRewardFeaturedOfferBody() {
		return sessionOnlyBody();
	}

	/**
	 * Unlike the rewarded click, no currency id is set here.
	 */
	public static String getNonRewardSaveOfferClickBody(OfferBasic offer) {
		NonRewardSaveOfferClickRequestData data = new NonRewardSaveOfferClickRequestData();
		data.setSession(SessionManager.getSession());
		data.setOfferId(offer.getId());
		return new Gson().toJson(data);
	}

	/**
	 * Takes the session id as a parameter instead of reading SessionManager. Both ids are strings
	 * here.
	 */
	public static String generateTrackMRAIDClickRequest(String sessionId, String offerId) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("SessionId", sessionId);
		body.put("OfferId", offerId);
		return new Gson().toJson(body);
	}

	public static String generateTrackMRAIDVideoRequest(String sessionId, String offerId, Map<String, Float> videosProgress) {
		TrackMRAIDVideoRequestData data = new TrackMRAIDVideoRequestData();
		data.setSessionId(sessionId);
		data.setOfferId(offerId);
		// Each video's progress is set as its own entry. An empty map sets none, and a null map
		// throws NullPointerException.
		for (Map.Entry<String, Float> video : videosProgress.entrySet()) {
			data.setVideoProgress(video.getKey(), video.getValue());
		}
		return new Gson().toJson(data);
	}

	/**
	 * Builds a body whose only key is the current session.
	 */
	private static String sessionOnlyBody() {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("Session", SessionManager.getSession());
		return new Gson().toJson(body);
	}
}
