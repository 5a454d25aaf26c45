/*
 * Holds one offer as parsed by Gson: each annotated field takes the value under its capitalized
 * JSON key, such as "Id" into offerId. The getters and setters read and replace fields directly,
 * with no checks or conversion. Besides the parsed fields, it carries a parent offer id that has
 * no fixed key and an icon drawable that is never serialized.
 */
package com.nativex.monetization.business;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class CTAOffer {

	@SerializedName("Id")
	private Long offerId;

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("SmallIconUrl")
	private String smallIconUrl;

	@SerializedName("LargeIconUrl")
	private String largeIconUrl;

	/**
	 * Boxed Double, so it is null when the JSON has no PurchasePrice key.
	 */
	@SerializedName("PurchasePrice")
	private Double purchasePrice;

	@SerializedName("ShortConversionActionMessage")
	private String shortMessage;

	private Long parentOfferId;

	/**
	 * Holds a loaded icon, not the URL in smallIconUrl; it stays null until setSmallIconDrawable
	 * is called. Transient, so Gson neither reads nor writes it.
	 */
	private transient Drawable smallIconDrawable;
	
	public Drawable getSmallIconDrawable() {
		return smallIconDrawable;
	}

	public void setSmallIconDrawable(Drawable smallIconDrawable) {
		this.smallIconDrawable = smallIconDrawable;
	}
	
	public Long getParentOfferId() {
		return parentOfferId;
	}

	public void setParentOfferId(Long parentOfferId) {
		this.parentOfferId = parentOfferId;
	}

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	public String getLargeIconUrl() {
		return largeIconUrl;
	}

	public void setLargeIconUrl(String largeIconUrl) {
		this.largeIconUrl = largeIconUrl;
	}

	public Double getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(Double purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

}
