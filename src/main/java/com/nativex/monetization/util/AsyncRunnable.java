package com.nativex.monetization.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the base async runnable for NativeX Monetization.
 * 
 */
public abstract class AsyncRunnable {
	private volatile boolean cancelled = false;
	private Thread thread;

	private static List<AsyncRunnable> runnables;

	/**
	 * Every instance registers itself at construction, started or not, so cancel() reaches it.
	 */
	public AsyncRunnable() {
		if (runnables == null) {
			runnables = new ArrayList<AsyncRunnable>();
		}
		runnables.add(this);
	}

	public void start() {
		// create the end message
		final Message endMessage = handler.obtainMessage(0, this);

		// create the running thread
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					task();
				} 
				// silently swallow all exceptions in task
				catch (Exception e){}
				endMessage.sendToTarget();
			}
		});
		thread.start();
	}

	public abstract void task();

	protected boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Cancellation is cooperative: task() must poll isCancelled(), since interrupt() only wakes
	 * blocking calls.
	 */
	public static void cancel() {
		if (runnables != null) {
			for (AsyncRunnable runnable : runnables) {
				runnable.cancelled = true;
				// runnables that were never started have no thread
				if (runnable.thread != null) {
					runnable.thread.interrupt();
				}
			}
			runnables.clear();
			runnables = null;
		}
	}

	/**
	 * Entries leave the registry only through completion messages here; the list returns to null
	 * once empty.
	 */
	private static final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (runnables != null) {
					runnables.remove(msg.obj);
					if (runnables.size() == 0) {
						runnables = null;
					}
				}
			} 
			// silently swallow any exception caused sheduling the task 
			// completion 
			catch (Exception e){}
		}
	};
}
