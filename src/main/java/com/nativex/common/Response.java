package com.nativex.common;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Represents a HTTP response.
 */
public class Response 
{
	/**
	 * Response types.
	 */
	protected enum TYPE
	{
		/**
		 * The response type is a string.
		 */
		STRING,
		
		/**
		 * The response type is something else. 
		 */
		OTHER
	};
	
	/**
	 * The response received.
	 */
	private String response;
	
	/**
	 * The type of response.
	 */
	private TYPE responseType = TYPE.STRING;
	
	/**
	 * The status code of response received.
	 */
	private int statusCode;
	
	/**
	 * The status of response received.
	 */
	private String status = "Unknown";
	
	/**
	 * The url through which the response was requested.
	 */
	private String url;
	
	/**
	 * Ctor.
	 */
	public Response()
	{
	}
	
	/**
	 * Ctor.
	 * 
	 * @param status 		The status of Response
	 * @param statusText 	The status message
	 * @param input 		The Http Response Body
	 */
	public Response( int status, String statusText, InputStream input )
	{
		// The status code and text are stored before the body is read. If reading the body throws,
		// they are already set.
		this.statusCode = status;
		this.status = statusText;

		setResponse( input );
	}
	
	/**
	 * @return 	The Http response.
	 */
	public String getResponse()
	{
		return this.response;
	}
	
	/*
	 * Convert the InputStream to String we use Scanner Class for this purpose
	 */
	private String convertInputStreamToString( InputStream input )
	{
		// A null stream gives a null body. A non-null but empty stream gives "".
		if ( input == null)
			return null;
		
		String responseString = "";
		
		// The Scanner decodes with the platform default charset.
		Scanner sc = new Scanner( input );
		// nextLine drops line separators, so "a\nb" becomes "ab". A tail made only of whitespace
		// is never read, because hasNext sees no token there.
		while ( sc.hasNext() )
		{
			responseString += sc.nextLine();
		}
		// Closing the Scanner also closes the input stream. A caller cannot read that stream again
		// afterwards.
		sc.close();
		return responseString;
	}
	
	/**
	 * Sets the http response.
	 * 
	 * @param input 	The http response body.
	 */
	public void setResponse( InputStream input )
	{
		// For OTHER the stream is not consumed and the stored body stays unchanged. From the
		// constructor the type is always STRING.
		if ( responseType == TYPE.STRING )
			this.response = convertInputStreamToString( input );
	}
	
	/**
	 * @return 	The response status code.
	 */
	public int getStatusCode()
	{
		return this.statusCode;
	}
	
	/**
	 * Sets the http response status code.
	 * 
	 * @param statusCode 	The status code of the http response.
	 */
	public void setStatusCode( int statusCode )
	{
		this.statusCode = statusCode;
	}
	
	/**
	 * Sets the http response url.
	 * 
	 * @param url 	The url of the http request.
	 */
	public void setUrl( String url )
	{
		this.url = url;
	}
	
	/**
	 * @return 	Gets the http request url.
	 */
	public String getUrl()
	{
		return this.url;
	}
	
	/**
	 * Sets the response type
	 * 
	 * @param type The response type.
	 */
	protected void setResponseType( TYPE type ) 
	{
		responseType = type;
	}
	
	/**
	 * @return The response type.
	 */
	protected TYPE getResponseType( ) 
	{
		return responseType;
	}
	
	public String getStatus() 
	{
		return status;
	}

	public void setStatus( String status ) 
	{
		this.status = status;
	}
	
}
