/*
 * Requests the featured offer with a POST. The body comes from MonetizationJsonRequestManager with
 * no input from this object, so the request needs no setup and runs whenever a session exists.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetFeaturedOfferResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class GetFeaturedOfferRequest extends Request {
    public GetFeaturedOfferRequest() {
        setRequestType("GetFeaturedOffer");
        setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Offer/Featured/Get"));
        setHttpAction(HTTP_ACTION.POST);
    }

    @Override
    public void generateRequest() {
        // The body is built when generateRequest runs, not when the request is constructed.
        String request = MonetizationJsonRequestManager.getFeaturedOfferRequest();
        setRequest(request);
    }

    @Override
    public Response generateResponse() {
        return new GetFeaturedOfferResponse();
    }

    @Override
    public boolean shouldExecute() {
        return SessionManager.hasSession();
    }
}
