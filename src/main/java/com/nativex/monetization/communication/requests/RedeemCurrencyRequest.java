/*
 * Redeems the device's currency balance with a POST. The caller supplies balance data through
 * setDeviceBalance. generateRequest turns it into the body through a
 * MonetizationJsonRequestManager created on first use, or disables the request when no balance is
 * set. shouldExecute honours that flag only while a session exists.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.communication.responses.RedeemCurrencyResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class RedeemCurrencyRequest extends Request {

	private GetDeviceBalanceResponseData balance = null;

	/*
	 * Indicates if the request should be executed when AsyncTaskManager tries
	 * to execute it
	 */
	private boolean shouldExecute = true;
	private MonetizationJsonRequestManager monetizationJsonRequestManager;

	public RedeemCurrencyRequest() {
		setRequestType("RedeemCurrencyRequest");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Balance/Redeem/Put"));
	}

	@Override
	public Response generateResponse() {
		return new RedeemCurrencyResponse();
	}

	@Override
	public void generateRequest() {
		// With no balance there is nothing to redeem, so the flag is cleared and the helper is
		// never created.
		if (balance == null) {
			shouldExecute = false;
			return;
		}
		if(monetizationJsonRequestManager == null){
			monetizationJsonRequestManager = new MonetizationJsonRequestManager();
		}
		String request = monetizationJsonRequestManager.getRedeemCurrencyRequest(balance);
		setRequest(request);
	}

	/**
	 * Does not reset the execute flag, so it must be called before generateRequest runs.
	 */
	public void setDeviceBalance(GetDeviceBalanceResponseData balance) {
		this.balance = balance;
	}

	@Override
	public boolean shouldExecute() {
		if (SessionManager.hasSession()) {
			return shouldExecute;
		} else {
			return false;
		}
	}
}
