package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

/**
 * Request for EndSession action
 * 
 * 
 */
public class EndSessionRequestData {

	/**
	 * Sent as "SID"; under Gson's default settings it is left out of the JSON while null.
	 */
	@SerializedName("SID")
	private Long sessionID;

	/**
	 * 
	 * @return The sessionID
	 */
	public Long getSessionID() {
		return sessionID;
	}

	/**
	 * 
	 * @param sessionID
	 *            The Session ID
	 */
	public void setSessionID(Long sessionID) {
		this.sessionID = sessionID;
	}

}
