/*
 * Carries the parameters of what its log messages call a complex video offer: a video URL, an
 * action URL, an offer id and a currency id, each bound to a JSON key through Gson. isComplete
 * decides whether these values are enough.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.Log;

public class CVOParams {
	@SerializedName("VideoUrl")
	private String videoUrl;

	@SerializedName("ActionUrl")
	private String actionUrl;
	
	@SerializedName("OfferId")
	private Long offerId;

	@SerializedName("CurrencyId")
	private String selectedCurrencyId;
	
	public String getSelectedCurrencyId() {
		return selectedCurrencyId;
	}

	public void setSelectedCurrencyId(String selectedCurrencyId) {
		this.selectedCurrencyId = selectedCurrencyId;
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

	public Long getOfferId() {
		return offerId;
	}

	public void setOfferId(Long offerId) {
		this.offerId = offerId;
	}

	/**
	 * Checks offerId, then actionUrl, then videoUrl, and stops with an error log at the first
	 * failure. An id that is null, 0 or negative fails, so offerId 5 with a null actionUrl returns
	 * false. A missing currency id only logs a warning and still returns true. Empty URL strings
	 * pass, because only null is tested.
	 */
	public boolean isComplete() {
		if (offerId == null || offerId < 1) {
			Log.e("ComplexVideoOffer params: Invalid offerId: " + offerId);
			return false;
		} else if (actionUrl == null) {
			Log.e("ComplexVideoOffer params: Invalid actionUrl: " + actionUrl);
			return false;
		} else if (videoUrl == null) {
			Log.e("ComplexVideoOffer params: Invalid videoUrl: " + videoUrl);
			return false;
		}else if (selectedCurrencyId == null) {
			Log.w("ComplexVideoOffer params: Invalid currencyId: " + selectedCurrencyId + ". The currency awarded from the complex video will not be shown to the user.");
			return true;
		}
		return true;
	}

}
