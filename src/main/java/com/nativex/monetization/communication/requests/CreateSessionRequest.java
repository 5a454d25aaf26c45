/*
 * Requests a new session by POSTing a body produced by MonetizationJsonRequestManager. Its guard
 * is the reverse of most requests here: shouldExecute is true only while no session exists, so a
 * second create is skipped once a session is held.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.CreateSessionResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * Generates a CreateSessionRequest object
 * 
 */
public class CreateSessionRequest extends Request {
	private MonetizationJsonRequestManager requestManager;
	
	public CreateSessionRequest() {
		setRequestType("CreateSession");
		setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/Session/Get"));
        setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public void generateRequest() {
        // The helper is created on first use and reused if generateRequest runs again on the same
        // instance.
        if(requestManager == null){
            requestManager = new MonetizationJsonRequestManager();
        }
		String request = requestManager.getCreateSessionRequest();
		setRequest(request);
	}

	@Override
	public Response generateResponse() {
		return new CreateSessionResponse();
	}

	@Override
	public boolean shouldExecute() {
		if(SessionManager.hasSession()){
			return false;
		}
		return true;
	}
}
