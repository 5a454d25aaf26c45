/*
 * Runs currency redemption end to end against StandIn's test server. Each setup first records that
 * offer 101 was completed for Gems, which leaves a 25 Gem balance. One test redeems that balance
 * through the SDK's message dialog and listener, then shows that a second redemption finds
 * nothing. The other test fetches balances into a cache and transfers them twice, expecting the
 * second transfer to be empty. Results the SDK reports are collected as strings such as
 * ACTION_COMPLETE 9.
 */
package com.nativex.monetization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.nativex.monetization.business.Balance;
import com.nativex.monetization.listeners.CurrencyListenerV1;
import com.nativex.monetization.listeners.CurrencyListenerV2;
import com.nativex.monetization.listeners.ResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest extends StandIn {
	private MonetizationSDK sdk;
	private List<String> results;

	@Before
	public void setUp() throws Exception {
		sdk = StandIn.sdk();
		results = StandIn.results(sdk);
		// the user did offer 101 for Gems
		InputStream action = new URL(server.getBaseUrl() + "Action/101?CurrencyId=gems").openStream();
		action.close();
	}

	@Test
	public void redeemCurrencyGivesTheListenerTheEarnedAmountAndShowsTheMessages() throws Exception {
		// One-element arrays and lists let the anonymous listener hand values back to the test
		// thread.
		final List<Balance> redeemed = new ArrayList<Balance>();
		final String[] message = new String[1];
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.redeemCurrency(activity, new CurrencyListenerV2() {
			public void onRedeem(String resultMsg, List<Balance> balances) {
				message[0] = resultMsg;
				redeemed.addAll(balances);
			}
		});
		// Redemption finishes asynchronously, so the test polls until the listener has received
		// balances.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !redeemed.isEmpty();
			}
		});
		assertEquals("25", redeemed.get(0).getAmount());
		assertEquals("Gems", redeemed.get(0).getDisplayName());
		assertEquals("You received 25 Gems.", message[0]);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(StandIn.findText(dialog.getWindow().getDecorView(), "You received 25 Gems.") != null);
		// The completion result is awaited only after the message dialog has been dismissed.
		dialog.dismiss();
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.contains("ACTION_COMPLETE 9");
			}
		});

		// nothing is left, and a null listener falls back to the stored one, which hears nothing
		final boolean[] heard = new boolean[1];
		sdk.redeemCurrency(activity, new CurrencyListenerV1() {
			public void onRedeem(List<Balance> balances) {
				heard[0] = true;
			}
		}, false);
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.contains("ACTION_FAILED 9");
			}
		});
		// Checked only after ACTION_FAILED 9 has arrived, so the failed redemption has already had
		// its chance to call this listener.
		assertTrue(!heard[0]);
	}

	@Test
	public void availableBalancesAreTransferredOnce() throws Exception {
		final boolean[] cached = new boolean[2];
		sdk.getAvailableBalances(RuntimeEnvironment.getApplication(), new ResponseListener() {
			public void onComplete(boolean ok) {
				cached[0] = true;
				cached[1] = ok;
			}
		});
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cached[0];
			}
		});
		assertTrue(cached[1]);
		// The first transfer empties the cache. The second then returns an empty list and leaves
		// ACTION_FAILED 9 as the last result.
		List<Balance> balances = sdk.transferBalances(RuntimeEnvironment.getApplication(), false);
		assertEquals(1, balances.size());
		assertEquals("25", balances.get(0).getAmount());
		assertEquals(0, sdk.transferBalances(RuntimeEnvironment.getApplication(), false).size());
		assertEquals("ACTION_FAILED 9", results.get(results.size() - 1));
	}
}
