/*
 * Downloads the device's offer history with a POST built from HistoryDownloadParams. The execute
 * flag starts true and is cleared only when generateRequest runs with no params set, which leaves
 * the body unset. shouldExecute also returns false when there is no session.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetHistoryResponse;
import com.nativex.monetization.manager.HistoryDownloadParams;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class GetHistoryRequest extends Request {

	private HistoryDownloadParams params = null;
	/*
	 * Indicates if the request should be executed when AsyncTaskManager tries
	 * to execute it
	 */
	private boolean shouldExecute = true;

	public GetHistoryRequest() {
		setRequestType("GetHistoryRequest");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Offer/History/Get"));
	}

	@Override
	public Response generateResponse() {
		return new GetHistoryResponse();
	}

	@Override
	public void generateRequest() {
		// Without params there is nothing to build a body from, so the request disables itself
		// instead.
		if (params == null) {
			shouldExecute = false;
			return;
		}

		String request = MonetizationJsonRequestManager.getHistoryBody(params);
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
	 * Does not reset the execute flag, so it must be called before generateRequest to have any
	 * effect.
	 */
	public void setParams(HistoryDownloadParams params) {
		this.params = params;
	}

}
