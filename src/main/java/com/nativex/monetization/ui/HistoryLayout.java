/*
 * Builds a vertical screen with a top bar, an offer-history list and a bottom bar, and fills the
 * list from HistoryManager's shared download state. The constructor sizes, creates, lays out and
 * themes the child views in that order, because the layout params read heights that init sets.
 * refresh either waits on a running download or shows the data already held. downloadHistory and
 * the list's load-more button go through getHistory, whose completion listener hides progress and
 * then loads the history or reports failure. release frees the children and nulls the fields, so
 * later calls fall through their null checks.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.Log;
import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.interfaces.IHistoryList;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.ItemManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class HistoryLayout extends LinearLayout {
	
	private OfferwallTopBar topBar = null;
	private ViewGroup tableView = null;
	private IHistoryList table;
	private OfferwallBottomBar bottomBar = null;
	
	public static final int ID_TABLE     = 1321;
	public static final int ID_TOPBAR    = 2342;
	public static final int ID_BOTTOMBAR = 5454;

	/**
	 * init passes both to ScreenDependendSize.setScreensizes with the display size before
	 * setupLayouts reads their size field.
	 */
	private ScreenDependendSize topbarHeight    = new ScreenDependendSize(40,40,40,40);
	private ScreenDependendSize bottomBarHeight = new ScreenDependendSize(25, 35, 40, 40);
	
	
	@SuppressWarnings("deprecation")
	public HistoryLayout(Context context, DeviceScreenSize displaySize) {
		super(context);
		init(displaySize);
		createViews(context, displaySize);
		setupLayouts();
		setupViews();
	}
    
    private void init(DeviceScreenSize displaySize) {
    	ScreenDependendSize.setScreensizes(displaySize, topbarHeight, bottomBarHeight);
    }
    
    private void createViews(Context context, DeviceScreenSize displaySize) {
    	topBar = new OfferwallTopBar(context, displaySize);
    	// One HistoryList is held twice: as IHistoryList for list calls, and as ViewGroup for the
    	// id and layout params.
    	HistoryList tempTable = new HistoryList(context);
    	table = tempTable;
    	tableView = tempTable;
    	bottomBar = new OfferwallBottomBar(context, displaySize);
    	
    	topBar.setId(ID_TOPBAR);
    	tableView.setId(ID_TABLE);
    	bottomBar.setId(ID_BOTTOMBAR);
    	
    	addView(topBar);
    	addView(tableView);
    	addView(bottomBar);
    }
    
	@SuppressWarnings("deprecation")
	private void setupLayouts() {
		// The weights add up to 100 (0.1 + 99.8 + 0.1), so the two fixed-height bars keep their
		// size and the table takes nearly all the remaining height.
		setWeightSum(100);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, topbarHeight.size, 0.1f);
		topBar.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 99.8f);
		tableView.setLayoutParams(params);   
		
		params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, bottomBarHeight.size, 0.1f);
		bottomBar.setLayoutParams(params);
	}
	
	private void setupViews() {
		topBar.setHistorySelected();		
		ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_HISTORYLIST_BACKGROUND);
		
		table.setOnLoadMore(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHistory();
			}
		});
	}
	
	/**
	 * While a download runs, this attaches the listener and shows progress instead of starting a
	 * second request. Otherwise it shows what HistoryManager already holds, without going to the
	 * network.
	 */
	public void refresh() {
		if(HistoryManager.isDownloading()) {
			HistoryManager.setOnHistoryDownloadComplete(onHistoryDownloadComplete);
			if (table != null) {
				table.showProgress(true);
			}
		} else {
			loadHistory(HistoryManager.getInstance());
		}
	}
	
	public void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList) {
		try {
			if (table != null) {
				table.loadHistory(historyList);
			}
		} catch (Exception e) { 
		    Log.d("HistoryLayout: Unexpected exception caught in loadHistory().");
			e.printStackTrace();
		}
	}
    
	/**
	 * Each child is released and nulled on its own, so a second call is harmless and later setters
	 * do nothing.
	 */
	public void release() {
		try {
	        if(topBar != null) {
	        	topBar.release();
	        	topBar = null;
	        }
	        if(table != null) {
	        	table.release();
	        	table = null;
	        	tableView = null;
	        }
	        if(bottomBar != null) {
	        	bottomBar.release();
	        	bottomBar = null;
	        }
	        removeAllViews();
		} catch (Exception e) { 
		    Log.d("HistoryLayout: Unexpected exception caught in release().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Clearing the cached history first makes the list reload from empty. The progress shown here
	 * is hidden by the listener, or by getHistory when there is no network.
	 */
	public void downloadHistory() {
		try {
			HistoryManager.getInstance().clear();
			if (table != null) {
				table.showProgress(true);
			}
	        getHistory();
		}
		catch (Exception e) {
			Log.d("HistoryLayout: Unexpected exception caught in downloadHistory().");
			e.printStackTrace();
		}
	}
	
	/**
	 * refresh and getHistory both register this same listener with HistoryManager. Every table
	 * call it makes is null-checked, because it may fire after release.
	 */
	ResponseListener onHistoryDownloadComplete = new ResponseListener() {
		@Override
		public void onComplete(boolean isAvailable) {
			try {
				if(table != null) {
					table.showProgress(false);
				}
				if(isAvailable) {
					loadHistory(HistoryManager.getInstance());
				} else {
					if(table != null) {
						table.loadMoreFailed();
					}
				}
			} catch (Exception e) {
			    Log.e("HistoryLayout: Unexpected exception caught in onHistoryDownloadComplete listener", e);
			}
		}
    };
	
	private void getHistory () {
		try {
			// When offline, progress is hidden and a dialog is shown, and no request is made.
			if(!NetworkConnectionManager.getInstance().isConnected()) {
				if(table != null) {
					table.showProgress(false);
				}
				DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
			} else {
				// If a download is already running, only the listener is attached, so the same
				// results are not requested twice.
				if(HistoryManager.isDownloading()) {
					HistoryManager.setOnHistoryDownloadComplete(onHistoryDownloadComplete);
				} else {
					HistoryManager.downloadHistory(getContext(), onHistoryDownloadComplete);
				}
			}
		} catch (Exception e) { 
		    Log.d("HistoryLayout: Unexpected exception caught in getHistory().");
			e.printStackTrace();
		}
    }
	
	/**
	 * These setters do nothing once release has nulled the bar or the table.
	 */
	public void setOnRewardClick(View.OnClickListener onClickListener) {
		if(topBar != null) {
			topBar.setRewardsListener(onClickListener);
		}
	}
	
	public void setOnCloseClick(View.OnClickListener onClickListener) {
		if(topBar != null) {
			topBar.setCloseListener(onClickListener);
		}
	}
	
	public void setOnLoadMore(View.OnClickListener onClickListener) {
		if(table != null) {
		    table.setOnLoadMore(onClickListener);
		}
	} 
}
