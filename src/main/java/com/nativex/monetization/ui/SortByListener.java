package com.nativex.monetization.ui;

/**
 * Interface for listening changes of the sortBy combo box.
 */
public interface SortByListener
{
	/**
	 * Listener is requested to change the currency offers are listed in
	 * @param rewardFactor
	 */
	public void onCurrencyChange(int rewardFactor);

	/**
	 * Listener is requested to change sorting of offers
	 * @param sort
	 */
	public void onSortSelectionChange(int sort);

}
