/*
 * Describes an ActionTaken GET call with no body, since generateRequest sets nothing. The request
 * stays disabled until a URL is supplied.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.monetization.communication.responses.ActionTakenResponse;

public class ActionTakenRequest extends Request {
	/*
	 * Indicates if the request should be executed when AsyncTaskManager tries
	 * to execute it
	 */
	private boolean shouldExecute = false;
		
	public ActionTakenRequest() {
		setRequestType("ActionTaken");
		setHttpAction(HTTP_ACTION.GET);
	}
	@Override
	public Response generateResponse() {
		return new ActionTakenResponse();
	}

	@Override
	public void generateRequest() {	
	}

	@Override
	public boolean shouldExecute() {		
		return shouldExecute;
	}
	
	@Override
	public void setUrl(String url) {	
		super.setUrl(url);
		// Supplying a URL is the only thing that arms this request, so one created without setUrl
		// is skipped by shouldExecute.
		shouldExecute = true;
	}	
}
