/*
 * Feeds JsonParserFactory literal JSON replies and checks the objects it builds. The cases are a
 * balance reply, a session reply and an offer list that leave out boolean flags, and a redeem
 * reply. Null or malformed input must give null rather than an exception.
 */
package com.nativex.monetization.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.nativex.monetization.business.GetDeviceBalanceResponseData;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.business.RedeemDeviceBalanceResponseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserFactoryTest {

	@Test
	public void balanceResponseBecomesBalances() {
		GetDeviceBalanceResponseData data = JsonParserFactory.getAvailableDeviceBalance(
				"{\"BalanceDateTime\":\"/Date(1700000000000)/\",\"Balances\":[{\"Id\":\"c1\",\"DisplayName\":\"Gems\",\"Amount\":\"25\"}]}");
		// The date comes back as the same /Date(...)/ string it was given, not as a converted
		// value.
		assertEquals("/Date(1700000000000)/", data.getBalanceDateTime());
		assertEquals(1, data.getBalances().size());
		assertEquals("c1", data.getBalances().get(0).getId());
		assertEquals("Gems", data.getBalances().get(0).getDisplayName());
		// Amount stays the string "25", as given in the JSON.
		assertEquals("25", data.getBalances().get(0).getAmount());
	}

	@Test
	public void flagsLeftOutOfAReplyReadAsFalse() {
		// The reply has no IsOfferwallEnabled key, so the flag must read false.
		assertFalse(JsonParserFactory.getCreateSessionResponse("{\"W3iDeviceId\":\"d\"}").isOfferwallEnabled());
		OfferBasic offer = JsonParserFactory.getQualifiedOffers(
				"{\"Offers\":[{\"Id\":1,\"Currencies\":[{\"Id\":\"gems\"},{\"Id\":\"coins\",\"IsDefault\":true}]}]}").getOffers().get(0);
		offer.selectDefaultCurrency();
		assertEquals(1, offer.getSelectedCurrencyIndex());
	}

	@Test
	public void redeemResponseCarriesMessagesAndBadJsonGivesNull() {
		RedeemDeviceBalanceResponseData data = JsonParserFactory.getRedeemDeviceBalance(
				"{\"Messages\":[{\"DisplayName\":\"Done\",\"DisplayText\":\"25 Gems\"}],\"Violations\":[]}");
		assertEquals("25 Gems", data.getMessages().get(0).getDisplayText());
		assertEquals(0, data.getViolations().size());
		// A null reply gives null.
		assertNull(JsonParserFactory.getRedeemDeviceBalance(null));
		// Malformed JSON also gives null instead of throwing.
		assertNull(JsonParserFactory.getAvailableDeviceBalance("{not json"));
	}
}
