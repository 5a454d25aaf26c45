/*
 * Checks how MonetizationSDK constructors validate and store their inputs. Bad arguments must
 * throw IllegalArgumentException. Valid ones end up in MonetizationSharedDataManager, and only the
 * five-argument constructor leads to a session request to StandIn's AdServer.
 */
package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MonetizationSDKStartTest extends StandIn {
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = app;
	}

	/**
	 * The test fails if construction returns normally. Catching IllegalArgumentException is the
	 * passing case.
	 */
	private void assertRejected(Context context, int appId, String packageName) {
		try {
			new MonetizationSDK(context, appId, "Game", packageName, "user");
			fail("accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void badInputIsRejected() {
		// The rejected cases are: a null context, app id 0, a blank package name and a null
		// package name.
		assertRejected(null, 7, "example.game");
		assertRejected(context, 0, "example.game");
		assertRejected(context, 7, " ");
		assertRejected(context, 7, null);
		try {
			// A null ApplicationInputs is rejected the same way.
			new MonetizationSDK(context, null);
			fail("accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void inputsAreStoredAndOnlyTheFiveArgumentFormCreatesASession() throws Exception {
		ApplicationInputs inputs = new ApplicationInputs();
		inputs.setAppId(7);
		inputs.setApplicationName("Game");
		inputs.setPackageName("example.game");
		new MonetizationSDK(context, inputs);
		assertEquals(7, MonetizationSharedDataManager.getAppId());
		assertEquals("Game", MonetizationSharedDataManager.getApplicationName());
		assertEquals("example.game", MonetizationSharedDataManager.getPackageName());
		// The publisher user id was never set on inputs and reads back as an empty string.
		assertEquals("", MonetizationSharedDataManager.getPublisherUserId());
		// The pause gives any background session request time to complete, so the negative check
		// is meaningful.
		Thread.sleep(200);
		assertFalse(SessionManager.hasSession());

		new MonetizationSDK(context, 9, "Other", "example.other", "user-1");
		// The session arrives through the main looper, so the check is polled rather than asserted
		// at once.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SessionManager.hasSession();
			}
		});
		assertEquals("user-1", MonetizationSharedDataManager.getPublisherUserId());
		// The latest Session/Get body carries AppId 9, showing that the second construction's
		// values were sent.
		assertTrue(StandIn.sent(server, "Session/Get").contains("\"AppId\":9"));
	}
}
