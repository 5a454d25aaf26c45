package com.nativex.common;

/**
 * Task result listener
 */
public interface OnBaseTaskCompletedListener 
{
	/**
	 * Task completed with status
	 * @param status
	 */
	void taskCompleted(int status);
}
