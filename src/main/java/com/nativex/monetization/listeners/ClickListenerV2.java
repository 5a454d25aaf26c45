/*
 * Click callback reporting an action type code and a boolean result.
 */
package com.nativex.monetization.listeners;

public interface ClickListenerV2 extends ClickListenerBase
{
    public void onClick(int actionType, boolean result);
}
