package com.nativex.common;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * The IHTTPServiceManager interface
 */
public interface IHTTPServiceManager {

    /**
     * Executes the given request
     * @param request The request to execute
     * @return The response
     * @throws ClientProtocolException
     * @throws IOException
     */
    public Response execute(Request request) throws ClientProtocolException, IOException;
    
    /**
     * Shuts down the connection manager and releases the allocated resources.
     * This includes closing all connections, whether they are currently used
     * or not.
     */
    public void release();
}
