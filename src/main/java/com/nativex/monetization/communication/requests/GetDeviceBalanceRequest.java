/*
 * Asks for the device's available currency balance with a POST whose body needs no input from this
 * object. It also carries a currency listener, an Android Context and a showMessages flag. This
 * class only stores these values and hands them back through getters.
 */
package com.nativex.monetization.communication.requests;

import android.content.Context;

import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.responses.GetDeviceBalanceResponse;
import com.nativex.monetization.listeners.CurrencyListenerBase;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.manager.SessionManager;

public class GetDeviceBalanceRequest extends Request{

	private CurrencyListenerBase currencyListener;
	private Context context;
	/**
	 * Defaults to true until setShowMessages changes it. Nothing in this class reads the value
	 * itself.
	 */
	private boolean showMessages = true;
	
	public GetDeviceBalanceRequest() {
		setRequestType("GetDeviceBalance");
		setHttpAction(Request.HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("PublicServices/AfppApiRestV1.svc/Device/Balance/Available/Get"));
	}

	@Override
	public Response generateResponse() {
		return new GetDeviceBalanceResponse();
	}

	@Override
	public void generateRequest() {
		String request = MonetizationJsonRequestManager.getAvailableDeviceBalanceRequest();
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {
		// There is no armed flag, so this request needs no setup and runs whenever a session
		// exists.
		return SessionManager.hasSession();
	}
	
	public void setCurencyListener(CurrencyListenerBase listener){
		this.currencyListener = listener;
	}
	
	public CurrencyListenerBase getCurrencyListener(){
		return currencyListener;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public Context getContext(){
		return context;
	}
	
	public void setShowMessages(boolean show){
		showMessages = show;
	}
	
	public boolean getShowMessages(){
		return showMessages;
	}
}
