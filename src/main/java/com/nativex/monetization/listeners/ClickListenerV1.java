/*
 * Click callback taking only a noReward flag, with no action type.
 */
package com.nativex.monetization.listeners;

public interface ClickListenerV1 extends ClickListenerBase
{
    public void onClick(boolean noReward);
}
