/*
 * Builds HistoryList views in a started Activity, lays them out by hand and checks their geometry.
 * An expanded entry must stay inside its grid row, entries must still get height in a list
 * narrower than one entry, and a second load-more request while progress shows must add no view.
 * It also checks that a TransparentWebView uses a software layer. setUp installs the theme before
 * any view is built.
 */
package com.nativex.monetization.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.business.VirtualCurrency;
import com.nativex.monetization.custom.views.TransparentWebView;
import com.nativex.monetization.enums.ConversionStatus;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		MonetizationSharedDataManager.setContext(activity.getApplicationContext());
		MonetizationSharedDataManager.checkTheme();
	}

	/** A history list of count pending clicks, laid out at left..left + width. */
	private HistoryList history(int count, int left, int width) {
		// Clearing the shared HistoryManager keeps entries from other tests out of the count.
		HistoryManager.getInstance().clear();
		for (int i = 0; i < count; i++) {
			GetOfferHistoryResponseData entry = new GetOfferHistoryResponseData();
			entry.setId("h" + i);
			entry.setDisplayName("Offer " + i);
			entry.setStatus(ConversionStatus.PENDING);
			entry.setDisplayStatus("Pending");
			entry.setClickDate("/Date(1700000000000)/");
			entry.setFullConversionActionMessage("Install it and play a level to earn the reward.");
			VirtualCurrency gems = new VirtualCurrency();
			gems.setAmount("25");
			gems.setDisplayName("Gems");
			entry.setDevicePayoutCurrency(gems);
			// Every entry is pending, with the same payout, date and texts; only the id and the
			// name differ.
			HistoryManager.getInstance().add(entry);
		}
		HistoryList list = new HistoryList(activity);
		list.loadHistory(HistoryManager.getInstance());
		layout(list, left, width);
		return list;
	}

	private void layout(HistoryList list, int left, int width) {
		// Both sizes are EXACTLY, so the list takes exactly the given width and 2000 px of height.
		list.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
		list.layout(left, 0, left + width, 2000);
	}

	private void click(HistoryList list, int item) {
		View entry = list.getChildAt(item);
		entry.performClick();
		entry.clearAnimation();
		// Clears any animation the click started, then lays the list out again at its own left and
		// width, so the positions checked next come from a fresh layout.
		layout(list, list.getLeft(), list.getWidth());
	}

	@Test
	public void anExtendedHistoryItemTakesItsGridRowInsideTheList() {
		// three entries a row, two rows, the list 40 px in from its parent's edge
		HistoryList list = history(6, 40, 800);
		click(list, 0);
		View extended = list.getChildAt(0);
		// Child positions are relative to the list, so an expanded item in an 800 px list placed
		// 40 px in has left 3, not 43, and right 797.
		assertEquals(3, extended.getLeft());
		assertEquals(800 - 3, extended.getRight());

		// the second row's last item: it is shown above the rest of its row, not after the list
		click(list, 5);
		// Items 3, 4 and 5 form the second row; expanding item 5 must move it above item 3.
		assertTrue(list.getChildAt(5).getTop() < list.getChildAt(3).getTop());
	}

	@Test
	public void aListNarrowerThanOneEntryStillShowsItsEntries() {
		HistoryList list = history(2, 0, 100);
		// At 100 px wide, each entry must still be measured with a height above zero.
		assertTrue(list.getChildAt(0).getMeasuredHeight() > 0);
	}

	@Test
	public void loadMoreAskedForWhileTheProgressShowsStaysOneView() {
		HistoryList list = history(1, 0, 800);
		View.OnClickListener more = new View.OnClickListener() {
			public void onClick(View v) {
			}
		};
		list.addLoadMore(more);
		// The child count once the load-more view has been added is the baseline for the check
		// below.
		int children = list.getChildCount();
		list.showProgress(true);
		// This second call comes while the progress is showing; once the progress is hidden, the
		// child count must equal the baseline.
		list.addLoadMore(more);
		list.showProgress(false);
		assertEquals(children, list.getChildCount());
	}

	@Test
	public void aTransparentWebViewDrawsInSoftware() {
		// The web view must report a software layer as soon as it is constructed.
		assertEquals(View.LAYER_TYPE_SOFTWARE, new TransparentWebView(activity).getLayerType());
	}
}
