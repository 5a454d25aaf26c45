/*
 * Carries the server's reply to saving an offer click, with each field bound to the JSON key named
 * in its @SerializedName. Fields absent from the JSON stay null, so readers should check before
 * use.
 */
package com.nativex.monetization.nonreward;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.LogItem;
import com.nativex.common.Message;
import com.nativex.common.Violation;

import java.util.List;

/**
 * The purpose of this class is to hold the data returned from server response to saving an offer click.
 * 
 */

public class NonRewardSaveOfferClickResponseData {
	
	@SerializedName("Messages")
	private List<Message> messages;
	
	@SerializedName("Log")
	private List<LogItem> log;
	
	@SerializedName("Violations")
	private List<Violation> violations;
	
	@SerializedName("RedirectUrl")
	private String redirectUrl;

	
	/**
	 * Returns the stored list itself, not a copy, so the caller shares it with this object. The
	 * same holds for the other getters and setters.
	 */
	public List<Message> getMessages() {
		return messages;
	}

	public List<LogItem> getLog() {
		return log;
	}

	public List<Violation> getViolations() {
		return violations;
	}
	
	public String getRedirectUrl() {
		return redirectUrl;
	}

	
	
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public void setLog(List<LogItem> log) {
		this.log = log;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
}
