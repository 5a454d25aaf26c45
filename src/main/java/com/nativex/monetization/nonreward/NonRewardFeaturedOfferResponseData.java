/*
 * Holds the featured-offer reply as Gson maps it: messages, violations, log entries, remaining
 * view count, the full offer and message box text. Each field has a plain getter and setter, and
 * nothing is checked or derived.
 */
package com.nativex.monetization.nonreward;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.LogItem;
import com.nativex.common.Message;
import com.nativex.common.Violation;
import com.nativex.monetization.business.OfferFull;

import java.util.List;

public class NonRewardFeaturedOfferResponseData
{
	/**
	 * Each SerializedName must match the server's JSON key exactly; Gson leaves a field null when
	 * its key is absent.
	 */
	@SerializedName("Messages")
	private List<Message> messages;
	
	@SerializedName("Violations")
	private List<Violation> violations;
	
	@SerializedName("Log")
	private List<LogItem> log;
	
	/**
	 * Boxed Long, so a missing count stays null; unboxing it without a check throws.
	 */
	@SerializedName("RemainingViewCount")
	private Long remainingViewCount;
	
	/**
	 * Mapped into the OfferFull business type, which NonRewardManager also stores via
	 * setFeaturedOffer.
	 */
	@SerializedName("OfferFull")
	private OfferFull offerFull;
	
	@SerializedName("MessageBoxTitle")
	private String messageBoxTitle;
	
	@SerializedName("MessageBoxDescription")
	private String messageBoxDescription;
	
	public List<Message> getMessages()
	{
		return messages;
	}

	public List<Violation> getViolations()
	{
		return violations;
	}
	
	public List<LogItem> getLog()
	{
		return log;
	}

	public Long getRemainingViewCount()
	{
		return remainingViewCount;
	}

	public void setMessages(List<Message> messages)
	{
		this.messages = messages;
	}

	public void setViolations(List<Violation> violations)
	{
		this.violations = violations;
	}
	
	public void setLog(List<LogItem> log)
	{
		this.log = log;
	}

	public void setRemainingViewCount(Long remainingViewCount)
	{
		this.remainingViewCount = remainingViewCount;
	}

	public OfferFull getOfferFull()
	{
		return offerFull;
	}

	public void setOfferFull(OfferFull offerFull)
	{
		this.offerFull = offerFull;
	}
	
	public String getMessageBoxTitle()
	{
		return messageBoxTitle;
	}
	
	public String getMessageBoxDescription()
	{
		return messageBoxDescription;
	}
	
	public void setMessageBoxTitle(String messageBoxTitle)
	{
		this.messageBoxTitle = messageBoxTitle;
	}
	
	public void setMessageBoxDescription(String messageBoxDescription)
	{
		this.messageBoxDescription = messageBoxDescription;
	}
}
