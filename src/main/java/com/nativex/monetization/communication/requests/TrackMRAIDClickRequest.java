/*
 * Reports a rich-media click for one session and offer id, and sends at most once per instance
 * after a success. The constructor installs an internal completion listener that records success,
 * clears the in-flight flag and then forwards to any user listener. sendRequest queues the request
 * for immediate execution only when none is in flight and shouldExecute passes.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Log;
import com.nativex.common.OnRequestCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.responses.TrackMRAIDClickResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.mraid.MRAIDLogger;

public class TrackMRAIDClickRequest extends Request {
	private String sessionId;
	private String offerId;
	private boolean successful = false;
	private OnRequestCompletedListener userListener;
	private boolean requestIsExecuting = false;
	
	public TrackMRAIDClickRequest(String sessionId, String offerId) {
		setRequestType("Track RichMedia Click");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("Richmedia/TrackUrlRiderect/"));
		this.sessionId = sessionId;
		this.offerId = offerId;
		super.setListener(new OnRequestCompletedListener(){
			@Override
			public void requestCompleted(boolean success, Response response) {
				// Success means the response text contains "SUCCESS". The success argument is only
				// passed on to the user listener.
				successful = (response != null && response.getResponse().contains("SUCCESS"));
				// Cleared on every completion, so a failed attempt can be sent again by a later
				// sendRequest.
				requestIsExecuting = false;
				try{
					if(userListener != null){
						userListener.requestCompleted(success, response);
					}
				}catch(Exception e){
					Log.e("TrackRichMediaVideoRequest failed to execute the request listener", e);
				}
			}
		});
	}

	@Override
	public Response generateResponse() {
		return new TrackMRAIDClickResponse();
	}

	@Override
	public void generateRequest() {
		String request = MonetizationJsonRequestManager.generateTrackMRAIDClickRequest(sessionId, offerId);		
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {
		// Once a response has succeeded, every later call is refused. Empty session or offer ids
		// also block the request.
		if(successful){
			MRAIDLogger.d(getRequestType() + " already executed");
			return false;
		}
		if(Utilities.stringIsEmpty(sessionId)){
			MRAIDLogger.d(getRequestType() + " failed - no session");
			return false;
		}
		if(Utilities.stringIsEmpty(offerId)){
			MRAIDLogger.d(getRequestType() + " failed - no offer id");
			return false;
		}
		return true;
	}
	
	@Override
	public void setListener(OnRequestCompletedListener listener) {
		// Replaces only the user listener; the internal one registered in the constructor stays in
		// place, so success and in-flight tracking keep working.
		userListener = listener;		
	}

	public void sendRequest() {
		if(!requestIsExecuting && shouldExecute()){
			requestIsExecuting = true;			
			AsyncTaskManager.getInstance().executeImmediate(this);
		}
	}
	
}
