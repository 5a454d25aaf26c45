/*
 * Builds the POST request that reports an action for an app id. The constructor sets the URL, the
 * HTTP method and the request type. generateRequest fills in the JSON body. shouldExecute stays
 * false until setActionId supplies the id, so a request that never gets an id reports that it
 * should not run.
 */
package com.nativex.advertiser.communication;

import com.nativex.advertiser.AdvertiserJsonRequestManager;
import com.nativex.advertiser.AdvertiserSharedData;
import com.nativex.advertiser.Device;
import com.nativex.advertiser.DeviceManager;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;

public class ActionTakenRequest extends Request {

    // False by default. Will be true when setActionId(int) is called.
    private boolean shouldExecute = false;

    private int appId;

    /**
     * When this shared static is non-null, generateRequest uses it instead of a device-based
     * manager, for every instance until it is set back to null.
     */
    public static AdvertiserJsonRequestManager testAJRM = null;

    public ActionTakenRequest() {
        super();

        // Set the request url. This step is very important. Please pay attention.
        this.setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/ActionTaken/Put"));

        this.setHttpAction(Request.HTTP_ACTION.POST);
        this.setRequestType("ActionTaken");
    }

    @Override
    public Response generateResponse() {
        return new ActionTakenResponse();
    }

    @Override
    public void generateRequest() {
        String request;
        if (testAJRM != null) {
            request = testAJRM.getActionTakenRequestBody(appId);
        } else {
            // A fresh manager is built from the device for the shared context each time a body is
            // generated.
            Device device = DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext());
            request = new AdvertiserJsonRequestManager(device).getActionTakenRequestBody(appId);
        }
        this.setRequest(request);
    }

    @Override
    public boolean shouldExecute() {
        return shouldExecute;
    }

    /**
     * This is the only place shouldExecute becomes true; the value is sent in the body as appId.
     */
    public void setActionId(int appId) {
        this.appId = appId;
        shouldExecute = true;
    }

}
