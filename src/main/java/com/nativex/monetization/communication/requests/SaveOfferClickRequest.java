/*
 * Records a click on an offer with a POST. setOffer supplies the offer, and shouldExecute requires
 * both a session and a non-null offer. generateRequest marks that offer as selected in
 * OfferManager and then builds the body from it.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.responses.SaveOfferClickResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SessionManager;

public class SaveOfferClickRequest extends Request {
    private OfferBasic offer;

    public SaveOfferClickRequest() {
        setRequestType("SaveOfferClick");
        setHttpAction(HTTP_ACTION.POST);
        setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/Click/Put"));
    }

    @Override
    public Response generateResponse() {
        return new SaveOfferClickResponse();
    }

    @Override
    public void generateRequest() {
        // The selected offer is updated when the body is built, not when setOffer is called, so
        // setting an offer alone changes nothing in OfferManager.
        OfferManager.getInstance().setSelectedOffer(offer);
        String request = MonetizationJsonRequestManager.getSaveOfferClickRequest(offer);
        setRequest(request);
    }

    public void setOffer(OfferBasic offer){
        this.offer = offer;
    }

    @Override
    public boolean shouldExecute() {
        // A request whose offer was never set, or was set to null, never runs.
        return SessionManager.hasSession() && offer != null;
    }
}
