/*
 * Contract for running Request objects in the background, queued or immediately, plus batch
 * execution and release.
 */
package com.nativex.monetization.interfaces;

import com.nativex.common.Request;

public interface IAsyncTaskManager
{
    void release();
    boolean executeTasks();
    boolean executeRequest(Request request);
    boolean executeImmediate(Request request);
}
