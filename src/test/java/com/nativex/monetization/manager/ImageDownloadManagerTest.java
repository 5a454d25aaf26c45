/*
 * Checks that two CustomImageViews asking for the same icon URL each get their own completion
 * callback, in the order they asked, each with its own view and success set. It then checks that
 * the first view's bitmap is not recycled once the image cache has emptied.
 */
package com.nativex.monetization.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nativex.monetization.StandIn;
import com.nativex.monetization.custom.views.CustomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadManagerTest extends StandIn {

	@Test
	public void twoViewsAskingForOneIconEachHearOfTheirOwnAndItOutlivesTheCache() throws Exception {
		// Releases both singletons first, so icons or downloads left over from other tests do not
		// decide what this test hears.
		ImageCacheManager.getInstance().release();
		ImageDownloadManager.getInstance().release();
		final List<String> heard = new ArrayList<String>();
		final CustomImageView first = new CustomImageView(app);
		final CustomImageView second = new CustomImageView(app);
		String url = server.getBaseUrl() + "icon/shared.png";
		first.setImageFromInternet(url, new ImageDownloadManager.OnDownloadComplete() {
			public void downloadComplete(View view, boolean success) {
				// Each entry names its listener, says whether the view passed back is that
				// listener's own view, and gives the success flag, e.g. "first true true".
				heard.add("first " + (view == first) + " " + success);
			}
		});
		second.setImageFromInternet(url, new ImageDownloadManager.OnDownloadComplete() {
			public void downloadComplete(View view, boolean success) {
				heard.add("second " + (view == second) + " " + success);
			}
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return heard.size() >= 2;
			}
		});
		// The order counts as well: the first view's callback must come before the second's.
		assertEquals("[first true true, second true true]", heard.toString());

		// the cache empties fifteen minutes after its last add, while the views still show the icon
		ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
		// The views keep showing the icon after the cache has emptied, so the first view's bitmap
		// must still be usable.
		assertFalse(((BitmapDrawable) first.getDrawable()).getBitmap().isRecycled());
	}
}
