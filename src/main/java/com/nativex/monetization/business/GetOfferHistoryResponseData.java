/*
 * Holds one entry of a device's offer history as parsed by Gson, from id and display name through
 * status, click date, price, payout currency and several URLs. The status is stored as the raw
 * integer from the JSON and turned into a ConversionStatus only when it is read. The two setStatus
 * overloads accept either form. hasRedirectUrl combines three of the URL fields into a single
 * yes-or-no answer.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.monetization.enums.ConversionStatus;

/**
 * POJO related to the response of GetDeviceHistoryResponseData request
 * 
 */
@SuppressWarnings("unused")
public class GetOfferHistoryResponseData {

	@SerializedName("Id")
	private String id;

	@SerializedName("DisplayName")
	private String displayName;

	/**
	 * Raw status code exactly as read from the JSON; it stays an Integer so that a missing key
	 * leaves it null.
	 */
	@SerializedName("Status")
	private Integer status;

	@SerializedName("DisplayStatus")
	private String displayStatus;

	@SerializedName("ClickDateUtc")
	private String clickDate;

	@SerializedName("ShortDesciption")
	private String shortDescription;

	@SerializedName("SmallIconUrl")
	private String smallIconURL;

	/**
	 * Kept as a String, unlike the Double price in CTAOffer; nothing here converts it to a number.
	 */
	@SerializedName("PurchasePrice")
	private String purchasePrice;

	@SerializedName("DevicePayoutCurrency")
	private VirtualCurrency mDevicePayoutCurrency;

	@SerializedName("ShortConversionActionMessage")
	private String shortConversionActionMessage;

	@SerializedName("FullConversionActionMessage")
	private String fullConversionActionMessage;

	@SerializedName("RedirectUrl")
	private String redirectUrl;

	@SerializedName("VideoUrl")
	private String videoUrl;

	@SerializedName("ActionUrl")
	private String actionUrl;

	/**
	 * Filled from the "ExternalId" key, while the getter and setter use the field name.
	 */
	@SerializedName("ExternalId")
	private String packageName;

	public String getId() {
		return id;
	}

	public void setId(String mId) {
		this.id = mId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String mDisplayName) {
		this.displayName = mDisplayName;
	}

	/**
	 * Converts the stored code through ConversionStatus.getStatus on every call; what comes back
	 * for null or an unknown code is decided there.
	 */
	public ConversionStatus getStatus() {
		return ConversionStatus.getStatus(this.status);
	}

	public void setStatus(Integer mStatus) {
		this.status = mStatus;
	}

	/**
	 * Stores only the enum's status code, so reading it back goes through the conversion again. A
	 * null argument throws NullPointerException. A literal null call is ambiguous between the two
	 * overloads and needs a cast.
	 */
	public void setStatus(ConversionStatus status) {
		this.status = status.getStatusCode();
	}

	public String getDisplayStatus() {
		return displayStatus;
	}

	public void setDisplayStatus(String mDisplayStatus) {
		this.displayStatus = mDisplayStatus;
	}

	public String getClickDate() {
		return clickDate;
	}

	public void setClickDate(String mClickDate) {
		this.clickDate = mClickDate;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String mShortDescription) {
		this.shortDescription = mShortDescription;
	}

	public String getsmallIconURL() {
		return smallIconURL;
	}

	public void setsmallIconURL(String mSmallIconURL) {
		this.smallIconURL = mSmallIconURL;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String mPurchasePrice) {
		this.purchasePrice = mPurchasePrice;
	}

	public VirtualCurrency getDevicePayoutCurrency() {
		return mDevicePayoutCurrency;
	}

	public void setDevicePayoutCurrency(VirtualCurrency mDevicePayoutCurrency) {
		this.mDevicePayoutCurrency = mDevicePayoutCurrency;
	}

	public String getShortConversionActionMessage() {
		return shortConversionActionMessage;
	}

	public void setShortConversionActionMessage(
			String shortConversionActionMessage) {
		this.shortConversionActionMessage = shortConversionActionMessage;
	}

	public String getFullConversionActionMessage() {
		return fullConversionActionMessage;
	}

	public void setFullConversionActionMessage(
			String fullConvertionActionMessage) {
		this.fullConversionActionMessage = fullConvertionActionMessage;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * True when a redirect URL is set, or when both the action and video URLs are set. For
	 * example, a null redirectUrl with actionUrl set and videoUrl null gives false. Only null is
	 * tested, so empty strings count as present.
	 */
	public boolean hasRedirectUrl() {
		return (this.redirectUrl != null)
				|| (this.actionUrl != null && this.videoUrl != null);
	}
}
