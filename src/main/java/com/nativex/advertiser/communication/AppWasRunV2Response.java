/*
 * Turns the stored response text into AppWasRunV2ResponseData with Gson.
 */
package com.nativex.advertiser.communication;

import com.google.gson.Gson;
import com.nativex.advertiser.AppWasRunV2ResponseData;
import com.nativex.common.Log;
import com.nativex.common.Response;

public class AppWasRunV2Response extends Response {
	
	/**
	 * Any parse exception is logged and yields null, so callers must check for null.
	 */
	public AppWasRunV2ResponseData getResponseObject() {
		AppWasRunV2ResponseData response = null;

		try {
			Gson gson = new Gson();
			response = gson.fromJson(getResponse(), AppWasRunV2ResponseData.class);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Cannot parse AppWasRunV2 json response");
		}

		return response;
	}

}
