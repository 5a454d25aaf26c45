package com.nativex.common;

public final class ServerConfig 
{
	private static String serverUrl = null;
	
	/**
	 * Points the SDK at another server, such as the stand-in on this machine. The url ends with
	 * '/'; null goes back to the built-in base.
	 */
	public static void setServerUrl( String url )
	{
		serverUrl = url;
	}
	
	/**
	 * Apply server configuration if needed
	 * @param url
	 */
	public final static String applyConfiguration( String url )
	{
		String urltoApply = serverUrl;
		
		// The built-in base is used until setServerUrl assigns another.
		if ( urltoApply == null )
		{
			urltoApply = "http://appclick.co/";
		}
		
		String applyedUrl = url;
		
		// A url that already has the base is returned unchanged. Any other url gets the base put
		// in front of it. A null url throws NullPointerException.
		if ( !applyedUrl.startsWith( urltoApply ) )
		{
			applyedUrl = urltoApply + applyedUrl;
		}
		
		return applyedUrl;
	}
}
