/*
 * Tests the complex video offer flow and the CTA dialog. The first test plays a video from
 * StandIn's AdServer in ComplexVideoPlayerActivity and fires its completion listener. It then
 * checks the follow-up dialog: its offers and reward text, an offer click that opens the market
 * and posts a click with the parent offer id, and Replay restarting playback. The second test
 * builds a CTADialog by hand and removes an offer while progress shows, checking that screens and
 * scroller marks both shrink to the remaining offers.
 */
package com.nativex.monetization.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.nativex.monetization.StandIn;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.dialogs.custom.CTADialog;
import com.nativex.monetization.dialogs.custom.CTADialogBody;
import com.nativex.monetization.dialogs.custom.OfferLayout;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoOfferTest extends StandIn {

	@Test
	public void afterTheVideoTheDialogShowsTheOffersAndTheRewardAndAClickOpensTheMarket() throws Exception {
		StandIn.sdk();
		// The arguments are the video URL, the action URL with its currency, the currency id
		// "gems", offer id 103, and 1.
		ActivityManager.startComplexVideoOfferActivity(app, server.getBaseUrl() + "video/103",
				server.getBaseUrl() + "Action/103?CurrencyId=gems", "gems", 103, 1);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<ComplexVideoPlayerActivity> controller = Robolectric.buildActivity(ComplexVideoPlayerActivity.class, intent).setup();
		VideoView videoView = StandIn.find(controller.get().getWindow().getDecorView(), VideoView.class);
		final ShadowVideoView video = shadowOf(videoView);
		// The URI that plays is media/103.mp4, not the video/103 address passed in, so playback
		// starts only after that reply is handled and is polled for.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return video.getCurrentVideoState() == ShadowVideoView.START;
			}
		});
		assertEquals(server.getBaseUrl() + "media/103.mp4", video.getVideoURIString());

		// the system stops playback while the user is away; coming back plays the video again
		videoView.suspend();
		controller.pause().stop().restart().start().resume();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// Calling the completion listener with a null player simulates the end of the video, after
		// which the dialog is shown.
		video.getOnCompletionListener().onCompletion(null);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final View root = dialog.getWindow().getDecorView();
		// The dialog's offers and reward texts load asynchronously and are polled for before the
		// static checks.
		StandIn.waitFor(StandIn.shows(root, "Forest Trailer"));
		StandIn.waitFor(StandIn.shows(root, "Gems!"));
		assertNotNull(StandIn.findText(root, "5"));
		assertNotNull(StandIn.findText(root, "Replay"));

		// holder climbs from the offer's name to its OfferLayout. Clicking it opens the market and
		// records a click Put that carries ParentOfferId 103.
		StandIn.holder(root, "Forest Trailer", OfferLayout.class).performClick();
		assertEquals("market://details?id=example.forest.run", StandIn.nextStarted().getDataString());
		assertTrue(StandIn.sent(server, "CtaApiRestV1.svc/Device/Offer/Click/Put").contains("\"ParentOfferId\":103"));

		// Replay is also an OfferLayout. Clicking it closes the dialog and puts the video back in
		// the START state.
		StandIn.holder(root, "Replay", OfferLayout.class).performClick();
		assertTrue(!dialog.isShowing());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		controller.pause().stop().destroy();
	}

	@Test
	public void anOfferRemovedWhileTheProgressShowsLeavesTheOthersAndTheirMarks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// No SDK is created in this test, so the theme is checked directly before the dialog is
		// built.
		MonetizationSharedDataManager.checkTheme();
		CTADialog dialog = new CTADialog(activity);
		CTAOffer[] offers = new CTAOffer[3];
		for (int i = 0; i < offers.length; i++) {
			offers[i] = new CTAOffer();
			offers[i].setOfferId(i + 1L);
			offers[i].setDisplayName("Offer " + i);
			dialog.addOffer(offers[i]);
		}
		dialog.show();
		// Progress is started and the looper is idled, then the third offer is removed while
		// progress shows. Idling again after stopProgress runs the posted UI work.
		dialog.startProgress();
		ShadowLooper.idleMainLooper();
		dialog.removeOffer(offers[2]);
		dialog.stopProgress();
		ShadowLooper.idleMainLooper();
		View root = dialog.getWindow().getDecorView();
		// The flipper holds one screen per offer and the scroller one mark per offer, so both
		// should count 2 after the removal.
		ViewGroup screens = (ViewGroup) root.findViewById(CTADialogBody.ID_VIEW_FLIPPER);
		ViewGroup marks = (ViewGroup) root.findViewById(CTADialogBody.ID_SCROLLER);
		assertEquals(2, screens.getChildCount());
		assertTrue(screens.getChildAt(0) instanceof OfferLayout && screens.getChildAt(1) instanceof OfferLayout);
		assertEquals(2, marks.getChildCount());
		dialog.dismiss();
	}
}
