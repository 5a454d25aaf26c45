/*
 * Empty supertype of CurrencyListenerV1 and V2, used as the listener type in balance and redeem
 * calls.
 */
package com.nativex.monetization.listeners;

public interface CurrencyListenerBase
{
}
