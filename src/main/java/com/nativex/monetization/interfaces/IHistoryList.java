/*
 * Contract for a view showing offer history, which receives loaded entries, shows progress for
 * first or further loads, and takes a load-more click handler.
 */
package com.nativex.monetization.interfaces;

import android.view.View;

import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.manager.ItemManager;

public interface IHistoryList
{
    void release();
    void showProgress(boolean isLoadMore);
    void loadMoreFailed();
    void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList);
    void setOnLoadMore(View.OnClickListener onLoadMore);
}
