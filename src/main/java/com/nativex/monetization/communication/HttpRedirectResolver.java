/*
 * Resolves a URI to its final target in the background by sending HEAD requests with automatic
 * redirects turned off and following each Location header by hand. doInBackground takes exactly
 * one URI and calls getRedirectLocation until no header comes back, a URI repeats or the task is
 * cancelled. onPostExecute then passes the result as a string, or null, to the listener and shuts
 * down the client's connection manager unless it is the shared test client. rtsp URIs are never
 * requested and end the chain.
 */
package com.nativex.monetization.communication;

import android.net.Uri;
import android.os.AsyncTask;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRedirectResolver extends AsyncTask<Uri, Integer, Uri>
{
	public static final String USER_AGENT_HEADER = "User-Agent";
	
	/**
	 * Lower case; Apache HttpCore header lookup ignores case, so this still matches Location.
	 */
	public static final String LOCATION_HEADER = "location";
	
	public static final String RTSP_PROTOCOL = "rtsp";
	
	public static final int RTSP_PORT = 554;
	
    private final String userAgent;
    private final HttpClient client;
    
    /**
     * Static override: when set, every new resolver uses it, and onPostExecute leaves its
     * connection manager open.
     */
    private static HttpClient testClient;
    
    private OnTaskCompletedListener taskCompletedListener = null;
    
    public HttpRedirectResolver(OnTaskCompletedListener taskCompletedListener)
    {
    	this(null, taskCompletedListener);
    }
    
    public HttpRedirectResolver(String userAgent, OnTaskCompletedListener taskCompletedListener)
    {
        this.userAgent = userAgent;
        this.taskCompletedListener = taskCompletedListener;
        if (testClient != null)
        {
        	client = testClient;
        }
        else
        {
        	// Without a test client, each resolver owns its own client, which is shut down after
        	// the result is delivered.
        	client = new DefaultHttpClient();	
        }
        
        // Registers rtsp on the client's scheme registry with a plain socket factory on port 554.
        Scheme scheme = new Scheme(RTSP_PROTOCOL, new PlainSocketFactory(), RTSP_PORT);
    	client.getConnectionManager().getSchemeRegistry().register(scheme);
    }

	@Override
	protected Uri doInBackground(Uri ...uris)
	{
		// No URI gives null; more than one is refused with an exception.
		if (uris.length == 0)
		{
			return null;
		}
		else if (uris.length > 1)
		{
			throw new IllegalStateException("only one uri can be processed at a time");
		}
		Uri uri = uris[0];
		Uri resolved = uri;
		// Follows Location headers until none is returned, or until one leads back to a URI already
		// visited. resolved keeps the last non-null hop, e.g. A to B to C gives C.
		Set<Uri> visited = new HashSet<Uri>();
		while (uri != null && visited.add(uri))
		{
			if (isCancelled())
			{
				return null;
			}
			try {
				uri = getRedirectLocation(uri);
			} catch (Exception e) {
				// On failure, the URI whose request failed is returned, which is also the last hop
				// reached.
				Log.w("COould not get redirect for uri: " + uri, e);
				return uri;
			}
			if (uri != null)
			{
				resolved = uri;
			}
		}
		
		// If cancelled, uri is returned instead of the last hop, and it is null when the loop
		// ended on a missing Location header.
		return isCancelled() ? uri : resolved;
	}
	
	@Override
	protected void onPostExecute(Uri result)
	{
		try
		{
			if (taskCompletedListener != null)
			{
				// A null result reaches the listener as null rather than as the text of a URI.
				if (result == null)
				{
					taskCompletedListener.onTaskCompleted(null);
				}
				else
				{
					taskCompletedListener.onTaskCompleted(result.toString());
				}
			}
		}
		catch (Exception e)
		{
			//don't let the listener break this
		}
		// Compared by reference, so the shared test client stays open for later resolvers.
		if (client != testClient)
		{
			client.getConnectionManager().shutdown();
		}
		super.onPostExecute(result);
	}
	
	private Uri getRedirectLocation(Uri uri) throws URISyntaxException, IOException
	{
		// An rtsp URI ends the chain as a final target; a URI with no scheme makes getScheme
		// return null and throws here, which doInBackground handles as a failed request.
		if (uri.getScheme().equals(RTSP_PROTOCOL))
		{
			return null;
		}
		
		HttpHead method = new HttpHead(uri.toString());
        if (userAgent != null)
        {
        	method.setHeader(USER_AGENT_HEADER, userAgent);
        }
        // Turns automatic redirect following off for this request only, so the response carries
        // the Location header instead of the client following it.
        HttpClientParams.setRedirecting(method.getParams(), false);
        
        HttpResponse response = client.execute(method);
        Header header = response.getFirstHeader(LOCATION_HEADER);
        // A relative location is resolved against the URI that gave it.
        return header != null ? Uri.parse(new URI(uri.toString()).resolve(header.getValue()).toString()) : null;
	}

}
