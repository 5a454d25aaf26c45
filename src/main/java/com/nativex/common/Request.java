package com.nativex.common;

import org.apache.http.client.HttpClient;

public abstract class Request 
{
	/**
	 * A shared client for every Request. Once it is set, it takes priority over each instance's
	 * own client.
	 */
	public static HttpClient defaultClient = null;
	
    /**
     * The options of HTTP request.
     */
    public enum HTTP_ACTION
    {
        /**
         * An HTTP GET request.
         */
        GET,
        
        /**
         * An HTTP POST request.
         */
        POST,
        
        /**
         * An HTTP HEAD request.
         */
        HEAD,
        
        /**
         * Invalid request type
         */
        INVALID
    }

    private String url;
    private String request;
    private String requestType;
    private HTTP_ACTION httpAction;
    
    private OnRequestCompletedListener listener = null;
    private HttpClient httpClient = null;
    
    /**
     * Stays null until setActionType is called, so callers must handle a null Integer.
     */
    private Integer actionType = null;
    
    public HttpClient getHttpClient() 
    {
    	// While defaultClient is non-null, setHttpClient has no visible effect. This getter
    	// returns null only if neither client has been set.
    	if ( defaultClient != null )
    		return defaultClient;
    	
 		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public Request()
    {
        
    }
    
    public Request( String url, String request, String requestType, Request.HTTP_ACTION httpAction )
    {
        this.url = url;
        this.request = request;
        this.requestType = requestType;
        // The constructor goes through the setter, so a subclass that overrides setHttpAction also
        // sees this initial value.
        setHttpAction(httpAction);
    }

    public String getRequest()
    {
        return request;
    }

    protected void setRequest( String request )
    {
        this.request = request;
    }

    public String getUrl()
    {
        return url;
    }

    protected void setUrl( String url )
    {
        this.url = url;
    }

    public String getRequestType()
    {
        return requestType;
    }

    protected void setRequestType( String requestType )
    {
        this.requestType = requestType;
    }
    
    public HTTP_ACTION getHttpAction()
    {
        return httpAction;
    }

    protected void setHttpAction( HTTP_ACTION httpAction )
    {
        this.httpAction = httpAction;
    }

    /**
     * Generate the response
     * @return The generated response
     */
    public abstract Response generateResponse();
    
    /**
     * Generates the request content .
     */
    public abstract void generateRequest();
    
    /**
     * Check if the request should execute  
     * @return true if request should execute, otherwise false.
     */
    public abstract boolean shouldExecute();
    
    public void setListener( OnRequestCompletedListener listener )
    {
        this.listener = listener;
    }
    
    /**
     * Run the request completion listener
     * @param succeded true if everything went fine, otherwise false
     * @param response the generated response (can be null)
     */
    public void executeListener( boolean succeded, Response response )
    {
        // Without a listener, completion is silently dropped. The response is not reported
        // anywhere.
        if( listener != null )
        {
            listener.requestCompleted( succeded, response );
        }
    }
    
    /**
     * preExecute and postExecute do nothing by default. Subclasses override them only when needed.
     */
    public void preExecute()
    {    
    }
    
    public void postExecute()
    {
    }
    
    public void setActionType( Integer type )
    {
    	actionType = type;
    }
    
    public Integer getActionType()
    {
    	return actionType;
    }
}
