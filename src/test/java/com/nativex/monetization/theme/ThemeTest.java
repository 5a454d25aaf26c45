/*
 * Checks two things: that MonetizationSharedDataManager.checkTheme installs the DarkTheme with its
 * colours and bitmap assets, and that DialogManager's messages dialog shows each message's name
 * and text. Dismissing that dialog must report ACTION_COMPLETE with the type that was passed in.
 * setUp gives the shared data manager the application context and resets ThemeManager before every
 * test, so no theme carries over from an earlier test.
 */
package com.nativex.monetization.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.nativex.common.Message;
import com.nativex.monetization.StandIn;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.OnSDKResult;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

	@Before
	public void setUp() {
		MonetizationSharedDataManager.setContext(RuntimeEnvironment.getApplication());
		// Without this, getTheme could return a theme installed by an earlier test instead of the
		// one checkTheme installs here.
		ThemeManager.reset();
	}

	@Test
	public void checkThemeInstallsDarkThemeWithColoursAndAssetFiles() {
		MonetizationSharedDataManager.checkTheme();
		assertTrue(ThemeManager.getTheme() instanceof DarkTheme);
		assertEquals(Color.WHITE, ThemeManager.getColor(ThemeElementTypes.OFFERWALL_TOPBAR_TITLE_TEXT_COLOR));
		BitmapDrawable close = (BitmapDrawable) ThemeManager.getDrawable(ThemeElementTypes.FEATURED_DIALOG_CLOSE_BUTTON_BACKGROUND);
		// The widths of the decoded bitmaps, 96 and 8 pixels, are what tell the two assets apart
		// here.
		assertEquals(96, close.getBitmap().getWidth());
		BitmapDrawable topBar = (BitmapDrawable) ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_TOPBAR_BACKGROUND);
		assertEquals(8, topBar.getBitmap().getWidth());
		// a key with only a colour has no drawable, and a key with only a drawable no colour
		assertNull(ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_TOPBAR_TITLE_TEXT_COLOR));
		assertEquals(0, ThemeManager.getColor(ThemeElementTypes.OFFERWALL_TOPBAR_BACKGROUND));
	}

	@Test
	public void messagesDialogShowsItsMessagesAndClosingCompletesTheAction() {
		// Keeps the type from an ACTION_COMPLETE result and ignores every other result.
		final Integer[] completed = new Integer[1];
		MonetizationSharedDataManager.setOnSDKActionResult(new OnSDKResult() {
			public void onResult(SDKResult result, Integer type) {
				if (result == SDKResult.ACTION_COMPLETE) completed[0] = type;
			}
		});
		// A real, set-up Activity gives the dialog a window to show in.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Message message = new Message();
		message.setDisplayName("Redeemed");
		message.setDisplayText("You received 25 Gems.");
		// The 9 passed here is the value expected back as the type of ACTION_COMPLETE when the
		// dialog closes.
		DialogManager.getInstance().showMessagesDialog(activity, Arrays.asList(message), null, 9);
		// Runs what the call posted to the main looper, so the dialog is showing before it is
		// looked up.
		ShadowLooper.idleMainLooper();

		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Both the message text and its display name must be found in the dialog's view tree.
		assertNotNull(StandIn.findText(dialog.getWindow().getDecorView(), "You received 25 Gems."));
		assertNotNull(StandIn.findText(dialog.getWindow().getDecorView(), "Redeemed"));
		dialog.dismiss();
		// Runs the work queued by dismiss, which is what reports ACTION_COMPLETE.
		ShadowLooper.idleMainLooper();
		assertEquals(Integer.valueOf(9), completed[0]);
	}
}
