package com.nativex.advertiser.communication;

import android.os.Looper;

import com.nativex.common.HTTPServiceManager;
import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Response;

/**
 * Both constructors that take a request start execution immediately.
 */
public class AsyncRequestExecutor implements Runnable {
	private Request request;
	private OnTaskCompletedListener listener;
	
	
	public AsyncRequestExecutor(){
	}
	
	public AsyncRequestExecutor(Request request) {
		this.execute(request);
	}
	
	public AsyncRequestExecutor(Request request, OnTaskCompletedListener listener) {
		this.execute(request, listener);
	}
	
	/**
	 * Network work may not run on Android's main thread, so that case gets a new thread. On any
	 * other thread, run() is called directly and blocks the caller until done.
	 */
	public void execute(Request request, OnTaskCompletedListener listener) {
		this.request = request;
		this.listener = listener;

		// If this method is executed from child thread, don't create a new thread.
		// There is no need to create new thread if the current thread is child.
		if (isOnMainThread()) {
			Log.d("AsyncRequestExecutor: Currently on main thread. Creating new thread to execute the request.");
			Thread thread = new Thread(this);
			thread.start();
		}
		else {
			Log.d("AsyncRequestExecutor: Currently on child thread. Executing the request in the current thread.");
			this.run();
		}
	}
	
	public void execute(Request request) {
		this.execute(request, null);
	}

	/**
	 * Only the listener passed to execute gets onTaskCompleted, and only when nothing was thrown.
	 * executeListener gets a null response on any failure.
	 */
	public void run() {
		if (this.request == null) {
			return;
		}
		
		try {
			/*
				1) Calls the generateRequest() method from the Request object to generate the 
				request body.
				2) Performs the HTTP request
				3) Calls the request's listener with the result
				4) Passes the response to the listener.onTaskCompleted() method.
			*/

			if(!this.request.shouldExecute()){
				Log.e("AsyncRequest: " + request.getRequestType() + " did not met the initial requirements");
				this.request.executeListener(false, null);
			}
			else{
				this.request.generateRequest();

				this.request.preExecute();

				// Execute the request
				Log.d(request.getRequestType() + " request URL -> " + this.request.getUrl());
				Log.d(request.getRequestType() + " request body -> " + this.request.getRequest());

				Response response = new HTTPServiceManager().execute(this.request);

				Log.d(request.getRequestType() + " response body -> " + response.getResponse());

				int statusCode = response.getStatusCode();

				Log.d(request.getRequestType() + " request status -> " + response.getStatus());
				// Statuses 200 to 399 count as success. The negative codes that HTTPServiceManager
				// sets for local failures fall through to failure.
				if(statusCode >= 200 && statusCode < 400){
					this.request.executeListener(true, response);
				}
				else{
					this.request.executeListener(false, null);
				}

				if (this.listener != null) {
					this.listener.onTaskCompleted(response.getResponse());	
				}
			}
		} catch (Exception e) {
			Log.e("AsyncRequestExecutor.run() " + request.getRequestType() + " request failed. Unexpected exception.", e);
			this.request.executeListener(false, null);
		}
	}
	
	
	/**
	 * A thread without a Looper gets null from myLooper, so it counts as a child thread.
	 */
	protected boolean isOnMainThread() {
		return (Looper.getMainLooper() == Looper.myLooper());
	}
}
