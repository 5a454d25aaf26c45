package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MonetizationSDKStartTest {
	private AdServer server;
	private Context context;

	@Before
	public void start() throws Exception {
		server = StandIn.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() throws Exception {
		StandIn.stop(server);
	}

	private void assertRejected(Context context, int appId, String packageName) {
		try {
			new MonetizationSDK(context, appId, "Game", packageName, "user");
			fail("accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void badInputIsRejected() {
		assertRejected(null, 7, "example.game");
		assertRejected(context, 0, "example.game");
		assertRejected(context, 7, " ");
		assertRejected(context, 7, null);
		try {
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
		assertEquals("", MonetizationSharedDataManager.getPublisherUserId());
		Thread.sleep(200);
		assertFalse(SessionManager.hasSession());

		new MonetizationSDK(context, 9, "Other", "example.other", "user-1");
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SessionManager.hasSession();
			}
		});
		assertEquals("user-1", MonetizationSharedDataManager.getPublisherUserId());
		assertTrue(StandIn.sent(server, "Session/Get").contains("\"AppId\":9"));
	}
}
