/*
 * Tests SessionManager's session life cycle against the server inherited from StandIn. It covers
 * creating a session, ending one and sending its id, and a qualified-offers request made while no
 * session exists yet, which must end with a session and the server's offers loaded. createSession
 * registers a listener and waits until that listener has been called before returning.
 */
package com.nativex.monetization.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nativex.monetization.StandIn;
import com.nativex.monetization.enums.SortOrder;
import com.nativex.monetization.listeners.ProcessCompleteListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.manager.OfferDownloadParams;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends StandIn {
	/**
	 * heard[0] records that createSessionCompleted ran and heard[1] keeps its isError flag; JUnit
	 * builds a new instance for each test, so both start false.
	 */
	private final boolean[] heard = new boolean[2];

	private void createSession() throws Exception {
		SessionManager.createSession(new SessionListener() {
			public void createSessionCompleted(boolean showFollowup, boolean isError, long balance) {
				heard[0] = true;
				heard[1] = isError;
			}
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return heard[0];
			}
		});
	}

	@Test
	public void sessionComesFromTheServerAndTheListenerHearsIt() throws Exception {
		createSession();
		assertFalse(heard[1]);
		assertTrue(SessionManager.hasSession());
		// StandIn.sent must find a Session/Get call among what the server received.
		assertTrue(StandIn.sent(server, "Session/Get") != null);
		// The session id must be one the server handed out, which here means a value above 1000.
		assertTrue(SessionManager.getSessionId() > 1000);
	}

	@Test
	public void endSessionSendsTheIdAndClearsIt() throws Exception {
		createSession();
		long id = SessionManager.getSessionId();
		SessionManager.endSession();
		// endSession is not waited on directly, so the test first waits for the End/Put request to
		// reach the server and only then reads its body.
		StandIn.waitFor(StandIn.requested(server, "Session/End/Put"));
		// The body must end with the id just read, e.g. {"SID":1001} for session 1001.
		assertTrue(StandIn.sent(server, "Session/End/Put").endsWith("{\"SID\":" + id + "}"));
		// hasSession may turn false only some time after the request is sent, so it is polled.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !SessionManager.hasSession();
			}
		});
	}

	@Test
	public void requestMadeBeforeTheSessionRunsOnceItExists() throws Exception {
		// Precondition: no session exists, so the offers request below has to cause one to be
		// created.
		assertFalse(SessionManager.hasSession());
		// done[0] records that either callback ran; done[1] records that it was onSuccess.
		final boolean[] done = new boolean[2];
		ServerRequestManager.getInstance().getQualifiedOffers(null, new OfferDownloadParams(0, 9, SortOrder.DISPLAY_NAME), new ProcessCompleteListener() {
			public void onSuccess() {
				done[0] = true;
				done[1] = true;
			}

			public void onFailure() {
				done[0] = true;
			}
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		assertTrue(done[1]);
		assertTrue(SessionManager.hasSession());
		// The server holds five offers, and with sorting by display name Alpine Racer comes first.
		assertEquals(5, OfferManager.getInstance().size());
		assertEquals("Alpine Racer", OfferManager.getInstance().get(0).getDisplayName());
	}
}
