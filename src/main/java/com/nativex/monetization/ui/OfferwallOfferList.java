package com.nativex.monetization.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.interfaces.IOfferContainer;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.manager.ImageService;
import com.nativex.monetization.manager.OfferClickManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SelectedCurrencyManager;

/**
 * Single-column offer list inside a ScrollView. Only the (Context, DeviceScreenSize) constructor
 * calls init; with the other constructors layout stays null and the list methods throw.
 */
public class OfferwallOfferList extends ScrollView implements IOfferContainer{
	private Drawable separator = null;
	private LinearLayout layout = null;
	private DeviceScreenSize screenSize = null;
	private LoadMore loadMore = null;
	private ProgressDialog progressDialog = null;

	private int COLOR_LAYOUT = Color.WHITE;
	/**
	 * These ids are reused by every row, but each id is unique within its own RelativeLayout,
	 * which is all the BELOW rules need.
	 */
	public static int ID_SEPARATOR = 10000;
	public static int ID_ROW = 10001;
	public static int ID_LIST = 10002;
	
	private ScreenDependendSize rowHeight = new ScreenDependendSize(60, 80, 80, 80);
	private ScreenDependendSize loadMoreHeight = new ScreenDependendSize(30, 35, 40, 45); 
	private ScreenDependendSize loadMoreWidth = new ScreenDependendSize(100, 110, 125, 140); 
	
	/**
	 * Constructor used when instantiating OfferwallOfferList with 
	 * the diagonal screen size.
	 * @param context the Context object 
	 * @param screenSize the screen size data 
	 */
	public OfferwallOfferList(Context context, DeviceScreenSize screenSize)
	{
		super(context);
		this.screenSize = screenSize;
		init(context,screenSize);
	}
	
	/**
	 * Constructor that does not initialize the layout.
	 * @param context the Context object 
	 */
	public OfferwallOfferList(Context context)
	{
		super(context);
	}
	
	/**
	 * Constructor that does not initialize the layout.
	 * @param context the Context object 
	 * @param attrs
	 */
	public OfferwallOfferList(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}	

	/**
	 * Constructor that does not initialize the layout.
	 * @param context the Context object 
	 * @param attrs
	 * @param defStyle
	 */
	public OfferwallOfferList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Initializes the display variables, according to the screensize paremeter
	 * and initialized the base components of the layout.
	 * @param context  the context of the building activity 
	 * @param screenSize the screen size data 
	 */
	private void init(Context context, DeviceScreenSize screenSize)
	{
		// The size values of the row and load more dimensions are valid only after this call.
		ScreenDependendSize.setScreensizes(screenSize, rowHeight, loadMoreHeight, loadMoreWidth);
		separator = new ImageService().loadDrawableFromAssets(context, "line.png");
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setId(ID_LIST);
		
		setBackgroundColor(COLOR_LAYOUT);
		addView(layout);
		
	}
	
	/**
	 * Adds a row for the offer at the specified index in the offers list.
	 * @param offerIndex offer index in offers list
	 * @param isFirst whether this is the first row (shown without a separator)
	 */
	public void addOffer(int offerIndex, boolean isFirst)
	{
		//get the current offer, as per the specified index
		final OfferBasic offerBasic = OfferManager.getInstance().get(offerIndex);
		
		FrameLayout.LayoutParams params;
		
		OfferRow row = new OfferRow(getContext());
		
		//we want no separator for the first row
		if(isFirst)
		{
			row.sep.setVisibility(View.GONE);
			// The first row has no visible separator, so it is 3 pixels shorter, which matches the
			// separator's bottom margin. For example, with a row size of 80 the first row gets 77.
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, rowHeight.size-3);
		}
		else
		{
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, rowHeight.size);
		}
		
		
		row.setLayoutParams(params);
		layout.addView(row);
		
		row.setData(offerBasic);
		// The index is stored in the tag so the click handler looks up the offer again at click
		// time. An offer that is gone by then is ignored.
		row.setTag(offerIndex);
		row.setClickable(true);
		row.setOnClickListener(new OnClickListener() {
			
			public synchronized void onClick(View v) {
				// Clicks are blocked globally until re-enabled. When the offer is null the handler
				// returns without enabling clicks, and they come back when disableClick's second
				// is up. In the server-request path, enabling is left outside this handler.
				if(OfferClickManager.isClickDisabled()==true)return;
				else OfferClickManager.disableClick();
				
				int offerIndex = (Integer)v.getTag();
				//check that the offer still exists in the offers list
				OfferBasic clickedOffer = OfferManager.getInstance().get(offerIndex);
				
				if(clickedOffer==null)
				{
					return;
				}
				
				OfferManager.getInstance().setSelectedOffer(clickedOffer);
				clickedOffer.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
				//show the offer description screen only when there is a conversion action message
				if(clickedOffer.getFullConversionActionMessage()!=null && clickedOffer.getFullConversionActionMessage().trim().length()>0)
				{
					// The description screen path enables clicks again immediately.
					ActivityManager.startOfferDescriptionActivity(getContext(), clickedOffer, SDKResult.TYPE_NATIVE_OFFERWALL);
					OfferClickManager.enableClick();
				}
				else
				{
					showProgress();
					ServerRequestManager.getInstance().saveOfferClick(getContext(), clickedOffer, SDKResult.TYPE_NATIVE_OFFERWALL, new OnTaskCompletedListener() {
						
						@Override
						public void onTaskCompleted(String result) {
							hideProgress();
						}
					});
				}
				// Runs for both paths, so the offerwall close listener fires whether the
				// description screen opens or the click is saved.
				OfferwallLayout.fireOnCloseOfferwallListener();
				
			}
		});
	}
	
	/**
	 * Add the load more button at the end of the scroll view
	 */
	public void addLoadMore(View.OnClickListener onLoadMore)
	{
		loadMore = new LoadMore(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 5);
		loadMore.setLayoutParams(params);
		loadMore.setOnClickListener(onLoadMore);
		layout.addView(loadMore);
	}
	
	public void removeLoadMore()
	{
		if(loadMore!=null)
		{
			loadMore.release();
			loadMore.setOnClickListener(null);
			layout.removeView(loadMore);
			loadMore = null;
		}
	}
	
	public void release()
	{
		try
		{
			separator = null;
			OfferRow row = null;
			// Listeners are detached and drawables released before the views are removed, so
			// removed rows keep no callbacks.
			for(int i = 0; i<layout.getChildCount(); i++)
			{
				View child = layout.getChildAt(i);
				if(child instanceof OfferRow)
				{
					row = (OfferRow) child;
					row.setOnClickListener(null);
					row.release();
				}
				else if(child instanceof LoadMore)
				{
					LoadMore loadMoreRow = (LoadMore) child;
					loadMoreRow.setOnClickListener(null);
					loadMoreRow.release();
					loadMore = null;
				}
			}
			
			
			layout.removeAllViews();
			removeView(layout);
		}
		catch(Exception ex)
		{
			Log.d("OfferwallOfferList: Unexpected exception caught while releasing.");
			ex.printStackTrace();
		}
		
	}
	
	public void clear()
	{
		OfferRow row = null;
		for(int i = 0; i<layout.getChildCount(); i++)
		{
			View child = layout.getChildAt(i);
			if(child instanceof OfferRow)
			{
				row = (OfferRow) child;
				row.setOnClickListener(null);
				row.release();
			}
			else if(child instanceof LoadMore)
			{
				LoadMore loadMoreRow = (LoadMore) child;
				loadMoreRow.setOnClickListener(null);
				loadMoreRow.release();
				loadMore = null;
			}
		}
		
		
		// The LinearLayout is kept, so addOffer can be called again after clear. This is unlike
		// release.
		layout.removeAllViews();
	}
	
	@Override
	public void showProgress() {
		//show the progress dialog
		if(progressDialog==null)
		{
			progressDialog = DialogManager.getInstance().showProgressDialog(getContext());
		}
	}

	@Override
	public void hideProgress() {
		if(progressDialog!=null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public class OfferRow extends RelativeLayout
	{
		private OfferwallRow row = null;
		private ImageView sep = null;
		
		public OfferRow(Context context) {
			super(context);
			createControls(context);
			setViews();
		}
		
		private void createControls(Context context)
		{
			row = new OfferwallRow(getContext(), screenSize);
			sep = new  ImageView(context);
			
			row.setId(ID_ROW);
			sep.setId(ID_SEPARATOR);
			
			addView(sep);
			addView(row);
			
		}
		
		private void setViews()
		{
			LayoutParams params;
			
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_TOP);
			params.setMargins(0, 0, 0, 3);
			sep.setLayoutParams(params);
			sep.setBackgroundDrawable(separator);
			
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(BELOW, ID_SEPARATOR);
			row.setLayoutParams(params);
		}
		
		public void setData(OfferBasic data)
		{
			row.setOfferData(data);
		}
		
		public void release()
		{
			if(sep!=null)
			{
				sep.setBackgroundDrawable(null);
			}
			if(row!=null)
			{
				row.release();
			}
			this.removeAllViews();
		}
	}
	
	public class LoadMore extends RelativeLayout
	{
		private ImageView row = null;
		private ImageView sep = null;
		
		public LoadMore(Context context) {
			super(context);
			createControls(context);
			setViews();
		}
		
		private void createControls(Context context)
		{
			row = new ImageView(context);
			sep = new ImageView(context);
			
			row.setId(ID_ROW);
			sep.setId(ID_SEPARATOR);
			
			addView(sep);
			addView(row);
		}
		
		private void setViews()
		{
			LayoutParams params;
			
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_TOP);
			params.setMargins(0, 0, 0, 3);
			sep.setLayoutParams(params);
			sep.setBackgroundDrawable(separator);
			
			//the load more button, centered under the separator
			params = new LayoutParams(loadMoreWidth.size, loadMoreHeight.size);
			params.addRule(BELOW, ID_SEPARATOR);
			params.addRule(CENTER_HORIZONTAL);
			row.setLayoutParams(params);
			row.setImageDrawable(new ImageService().loadDrawableFromAssets(getContext(), "load_more_btn.png"));
		}
		
		public void release()
		{
			if(sep!=null)
			{
				sep.setBackgroundDrawable(null);
			}
			if(row!=null)
			{
				row.setImageDrawable(null);
			}
			this.removeAllViews();
		}
	}
	
	public int getOffersPerScreen(int parentWidth,int parentHeight)
	{
		// A fixed 10 per batch, whatever the screen dimensions.
		return 10;
		
	}

	public boolean isGridView()
	{
		return false;
	}
	
	@Override
	public void loadOffersFromOfferManager(View.OnClickListener onLoadMoreListener) {
		try
		{
			//if there are offers
			if(OfferManager.getInstance().size()>0)
			{
				boolean first = true;
				
				// Rows are numbered from 0 in OfferManager order. Only index 0 is marked as first,
				// so it is drawn without a separator.
				for(int i = 0; i<OfferManager.getInstance().size(); i++)
				{
					addOffer(i, first);
					first = false;
				}
				
				//if there are more offers in the list to be loaded
				if(OfferManager.getInstance().hasMore()==true)
				{
					//add the load more button 
					addLoadMore(onLoadMoreListener);
				}
			}
		}
		catch(Exception ex)
		{
			Log.e("Exception caught while loading offers in the offerwall",ex);
		}
		
		
	}

	@Override
	public void showInGrid(boolean show) {
		//not implemented on this layout
	}
	
	@Override
	public void scrollToOffer(int offset)
	{
		// not implemented on this layout
	}

}
