/*
 * Exercises MonetizationSDK's host-facing calls under Robolectric: the rate and upgrade dialogs,
 * the logging switch, and release. StandIn supplies a local AdServer as server and the application
 * as app. setUp then builds the SDK with a session, registers a listener that records each
 * reported result as text, and sets up a plain Activity to host the dialogs. Assertions read three
 * things: the view tree of the latest dialog, the next activity the application was asked to
 * start, and the requests the server recorded.
 */
package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.nativex.common.Log;
import com.nativex.monetization.activities.OfferwallActivity;
import com.nativex.monetization.listeners.ClickListenerV1;
import com.nativex.monetization.listeners.ClickListenerV2;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.manager.SharedPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostCallsTest extends StandIn {
	private MonetizationSDK sdk;
	private Activity activity;
	private List<String> results;

	@Before
	public void setUp() throws Exception {
		// StandIn.sdk() returns only once SessionManager reports a session, so the calls below do
		// not race the session request.
		sdk = StandIn.sdk();
		// The listener is registered before any SDK call, so every result of the test lands in
		// this list as "RESULT type".
		results = StandIn.results(sdk);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The currency name and amount set here appear in the dialog texts asserted below, for example
	 * "earn 50 Gems".
	 */
	private DialogInputs inputs() {
		DialogInputs inputs = new DialogInputs();
		inputs.setCurrencyName("Gems");
		inputs.setCurrencyAmount(50);
		return inputs;
	}

	@Test
	public void rateMyAppOpensTheMarketAndTellsTheListener() {
		// A one-element array lets the anonymous listener store a value that the test reads after
		// the click.
		final String[] heard = new String[1];
		sdk.rateMyApp(activity, inputs(), new ClickListenerV2() {
			public void onClick(int actionType, boolean result) {
				heard[0] = actionType + " " + result;
			}
		});
		// The latest dialog is the one rateMyApp just showed, and its texts are searched from the
		// window's decor view.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(StandIn.findText(root, "Earn FREE Gems"));
		assertNotNull(StandIn.findText(root, "If you like Game, please rate it and earn 50 Gems."));
		// Pressing Rate should do three things: start a market intent for example.game, call the
		// listener with action type 100 and true, and report LEAVING_APPLICATION 10.
		StandIn.findText(root, "Rate").performClick();
		assertEquals("market://details?id=example.game", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals("100 true", heard[0]);
		assertEquals("[LEAVING_APPLICATION 10]", results.toString());
	}

	@Test
	public void upgradeMyAppClosedWithoutTheButtonOnlyCompletes() {
		final boolean[] heard = new boolean[1];
		sdk.upgradeMyApp(activity, inputs(), new ClickListenerV1() {
			public void onClick(boolean noReward) {
				heard[0] = true;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(StandIn.findText(dialog.getWindow().getDecorView(),
				"Enable automatic updating of Game at Android Market and earn 50 Gems."));
		// The dialog is dismissed without pressing its button. Idling the main looper runs the
		// dismiss handling, after which the SDK reports only ACTION_COMPLETE 11, starts no
		// activity and does not call the listener.
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		assertFalse(heard[0]);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("[ACTION_COMPLETE 11]", results.toString());
	}

	@Test
	public void loggingCanBeSwitchedOffAndOn() {
		// Clearing the log first means the emptiness check sees only entries written in this test.
		ShadowLog.clear();
		sdk.enableLogging(false);
		Log.d("hidden");
		// Log.d writes under the tag "nativeX", so an empty list proves the message was dropped
		// while logging was off.
		assertTrue(ShadowLog.getLogsForTag("nativeX").isEmpty());
		sdk.enableLogging(true);
		Log.d("shown");
		assertEquals("shown", ShadowLog.getLogsForTag("nativeX").get(0).msg);
	}

	@Test
	public void releaseEndsTheSessionAndClosesAnOpenScreen() throws Exception {
		// The session id is read before release ends the session, so it can be matched against the
		// SID in the end request's body.
		long session = SessionManager.getSessionId();
		// A stored interstitial body makes release's clearing of PREF_INTERSTITIAL_BODY observable
		// below.
		new SharedPreferenceManager().storeInterstitial("http://example/page", "<html></html>");
		sdk.showOfferWall();
		ActivityController<OfferwallActivity> offerwall = Robolectric.buildActivity(OfferwallActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();

		sdk.release();
		// waitFor keeps idling the main looper until the server has recorded a Session/End/Put
		// request.
		StandIn.waitFor(StandIn.requested(server, "Session/End/Put"));
		assertTrue(StandIn.sent(server, "Session/End/Put").contains("\"SID\":" + session));
		assertFalse(MonetizationSharedDataManager.isManagerInstantiated());
		assertNull(app.getSharedPreferences(SharedPreferenceManager.sharedPrefsIdentifier, 0)
				.getString(SharedPreferenceManager.PREF_INTERSTITIAL_BODY, null));

		// The open wall is checked after a pause and resume cycle, when it is expected to be
		// finishing.
		offerwall.pause().resume();
		assertTrue(offerwall.get().isFinishing());
		// The wall is driven through the rest of its lifecycle so that no activity is left running
		// after the test.
		offerwall.pause().stop().destroy();
	}
}
