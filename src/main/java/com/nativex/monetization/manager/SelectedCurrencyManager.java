/*
 * Holds the currency list and selected index shared across the SDK, with one instance kept in
 * ManagementService and created by getInstance on first use. The index is stored as given and
 * never checked against the list, so getSelectedCurrency throws if it is out of range.
 */
package com.nativex.monetization.manager;

import com.nativex.monetization.business.VirtualCurrency;

import java.util.ArrayList;
import java.util.List;

public class SelectedCurrencyManager {

    private List<VirtualCurrency> currencies;
    private int selectedIndex;

    private SelectedCurrencyManager() {
        selectedIndex = 0;
        currencies = new ArrayList<VirtualCurrency>();
    }

    public static synchronized SelectedCurrencyManager getInstance() {

        SelectedCurrencyManager instance = ManagementService.getInstance().getSelectedCurrencyManager();
        if (instance == null) {
            instance = new SelectedCurrencyManager();
            ManagementService.getInstance().setSelectedCurrencyManager(instance);
        }

        return instance;
    }

    /**
     * Keeps the caller's list itself rather than a copy; getCurrencies hands out copies, but
     * release clears this same list.
     */
    public void setCurrencies(List<VirtualCurrency> currenciesList) {
        currencies = currenciesList;
    }

    public List<VirtualCurrency> getCurrencies() {
        return new ArrayList<VirtualCurrency>(currencies);
    }

    public int getSelectedCurrencyIndex() {
        return selectedIndex;
    }

    public VirtualCurrency getSelectedCurrency() {
        return currencies.get(selectedIndex);
    }

    /**
     * Returns the first currency flagged default, otherwise the first in the list; an empty list
     * throws.
     */
    public VirtualCurrency getDefaultCurrency() {

        for (VirtualCurrency currency : currencies) {

            if (currency.getIsDefault()) {
                return currency;
            }

        }

        return currencies.get(0);
    }

    /**
     * Returns 0 when no currency is flagged, matching the fallback in getDefaultCurrency.
     */
    public int getDefaultCurrencyIndex() {

        for (int i = 0; i < currencies.size(); i++) {

            if (currencies.get(i).getIsDefault()) {
                return i;
            }
        }

        return 0;
    }

    public void setSelectedCurrencyIndex(int index) {

        this.selectedIndex = index;
    }

    public VirtualCurrency getCurrencyAt(int index) {
        return currencies.get(index);
    }

    /**
     * Leaves selectedIndex unchanged.
     */
    public void release() {
        currencies.clear();
    }

}
