/*
 * Gson-mapped body that records an offer click, carrying the session, the offer id and the
 * publisher currency id, each under its SerializedName key.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class SaveOfferClickRequestData 
{
	@SerializedName("Session")
	private Session session;

	/**
	 * Boxed Long, so an offer id that was never set stays null rather than zero.
	 */
	@SerializedName("OfferId")
	private Long offerId;
	 
	/**
	 * The field name differs from its JSON key, PublisherCurrencyId.
	 */
	@SerializedName("PublisherCurrencyId")
	private String currencyId;
	
	public Session getSession() 
	{
		return session;
	}

	public void setSession(Session session) 
	{
		this.session = session;
	}

	public Long getOfferId() 
	{
		return offerId;
	}

	public void setOfferId(Long offerId) 
	{
		this.offerId = offerId;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}
}
