package com.nativex.monetization;

import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nativex.common.ServerConfig;
import com.nativex.monetization.communication.AsyncTaskManager;
import com.nativex.monetization.communication.BaseAsyncTask;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.manager.ManagementService;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.manager.SharedPreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.AdServer;

/**
 * Starts the stand-in ad server on a free port of 127.0.0.1 and points the SDK at it.
 */
public class StandIn {

	public static AdServer start() throws IOException {
		AdServer server = new AdServer("stubs/offers.json", "127.0.0.1", 0);
		ServerConfig.setServerUrl(server.getBaseUrl());
		Context context = RuntimeEnvironment.getApplication();
		MonetizationSharedDataManager.setContext(context);
		new SharedPreferenceManager(context);
		SessionManager.clearSession();
		ServerRequestManager.getInstance().release();
		AsyncTaskManager.getInstance().release(false);
		// a batch that an earlier test left running never reports back to this test's looper
		BaseAsyncTask.status = BaseAsyncTask.STATUS.PENDING;
		ManagementService.getInstance().release();
		return server;
	}

	/**
	 * Lets the requests in flight finish before the server goes, so the next test starts idle.
	 */
	public static void stop(AdServer server) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BaseAsyncTask.status == BaseAsyncTask.STATUS.PENDING;
			}
		});
		server.stop();
	}

	/**
	 * The SDK as a host creates it, with a session from the stand-in.
	 */
	public static MonetizationSDK sdk() throws Exception {
		MonetizationSDK sdk = new MonetizationSDK(RuntimeEnvironment.getApplication(), 7, "Game", "example.game", "user-1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SessionManager.hasSession();
			}
		});
		return sdk;
	}

	/** The first view under root that shows the text, or null. */
	public static View findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	public static Callable<Boolean> shows(final View root, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return findText(root, text) != null;
			}
		};
	}

	/**
	 * Runs the main looper, where replies arrive, until the condition holds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	public static Callable<Boolean> requested(final AdServer server, final String path) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return sent(server, path) != null;
			}
		};
	}

	/** The last request to a path ending so, with its body, or null. */
	public static String sent(AdServer server, String path) {
		synchronized (server.requests) {
			for (int i = server.requests.size() - 1; i >= 0; i--) {
				String request = server.requests.get(i);
				if (request.substring(0, request.indexOf(' ')).split("\\?")[0].endsWith(path)) {
					return request;
				}
			}
		}
		return null;
	}
}
