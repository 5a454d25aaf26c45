/*
 * Holds the parsed device history response: a total offer count, a list of earnings, a list of
 * per-offer history entries, and the server's violations and messages. Gson fills each field from
 * its key, and any key missing from the JSON leaves its field null. Nothing here ties
 * totalOfferCount to the size of the Offers list. The getters return the stored lists themselves,
 * so changes made through a returned list change this object.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.Message;
import com.nativex.common.Violation;

import java.util.List;

/**
 * Response of GetDeviceHistoryResponseData request
 * 
 **/
@SuppressWarnings("unused")
public class DeviceHistoryResponseData {

	@SerializedName("TotalOfferCount")
	private Integer totalOfferCount;
	@SerializedName("Earnings")
	private List<VirtualCurrency> earnings;
	@SerializedName("Offers")
	private List<GetOfferHistoryResponseData> offerHistories;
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

	public Integer getTotalOfferCount() {
		return totalOfferCount;
	}

	public void setTotalOfferCount(Integer totalOfferCount) {
		this.totalOfferCount = totalOfferCount;
	}

	public List<VirtualCurrency> getEarnings() {
		return earnings;
	}

	public void setEarnings(List<VirtualCurrency> earnings) {
		this.earnings = earnings;
	}

	public List<GetOfferHistoryResponseData> getOfferHistories() {
		return offerHistories;
	}

	public void setOfferHistories(List<GetOfferHistoryResponseData> offerHistories) {
		this.offerHistories = offerHistories;
	}

}
