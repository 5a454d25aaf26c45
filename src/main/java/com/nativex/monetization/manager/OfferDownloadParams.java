package com.nativex.monetization.manager;

import com.nativex.monetization.enums.SortOrder;

public class OfferDownloadParams extends DownloadParams {
	private SortOrder sortOrder;
	
	public OfferDownloadParams(int start, int stop, SortOrder sortOrder) {
		super(start, stop);
		this.sortOrder = sortOrder;
	}
	
	/**
	 * Copies only the start and stop range from params. The sort order comes from sortOrder alone.
	 */
	public OfferDownloadParams(DownloadParams params, SortOrder sortOrder) {
		super(params.getStart(), params.getStop());
		this.sortOrder = sortOrder;
	}
	
	public SortOrder getSortOrder() {
		return sortOrder;
	}
}
