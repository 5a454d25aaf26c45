package com.nativex.monetization.manager;

import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.business.Session;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.listeners.SessionListener;

/**
 * The current session. Requests that need one read it here; ServerRequestManager sets it from the
 * CreateSession reply.
 */
public class SessionManager {
	private static volatile Session session;

	public static boolean hasSession() {
		// Read once, so the null check and the id come from the same session even if another
		// thread clears it in between.
		Session current = session;
		// A session whose id is 0 counts as none.
		return current != null && current.getSessionId() != 0;
	}

	public static long getSessionId() {
		Session current = session;
		// 0 stands for "no session" here as well.
		return current == null ? 0 : current.getSessionId();
	}

	public static Session getSession() {
		return session;
	}

	public static void setSession(Session newSession) {
		session = newSession;
	}

	public static void clearSession() {
		session = null;
	}

	public static void createSession() {
		createSession(null);
	}

	/**
	 * The listener hears whether a session exists once the request is done.
	 */
	public static void createSession(final SessionListener listener) {
		ServerRequestManager.getInstance().createSession(new OnTaskCompletedListener() {
			public void onTaskCompleted(String data) {
				if (listener != null) {
					// The second flag is true exactly when the request returned no data. The other
					// two values are always false and 0.
					listener.createSessionCompleted(false, data == null, 0);
				}
			}
		}, null, null);
	}

	public static void endSession() {
		ServerRequestManager.getInstance().endSession();
	}
}
