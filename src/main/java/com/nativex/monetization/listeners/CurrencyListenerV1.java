/*
 * Redeem callback receiving only the list of Balance entries, with no result message.
 */
package com.nativex.monetization.listeners;

import com.nativex.monetization.business.Balance;

import java.util.List;

public interface CurrencyListenerV1 extends CurrencyListenerBase
{
    public void onRedeem(List<Balance> balanceData);
}
