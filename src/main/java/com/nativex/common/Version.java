/*
 * Publishes SDK version strings as public constants; both fields hold the same value.
 */
package com.nativex.common;

/**
 * SDK version numbers.
 */
public class Version {
	
	public static final String MONETIZATION = "4.2.0";
    public static final String ADVERTISER = "4.2.0";
    
}
