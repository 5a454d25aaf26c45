package com.nativex.common;

public final class ServerConfig 
{
	private static String serverUrl = null;
	
	/**
	 * Apply server configuration if needed
	 * @param url
	 */
	public final static String applyConfiguration( String url )
	{
		String urltoApply = serverUrl;
		
		// serverUrl is never assigned in this class, so the built-in base is always used.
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
