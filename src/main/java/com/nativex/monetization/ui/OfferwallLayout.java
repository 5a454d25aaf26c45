package com.nativex.monetization.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.Log;
import com.nativex.monetization.enums.SortOrder;
import com.nativex.monetization.interfaces.IOfferContainer;
import com.nativex.monetization.listeners.OnCloseOfferwall;
import com.nativex.monetization.listeners.ResponseListener;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SelectedCurrencyManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

/**
 * Root view of the offerwall: a top bar, a sorting bar, the offer list and a bottom bar stacked in
 * a RelativeLayout. Only the DeviceScreenSize constructor builds the children; with the other
 * constructors every child field stays null.
 */
public class OfferwallLayout extends RelativeLayout{
	
	private OfferwallTopBar topBar = null;
	private OfferwallBottomBar bottomBar = null;
	private View offerViewGroup = null;	
	private IOfferContainer offerContainer = null;
	private SortingBar sortingBar = null;
	
	public static final int OFFER_WIDTH = 350;
	public static final int OFFER_HEIGHT = 80;
	/**
	 * Heights per screen class. The value in size is only valid after init() passes these to
	 * ScreenDependendSize.setScreensizes.
	 */
	private ScreenDependendSize topbarHeight = new ScreenDependendSize(40, 40, 40, 40);
	private ScreenDependendSize bottomBarHeight = new ScreenDependendSize(25, 35, 40, 40);
	
	/**
	 * Static, so one close listener is shared by every instance. Setting it replaces the listener
	 * set before.
	 */
	private static OnCloseOfferwall onCloseOfferwall = null;
	
	
	/**
	 * Fixed view ids. The RelativeLayout rules in setViewLayout refer to these, so they must stay
	 * unique among the siblings.
	 */
	public static final int ID_TOPBAR = 10;
	public static final int ID_OFFER_LIST = 11;
	public static final int ID_BOTTOM_BAR = 12;
	public static final int ID_SORTING_BAR = 13;
	
	
	public OfferwallLayout(Context context, DeviceScreenSize screenSize) {
		super(context);
		Log.d("OfferwallLayout: screen size = "+screenSize.getDiagonalInches());
		// init must run before setViewLayout, which reads topbarHeight.size and
		// bottomBarHeight.size.
		init(screenSize);
		createViews(context, screenSize);
		setViewLayout();
		setViewProperties();
	}
	
	public OfferwallLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public OfferwallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OfferwallLayout(Context context) {
		super(context);
	}
	
	private void init(DeviceScreenSize screenSize)
	{
		ScreenDependendSize.setScreensizes(screenSize, topbarHeight, bottomBarHeight);
	}
	
	private void createViews(Context context, DeviceScreenSize screenSize)
	{
		topBar = new OfferwallTopBar(context, screenSize);
		
		// sortByListener is a field initializer, so it is already assigned when the constructor
		// body runs this line.
		sortingBar = new SortingBar(context, sortByListener, screenSize);
		
		OfferwallOfferListV2 offerList = new OfferwallOfferListV2(context, screenSize);
		
		bottomBar = new OfferwallBottomBar(context, screenSize);
		offerContainer = offerList;
		offerViewGroup = offerList;
		
		//set ids
		topBar.setId(ID_TOPBAR);
		// Ids are set before addView and before setViewLayout, so the BELOW and ABOVE rules can
		// resolve their anchors.
		offerViewGroup.setId(ID_OFFER_LIST);
		bottomBar.setId(ID_BOTTOM_BAR);
		sortingBar.setId(ID_SORTING_BAR);
		
		//add views to the container
		addView(offerViewGroup);
		addView(sortingBar);
		addView(topBar);
		addView(bottomBar);
		
		//show in grid view on larger screens
		if (screenSize.getDiagonalInches() > 5.5f)
		{
			// Grid mode is set before getOffersPerScreen, so the batch size is computed for the
			// layout that is actually shown.
			offerContainer.showInGrid(true);
		}
		
		//updated offers per screen
		int newBatchSize = offerContainer.getOffersPerScreen(screenSize.getWidthPixels(), screenSize.getHeightPixels());
		// The batch size is global in OfferManager, so it also affects downloads started outside
		// this layout.
		OfferManager.getInstance().setBatchSize(newBatchSize);
	}
	
	private void setViewLayout()
	{
		//border calculation
		int marginDIP = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, 
				getContext().getResources().getDisplayMetrics());
		
		LayoutParams params;
		// Top bar
		params = new LayoutParams(LayoutParams.FILL_PARENT, topbarHeight.size);
		params.addRule(ALIGN_PARENT_TOP);
		// margin to bring the sorting bar under the top bar
		params.bottomMargin = -marginDIP;
		topBar.setLayoutParams(params);
		
		// Offer View Group
		params  = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The list fills the space between the sorting bar and the bottom bar. Both anchors must
		// stay in this layout.
		params.addRule(RelativeLayout.BELOW, ID_SORTING_BAR);
		params.addRule(RelativeLayout.ABOVE, ID_BOTTOM_BAR);
		offerViewGroup.setLayoutParams(params);
		
		// Bottom Bar
		params  = new LayoutParams(LayoutParams.FILL_PARENT, bottomBarHeight.size);
		params.addRule(ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(params);
		
		// Sorting bar
		int sortingBarHeight = DensityManager.getDIP(getContext(),57);
		params = new LayoutParams(LayoutParams.FILL_PARENT, sortingBarHeight);
		params.addRule(RelativeLayout.BELOW, ID_TOPBAR);
		params.bottomMargin = -marginDIP;
		sortingBar.setLayoutParams(params);
		
	}
	
	private void setViewProperties()
	{
		ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_OFFERLIST_BACKGROUND);
	}
	
	public SortOrder getSortingOrder()
	{
		//get the selected sort order from the SortingBar view
		if(sortingBar!=null)
		{
			return sortingBar.getSelectedSortOrder();
		}
		return null;
	}

	/**
	 * Expects an empty container. Callers clear it first, otherwise rows are appended after the
	 * existing ones. Exceptions are logged and swallowed.
	 */
	public void addOffers() {
		//the container table supposedly is empty
		try
		{
			//actual download and display
			offerContainer.loadOffersFromOfferManager(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The load more button starts another download rather than reading the offers
					// already held.
					getQualifiedOffers();
				}
			});
			//set the currencies
			sortingBar.notifyCurrenciesChanged();
		}
		catch(Exception ex)
		{
			Log.d("OfferwallLayout: Unexpected exception caught in addOffers.");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Clear and re-add the offers to the container table 
	 */
	public void refresh()
	{
		// Does nothing when the layout was built without a screen size.
		if(offerContainer!=null)
		{
			offerContainer.clear();
			//update the list of available offers
			if(OfferManager.isDownloading()==true)
			{
				offerContainer.showProgress();
				OfferManager.setOnDownloadOffersListener(onOffersDownloadedListener);
			}
			else
			{
				addOffers();
			}
		}
	}
	
	/**
	 * Drops both the cached offers and the displayed rows, then downloads again with the current
	 * sort order.
	 */
	public void downloadOffers()
	{
		try
		{
			//clear the offers held by the OfferManager
			OfferManager.getInstance().clear();

			//clear the container table
			offerContainer.clear();
			
			offerContainer.showProgress();
			//actual download, follwed by a refresh
			getQualifiedOffers();
		}
		catch(Exception ex)
		{
			Log.e("OfferwallLayout: Unexpected exception caught in downloadOffers().",ex);
		}
	}
	
	//refresh in case offers have been download during a transition
	private ResponseListener onOffersDownloadedListener = new ResponseListener() {
		
		@Override
		public void onComplete(boolean isAvailable) {
			try
			{
				offerContainer.hideProgress();
				if(isAvailable==true)
				{
					refresh();
				}
			}
			catch(Exception ex)
			{
				Log.e("OfferLayout: Exception caught in getQualifiedOffers listener",ex);
			}
			
		}
	};
	
	//get qualified offers from server and add them to the layout when the download is complete
	private void getQualifiedOffers()
	{
		try
		{
			//if there is no connectivity
			if(NetworkConnectionManager.getInstance().isConnected()==false)
			{
				//remove the loader
				offerContainer.hideProgress();
				// show the no connectivity message
				DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
				return;
			}
			
			if(OfferManager.isDownloading()==true)
			{
				// A download is already running, so only the listener is attached. No second
				// request is sent, and the running request keeps the sort order it started with.
				OfferManager.setOnDownloadOffersListener(onOffersDownloadedListener);
			}
			else
			{
				//need to take the latest sort order from the sort bar
				OfferManager.downloadOffers(getContext(), onOffersDownloadedListener, sortingBar.getSelectedSortOrder());
			}
		}
		catch(Exception ex)
		{
			Log.d("OfferwallLayout: Unexpected exception caught in getQualifiedOffers().",ex);
			// The progress view is hidden so a failed request does not leave it on screen.
			if(offerContainer!=null)
				offerContainer.hideProgress();
		}
			
	}
	
	/**
	 * Set a custom listener for clicking on the history button
	 * 
	 * @param onHistoryClicked a OnClickListener to be called when 
	 * the button is clicked
	 */
	public void setHistoryListener(View.OnClickListener onHistoryClicked)
	{
		if(topBar!=null)
		{
			topBar.setHistoryListener(onHistoryClicked);
		}
	}
	
	/**
	 * Set a custom listener for clicking on the rewards button
	 * 
	 * @param onRewardsClicked a OnClickListener to be called when 
	 * the button is clicked
	 */
	public void setRewardsListener(View.OnClickListener onRewardsClicked)
	{
		if(topBar!=null)
		{
			topBar.setRewardsListener(onRewardsClicked);
		}
	}
	
	/**
	 * Set a custom listener for clicking on the close button
	 * 
	 * @param onCloseClicked a OnClickListener to be called when 
	 * the button is clicked
	 */
	public void setCloseListener(View.OnClickListener onCloseClicked)
	{
		if(topBar!=null)
		{
			topBar.setCloseListener(onCloseClicked);
		}
	}
	
	/**
	 * Set the history button to the pushed state (this means that the button
	 * will appear pushed in until another button is pushed)
	 */
	public void setHistorySelected()
	{
		if(topBar!=null)
		{
			topBar.setHistorySelected();
		}
	}
	
	/**
	 * Set the rewards button to the pushed state (this means that the button 
	 * will appear pushed in until another button is pushed)
	 */
	public void setRewardsSelected()
	{
		if(topBar!=null)
		{
			topBar.setRewardsSelected();
		}

	}
	
	/**
	 * Release resources.
	 */
	public void release()
	{
		try
		{
			if(topBar!=null)
				topBar.release();
			if(offerContainer!=null)
				offerContainer.release();
			if(sortingBar!=null)
				sortingBar.release();
			if(bottomBar!=null)
				bottomBar.release();
			// The children are released before they are removed. Exceptions thrown part way
			// through are logged, and the remaining steps are skipped.
			removeAllViews();
		}
		catch(Exception ex)
		{
			Log.d("OfferwallLayout: Exception caught while releasing.");
			ex.printStackTrace();
		}
	}

	
	private SortByListener sortByListener = new SortByListener() {
		
		/**
		 * When the sort order changes, do have to clear 
		 * and re-add the offers to the container table 
		 */
		@Override
		public void onSortSelectionChange(int sortBy) {
			
			try
			{
				//clear the container table
				offerContainer.clear();
				//drop the offers held for the previous sort order
				OfferManager.getInstance().clear();
				//actual download and display
				getQualifiedOffers();
			}
			catch(Exception ex)
			{
				Log.d("OfferwallLayout: Unexpected exception caught in sortByListener onSortSelectionChange.");
				ex.printStackTrace();
			}
			
		}

		/**
		 * When the selected currency is changed, we need to refresh the offers. 
		 * Therefore, they are re-added to the container.
		 */
		@Override
		public void onCurrencyChange(int index) {
			try
			{
				//set the selected currency index to the global variable
				SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(index);
				//refresh the displayed offers
				refresh();
			}
			catch(Exception ex)
			{
				Log.d("OfferwallLayout: Unexpected exception caught in sortByListener onCurrencyChange.");
				ex.printStackTrace();
			}

		}
		
	};
	
	/**
	 * Set the listener to be triggered when fireOnCloseOfferwall is called. 
	 * @param setOnCloseOfferwall the listener to be triggered, with its closeOfferwall method.
	 */
	public static void setOnCloseOfferwallListener(OnCloseOfferwall setOnCloseOfferwall)
	{
		onCloseOfferwall = setOnCloseOfferwall;
	}
	
	public static void  fireOnCloseOfferwallListener()
	{
		if(onCloseOfferwall!=null)
		{
			onCloseOfferwall.closeOfferwall();
		}
	} 
}
