package com.nativex.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
* HTTPServiceManager
*/
public class HTTPServiceManager implements IHTTPServiceManager {

	private HttpClient client = null;
	public static final String USER_AGENT_HEADER = "User-Agent";
	public static final String LOCATION_HEADER = "location";
	public static final String RTSP_PROTOCOL = "rtsp";
	public static final int RTSP_PORT = 554;
	
	/**
	 * Each instance owns its own client, and AsyncRequestExecutor creates a new manager per
	 * request.
	 */
	public HTTPServiceManager(){
		this.client = new DefaultHttpClient(); 
	}
	
	/**
	 * Creates the ServiceManager with the <code>HttpClient</code>. Requests 
	 * will be executed with this <code>HttpClient</code> unless the <code>Request</code> 
	 * object provides another one.
	 *  
	 * @param httpClient	An HttpClient object to be passed into the Apache HttpClient 
	 * 						library when executing requests
	 */
	public HTTPServiceManager(HttpClient httpClient){
		this.client = httpClient; 
	}
	
	/**
	 * Local failures use negative status codes: -10 for a null request, -11 for a null URL, -12
	 * for a non-http(s) URL or an unsupported action. The Response made here only serves those
	 * early returns.
	 */
	public Response execute(Request request) throws ClientProtocolException, IOException {
		
		if(request == null){
			return new Response(-10, StringConstants.HTTPSERVICEMANAGER_STATUS_REQUEST_NULL, null);
		}
		
		Response response = request.generateResponse();
		response.setUrl(request.getUrl());
		
		if(request.getUrl() == null){
			response.setStatusCode(-11);
			response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_REQUEST_URL_NULL);
			return response; 
		}
		
		if (!(request.getUrl().startsWith("http://") || request.getUrl().startsWith("https://"))){
			response.setStatusCode(-12);
			response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_REQUEST_URL_INVALID);
			return response;
		}
		
		// GetImageRequest is an overridden request classed. It has to be treated differently.
		if(request instanceof GetImageRequest){
			return httpGetImage(request);
		}
		else{
			switch(request.getHttpAction()){
				case GET:
					return httpGet(request);
				case POST:
					return httpPost(request);
				default:
					break;
			}
		}
		// Reached only for an HTTP action other than GET or POST, and it reuses -12.
		response.setStatusCode(-12);
		response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_REQUEST_URL_INVALID);
		return response;
	}
	
	/**
	 * Method for calling the GET method
	 * @param request Request object that contains the URL & HttpClient
	 * @return Response object containing the response stream
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected Response httpGet(Request request) throws ClientProtocolException, IOException{
		// Built through generateResponse so the request's own Response subclass is returned.
		Response response = request.generateResponse();
		response.setUrl(request.getUrl());
		
		HttpGet httpget = new HttpGet(request.getUrl());
		httpget.addHeader("Accept-Encoding", "gzip");
		HttpResponse httpresponse;

		HttpClient client = null;
		
		// If an httpclient object is set by the specific request, then use that one.
		if(request.getHttpClient() != null){
			client = request.getHttpClient();
		}
		else{
			client = this.client;
		}
		
		httpresponse = client.execute(httpget);			
		HttpEntity entity = httpresponse.getEntity();
		
		response.setResponse(getContent(httpresponse));
		response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_SUCCESS);
		response.setStatusCode(httpresponse.getStatusLine().getStatusCode());
		entity.consumeContent();
		
		return response;
	}
	
	/**
	 * Method for calling the GET method.
	 * @param request Request object that contains the URL & HttpClient
	 * @return Response object containing the response stream or the file location
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected Response httpGetImage(Request request) throws ClientProtocolException, IOException{
		Response response = request.generateResponse();
		response.setUrl(request.getUrl());
		HttpClient client = null;
		
		// If an http client object is set by the specific request, then use that one.
		if(request.getHttpClient() != null){
			client = request.getHttpClient();
		}
		else{
			client = this.client;
		}
		
		HttpResponse httpresponse;
		HttpGet httpget = new HttpGet(request.getUrl());
		String uri = request.getUrl();
		int responsecode = 0;
		
		// Follow redirects until a success or an error status is received
		while(true) {
			httpresponse = client.execute(httpget);
			responsecode = httpresponse.getStatusLine().getStatusCode();
			if (responsecode < 300) {
				break;
			}
			else if (responsecode >= 400) {
				consume(httpresponse);
				response.setResponse(null);
				response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_SUCCESS);
				response.setStatusCode(httpresponse.getStatusLine().getStatusCode());
				return response;
			}
			consume(httpresponse);
			uri = getRedirectLocation(uri, client);
			// A redirect without a location gives no image, as an error status does.
			if (uri == null) {
				response.setResponse(null);
				response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_SUCCESS);
				response.setStatusCode(responsecode);
				return response;
			}
			httpget = new HttpGet(uri);
			httpget.addHeader("Accept-Encoding", "gzip");
		}
		HttpEntity entity = httpresponse.getEntity();
		response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_SUCCESS);
		response.setStatusCode(httpresponse.getStatusLine().getStatusCode());
		
		response.setResponse(getContent(httpresponse));
		
		entity.consumeContent();
		
		return response;
	}
	
	/**
	 * The reply's body, decompressed only when the server reports gzip; the check ignores case.
	 */
	public static InputStream getContent(HttpResponse response) throws IOException {
		InputStream in = response.getEntity().getContent();
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip") ) {
			in = new GZIPInputStream(in);
		}
		return in;
	}
	
	/**
	 * Releases the connection of a reply whose body is not read.
	 */
	private void consume(HttpResponse response) throws IOException {
		if (response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
	}
	
	/**
	 * Method that gets Redirection Location based on URL given
	 * @param uri URL for redirection check
	 * @param client Client object to do the checking
	 * @return The redirect location, resolved against uri, or null if none is given
	 * @throws IOException
	 */
	private String getRedirectLocation(String uri, HttpClient client) throws IOException {
		
	    HttpResponse response;
	    // Automatic redirects are off on this HEAD so the Location of this hop is read, not that
	    // of the final target.
	    HttpHead head = new HttpHead(uri);
	    HttpClientParams.setRedirecting(head.getParams(), false);
	    response = client.execute(head);
	    // HttpClient matches header names regardless of case, so lowercase "location" finds
	    // "Location".
	    Header location = response.getFirstHeader(LOCATION_HEADER);
	    if (location != null) {
	        return URI.create(uri).resolve(location.getValue()).toString();
	    }
	    return null;
	}
	
	/**
	 * Method for calling the POST method.
	 * @param request Request object that contains the URL & HttpClient & request body
	 * @return Response object containing the response stream
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	protected Response httpPost(Request request) throws ClientProtocolException, IOException{
		Response response = request.generateResponse();
		response.setUrl(request.getUrl());

		// -2 marks a missing body, and no HTTP call is made.
		if(request.getRequest() == null){
			Log.d("RESTServiceManager.httpPost(): " + request.getRequestType() + " is null");
			response.setStatusCode(-2);
			response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_REQUEST_BODY_NULL);
			response.setResponse(null);
			return response;
		}
		
		HttpPost httppost = new HttpPost(request.getUrl());
		httppost.addHeader("Accept", "application/json");
		httppost.addHeader("Content-Type", "application/json");
		httppost.addHeader("Accept-Encoding", "gzip");
		
		try {
			// The body is sent as UTF-8 JSON, matching the Content-Type header above.
			httppost.setEntity(new StringEntity(request.getRequest(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.d("RESTServiceManager.httpPost(): UnsupportedEncodingException -> failed to request entity");
			e.printStackTrace();
			// -1 marks a body that could not be encoded.
			response.setStatusCode(-1);
			response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_REQUEST_BODY_CANNOT_CONVERT_UTF8);
			response.setResponse(null);
			return response;
		}

		HttpClient client = null;
		
		// If an httpclient object is set by the specific request, then use that one.
		if(request.getHttpClient() != null){
			client = request.getHttpClient();
		}
		else{
			client = this.client;
		}
		
		HttpResponse httpresponse = client.execute(httppost);			
		HttpEntity entity = httpresponse.getEntity();

		response.setResponse(getContent(httpresponse));
		response.setStatus(StringConstants.HTTPSERVICEMANAGER_STATUS_SUCCESS);
		response.setStatusCode(httpresponse.getStatusLine().getStatusCode());
		entity.consumeContent();
		
		return response;
	}
	
	/**
	 * Shuts down the connection manager and releases the allocated resources.
	 * This includes closing all connections, whether they are currently used 
	 * or not.
	 */
	public void release(){
		if (this.client != null) {
			if (this.client.getConnectionManager() != null) {
				this.client.getConnectionManager().shutdown();
			}
			this.client = null;
		}
	}
}
