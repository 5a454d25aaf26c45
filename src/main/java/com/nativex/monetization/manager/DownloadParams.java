package com.nativex.monetization.manager;

/**
 * An inclusive range of item indices to download.
 */
public class DownloadParams {
	private int start;
	private int stop;

	/**
	 * Both ends are included: 0 to 9 is ten items. Nothing checks that start is at most stop.
	 */
	public DownloadParams(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}
}
