package com.nativex.monetization.manager;

import com.nativex.monetization.enums.SortOrder;

public class OfferDownloadParams extends DownloadParams {
	private SortOrder sortDirection;
	
	public OfferDownloadParams(int start, int stop, SortOrder direction) {
		super(start, stop);
		sortDirection = direction;
	}
	
	/**
	 * Copies only the start and stop range from params. The sort order comes from direction alone.
	 */
	public OfferDownloadParams(DownloadParams params, SortOrder direction) {
		super(params.getStart(), params.getStop());
		sortDirection = direction;
	}
	
	public SortOrder getSortDirection() {
		return sortDirection;
	}
}
