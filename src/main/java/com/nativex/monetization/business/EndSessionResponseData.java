package com.nativex.monetization.business;

/**
 * Response of EndSession request
 * Currently has an empty body
 * 
 */
@SuppressWarnings("unused")
public class EndSessionResponseData {

	/**
	 * Gson builds instances through this constructor; the body has no fields to fill.
	 */
	public EndSessionResponseData() {
	}
}
