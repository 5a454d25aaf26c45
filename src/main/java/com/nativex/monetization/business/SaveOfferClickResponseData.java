/*
 * Target object for Gson when an offer click response is parsed. Each field maps one JSON key and
 * starts as null, so a key missing from the response reads back as null through its getter. The
 * response carries up to three URLs (redirect, video and action), two forms of the conversion
 * text, and lists of violations and messages.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.Message;
import com.nativex.common.Violation;

import java.util.List;

public class SaveOfferClickResponseData 
{
	/**
	 * Filled from RedirectUrl; unlike videoUrl and actionUrl, the field and its accessors spell
	 * URL in capitals.
	 */
	@SerializedName("RedirectUrl")
	private String redirectURL = null;
	
	/**
	 * Full and short forms of the conversion action text arrive under separate keys and are
	 * independent, so either one can be null while the other is set.
	 */
	@SerializedName("FullConversionActionMessage")
	private String fullConversionMessage = null;
	
	@SerializedName("ShortConversionActionMessage")
	private String shortConversionMessage = null;
	
	/**
	 * Left null, not empty, when the key is absent, so callers must check for null before
	 * iterating.
	 */
	@SerializedName("Violations")
	private List<Violation> violations = null;

	/**
	 * Same null rule as violations: no Messages key leaves this null.
	 */
	@SerializedName("Messages")
	private List<Message> messages = null;
	
	@SerializedName("VideoUrl")
	private String videoUrl = null;
	
	@SerializedName("ActionUrl")
	private String actionUrl = null;
	
	
	public List<Violation> getViolations() 
	{
		return violations;
	}
	
	public void setViolations(List<Violation> violations) 
	{
		this.violations = violations;
	}
	
	public List<Message> getMessages() 
	{
		return messages;
	}

	public void setMessages(List<Message> messages) 
	{
		this.messages = messages;
	}

	public String getFullConversionMessage() {
		return fullConversionMessage;
	}

	public void setFullConversionMessage(String mFullConversionMessage) {
		this.fullConversionMessage = mFullConversionMessage;
	}
	
	public String getShortConversionMessage() {
		return shortConversionMessage;
	}

	public void setShortConversionMessage(String mShortConversionMessage) {
		this.shortConversionMessage= mShortConversionMessage;
	}
	
	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String mRedirectURL) {
		this.redirectURL = mRedirectURL;
	}

	public String getVideoUrl()
	{
		return videoUrl;
	}

	public String getActionUrl()
	{
		return actionUrl;
	}

	public void setVideoUrl(String videoUrl)
	{
		this.videoUrl = videoUrl;
	}

	public void setActionUrl(String actionUrl)
	{
		this.actionUrl = actionUrl;
	}
}
