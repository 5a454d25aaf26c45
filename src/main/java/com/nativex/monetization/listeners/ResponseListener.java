/*
 * Completion callback carrying only whether an ad should be shown.
 */
package com.nativex.monetization.listeners;

public interface ResponseListener
{
    public void onComplete(boolean showAd);
}
