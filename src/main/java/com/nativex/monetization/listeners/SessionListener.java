/*
 * Session-creation callback with follow-up and error flags and a long balance.
 */
package com.nativex.monetization.listeners;

public interface SessionListener
{
    public void createSessionCompleted(final boolean showFollowup, final boolean isError, final long balance);
}
