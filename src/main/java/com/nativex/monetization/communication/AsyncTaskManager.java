/*
 * Queues HTTP requests and hands them to BaseAsyncTask in batches, through a lazily created
 * singleton. executeRequest appends to the queue and calls executeTasks, which starts a batch only
 * when the network is connected, the app's own process is in the foreground and the shared task
 * status reads PENDING; otherwise the requests wait in the list. When a batch finishes, the
 * completion listener calls executeTasks again if more requests have queued, so the queue drains
 * one batch after another. executeImmediate runs a single request without the queue or these
 * checks, and release and cancelRequests drop queued requests and flag running tasks to skip what
 * they have not yet sent.
 */
package com.nativex.monetization.communication;

import android.app.ActivityManager;
import android.content.Context;

import com.nativex.advertiser.AdvertiserSharedData;
import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.HTTPServiceManager;
import com.nativex.common.Log;
import com.nativex.common.OnBaseTaskCompletedListener;
import com.nativex.common.Request;
import com.nativex.monetization.interfaces.IAsyncTaskManager;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskManager implements IAsyncTaskManager
{
	/**
	 * Shared instance; release sets it back to null, so the next getInstance builds a fresh
	 * manager with an empty list.
	 */
	private static AsyncTaskManager instance = null;
	
	private BaseAsyncTask task = null;
	
	/**
	 * Requests waiting for the next batch; cleared once a batch starts and set to null by release.
	 */
	private List<Request> requests = null;
	
	protected AsyncTaskManager()
	{
		requests = new ArrayList<Request>();
	}
	
	/**
	 * Synchronized so two threads calling at the same time cannot each create an instance.
	 */
	public synchronized static AsyncTaskManager getInstance()
	{
		if (instance == null)
		{
			instance = new AsyncTaskManager();
		}
		
		return instance;
	}
	
	@Override
	public boolean executeRequest(Request request)
	{
		// A null request is refused with false and is not queued.
		if (request == null)
		{
			return false;
		}
		// Queued first, so if executeTasks cannot start a batch now the request stays in the list
		// for a later one.
		requests.add(request);
		return executeTasks();
	}
	
	@Override
	public boolean executeTasks()
	{
		// When the device is offline or the app is in the background, nothing is sent and the
		// queue keeps its contents.
		if (NetworkConnectionManager.getInstance().isConnected() && isApplicationInForeground())
		{
			// status is static on BaseAsyncTask, so a task started through executeImmediate also
			// holds back a new batch while it reads RUNNING.
			if (BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING)
			{
				task = new BaseAsyncTask(new HTTPServiceManager());
				// Copies the queue into an array for the varargs execute call, so the whole queue
				// goes out as one batch; for example, three queued requests become one task with
				// three requests.
				Request[] requestsToExecute = new Request[requests.size()];
				for(int i = 0; i < requests.size(); i++)
				{
					requestsToExecute[i] = requests.get(i);
				}
				
				// The listener is static on BaseAsyncTask, so this replaces any listener set by
				// executeImmediate; it is set before execute so that the finished task calls back
				// here.
				BaseAsyncTask.setOnTaskCompletedListener(onTaskCompleted);
				task.execute(requestsToExecute);
				
				//task can move to awaiting GC, but the reference to the tasks should be null
				task = null;
				// The array already holds the batch, so clearing leaves only requests added
				// afterwards, which the completion listener then picks up.
				requests.clear();
				
				return true;
			}
		}
			return false;
	}
	
	/**
	 * Uses the queue-draining listener, so finishing this request also starts any batch that
	 * queued up meanwhile.
	 */
	public boolean executeImmediate(Request request)
	{
		return executeImmediate(request, onTaskCompleted);
	}
	
	/**
	 * Runs one request in its own task at once, skipping the queue and the network and foreground
	 * checks; returns false only if an exception is thrown while setting up or starting it.
	 */
	public boolean executeImmediate(Request request, OnBaseTaskCompletedListener listener)
	{
	    try {
            HTTPServiceManager manager;
            //if a custom client is provided in the request, use it
            if (request.getHttpClient() != null) {
                manager = new HTTPServiceManager(request.getHttpClient());
            }
            else {
                manager = new HTTPServiceManager();
            }

            task = new BaseAsyncTask(manager);
            // A null listener leaves whichever static listener was set earlier in place rather
            // than clearing it.
            if(listener!= null)
            {
                BaseAsyncTask.setOnTaskCompletedListener(listener);
            }

            task.execute(new Request[]{request});
            task = null;
            return true;
        } catch (Exception e) {
            Log.e("AsyncTaskManager: Unexpected exception while executing immediate task");
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * Returns true only when a running process has foreground importance and its name equals the
	 * app's package name; any exception, such as one from a missing context, gives false.
	 */
	protected boolean isApplicationInForeground()
	{
        try {
            Context context = AdvertiserSharedData.getContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null)
            {
                //process list unavailable, treat the application as not in foreground
                return false;
            }
            final String PACKAGE_NAME = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses)
            {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(PACKAGE_NAME))
                {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("AsyncTaskManager: Unexpected exception while checking if the application is in foreground");
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * Called from BaseAsyncTask.onPostExecute; it ignores the success count and calls executeTasks
	 * only when requests queued up during the last batch.
	 */
	private OnBaseTaskCompletedListener onTaskCompleted = new OnBaseTaskCompletedListener() {
		
		@Override
		public void taskCompleted(int success)
		{
			if (requests != null && requests.size() > 0)
			{
				executeTasks();
			}
		}
	};
	
	@Override
	public void release()
	{
		release(true);
	}

    /**
     * Drops queued requests and flags running tasks before releasing the network manager and
     * clearing the singleton; after this, getInstance builds a new manager.
     */
    public void release(boolean cancelRunningTasks)
    {
        cancelRequests(cancelRunningTasks);
        NetworkConnectionManager.release();
        requests = null;
        instance = null;
    }
	
	/**
	 * Static, so it works without an instance, in which case only the running-task flag can
	 * change; with false, queued requests are dropped but the running task continues and keeps its
	 * listener.
	 */
	public static void cancelRequests(boolean cancelRunningTasks)
	{
		if (instance != null)
		{
			if (instance.requests != null){
				instance.requests.clear();
			}
		}
		if (cancelRunningTasks)
		{
			//sets cancelTask flag so no new requests will initiate
			BaseAsyncTask.cancelTask();
			BaseAsyncTask.setOnTaskCompletedListener(null);
		}
	}
	
	public static void cancelRequests()
	{
		cancelRequests(true);
	}
	
}
