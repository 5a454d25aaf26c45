package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.Message;
import com.nativex.common.Violation;

import java.util.List;

/**
 * Response of the redeem request: the messages to show the user.
 */
public class RedeemDeviceBalanceResponseData {
	/**
	 * A CurrencyListenerV2 gets only the first message's DisplayText. The whole list goes to the
	 * dialog, together with the violations.
	 */
	@SerializedName("Messages")
	private List<Message> messages;

	@SerializedName("Violations")
	private List<Violation> violations;

	public List<Message> getMessages() {
		return messages;
	}

	public List<Violation> getViolations() {
		return violations;
	}
}
