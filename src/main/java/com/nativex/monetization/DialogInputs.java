package com.nativex.monetization;

import android.graphics.drawable.Drawable;

/**
 * What the rate and upgrade dialogs show: the reward's currency and amount, and an icon.
 */
public class DialogInputs {
	private String currencyName;
	/**
	 * A primitive int, so an unset amount reads 0. The name and the icon stay null until they are
	 * set.
	 */
	private int currencyAmount;
	private Drawable icon;

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
