/*
 * Holds a session response after Gson parses it: the session, the device id, violations, messages,
 * a log list and whether the offerwall is enabled. The session id is reached through the nested
 * Session object, which is created on first write and treated as id 0 while absent.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;
import com.nativex.common.LogItem;
import com.nativex.common.Message;
import com.nativex.common.Violation;

import java.util.List;

/**
 *  After receiving a response, the response is deserialized into this object using Gson
 */
public class SessionResponseData 
{
	@SerializedName("Session")
	private Session session;

	/**
	 * Filled from the W3iDeviceId key; stays null when the response lacks it.
	 */
	@SerializedName("W3iDeviceId")
	private String deviceId = null;

	@SerializedName("Violations")
	private List<Violation> violations = null;

	@SerializedName("Messages")
	private List<Message> messages = null;
	
	@SerializedName("Log")
	private List<LogItem> log = null;

    /**
     * Boxed so that a missing key can be told apart from false; the getter folds null into false.
     */
    @SerializedName("IsAfppOfferwallEnabled")
    private Boolean offerwallEnabled;

	public boolean isOfferwallEnabled() {
		// A response without the key leaves the field null, which reads as not enabled.
		return offerwallEnabled != null && offerwallEnabled;
	}

	public void setOfferwallEnabled(boolean offerwallEnabled) {
		this.offerwallEnabled = offerwallEnabled;
	}

	public List<LogItem> getLog()
	{
		return log;
	}

	public void setLog(List<LogItem> log) 
	{
		this.log = log;
	}

	public void setSession(Session session)
	{
		this.session = session;
	}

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

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String mDeviceId) {
		this.deviceId = mDeviceId;
	}
	
	public void setSessionId(long sessionId)
	{
		// Creates the Session on first write, so an id can be set before any session was parsed or
		// assigned.
		if (session == null)
		{
			session = new Session();
		}
		
		session.setSessionId(sessionId);
	}
	
	public long getSessionId()
	{
		// Without a session this returns 0 instead of throwing, so 0 also stands for no session.
		if (session == null)
		{
			return 0;
		}
		
		return session.getSessionId();
	}
	
	public Session getSession()
	{
		return session;
	}
}
