/*
 * Request body for the CTA offers call, pairing the session with one offer id; Gson's default
 * leaves out any field that is null.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class GetCTAOffersRequestData {

	@SerializedName("Session")
	private Session session;

	@SerializedName("OfferId")
	private Long offerId;

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

}
