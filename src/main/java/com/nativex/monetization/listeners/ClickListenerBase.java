/*
 * Empty marker supertype that ClickListenerV1 and ClickListenerV2 extend.
 */
package com.nativex.monetization.listeners;

public interface ClickListenerBase 
{
}
