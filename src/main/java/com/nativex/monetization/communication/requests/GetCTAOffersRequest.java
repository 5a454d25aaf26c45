/*
 * Fetches qualified CTA offers for one offer id. setOfferId stores the id and arms the request;
 * until then shouldExecute stays false, and it is also false without a session. The JSON body is
 * built from the id when generateRequest runs.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetCTAOffersResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class GetCTAOffersRequest extends Request {
	/**
	 * Defaults to 0 and is used only after setOfferId has been called, because the request is not
	 * armed before that.
	 */
	private long offerId;
	/*
	 * Indicates if the request should be executed when AsyncTaskManager tries
	 * to execute it
	 */
	private boolean shouldExecute = false;

	public GetCTAOffersRequest() {
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("GetCTAOffers");
		setUrl(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Offer/Qualified/Get"));
	}

	@Override
	public Response generateResponse() {
		return new GetCTAOffersResponse();
	}

	@Override
	public void generateRequest() {		
		String request = MonetizationJsonRequestManager.getCTAOffersBody(offerId);		
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {		
		if (!SessionManager.hasSession()) {			
			return false;
		}
		return shouldExecute;
	}

	public void setOfferId(long offerId) {
		this.offerId = offerId;
		shouldExecute = true;
	}
}
