/*
 * Request body for a qualified offers query; it nests the paging and sort values under
 * "GetQualifiedOffersInputs" next to the session. The constructor creates the nested inputs
 * object, so the setter and the two index getters can use it without a null check. Callers write
 * all four values in one call but read back only the two indexes.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

public class GetQualifiedOffersRequestData {

	@SerializedName("Session")
	private Session session;

	@SerializedName("GetQualifiedOffersInputs")
	private GetQualifiedOffersInputs getQualifiedOffersInputs;

	public GetQualifiedOffersRequestData() {
		getQualifiedOffersInputs = new GetQualifiedOffersInputs();
	}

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

	public void setGetQualifiedOffersInputs(int offerIndexStart,
			int offerIndexStop, int sortColumn, int sortDirection) {
		getQualifiedOffersInputs.setOfferIndexStart(offerIndexStart);
		getQualifiedOffersInputs.setOfferIndexStop(offerIndexStop);
		getQualifiedOffersInputs.setSortColumn(sortColumn);
		getQualifiedOffersInputs.setSortDirection(sortDirection);
	}

	/**
	 * Unboxes the stored Integer, so this getter and getOfferIndexStop throw NullPointerException
	 * if called before setGetQualifiedOffersInputs.
	 */
	public int getOfferIndexStart() {
		return getQualifiedOffersInputs.offerIndexStart;
	}

	public int getOfferIndexStop() {
		return getQualifiedOffersInputs.offerIndexStop;
	}

	private class GetQualifiedOffersInputs {
		@SerializedName("OfferIndexStart")
		private Integer offerIndexStart;

		@SerializedName("OfferIndexStop")
		private Integer offerIndexStop;

		@SerializedName("SortColumn")
		private Integer sortColumn;

		@SerializedName("SortDirection")
		private Integer sortDirection;

		public void setOfferIndexStart(Integer offerIndexStart) {
			this.offerIndexStart = offerIndexStart;
		}

		public void setOfferIndexStop(Integer offerIndexStop) {
			this.offerIndexStop = offerIndexStop;
		}

		public void setSortColumn(Integer sortColumn) {
			this.sortColumn = sortColumn;
		}

		/**
		 * A direction of 0 is stored as null, the same as no direction, so Gson leaves
		 * SortDirection out of the JSON. Any other value is kept as it is.
		 */
		public void setSortDirection(Integer sortDirection) {
			if (sortDirection == null || sortDirection == 0) {
				this.sortDirection = null;
			} else {
				this.sortDirection = sortDirection;
			}
		}

		/**
		 * Two inputs are equal only when all four values match, with null matching only null. For
		 * example, start 0, stop 9 and a null direction equals the same values, but not the same
		 * values with direction 1.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof GetQualifiedOffersInputs))
				return false;
			GetQualifiedOffersInputs otherInputs = (GetQualifiedOffersInputs) o;
			if (!compareIntegers(offerIndexStart, otherInputs.offerIndexStart))
				return false;
			if (!compareIntegers(offerIndexStop, otherInputs.offerIndexStop))
				return false;
			if (!compareIntegers(sortColumn, otherInputs.sortColumn))
				return false;
			if (!compareIntegers(sortDirection, otherInputs.sortDirection))
				return false;
			return true;
		}

		private boolean compareIntegers(Integer int1, Integer int2) {
			if (int1 == null) {
				return (int2 == null);
			} else {
				return int1.equals(int2);
			}
		}

	}

}
