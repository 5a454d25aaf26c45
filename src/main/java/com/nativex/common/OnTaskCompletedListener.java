/*
 * Callback interface that hands a single string result back once a task finishes.
 */
package com.nativex.common;

public interface OnTaskCompletedListener {
	void onTaskCompleted( String data );
}
