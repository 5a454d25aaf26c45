/*
 * Holds the parsed featured offer response: one full offer, a title and description for a message
 * box, and the server's violations and messages. Gson fills each field from its key, and any key
 * missing from the JSON leaves its field null, so getOfferFull can return null.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.Message;
import com.nativex.common.Violation;

import java.util.List;

/**
 * Response of GetFeaturedOffer request
 * 
 */

@SuppressWarnings("unused")
public class GetFeaturedOfferResponseData {

	/**
	 * Declared as OfferFull, so the nested JSON object also fills the fields inherited from
	 * OfferBasic, such as Id and Currencies.
	 */
	@SerializedName("OfferFull")
	private OfferFull offerFull;
	@SerializedName("MessageBoxTitle")
	private String messageBoxTitle;
	@SerializedName("MessageBoxDescription")
	private String messageBoxDescription;
	@SerializedName("Violations")
	private List<Violation> violations = null;
	@SerializedName("Messages")
	private List<Message> messages = null;

	public List<Violation> getViolations() {
		return violations;
	}

	public void setViolations(List<Violation> violations) {
		this.violations = violations;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public String getMessageBoxTitle() {
		return messageBoxTitle;
	}

	public void setMessageBoxTitle(String messageBoxTitle) {
		this.messageBoxTitle = messageBoxTitle;
	}

	public String getMessageBoxDescription() {
		return messageBoxDescription;
	}

	public void setMessageBoxDescription(String messageBoxDescription) {
		this.messageBoxDescription = messageBoxDescription;
	}

	public OfferFull getOfferFull() {
		return offerFull;
	}

	public void setOfferFull(OfferFull offerFull) {
		this.offerFull = offerFull;
	}

}
