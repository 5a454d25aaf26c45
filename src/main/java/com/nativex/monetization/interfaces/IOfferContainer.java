/*
 * Contract for the view that lists offers: add offers by type and featured flag or fill it from
 * the offer manager, switch between list and grid layouts, show progress, manage a load-more
 * entry, and scroll to an offer by index.
 */
package com.nativex.monetization.interfaces;

import android.view.View;

public interface IOfferContainer
{
    public void addOffer(int type, boolean featured);
    public void addLoadMore(View.OnClickListener onLoadMore);
    public void removeLoadMore();
    public void release();
    public void scrollToOffer(int index);
    public void clear();
    public void showProgress();
    public void hideProgress();
    public void showInGrid(boolean gridView);
    public int getOffersPerScreen(int customWidth, int customHeight);
    public boolean isGridView();
    public void loadOffersFromOfferManager(View.OnClickListener onLoadMore);
}
