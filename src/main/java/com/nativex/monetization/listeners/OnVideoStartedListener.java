/*
 * Its one callback, videoFinished, signals the end of a video, not its start.
 */
package com.nativex.monetization.listeners;

public interface OnVideoStartedListener
{
    public void videoFinished();
}
