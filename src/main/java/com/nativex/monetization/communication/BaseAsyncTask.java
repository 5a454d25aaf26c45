/*
 * Runs a batch of requests one after another on an AsyncTask background thread and reports each
 * outcome on the UI thread. For each request it checks shouldExecute, builds the request, calls
 * preExecute, sends it through the service manager, calls postExecute, and publishes a holder
 * marked successful for status codes 200 to 399; onProgressUpdate passes that outcome to the
 * request's own listener. The number of successes goes to a single static completion listener in
 * onPostExecute. The status, cancel flag and listener are static and shared by every instance, and
 * each constructor resets the status and the cancel flag.
 */
package com.nativex.monetization.communication;

import android.os.AsyncTask;

import com.nativex.common.IHTTPServiceManager;
import com.nativex.common.Log;
import com.nativex.common.OnBaseTaskCompletedListener;
import com.nativex.common.Request;
import com.nativex.common.Response;
import com.nativex.monetization.communication.requests.EndSessionRequest;

public class BaseAsyncTask extends AsyncTask<Request, BaseAsyncTask.PostProgressHolder, Integer>
{
	
	public static enum STATUS { PENDING, RUNNING };
	
	/**
	 * AsyncTaskManager reads this to decide whether a new batch may start; it becomes RUNNING when
	 * doInBackground begins and PENDING again in onPostExecute.
	 */
	public static STATUS status = STATUS.PENDING;
	
	
	private IHTTPServiceManager restServiceManager = null;
	
	/**
	 * Once set, requests not yet sent are skipped, except EndSessionRequest; building a new task
	 * clears it.
	 */
	private static boolean cancel = false;

	private static OnBaseTaskCompletedListener listener = null;
	
	public BaseAsyncTask(IHTTPServiceManager serviceManager)
	{
		//The task starts in pending mode until it is executed
		status = STATUS.PENDING;
		
		this.restServiceManager = serviceManager;
		// Clears a cancel left by an earlier cancelTask, so a cancel lasts only until the next
		// task is built.
		cancel = false;
	}

	@Override
	protected Integer doInBackground(Request... params)
	{
		status = STATUS.RUNNING;
		// Counts only requests whose status code falls from 200 to 399; skipped and failed
		// requests add nothing.
		int result = 0;
		try
		{
			if (params == null)
			{
				return 0;
			}
			for (int i = 0; i < params.length; i++)
			{
				Response response = null;
				Request request = params[i];
				//check if the task is set to be cancelled, but let the end session request through
				if (cancel && !(request instanceof EndSessionRequest))
				{
					// A request skipped by the cancel flag gets no progress update, so its
					// listener is never called.
					continue;
				}

				try
				{
					if (!request.shouldExecute()) 
					{
						//this mechanism enables requests to cancel themselves from executing and is used by the end session request
						//which checks that it has successfully begun a session previously, before it will execute
						PostProgressHolder holder = new PostProgressHolder();
						holder.request = request;
						holder.response = null;
						holder.success = false;
						publishProgress(holder);
						continue;
					}
					
					// generateRequest must run before the URL and body are logged and before the
					// request is sent.
					request.generateRequest();
					Log.d(request.getRequestType() + " request URL -> " + request.getUrl());
					Log.d(request.getRequestType() + " request body -> " + request.getRequest());

					request.preExecute();

					response = restServiceManager.execute(request);
					
					request.postExecute();
					
					if (response != null)
					{
						Log.d(request.getRequestType() + " response body -> " + response.getResponse());
					}
					else
					{
						Log.d("Response is null.");
					}
					
					PostProgressHolder holder = new PostProgressHolder();
					holder.request = request;
					holder.response = response;
					
					// A null response throws here, and the inner catch then reports the request as
					// failed with a null response.
					int statusCode = response.getStatusCode();
					Log.d(request.getRequestType() + " request status -> " + response.getStatus());
					
					// Redirect codes count as success: 302 gives success, while 404 or 500 gives
					// failure.
					if (statusCode >= 200 && statusCode < 400)
					{
						result++;
						holder.success = true;
					}
					else
					{
						holder.success = false;
					}

					//allow the request to notify that it has completed its execution
					publishProgress(holder);

				}
				catch (Exception ex)
				{
					// An exception ends only this request, which is reported as failed; the loop
					// moves on to the next one.
					Log.d("BaseAsyncTask.doInBackground: " + request.getRequestType() + " request failed. IOException." );
					Log.d("BaseAsyncTask.doInBackground: response body ->" + ((response == null) ? "null" : response.getResponse()));
					ex.printStackTrace();
					PostProgressHolder holder = new PostProgressHolder();
					holder.request = request;
					holder.success = false;
					holder.response = null;
					publishProgress(holder);
				}
			}
		}
		catch (Exception e)
		{
			// Catches anything outside the per-request handling; the count reached so far is still
			// returned.
			Log.e("BaseAsyncTask: Unexpected exception caught in doInBackground()", e);
		}
		finally
		{
			try
			{
				// Runs in finally, so the service manager is released whether or not the loop
				// ended normally.
				restServiceManager.release();
			}
			catch (Exception e)
			{
				Log.w("BaseAsyncTask: Unexpected exception caught while releasing RestServiceManager.", e);
			}
		}
		restServiceManager = null;

		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result)
	{
		//Update the task to pending for future tasks
		status = STATUS.PENDING;
		try
		{
			Log.d("BaseAsyncTask.onPostExecute(): " + result + " tasks executed successfully.");
			// Because the listener is static, the one set most recently by any caller is notified,
			// even if it was set after this task started.
			if (listener != null)
			{
				listener.taskCompleted(result);
			}
		}
		catch (Exception e)
		{
			Log.d("BaseAsyncTask: Unexpected exception caught in onPostExecute()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Static setter; null turns the completion callback off for every task.
	 */
	public static void setOnTaskCompletedListener(OnBaseTaskCompletedListener listener)
	{
		BaseAsyncTask.listener = listener;
	}
	
	/**
	 * Runs on the UI thread; only the first holder is read, which matches the single holder passed
	 * to each publishProgress call.
	 */
	protected void onProgressUpdate(PostProgressHolder ...progressHolder)
	{
		try
		{
			if (progressHolder.length <= 0)
			{
				return;
			}
			
			PostProgressHolder holder = progressHolder[0];
			holder.request.executeListener(holder.success, holder.response);
		}
		catch (Exception e)
		{
			Log.d("BaseAsyncTask: Unexpected exception caught in onProgressUpdate()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Outcome of one request, carried from the background thread to onProgressUpdate; response is
	 * null for requests that were skipped or failed.
	 */
	public class PostProgressHolder
	{
		Request request;
		boolean success = false;
		Response response;
	}
	
	/**
	 * Affects the running task and any task created before the next constructor call, which resets
	 * the flag.
	 */
	public static void cancelTask()
	{
		cancel = true;
	}
	
}
