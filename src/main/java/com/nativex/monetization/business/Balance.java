package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

/**
 * An amount of one currency, as the server reports it. The id is the currency's id.
 */
public class Balance {
	@SerializedName("Id")
	private String id;

	@SerializedName("DisplayName")
	private String displayName;

	/**
	 * The amount arrives as a string and is not parsed here.
	 */
	@SerializedName("Amount")
	private String amount;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAmount() {
		return amount;
	}
}
