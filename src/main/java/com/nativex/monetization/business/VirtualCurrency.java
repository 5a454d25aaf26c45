/*
 * Describes one currency as Gson parses it: an id, an external currency id, a display name, a
 * payout amount kept as a string, and a default flag. equals compares all five fields with
 * null-aware matching, so two currencies are equal only when each field is equal or is null on
 * both sides.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class VirtualCurrency
{
	@SerializedName("Id")
	private String id;
	
	@SerializedName("ExternalCurrencyId")
	private String currencyId;
	
	@SerializedName("DisplayName")
	private String displayName;
	
	/**
	 * The payout amount arrives under DevicePayoutAmount and is kept as text; no number parsing
	 * happens here.
	 */
	@SerializedName("DevicePayoutAmount")
	private String amount;
	
	/**
	 * Boxed, so it is null when the key is absent.
	 */
	@SerializedName("IsDefault")
	private Boolean isDefault;
	
	public String getId() {
		return id;
	}

	public void setId(String mId) {
		this.id = mId;
	}

	public String getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(String mCurrencyId) {
		this.currencyId = mCurrencyId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String mDisplayName) {
		this.displayName = mDisplayName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String mAmount) {
		this.amount = mAmount;
	}
	
	public boolean getIsDefault() {
		// A currency without the key leaves the field null, which reads as not the default.
		return isDefault != null && isDefault;
	}

	public void setIsDefault(boolean mIsDefault) {
		this.isDefault = mIsDefault;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Null and objects that are not VirtualCurrency never match; a subclass instance passes
		// the instanceof test and is compared by these fields.
		if (o == null)
		{
			return false;
		}

		if (o instanceof VirtualCurrency)
		{	
			VirtualCurrency c = (VirtualCurrency)o;
			if (!compare(this.id,c.id))
			{
				return false;
			}
			
			if (!compare(this.currencyId,c.currencyId))
			{
				return false;
			}
			
			if (!compare(this.displayName,c.displayName))
			{
				return false;
			}
			
			if (!compare(this.amount,c.amount))
			{
				return false;
			}
			
			// Compares the boxed values, so null on both sides matches but null against false does
			// not, even though getIsDefault reads both as false.
			if (!compare(this.isDefault,c.isDefault))
			{
				return false;
			}
		}
		else
		{
			return false;
		}
			
		return true;	
	}
	
	/**
	 * Null-aware equality: two nulls match, a null against a value fails, and otherwise the first
	 * value's equals decides; for example, compare(null, null) is true and compare("5", null) is
	 * false.
	 */
	private boolean compare(Object value1, Object value2)
	{
		if (value1 == null)
		{
			if (value2 == null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return value1.equals(value2);
		}
	}

}
