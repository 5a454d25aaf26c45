/*
 * Callback that asks for the offerwall to be closed.
 */
package com.nativex.monetization.listeners;

public interface OnCloseOfferwall
{
    public void closeOfferwall();
}
