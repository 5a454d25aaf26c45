/*
 * Request body for a paged history query: the session, start and stop offer indexes, and a sort
 * column and direction, each under its own key. All values are boxed Integers, so unset ones stay
 * null and Gson's default leaves them out of the JSON. Unlike GetQualifiedOffersRequestData, a
 * sort direction of 0 is sent as it is.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class GetHistoryRequestData {

	@SerializedName("Session")
	private Session session;

	@SerializedName("OfferIndexStart")
	private Integer offerIndexStart;

	@SerializedName("OfferIndexStop")
	private Integer offerIndexStop;

	@SerializedName("SortColumn")
	private Integer sortColumn;

	@SerializedName("SortDirection")
	private Integer sortDirection;

	/**
	 * 
	 * @return The session
	 */

	public Session getSession() {
		return session;
	}

	/**
	 * 
	 * @param session
	 *            The session
	 */

	public void setSession(Session session) {
		this.session = session;
	}

	public Integer getOfferIndexStart() {
		return offerIndexStart;
	}

	public void setOfferIndexStart(Integer offerIndexStart) {
		this.offerIndexStart = offerIndexStart;
	}

	public Integer getOfferIndexStop() {
		return offerIndexStop;
	}

	public void setOfferIndexStop(Integer offerIndexStop) {
		this.offerIndexStop = offerIndexStop;
	}

	public Integer getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(Integer sortColumn) {
		this.sortColumn = sortColumn;
	}

	public Integer getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(Integer sortDirection) {
		this.sortDirection = sortDirection;
	}

}
