/*
 * Holds the summary of an offer parsed by Gson, including the list of currencies it can pay out
 * in. It also keeps a selected currency index, which has no fixed JSON key and starts at 0.
 * selectDefaultCurrency moves that index to the currency marked default. getSelectedCurrency reads
 * the currency at the index and returns null when the index does not fit the list. The index can
 * also be set directly, and nothing checks its range until it is read.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferBasic {

	@SerializedName("Id")
	private Long id;

	@SerializedName("DisplayName")
	private String displayName;

	@SerializedName("IsFeatured")
	private Boolean isFeatured;

	@SerializedName("SmallIconUrl")
	private String smallIconUrl;

	@SerializedName("PurchasePrice")
	private String purchasePrice;

	@SerializedName("PublisherPayoutAmount")
	private String payoutAmount;

	@SerializedName("ShortConversionActionMessage")
	private String shortConversionActionMessage;

	@SerializedName("FullConversionActionMessage")
	private String fullConversionActionMessage = null;

	@SerializedName("Currencies")
	private List<VirtualCurrency> currencies;

	/**
	 * Not transient, so Gson can still read or write it under a name from its field naming policy.
	 * Its default of 0 points at the first currency.
	 */
	private int selectedCurrency = 0;
	
	public int getSelectedCurrencyIndex() {
		return selectedCurrency;
	}

	public void setSelectedCurrencyIndex(int selectedCurrency) {
		this.selectedCurrency = selectedCurrency;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the boxed value, which is null when the key was missing, so unboxing it in a
	 * condition can throw.
	 */
	public Boolean isFeatured() {
		return isFeatured;
	}

	public void setFeatured(Boolean isFeatured) {
		this.isFeatured = isFeatured;
	}

	public String getSmallIconUrl() {
		return smallIconUrl;
	}

	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}

	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}

	public String getPayoutAmount() {
		return payoutAmount;
	}

	public void setPayoutAmount(String payoutAmount) {
		this.payoutAmount = payoutAmount;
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
			String fullConversionActionMessage) {
		this.fullConversionActionMessage = fullConversionActionMessage;
	}

	public List<VirtualCurrency> getPublisherCurrencies() {
		return currencies;
	}

	public void setPublisherCurrencies(List<VirtualCurrency> currencies) {
		this.currencies = currencies;
	}

	/**
	 * Marks the default currency as the selected one
	 */
	public void selectDefaultCurrency() {
		/* no currencies available */
		if (currencies == null) {
			return;
		}

		// Picks the first currency whose getIsDefault is true; for example, flags false, true,
		// true give index 1. If no currency is default, the index becomes 0. A null list returns
		// early and leaves the current index unchanged, while an empty list resets it to 0.
		for (int i = 0; i < currencies.size(); i++) {
			if (currencies.get(i).getIsDefault()) {
				selectedCurrency = i;
				return;
			}
		}

		/* no default currency, select the first available one */
		selectedCurrency = 0;
	}

	/**
	 * Returns null for a null list or for an index outside 0 to size minus 1, so an empty list
	 * gives null even at index 0. With three currencies, index 2 gives the last one and index 3
	 * gives null.
	 */
	public VirtualCurrency getSelectedCurrency() {
		/* no currencies */
		if (currencies == null || currencies.size() <= selectedCurrency
				|| selectedCurrency < 0) {
			return null;
		}

		return currencies.get(selectedCurrency);
	}
	
	/**
	 * True only when the full message has some character left after trimming whitespace; null, ""
	 * and "   " all give false.
	 */
	public boolean hasFullConvertionActionMessage() {	
		if ((fullConversionActionMessage == null) || (fullConversionActionMessage.trim().equals(""))) {
			return false;
		}
		else {
			return true;
		}
	}
}
