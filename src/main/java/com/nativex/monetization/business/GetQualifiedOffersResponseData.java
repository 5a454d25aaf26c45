package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the offer wall's offers, and how many there are in all.
 */
public class GetQualifiedOffersResponseData {
	/**
	 * An Integer, so a missing count stays null. addOffers then keeps the previous maximum.
	 */
	@SerializedName("TotalOfferCount")
	private Integer totalOfferCount;

	@SerializedName("Offers")
	private List<OfferBasic> offers;

	public Integer getTotalOfferCount() {
		return totalOfferCount;
	}

	public List<OfferBasic> getOffers() {
		return offers;
	}
}
