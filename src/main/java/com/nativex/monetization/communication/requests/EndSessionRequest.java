/*
 * Ends the current session with a POST. The body is built only in preGenerateRequest, not in
 * generateRequest, so callers must call preGenerateRequest before the request is sent.
 * shouldExecute allows it only while a session exists, and preExecute calls
 * SessionManager.clearSession.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Log;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.EndSessionResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

/**
 * Generates an EndSession Request object
 * 
 */
public class EndSessionRequest extends Request {
	private MonetizationJsonRequestManager requestManager;

	public EndSessionRequest() {
		setRequestType("EndSession");
		setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/Session/End/Put"));
		setHttpAction(HTTP_ACTION.POST);
	}

	@Override
	public Response generateResponse() {
		return new EndSessionResponse();
	}

	@Override
	public void generateRequest() {			
	}

	public void preGenerateRequest(){
		try{
			if(requestManager == null){
				requestManager = new MonetizationJsonRequestManager();
			}
			String request = requestManager.getEndSessionRequest();		
			setRequest(request);
		}catch(Exception e){
			Log.e("EndSessionRequest: Exception caught while generating request");
		}
	}
	
	@Override
	public boolean shouldExecute() {
		if(SessionManager.hasSession()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void preExecute(){
		SessionManager.clearSession();
	}
}
