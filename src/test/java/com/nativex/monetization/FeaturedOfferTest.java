/*
 * Drives each way the SDK shows a featured offer against StandIn's test server, which serves an
 * offer named Alpine Racer. The forms are the dialog, the cached dialog, the interstitial and the
 * banner. Every test gets a fresh SDK, result list and activity. Dialogs are found through
 * Robolectric's latest dialog, and texts through StandIn.findText. Outcomes are checked as result
 * strings made of an action and a number that differs by form: 3 for the dialog and the cache, 12
 * for the interstitial and 4 for the banner.
 */
package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.SpannedString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nativex.monetization.activities.OfferDescriptionActivity;
import com.nativex.monetization.custom.views.Banner;
import com.nativex.monetization.dialogs.custom.FeaturedOfferDialog;
import com.nativex.monetization.listeners.ResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeaturedOfferTest extends StandIn {
	private MonetizationSDK sdk;
	private Activity activity;
	private List<String> results;

	@Before
	public void setUp() throws Exception {
		sdk = StandIn.sdk();
		results = StandIn.results(sdk);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The offer loads asynchronously, so this polls until the latest dialog exists and is showing,
	 * then returns it.
	 */
	private Dialog awaitDialog() throws Exception {
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Builds a wait condition for one exact result string, to be passed to StandIn.waitFor.
	 */
	private Callable<Boolean> reported(final String result) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return results.contains(result);
			}
		};
	}

	@Test
	public void dialogShowsTheOfferAndProceedOpensItsDescription() throws Exception {
		sdk.showFeaturedOffer(activity);
		Dialog dialog = awaitDialog();
		View root = dialog.getWindow().getDecorView();
		assertNotNull(StandIn.findText(root, "Earn Free Gems"));
		assertNotNull(StandIn.findText(root, "Alpine Racer"));
		assertNotNull(StandIn.findText(root, "Try Alpine Racer and earn 40 Gems."));
		((FeaturedOfferDialog) dialog).setTitle(new SpannedString("Earn Gems Today"));
		assertNotNull(StandIn.findText(root, "Earn Gems Today"));
		// Get It! is the proceed button. Clicking it must start OfferDescriptionActivity.
		StandIn.findText(root, "Get It!").performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OfferDescriptionActivity.class.getName(), next.getComponent().getClassName());
		// The extra reads as 0 when absent, so getting 3 shows that the offer type was set.
		assertEquals(3, next.getIntExtra("offerType", 0));
	}

	@Test
	public void cachedOfferIsShownOnce() throws Exception {
		// A Boolean object rather than a boolean, so that null means the listener has not run yet.
		final Boolean[] cached = new Boolean[1];
		sdk.getAndCacheFeaturedOffer(activity, new ResponseListener() {
			public void onComplete(boolean ok) {
				cached[0] = ok;
			}
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cached[0] != null;
			}
		});
		assertTrue(cached[0]);
		// The first show uses the cached offer. The second finds nothing cached and reports the
		// failure under the dialog's number.
		sdk.showCachedFeaturedOffer(activity);
		assertNotNull(StandIn.findText(awaitDialog().getWindow().getDecorView(), "Alpine Racer"));
		sdk.showCachedFeaturedOffer(activity);
		assertTrue(results.contains("ACTION_FAILED 3"));
	}

	@Test
	public void interstitialFillsTheScreenAndClosingCompletesIt() throws Exception {
		sdk.showFeaturedOfferInterstitial(activity);
		Dialog dialog = awaitDialog();
		assertNotNull(StandIn.findText(dialog.getWindow().getDecorView(), "Alpine Racer"));
		dialog.dismiss();
		// Dismissing the interstitial is what produces its completion result.
		StandIn.waitFor(reported("ACTION_COMPLETE 12"));
	}

	@Test
	public void bannerShowsTheOfferInItsParentUntilDismissed() throws Exception {
		final FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		sdk.showFeaturedOfferBanner(parent, new LinearLayout.LayoutParams(100, 50), -1);
		// The banner is in the parent at once, before its offer has loaded. The wait below is for
		// it to turn visible.
		final Banner banner = (Banner) parent.getChildAt(0);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return banner.getVisibility() == View.VISIBLE;
			}
		});
		assertNotNull(StandIn.findText(banner, "Alpine Racer"));
		// Visibility and layout params are changed through the SDK, which acts on the banner it
		// holds.
		sdk.setFeaturedOfferBannerVisibility(View.INVISIBLE);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		sdk.setFeaturedOfferBannerLayoutParams(new FrameLayout.LayoutParams(200, 60));
		assertEquals(200, banner.getLayoutParams().width);
		banner.performClick();
		assertEquals(OfferDescriptionActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// A second banner replaces the first rather than being added beside it, even with null
		// layout params.
		sdk.showFeaturedOfferBanner(parent, null, -1);
		assertEquals(1, parent.getChildCount());
		assertTrue(parent.getChildAt(0) != banner);
		// Dismissing removes the banner from its parent.
		sdk.dismissFeaturedOfferBanner();
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void offlineEachFormFailsWithItsCode() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the SDK see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		final Boolean[] cached = new Boolean[1];
		sdk.showFeaturedOffer(activity);
		sdk.showFeaturedOfferInterstitial(activity);
		FrameLayout parent = new FrameLayout(activity);
		sdk.showFeaturedOfferBanner(parent, null, -1);
		sdk.getAndCacheFeaturedOffer(activity, new ResponseListener() {
			public void onComplete(boolean ok) {
				cached[0] = ok;
			}
		});
		// Checked with no wait, so with no connection each call must fail at once and report in
		// call order: dialog 3, interstitial 12, banner 4, cache 3.
		assertEquals("[ACTION_FAILED 3, ACTION_FAILED 12, ACTION_FAILED 4, ACTION_FAILED 3]", results.toString());
		assertEquals(Boolean.FALSE, cached[0]);
		// Offline, no banner is added to the parent and no dialog is ever created.
		assertEquals(0, parent.getChildCount());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
