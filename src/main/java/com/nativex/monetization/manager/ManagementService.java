/*
 * A lazily created singleton that holds one reference to each of three managers through plain
 * getters and setters. A getter returns null until its setter has run, and again after release().
 */
package com.nativex.monetization.manager;

/**
 * Holds the offer, history and currency managers, so that release() drops them all at once and the
 * next getInstance() of each starts empty.
 */
public class ManagementService {
	private static ManagementService instance;

	private HistoryManager historyManager;
	private OfferManager offerManager;
	private SelectedCurrencyManager selectedCurrencyManager;

	private ManagementService() {
	}

	/**
	 * Synchronized so that two threads calling this for the first time at once cannot each create
	 * an instance, which would lose the managers stored on the other.
	 */
	public static synchronized ManagementService getInstance() {
		if (instance == null) {
			instance = new ManagementService();
		}
		return instance;
	}

	public HistoryManager getHistoryManager() {
		return historyManager;
	}

	public void setHistoryManager(HistoryManager historyManager) {
		this.historyManager = historyManager;
	}

	public OfferManager getOfferManager() {
		return offerManager;
	}

	public void setOfferManager(OfferManager offerManager) {
		this.offerManager = offerManager;
	}

	public SelectedCurrencyManager getSelectedCurrencyManager() {
		return selectedCurrencyManager;
	}

	public void setSelectedCurrencyManager(SelectedCurrencyManager selectedCurrencyManager) {
		this.selectedCurrencyManager = selectedCurrencyManager;
	}

	/**
	 * Only the three references are cleared. The instance itself stays, so later setters on it
	 * still work.
	 */
	public void release() {
		historyManager = null;
		offerManager = null;
		selectedCurrencyManager = null;
	}
}
