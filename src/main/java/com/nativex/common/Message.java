package com.nativex.common;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a message that can be received.
 */
public class Message 
{
	/**
	 * A message reference name.
	 */
	@SerializedName("ReferenceName")
	private String referenceName = null;
	
	/**
	 * A message name that should be displayed to the user.
	 */
	@SerializedName("DisplayName")
	private String displayName = null;
	
	/**
	 * A message text that should be displayed to the user.
	 */
	@SerializedName("DisplayText")
	private String displayText = null;
	
	
	/**
	 * Ctor.
	 */
	public Message()
	{
		
	}

	/**
	 * Sets the message reference name.
	 * 
	 * @param referenceName 	A message reference name.
	 */
	public void setReferenceName( String referenceName )
	{
		// No check is made, so null is stored as given and later returned by the getter.
		this.referenceName = referenceName;
	}
	
	/**
	 * Gets the message reference name.
	 * 
	 * @return 	A message reference name.
	 */
	public String getReferenceName()
	{
		// Null when the JSON had no "ReferenceName" key, because Gson leaves the field at its null
		// default.
		return this.referenceName;
	}
	
	/**
	 * Sets the message name.
	 * 
	 * @param displayName 	A message name.
	 */
	public void setDisplayName( String displayName )
	{
		this.displayName = displayName;
	}
	
	/**
	 * Gets the message name.
	 * 
	 * @return 	A message name.
	 */
	public String getDisplayName()
	{
		// Null when neither the setter nor Gson has set it.
		return this.displayName;
	}
	
	/**
	 * Sets the message text.
	 * 
	 * @param displayText 	A message text.
	 */
	public void setDisplayText( String displayText )
	{
		this.displayText = displayText;
	}
	
	/**
	 * Gets the message text.
	 * 
	 * @return 	A message text.
	 */
	public String getDisplayText()
	{
		// Null when the JSON had no "DisplayText" key.
		return this.displayText;
	}
}
