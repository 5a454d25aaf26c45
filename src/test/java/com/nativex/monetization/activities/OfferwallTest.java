/*
 * Tests the native offer wall, offer paging and offer history against StandIn's AdServer. The wall
 * tests launch OfferwallActivity from the intent that showOfferWall requested and search its view
 * tree. The paging and history tests call OfferManager, ServerRequestManager and HistoryManager
 * directly. They share a boolean flag that listeners set and await resets between steps.
 */
package com.nativex.monetization.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nativex.monetization.MonetizationSDK;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.StandIn;
import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.ConversionStatus;
import com.nativex.monetization.enums.SortOrder;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.ui.OfferwallRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest extends StandIn {

	@Test
	public void offerWallShowsTheOffersAndAClickOpensTheMarket() throws Exception {
		MonetizationSDK sdk = StandIn.sdk();
		sdk.showOfferWall();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(OfferwallActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<OfferwallActivity> controller = Robolectric.buildActivity(OfferwallActivity.class, intent).setup();
		View root = controller.get().getWindow().getDecorView();
		// Offers arrive asynchronously, so the test polls until the row text appears.
		StandIn.waitFor(StandIn.shows(root, "Castle Builder"));
		assertNotNull(StandIn.findText(root, "+25"));

		// holder climbs from the text view to the enclosing OfferwallRow. Clicking the row first
		// sends a click Put request to the server.
		StandIn.holder(root, "Castle Builder", OfferwallRow.class).performClick();
		StandIn.waitFor(StandIn.requested(server, "Device/Offer/Click/Put"));
		// The market intent is started only after the click, so nextStarted polls for it.
		assertEquals("market://details?id=example.castle.builder", StandIn.nextStarted().getDataString());
		controller.pause().stop().destroy();
	}

	@Test
	public void aSecondLaunchClosesAndLeavesTheOpenOfferWallAlone() throws Exception {
		StandIn.sdk().showOfferWall();
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<OfferwallActivity> open = Robolectric.buildActivity(OfferwallActivity.class, intent).setup();
		for (int launch = 0; launch < 2; launch++) {
			// Each extra launch with the same intent finishes during create while the first wall
			// stays set up.
			ActivityController<OfferwallActivity> again = Robolectric.buildActivity(OfferwallActivity.class, intent).create();
			assertTrue(again.get().isFinishing());
			again.destroy();
		}
		open.pause().stop().destroy();
	}

	/**
	 * The wait ends once a listener sets the flag, and the flag is then reset so the next await
	 * waits for a fresh completion. A false outcome never sets it, so a failed response ends in a
	 * timeout.
	 */
	private void await(final boolean[] done) throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		done[0] = false;
	}

	@Test
	public void loadMoreFetchesTheNextPageUntilAllAreLoaded() throws Exception {
		StandIn.sdk();
		final boolean[] done = new boolean[1];
		ResponseListener listener = new ResponseListener() {
			public void onComplete(boolean ok) {
				done[0] = ok;
			}
		};
		OfferManager offers = OfferManager.getInstance();
		// Clearing the cached offers makes paging start from index 0. The batch size of 2 sets how
		// many offers each call adds.
		offers.clear();
		offers.setBatchSize(2);
		// Expected totals after each call. Batches of 2 give 2, then 4, then 5 when one offer
		// remains. The last request asks for index 4 to 4, which is the fifth offer, id 105,
		// sorted with SortColumn 2.
		int[] sizes = { 2, 4, 5 };
		for (int size : sizes) {
			OfferManager.downloadOffers(app, listener, SortOrder.PURCHASE_PRICE);
			await(done);
			assertEquals(size, offers.size());
		}
		assertFalse(offers.hasMore());
		assertEquals(Long.valueOf(105), offers.get(4).getId());
		assertTrue(StandIn.sent(server, "Offer/Qualified/Get").contains("\"OfferIndexStart\":4,\"OfferIndexStop\":4,\"SortColumn\":2"));
	}

	@Test
	public void historyListsClicksAsPendingUntilTheActionIsDone() throws Exception {
		StandIn.sdk();
		// Offer 101 will only be clicked, while offer 103 will be clicked and then have its action
		// taken.
		OfferBasic castle = new OfferBasic();
		castle.setId(101L);
		OfferBasic trailer = new OfferBasic();
		trailer.setId(103L);
		final boolean[] done = new boolean[1];
		OnTaskCompletedListener clicked = new OnTaskCompletedListener() {
			public void onTaskCompleted(String data) {
				done[0] = true;
			}
		};
		// Each click is awaited in turn. Clicking offer 103 starts ComplexVideoPlayerActivity
		// rather than opening the market.
		ServerRequestManager.getInstance().saveOfferClick(app, castle, 1, clicked);
		await(done);
		ServerRequestManager.getInstance().saveOfferClick(app, trailer, 1, clicked);
		await(done);
		assertEquals(ComplexVideoPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ServerRequestManager.getInstance().actionTaken(server.getBaseUrl() + "Action/103?CurrencyId=gems", app, clicked);
		await(done);

		// History is cleared so that the list holds only what the download returns.
		HistoryManager.getInstance().clear();
		HistoryManager.downloadHistory(app, new ResponseListener() {
			public void onComplete(boolean ok) {
				done[0] = ok;
			}
		});
		await(done);
		// After sorting, the pending Castle Builder click comes before the verified Ocean Trailer
		// action.
		HistoryManager.sortByStatus();
		List<GetOfferHistoryResponseData> history = HistoryManager.getInstance().getItems();
		assertEquals(2, history.size());
		assertEquals("Castle Builder", history.get(0).getDisplayName());
		assertEquals(ConversionStatus.PENDING, history.get(0).getStatus());
		assertEquals("Ocean Trailer", history.get(1).getDisplayName());
		assertEquals(ConversionStatus.VERIFIED, history.get(1).getStatus());
	}

}
