/*
 * Posts a click on a CTA offer to a fixed endpoint. The caller must first pass the offer through
 * setCTAOffer, which both stores it and arms the request. The JSON body is built from that offer
 * when generateRequest runs, and execution also needs a live session.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.communication.responses.CTAOfferClickResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class CTAOfferClickRequest extends Request {
	private CTAOffer offer;
	/*
	 * Indicates if the request should be executed when AsyncTaskManager tries
	 * to execute it
	 */
	private boolean shouldExecute = false;

	public CTAOfferClickRequest() {
		setHttpAction(HTTP_ACTION.POST);
        setRequestType("CTAOfferClick");
		setUrl(ServerConfig.applyConfiguration("PublicServices/CtaApiRestV1.svc/Device/Offer/Click/Put"));
	}

	@Override
	public Response generateResponse() {
		return new CTAOfferClickResponse();
	}

	@Override
	public void generateRequest() {		
		String request = MonetizationJsonRequestManager.getCTAOfferClickBody(offer);		
		setRequest(request);		
	}

	@Override
	public boolean shouldExecute() {		
		// The session is checked before the armed flag, so even an armed request is held back
		// while no session exists.
		if (!SessionManager.hasSession()) {			
			return false;
		}
		return shouldExecute;
	}

	public void setCTAOffer(CTAOffer offer) {
		this.offer = offer;
		shouldExecute = true;
	}
}
