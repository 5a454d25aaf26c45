package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the available balance request. BalanceDateTime is sent back to redeem exactly these
 * balances.
 */
public class GetDeviceBalanceResponseData {
	/**
	 * Null or empty means there is nothing to redeem. Both balance paths stop at that point and
	 * report TYPE_CURRENCY_DIALOG as failed.
	 */
	@SerializedName("Balances")
	private List<Balance> balances;

	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	public List<Balance> getBalances() {
		return balances;
	}

	public String getBalanceDateTime() {
		return balanceDateTime;
	}
}
