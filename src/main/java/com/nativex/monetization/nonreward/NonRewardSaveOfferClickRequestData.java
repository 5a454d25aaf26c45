package com.nativex.monetization.nonreward;

import com.google.gson.annotations.SerializedName;
import com.nativex.monetization.business.Session;

/**
 * The purpose of this class is to be used for creating NonReward requests for saving an offer click to Monetization
 * 
 */

public class NonRewardSaveOfferClickRequestData {
	
	/**
	 * Keys, not field names, reach the server; keep "Session" and "OfferId" unchanged.
	 */
	@SerializedName("Session")
	private Session session;
	
	/**
	 * Left null, Gson omits this key by default.
	 */
	@SerializedName("OfferId")
	private Long offerId;

	
	public Session getSession() {
		return session;
	}

	public Long getOfferId() {
		return offerId;
	}

	
	public void setSession(Session session) {
		this.session = session;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}
	
}
