package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The call-to-action offers shown after a video offer.
 */
public class GetCTAOffersResponseData {
	/**
	 * Null when the reply has no Offers. handleCTAOffers then reports failure with an empty list.
	 */
	@SerializedName("Offers")
	private List<CTAOffer> offers;

	public List<CTAOffer> getOffers() {
		return offers;
	}
}
