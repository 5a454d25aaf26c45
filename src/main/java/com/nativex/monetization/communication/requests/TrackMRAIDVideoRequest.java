/*
 * Tracks how far each video of a rich-media offer has played and posts that progress for one
 * session and offer id. update keeps the highest percentage per video URL. Once a video passes 95
 * percent, a separate one-shot request reports it and the URL is marked finished with -1.
 * sendRequest posts the whole progress map when nothing is in flight and shouldExecute passes; a
 * "SUCCESS" response stops later sends.
 */
package com.nativex.monetization.communication.requests;

import com.nativex.common.Log;
import com.nativex.common.OnRequestCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.responses.TrackMRAIDVideoResponse;
import com.nativex.monetization.manager.MonetizationJsonRequestManager;
import com.nativex.monetization.mraid.MRAIDLogger;

import java.util.HashMap;
import java.util.Map;

public class TrackMRAIDVideoRequest extends Request {	
	private String sessionId;
	private String offerId;
	private boolean successful = false;
	private OnRequestCompletedListener userListener;
	private boolean requestIsExecuting = false;
	
	private Map<String, Float> videosProgress; // progress per video url, 0.0f - 100.0f; -1 once finished

	public TrackMRAIDVideoRequest(String sessionId, String offerId) {
		setRequestType("Track RichMedia Video");
		setHttpAction(HTTP_ACTION.POST);
		setUrl(ServerConfig.applyConfiguration("Richmedia/TrackVideo"));
		this.sessionId = sessionId;
		this.offerId = offerId;
		videosProgress = new HashMap<String, Float>();
		super.setListener(new OnRequestCompletedListener(){
			@Override
			public void requestCompleted(boolean success, Response response) {
				requestIsExecuting = false;
				successful = (response != null && response.getResponse().contains("SUCCESS"));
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
		return new TrackMRAIDVideoResponse();
	}

	@Override
	public void generateRequest() {
		String request = MonetizationJsonRequestManager.generateTrackMRAIDVideoRequest(sessionId, offerId, videosProgress);		
		setRequest(request);
	}

	@Override
	public boolean shouldExecute() {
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
		// Finished entries hold -1 and null entries are skipped, so the request runs only if some
		// video has unreported progress. For example, {a: -1, b: 40} passes, while {a: -1} logs
		// and returns false.
		if(videosProgress.size() > 0){
			for(Float percentage : videosProgress.values()){
				if(percentage != null && percentage >= 0.0F){
					return true;
				}
			}
		}		
		MRAIDLogger.d(getRequestType() + "failed - no videos to track");
		return false;
	}
	
	@Override
	public void setListener(OnRequestCompletedListener listener) {
		userListener = listener;		
	}

	public void update(String url, float percentage){
		// Negative input is ignored; only the branch above 95 writes the -1 finished marker.
		if(percentage < 0.0F){
			return;
		}
		
		Float value = videosProgress.get(url);
		// A video already marked finished is never updated again.
		if(value != null && value < 0.0F){
			return;
		}else{
			// Example: update(u, 40) stores 40, update(u, 30) keeps 40, and update(u, 97) sends a
			// finished report with 97 and then stores -1.
			if(percentage > 95.0F){
				MRAIDLogger.i("Tracking video progress -> " + percentage + "%");
				sendVideoFinishedRequest(url, percentage);
				// The URL is marked finished right after the child request is queued. If that
				// request fails, its listener puts the percentage back, and this instance reports
				// it on its next send.
				videosProgress.put(url, -1.0F);
			}else{
				if(value == null){
					value = 0.0F;
				}
				if(value < percentage){
					MRAIDLogger.i("Updating video progress -> " + percentage + "%");
					videosProgress.put(url, percentage);
				}
			}
		}	
	}

	private void sendVideoFinishedRequest(final String url, final float percentage) {
		// A fresh instance carries only this URL, so the finished report has its own in-flight and
		// success flags and does not resend the parent's map.
		TrackMRAIDVideoRequest videoRequest = new TrackMRAIDVideoRequest(sessionId, offerId);
		videoRequest.videosProgress.put(url, percentage);
		videoRequest.setListener(new OnRequestCompletedListener() {			
			@Override
			public void requestCompleted(boolean success, Response response) {
				if(success && response != null && response.getResponse().contains("SUCCESS")){
					MRAIDLogger.d(getRequestType() + " successful");
				}else{
					MRAIDLogger.d(getRequestType() + " failed");
					videosProgress.put(url, percentage);
				}
			}
		});
		videoRequest.sendRequest();
		
	}
	
	/**
	 * Synchronized so that two callers cannot both pass the in-flight check and queue this request
	 * twice.
	 */
	public synchronized void sendRequest() {
		if(!requestIsExecuting && shouldExecute()){
			requestIsExecuting = true;
			AsyncTaskManager.getInstance().executeImmediate(this);
		}					
	}


}
