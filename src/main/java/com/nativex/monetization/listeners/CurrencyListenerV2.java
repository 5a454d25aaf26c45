/*
 * Redeem callback receiving a result message string along with the list of Balance entries.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.business.Balance;

import java.util.List;

public interface CurrencyListenerV2 extends CurrencyListenerBase
{
    public void onRedeem(String resultMsg, List<Balance> balanceData);
}
