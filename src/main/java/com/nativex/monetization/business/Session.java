package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

/**
 * The "Session" object that the server hands out and every session-bound request sends back.
 */
public class Session {
	/**
	 * A primitive long, so a reply without SessionId leaves 0, not null.
	 */
	@SerializedName("SessionId")
	private long sessionId;

	public Session() {
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
}
