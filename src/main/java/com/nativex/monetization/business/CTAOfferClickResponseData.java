package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

/**
 * Response of a call-to-action offer click: where the user goes next.
 */
public class CTAOfferClickResponseData {
	/**
	 * Null when the reply has no RedirectUrl. handleCTAOfferClick passes that null on to its
	 * callback.
	 */
	@SerializedName("RedirectUrl")
	private String redirectUrl;

	public String getRedirectUrl() {
		return redirectUrl;
	}
}
