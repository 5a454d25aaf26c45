package com.nativex.common;

import com.google.gson.annotations.SerializedName;

/**
 * A violation reported by the server, in the shape of {@link Message}.
 */
public class Violation {
	/**
	 * Gson fills these fields by their JSON names. A field missing from the reply stays null.
	 */
	@SerializedName("DisplayName")
	private String displayName = null;

	@SerializedName("DisplayText")
	private String displayText = null;

	public String getDisplayName() {
		return displayName;
	}

	public String getDisplayText() {
		return displayText;
	}
}
