/*
 * Sends a JSON body by HTTP POST through Apache HttpClient and returns the reply body as a string.
 * executeServerRequest builds a fresh connection manager, fills in the post, runs it, reads the
 * body and then shuts the manager down in a finally block. getConnectionManager registers plain
 * sockets on port 80 and SSL sockets on port 443, both checked by the browser-compatible host name
 * verifier. It also sets that verifier as the process-wide default for HttpsURLConnection.
 * getHttpClient hands out a client built on the same kind of manager for callers that drive
 * requests themselves.
 */
package com.nativex.advertiser;

import com.nativex.common.HTTPServiceManager;
import com.nativex.common.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHttpResponse;

public class HttpConnectionManager {
	//make sure I have a valid KeyStore
	private KeyStore getDefaultKeyStore(){
		// Stays null if getInstance or load throws, and getConnectionManager turns that null into
		// an SSLException.
		KeyStore trustStore = null;
		
		try{
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream starts an empty store, and a KeyStore must be loaded
			// before it can be used.
			trustStore.load(null, null);  //empty key store
		}
		catch(Exception e){
			Log.e("Exception caught: "+e, e);
		}
		
		return trustStore;
	}
	
	//create an SSLSocketFactory class using the platform's default trust settings
	private SSLSocketFactory getSSLSocketFactory(KeyStore keystore){
		SSLSocketFactory socketFactory = null;		
		try{
			// The factory comes from the library's static getSocketFactory, so a null result here
			// means that call threw.
			socketFactory = SSLSocketFactory.getSocketFactory();
		}
		catch(Exception e){
			Log.e("Exception caught: "+e, e);
		}
		
		return socketFactory;
	}
	
	//Populate an HttpPost object with client request
	private HttpPost populatePost(String url, String request){
		HttpPost httppost = new HttpPost(url);
		// If UTF-8 encoding fails, the post goes out with no body and none of the headers below.
		StringEntity stringEntity = null;
		
		try {
			stringEntity = new StringEntity(request, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Exception caught: "+e, e);
		}
		
		if(null != stringEntity){
			httppost.setHeader("Content-Type", "application/json");
			httppost.setHeader("Accept", "application/json");
			// getResponseAsString decompresses a reply that comes gzip-encoded.
			httppost.setHeader("Accept-Encoding", "gzip");
	        httppost.setEntity(stringEntity);
		}
		
		return httppost;
	}
	
	//prepare the httpClient and executePost
	private BasicHttpResponse executePost(ClientConnectionManager mgr, HttpPost httpPost) throws ClientProtocolException, IOException{
		final DefaultHttpClient client = new DefaultHttpClient();
		// The throwaway client only supplies default parameters, and the request runs over the
		// given manager.
		HttpClient httpclient = new DefaultHttpClient(mgr, client.getParams());
		//Execute it and save response
		return (BasicHttpResponse)httpclient.execute(httpPost);
	}
	
	
	/**
	 * Creates a new HttpClient.
	 * @return the new client, or null if the connection manager could not be created
	 */
	public HttpClient getHttpClient(){
		final DefaultHttpClient client = new DefaultHttpClient();
		try {
			// getConnectionManager throws SSLException when no key store or socket factory can be
			// made, and this method then returns null.
			HttpClient httpclient = new DefaultHttpClient(getConnectionManager(), client.getParams());
			Log.d("HttpConnectionManager: HttpClient created");
			return httpclient;
		} catch (SSLException e) {
			Log.e("HttpConnectionManager: cannot create HttpClient", e);
		} 
		
		return null;
	}
	
	//Extract Content String from response
	private StringBuilder getResponseAsString(BasicHttpResponse response) throws IllegalStateException, IOException{
		Reader reader = new InputStreamReader(HTTPServiceManager.getContent(response), "UTF-8");
		StringBuilder responseAsString = new StringBuilder();           
        char[] buffer = new char[512];

        // Counts characters, not bytes, because the Reader has already decoded UTF-8.
        int bytes_read  = 0;
        // Reads until the stream reports no more characters, decoding the JSON body as UTF-8.
        while((bytes_read = reader.read(buffer, 0, buffer.length)) > 0) {
               // A 1200-character body could arrive as 512, 512 and 176 characters before read
               // returns -1 and ends the loop.
               responseAsString.append(buffer, 0, bytes_read);
        }
		
        return responseAsString;
	}
	
	private ClientConnectionManager getConnectionManager() throws SSLException {
        KeyStore trustStore = getDefaultKeyStore();
		if(null == trustStore){
			throw new SSLException("Unable to access valid KeyStore. Aborting request.");
		}

		SSLSocketFactory socketFactory = getSSLSocketFactory(trustStore);

		if(null == socketFactory){
			throw new SSLException("Unable to initialize SocketFactory.  Aborting request.");
		}
        // The same verifier is set on the SSL factory and on HttpsURLConnection below.
        final X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        final DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager connectionManager = null;
        socketFactory.setHostnameVerifier(hostnameVerifier);
		// The registry maps a URL scheme to its socket factory and default port, so a URL with any
		// other scheme fails when the request runs.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", socketFactory, 443));
		// SingleClientConnManager keeps a single connection, so each manager serves one request at
		// a time.
		connectionManager = new SingleClientConnManager(client.getParams(), schemeRegistry);
		// Affects every HttpsURLConnection opened afterwards in the process, not only requests
		// made through this manager.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        return connectionManager;
	}
	//execute the server request
	public String executeServerRequest(String url, String request) throws ClientProtocolException, IOException, SSLException{
        // A new connection manager is made for each request, and shut down once the reply is read.
        ClientConnectionManager manager = getConnectionManager();
        // The manager is built before the try because, if it throws, there is nothing to shut
        // down.
        HttpPost post = populatePost(url, request);
        try {
	        BasicHttpResponse response = executePost(manager, post);
			// The body is read inside the try because shutdown in the finally block closes the
			// connection the stream reads from.
			StringBuilder responseAsString = getResponseAsString(response);
			Log.i("==============Result==============");
			// The status is only logged, so the body is returned whatever the status code.
			Log.i("Response is: "+response.getStatusLine().toString());
			Log.i("Response is: "+responseAsString.toString());
		
			return responseAsString.toString();
        } finally {
        	manager.shutdown();
        }
	}
}
