/*
 * Covers MonetizationSDK's web offer wall, non-reward web offer wall, non-reward banner and
 * interstitial paths. Tests usually build the SDK through StandIn, record results as "RESULT type"
 * strings, and drive activities with Robolectric controllers built from the intents the app was
 * asked to start. WebView navigation is simulated by calling the shadow WebViewClient's
 * shouldOverrideUrlLoading with market, complexvideo and webview:dismissView links. Server traffic
 * is checked against the requests the AdServer recorded.
 */
package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.nativex.common.ServerConfig;
import com.nativex.monetization.activities.InterstitialActivity;
import com.nativex.monetization.activities.WebOfferwallActivity;
import com.nativex.monetization.listeners.OnInterstitialDownloadComplete;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.nonreward.NonRewardBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebAndNonRewardTest extends StandIn {
	/**
	 * Filled by the result listener that sdkWithResults attaches, or that a test attaches itself.
	 */
	private List<String> results;

	private MonetizationSDK sdkWithResults() throws Exception {
		MonetizationSDK sdk = StandIn.sdk();
		results = StandIn.results(sdk);
		return sdk;
	}

	/** Asks for an interstitial and waits for its download's outcome. */
	private boolean downloadInterstitial(MonetizationSDK sdk, boolean show) throws Exception {
		// A Boolean object is used so that null can mean "no outcome yet". waitFor polls until
		// downloadComplete stores either true or false.
		final Boolean[] downloaded = new Boolean[1];
		// showInterstitial must itself return true, and the show flag is passed through unchanged.
		assertTrue(sdk.showInterstitial(app, new OnInterstitialDownloadComplete() {
			public void downloadComplete(boolean ok) {
				downloaded[0] = ok;
			}
		}, show));
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return downloaded[0] != null;
			}
		});
		return downloaded[0];
	}

	@Test
	public void webOfferWallLoadsTheSessionsPageAndItsMarketLinkLeaves() throws Exception {
		MonetizationSDK sdk = sdkWithResults();
		assertTrue(sdk.showWebOfferWall());
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<WebOfferwallActivity> controller = Robolectric.buildActivity(WebOfferwallActivity.class, intent).setup();
		WebView web = StandIn.find(controller.get().getWindow().getDecorView(), WebView.class);
		// The expected page is the server base URL plus Afpp, with ClickedFromNative=false and the
		// current session id as query values.
		assertEquals(server.getBaseUrl() + "Afpp?ClickedFromNative=false&SessionId=" + SessionManager.getSessionId(), shadowOf(web).getLastLoadedUrl());
		// An intercepted market link should start an activity carrying exactly that link as its
		// data.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=example.castle.builder");
		assertEquals("market://details?id=example.castle.builder", shadowOf(app).getNextStartedActivity().getDataString());
		// a video offer's link starts the player with the wall's action type
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "complexvideo://{\"VideoUrl\":\"" + server.getBaseUrl()
				+ "video/103\",\"ActionUrl\":\"" + server.getBaseUrl() + "Action/103\",\"OfferId\":103,\"CurrencyId\":\"gems\"}");
		assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("IsFeatured", -1));
		// The dismiss link finishes the wall activity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "webview:dismissView");
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void aSecondLaunchClosesAndLeavesTheOpenWebOfferWallAlone() throws Exception {
		assertTrue(sdkWithResults().showWebOfferWall());
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<WebOfferwallActivity> open = Robolectric.buildActivity(WebOfferwallActivity.class, intent).setup();
		// Each further launch with the same intent finishes during create, and this is checked on
		// two launches in a row.
		for (int launch = 0; launch < 2; launch++) {
			ActivityController<WebOfferwallActivity> again = Robolectric.buildActivity(WebOfferwallActivity.class, intent).create();
			assertTrue(again.get().isFinishing());
			again.destroy();
		}
		open.pause().stop().destroy();
	}

	@Test
	public void withoutASessionTheWebOfferWallsFailAndAskForOne() throws Exception {
		// Built directly rather than through StandIn.sdk(), so no session exists yet when the
		// walls are requested.
		MonetizationSDK sdk = new MonetizationSDK(app, 7, "Game", "example.game", "user-1");
		results = StandIn.results(sdk);
		assertFalse(sdk.showWebOfferWall());
		assertFalse(sdk.showNonRewardWebOfferWall());
		// Both calls fail at once and report in call order: type 2 for the web wall, then type 5
		// for the non-reward wall.
		assertEquals("[ACTION_FAILED 2, ACTION_FAILED 5]", results.toString());
		// Once the session arrives, the non-reward wall succeeds and its URL uses the Maap path
		// with the session id.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SessionManager.hasSession();
			}
		});
		assertTrue(sdk.showNonRewardWebOfferWall());
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("WebOfferwallUrl").contains("Maap?SessionId="));
	}

	@Test
	public void bannerIsAddedToTheParentAndDestroyedOnRequest() throws Exception {
		MonetizationSDK sdk = sdkWithResults();
		// Theme id 42 is expected in the query of a request made for the banner.
		sdk.setNonRewardBannerThemeId(42);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout parent = new FrameLayout(activity);
		// The parent starts with one child. The banner is expected at index 0, and after
		// destroyNonRewardBanner one child remains.
		parent.addView(new FrameLayout(activity));
		activity.setContentView(parent);
		assertTrue(sdk.createNonRewardBanner(parent, null, 0));
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return parent.getChildAt(0) instanceof NonRewardBanner;
			}
		});
		// The latest GetFeaturedOffer request names the Banner ad unit. The theme id is searched
		// across all recorded requests.
		assertTrue(StandIn.sent(server, "GetFeaturedOffer.aspx").contains("AdUnitId=Banner"));
		assertTrue(server.requests.toString().contains("ThemeId=42"));
		sdk.destroyNonRewardBanner();
		assertEquals(1, parent.getChildCount());
	}

	@Test
	public void aBannerAndAnInterstitialInFlightTogetherBothArrive() throws Exception {
		MonetizationSDK sdk = sdkWithResults();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		// A banner and an interstitial are requested together. The interstitial must download
		// successfully and the banner must become the parent's only child.
		assertTrue(sdk.createNonRewardBanner(parent, null, -1));
		assertTrue(downloadInterstitial(sdk, false));
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return parent.getChildCount() == 1;
			}
		});
		sdk.destroyNonRewardBanner();
	}

	@Test
	public void anInterstitialThatFailsToDownloadIsReported() throws Exception {
		MonetizationSDK sdk = sdkWithResults();
		// Pointing the SDK at a missing/ subpath makes the interstitial download fail, which is
		// reported as ACTION_FAILED 6.
		ServerConfig.setServerUrl(server.getBaseUrl() + "missing/");
		assertFalse(downloadInterstitial(sdk, true));
		assertEquals("[ACTION_FAILED 6]", results.toString());
	}

	@Test
	public void storedInterstitialIsShownOnceAndItsDismissLinkClosesIt() throws Exception {
		MonetizationSDK sdk = sdkWithResults();
		// The theme id should follow AdUnitId=Interstitial in the featured offer query.
		sdk.setInterstitialThemeId(5);
		assertTrue(downloadInterstitial(sdk, false));
		assertTrue(StandIn.sent(server, "GetFeaturedOffer.aspx").contains("AdUnitId=Interstitial&ThemeId=5"));
		// The downloaded interstitial is shown once. A second call returns false and reports
		// ACTION_FAILED 6.
		assertTrue(sdk.showPendingInterstitial(app));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("InterstitialHtmlData").contains("webview:dismissView"));
		assertFalse(sdk.showPendingInterstitial(app));
		assertTrue(results.contains("ACTION_FAILED 6"));

		// The interstitial activity opened from the intent finishes on the dismiss link, and
		// ACTION_COMPLETE 6 is reported by the time it is destroyed.
		ActivityController<InterstitialActivity> controller = Robolectric.buildActivity(InterstitialActivity.class, intent).setup();
		WebView web = StandIn.find(controller.get().getWindow().getDecorView(), WebView.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "webview:dismissView");
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertTrue(results.contains("ACTION_COMPLETE 6"));
	}
}
