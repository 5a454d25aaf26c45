/*
 * Sends a POST request that records a click on an offer. The offer is given with setOffer, and the
 * JSON body is built from it when generateRequest runs. The request runs only while a session
 * exists.
 */
package com.nativex.monetization.nonreward;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class NonRewardSaveOfferClickRequest extends Request
{
	/**
	 * Read only in generateRequest, so setOffer must be called before the request is generated.
	 */
	private OfferBasic offer;
	
	public NonRewardSaveOfferClickRequest()
	{
		// The service path is resolved through ServerConfig, like the featured-offer request.
		setUrl(ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Device/Offer/Click/Put"));
		setRequestType("NonRewardSaveOfferClick");
		setHttpAction(HTTP_ACTION.POST);
	}
	
	@Override
	public Response generateResponse()
	{
		return new NonRewardSaveOfferClickResponse();
	}

	@Override
	public void generateRequest()
	{
		String request = MonetizationJsonRequestManager.getNonRewardSaveOfferClickBody(offer);
		
		// A null body leaves the request body unset.
		if(request != null)
		{
			setRequest(request);
		}
	}
	
	@Override
	public boolean shouldExecute()
	{
		return SessionManager.hasSession();
	}
	
	public void setOffer(OfferBasic offer)
	{
		this.offer = offer;
	}
}
