package com.nativex.monetization;

import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.OnSDKResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AdServer;

/**
 * Starts the stand-in ad server on a free port of 127.0.0.1 and points the SDK at it; a test class
 * that extends this gets a server for each test.
 */
public class StandIn {
	protected AdServer server;
	protected Application app;

	@Before
	public void startStandIn() throws Exception {
		server = start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopStandIn() throws Exception {
		stop(server);
	}

	public static AdServer start() throws IOException {
		// Port 0 lets the system pick a free port, so the base URL is read from the server after
		// it starts.
		AdServer server = new AdServer("stubs/offers.json", "127.0.0.1", 0);
		// Set before any SDK call so that every request in this test goes to this server's port.
		ServerConfig.setServerUrl(server.getBaseUrl());
		Context context = RuntimeEnvironment.getApplication();
		MonetizationSharedDataManager.setContext(context);
		new SharedPreferenceManager(context);
		// The SDK keeps its session, request queues, tasks and management service in static state
		// that outlives a test. Each one is reset here so a test never sees an earlier test's
		// state.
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
		// Waits up to ten seconds. A batch still running after that fails the test during
		// teardown.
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
		// Returns only once a session exists, so callers can read SessionManager.getSessionId()
		// right away.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SessionManager.hasSession();
			}
		});
		return sdk;
	}

	/** Waits for the next activity the app starts. */
	public static Intent nextStarted() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each poll consumes at
				// most one started intent.
				started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Collects the results the SDK reports, as "RESULT type". */
	public static List<String> results(MonetizationSDK sdk) {
		final List<String> results = new ArrayList<String>();
		sdk.setSDKResultListener(new OnSDKResult() {
			public void onResult(SDKResult result, Integer type) {
				results.add(result + " " + type);
			}
		});
		return results;
	}

	/** The first view of the type under root, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Depth-first in child index order, checking root itself before its children.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The view of the type that holds the view showing the text. */
	public static <T extends View> T holder(View root, String text, Class<T> type) {
		View view = findText(root, text);
		while (!type.isInstance(view)) view = (View) view.getParent();
		return type.cast(view);
	}

	/** The first view under root that shows the text, or null. */
	public static View findText(View root, String text) {
		// The whole text must match exactly; a longer text that merely contains it does not count.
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
			// The looper runs before each check, so a reply already queued is seen without waiting
			// for a sleep.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			// The pause gives background threads time to post their replies.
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
		// The server appends to this list while tests read it, so the list's own lock is held
		// during the scan.
		synchronized (server.requests) {
			// Scans from the end so the latest matching request wins.
			for (int i = server.requests.size() - 1; i >= 0; i--) {
				String request = server.requests.get(i);
				// Each entry must contain a space. The part before the first space has its query
				// cut off before the suffix test, so "x/Session/Get?a=1 {...}" matches
				// "Session/Get".
				if (request.substring(0, request.indexOf(' ')).split("\\?")[0].endsWith(path)) {
					return request;
				}
			}
		}
		return null;
	}
}
