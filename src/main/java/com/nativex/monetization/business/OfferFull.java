/*
 * Extends the basic offer with a large icon URL; Gson fills the inherited OfferBasic fields from
 * the same JSON object.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class OfferFull extends OfferBasic {

	@SerializedName("LargeIconUrl")
	private String largeIconUrl;

	public String getLargeIconUrl() {
		return largeIconUrl;
	}

	public void setLargeIconUrl(String largeIconUrl) {
		this.largeIconUrl = largeIconUrl;
	}	
}
