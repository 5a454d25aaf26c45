/*
 * Request body that sends the session together with the current and previous balance timestamps.
 * The timestamps are plain strings, so their format is whatever the caller supplies; nothing here
 * parses or checks them.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class GetDeviceBalanceRequestData {

	@SerializedName("Session")
	private Session session;

	@SerializedName("BalanceDateTime")
	private String balanceDateTime;

	@SerializedName("PreviousBalanceDateTime")
	private String previousBalanceDateTime;

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public String getBalanceDateTime() {
		return balanceDateTime;
	}

	public void setBalanceDateTime(String balanceDateTime) {
		this.balanceDateTime = balanceDateTime;
	}

	public String getPreviousBalanceDateTime() {
		return previousBalanceDateTime;
	}

	public void setPreviousBalanceDateTime(String previousBalanceDateTime) {
		this.previousBalanceDateTime = previousBalanceDateTime;
	}

}
