/*
 * Downloads qualified offers with a POST whose body comes from OfferDownloadParams. The flag
 * starts true, and generateRequest clears it when no params were set. shouldExecute returns that
 * flag only while a session exists and returns false otherwise.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetQualifiedOffersResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.OfferDownloadParams;
import com.nativex.monetization.manager.SessionManager;

public class GetQualifiedOffersRequest extends Request {

	private OfferDownloadParams params = null;
	/*
	 * Indicates if the request should be executed when AsyncTaskManager tries
	 * to execute it
	 */
	private boolean shouldExecute = true;

	public GetQualifiedOffersRequest() {
		setHttpAction(HTTP_ACTION.POST);
		setRequestType("GetQualifiedOffers");
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Qualified/Get"));
	}

	@Override
	public Response generateResponse() {
		return new GetQualifiedOffersResponse();
	}

	@Override
	public void generateRequest() {
		// Missing params disable the request rather than producing a body.
		if (params == null) {
			shouldExecute = false;
			return;
		}
		String request = MonetizationJsonRequestManager.getQualifiedOffersRequest(params);		
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {		
		if (SessionManager.hasSession()) {			
			return shouldExecute;
		} else {			
			return false;
		}
	}

	/**
	 * Setting params afterwards does not re-enable a request that generateRequest has already
	 * disabled.
	 */
	public void setDownloadParams(OfferDownloadParams params) {
		this.params = params;
	}
}
