/*
 * Builds the POST request that reports an app run, keyed by app id. The constructor fixes the URL,
 * POST and the request type. generateRequest picks a JSON manager and stores the body.
 * shouldExecute stays false until setAppId is called.
 */
package com.nativex.advertiser.communication;

import com.nativex.advertiser.AdvertiserJsonRequestManager;
import com.nativex.advertiser.AdvertiserSharedData;
import com.nativex.advertiser.Device;
import com.nativex.advertiser.DeviceManager;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;

public class AppWasRunV2Request extends Request {

	// False by default. Will be true when setAppId(int) is called.
	private boolean shouldExecute = false;

	private int appId;

	/**
	 * A non-null value replaces the device-based manager for all instances.
	 */
	public static AdvertiserJsonRequestManager testAJRM;

	/**
	 * This is reassigned on each generateRequest, so it holds the manager that built the latest
	 * body.
	 */
	private AdvertiserJsonRequestManager advertiserJsonRequestManager;

	public AppWasRunV2Request(){
		super();

		// Set the request url. This step is very important. Please pay attention.
		this.setUrl(ServerConfig.applyConfiguration("PublicServices/MobileTrackingApiRestV1.svc/AppWasRunV2/Put"));

		this.setHttpAction(HTTP_ACTION.POST);
		this.setRequestType("AppWasRunV2");
	}

	@Override
	public Response generateResponse() {
		return new AppWasRunV2Response();
	}

	@Override
	public void generateRequest(){
		if (testAJRM == null) {
			Device device = DeviceManager.getDeviceInstance(AdvertiserSharedData.getContext());
			advertiserJsonRequestManager = new AdvertiserJsonRequestManager(device);
		}
		else {
			advertiserJsonRequestManager = testAJRM;
		}
		String request = advertiserJsonRequestManager.getAppWasRunV2RequestBody(appId);
		this.setRequest(request);		
	}

	@Override
	public boolean shouldExecute() {
		return shouldExecute;
	}

	/**
	 * This is the only place shouldExecute becomes true.
	 */
	public void setAppId(int appId) {
		this.appId = appId;
		this.shouldExecute = true;
	}
}
