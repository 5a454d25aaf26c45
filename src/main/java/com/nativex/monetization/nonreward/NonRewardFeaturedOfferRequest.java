/*
 * Sends a POST request for the featured offer, with a body built by
 * MonetizationJsonRequestManager. Its reply is a NonRewardFeaturedOfferResponse, and the request
 * runs only while SessionManager reports a session.
 */
package com.nativex.monetization.nonreward;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class NonRewardFeaturedOfferRequest extends Request
{
	public NonRewardFeaturedOfferRequest()
	{
		// The service path is resolved through ServerConfig, so the final host comes from the
		// server configuration.
		setUrl(ServerConfig.applyConfiguration("PublicServices/MaapApiRestV1.svc/Offer/Featured/Get"));
		setRequestType("NonRewardFeaturedOffer");
		setHttpAction(HTTP_ACTION.POST);
	}
	
	@Override
	public Response generateResponse()
	{
		return new NonRewardFeaturedOfferResponse();
	}

	@Override
	public void generateRequest()
	{
		String request = MonetizationJsonRequestManager.getNonRewardFeaturedOfferBody();
		
		// A null body leaves the request body unset rather than setting null.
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
}
