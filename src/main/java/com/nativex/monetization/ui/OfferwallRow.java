/*
 * Builds one horizontal offerwall list row from an icon, a weighted description block with title
 * and short action message, and a right-hand reward box showing the currency amount and FREE or
 * PAID. Only the constructor taking a DeviceScreenSize builds children: it scales the
 * screen-dependent sizes, creates the three child views, then lays them out. That order matters
 * because the layout step reads the scaled sizes and the reward box. setOfferData fills the views
 * from an OfferBasic, two static fields (reward box width and grid line paint) are shared by every
 * row, and release tears the children down.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.business.VirtualCurrency;
import com.nativex.monetization.custom.views.CustomImageView;
import com.nativex.monetization.custom.views.ScrollingTextView;
import com.nativex.monetization.manager.SelectedCurrencyManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class OfferwallRow extends LinearLayout
{
	/**
	 * View ids for the children; the description layout's BELOW rule points at ID_OFFER_TITLE,
	 * which createViews assigns before setViewsLayout runs.
	 */
	public static final int ID_OFFER_AWARDED = 2001;
	public static final int ID_OFFER_COST = 2002;
	public static final int ID_OFFER_TITLE = 2003;
	public static final int ID_OFFER_DESCRIPTION = 2004;
	public static final int ID_DESCRIPTION_LAYOUT = 2005;
	public static final int ID_OFFER_ICON = 2006;
	public static final int ID_REWARD_BOX = 2007;
	
	// max width for the reward box; 0 means the box wraps its content
	private static int rewardBoxMaxWidth = 0;
	
	/**
	 * Sizes for the reward and price labels, passed to TextView.setTextSize and so read as scaled
	 * pixels by the inner RewardLayout.
	 */
	private int CURRENCY_AWARDER_TEXT_SIZE = 20;
	private int OFFER_COST_TEXT_SIZE = 12;
	
	/**
	 * Each ScreenDependendSize gets four candidate values; init hands them, with the device screen
	 * size, to ScreenDependendSize.setScreensizes before any .size is read.
	 */
	private ScreenDependendSize rewardRightPadding = new ScreenDependendSize(10,10,10,10);
	private ScreenDependendSize rewardBottomHeight = new ScreenDependendSize(40,45,40,30);
	
	private RewardLayout rewardBox;
	private CustomImageView icon;
	private OfferDescriptionLayout offerDescriptionLayout;
	
	public static final String PRICE_FREE = "FREE";
	public static final String PRICE_PAID = "PAID";
	
	private OfferBasic offer;

	private static Paint gridlinePaint;
			
	private ScreenDependendSize rowPaddingHorizontal = new ScreenDependendSize(5,10,10,10);
	private ScreenDependendSize rowPaddingVertical = new ScreenDependendSize(10,10,10,10);
	
	private ScreenDependendSize iconSize= new ScreenDependendSize(50,80,80,80);
	private ScreenDependendSize rewardBoxWidth= new ScreenDependendSize(90,120,120,120);
	private ScreenDependendSize rewardBoxHeight = new ScreenDependendSize(60,70,80,80);

	
	/**
	 * Builds no child views; methods that touch rewardBox, icon or offerDescriptionLayout need the
	 * DeviceScreenSize constructor.
	 */
	public OfferwallRow(Context context)
	{		
		super(context);
		
	}
		
	/**
	 * init must scale the sizes before createViews, because the RewardLayout constructor reads
	 * rewardRightPadding, and setViewsLayout needs rewardBox to exist.
	 */
	public OfferwallRow(Context context, DeviceScreenSize screenDensity)
	{		
		super(context);
	
		init(screenDensity);
		createViews(context);
		setViewsLayout();
	}
	
	public OfferwallRow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private void init(DeviceScreenSize screensize)
	{
		ScreenDependendSize.setScreensizes(screensize, rowPaddingHorizontal, rowPaddingVertical,iconSize,rewardBottomHeight,rewardBoxWidth,rewardBoxHeight,rewardRightPadding );
	}

	/**
	 * Sets the width for the reward box so all rows looks the same
	 */
	public static void setRewardBoxMaxWidth(int amount)
	{
		// The value is static, so it reaches every row but takes effect in a row only once
		// resetRewardBoxWidth runs there; a caller can take the largest getRewardBoxWidth over all
		// rows and pass it here.
		rewardBoxMaxWidth = amount;
	
	}
	
	/**
	 * Resets the reward box layout to wrap its content, or to the max width if one is set
	 */
	public void resetRewardBoxWidth()
	{
		LayoutParams lp;
		
		// Zero, the default, lets the box wrap its text; any other value fixes its width in
		// pixels.
		if(rewardBoxMaxWidth==0)
		{
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		else
		{
			lp = new LayoutParams(rewardBoxMaxWidth,LayoutParams.WRAP_CONTENT);
		}
		
		// Left padding is 7 dip converted to pixels, e.g. 14 px at density 2.0; the top and bottom
		// 5 are raw pixels and the right side uses the scaled row padding.
		int dip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				7, getContext().getResources().getDisplayMetrics());
		rewardBox.setLayoutParams(lp);
		rewardBox.setPadding(dip, 5, rowPaddingHorizontal.size, 5);
	}
	
	/**
	 * Draws the line between the reward box and the offer description
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		
		super.onDraw(canvas);
		
		if(gridlinePaint!=null)
		{		
			// Drawn only once setGridlinePaint has supplied a paint. The line runs one pixel left
			// of the reward box from a tenth of the height to nine tenths, so at height 100 it
			// spans y 10 to 90; below height 10 integer division makes h zero and the line spans
			// the full height.
			int h = getHeight() / 10;
			int startY = h;
			int stopY = getHeight() - h;
			int startX = rewardBox.getLeft()-1;
			canvas.drawLine(startX, startY, startX, stopY, gridlinePaint);
		}

	}
	
	// paint used for the line drawn left of the reward box
	public static void setGridlinePaint(Paint paint)
	{
		gridlinePaint =  paint;
	}
	
	/**
	 * Used to set width of teh reward box. It makes it look nice and all text fits
	 */
	public int getRewardBoxWidth()
	{
		// Only meaningful after a measure pass, and it reflects the width last set by
		// resetRewardBoxWidth.
		return rewardBox.getMeasuredWidth();
	}
	
	public ImageView getIcon() {
		return icon;
	}

	private void createViews(Context context)
	{	
		rewardBox = new RewardLayout(context); 
		icon = new CustomImageView(context); 
		offerDescriptionLayout = new OfferDescriptionLayout(context); 
				
		rewardBox.setId(ID_REWARD_BOX);
		icon.setId(ID_OFFER_ICON);
		offerDescriptionLayout.setId(ID_DESCRIPTION_LAYOUT);
	
		addView(icon);
		addView(offerDescriptionLayout);
		addView(rewardBox);
	}
	
	
	private void setViewsLayout()
	{		
		
		// A weight sum of 1 with the description layout's weight 1 gives that layout all the width
		// left after the fixed-size icon and the reward box.
		setWeightSum(1.0f);
		
		// the dimension for reward
		resetRewardBoxWidth();
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iconSize.size, iconSize.size);
		icon.setLayoutParams(llp);
		icon.setPadding(rowPaddingHorizontal.size, 5, 0, 5);
		
		llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
		offerDescriptionLayout.setLayoutParams(llp);
		offerDescriptionLayout.setPadding(rowPaddingHorizontal.size, rowPaddingVertical.size, rowPaddingHorizontal.size,rowPaddingVertical.size);

		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void setAppIconImageView(Drawable appIconView)
	{
		icon.setBackgroundDrawable(appIconView);
	}

	public void setOfferData(OfferBasic offer)
	{
		this.offer = offer;
		
		String description = offer.getShortConversionActionMessage();
		offerDescriptionLayout.offerDescription.setText(description);
		
		// Double.parseDouble throws on a null or non-numeric price, so getPurchasePrice must
		// return a number string; "0.00" parses to 0 and shows FREE, "0.99" shows PAID.
		double price =  Double.parseDouble(offer.getPurchasePrice());
		if(price==0)
		{
			rewardBox.offerCost.setText(PRICE_FREE);
		}
		else
		{
			rewardBox.offerCost.setText(PRICE_PAID);
		}
		
		String reward =  getCurrency(offer);
		// With no publisher currencies getCurrency returns an empty string, so the label reads
		// just "+".
		rewardBox.reward.setText("+"+reward);
		
	        
		String title = offer.getDisplayName();
		offerDescriptionLayout.offerTitle.setText(title);

		// The image comes from the small icon URL through CustomImageView, while a drawable from
		// setAppIconImageView stays as the icon's background.
		icon.setImageFromInternet(offer.getSmallIconUrl());
	}

	public OfferBasic getOffer()
	{
		return offer;
	}
	
	private String getCurrency(OfferBasic offer)
	{
		
		// The index comes from the shared SelectedCurrencyManager, so every row shows the same
		// currency position; it must lie within this offer's currency list whenever that list is
		// non-empty.
		int index = SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex();
		
		String awarded = "";
		if(offer.getPublisherCurrencies().size()>0)
		{
			VirtualCurrency currency =  offer.getPublisherCurrencies().get(index);
			awarded =  currency.getAmount();
		}
		
		return awarded;	
	}
	
	/**
	 * Inner, non-static class that reads the outer row's text sizes and scaled padding, so it must
	 * be built after init. It stacks the amount over the price, each with weight 1 of a weight sum
	 * of 2, splitting the box height evenly.
	 */
	private class RewardLayout extends LinearLayout
	{
		private TextView offerCost;
		private ScrollingTextView reward;
		
		
		public RewardLayout(Context context)
		{		
			super(context);
			
			createViews(context);
			setViewsLayouts();
			setViewsStyle(context);
					
		}

		private void createViews(Context context)
		{	
			reward = new ScrollingTextView(context); 
			offerCost = new TextView(context); 
		
			reward.setId(ID_OFFER_AWARDED);
			offerCost.setId(ID_OFFER_COST);
			
			addView(reward);
			addView(offerCost);
		}
		
		private void setViewsLayouts()
		{					
	
			setWeightSum(2.0f);
			
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1 );
			reward.setLayoutParams(llp);
				
			llp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1 );
			offerCost.setLayoutParams(llp);
		}
		
		private void setViewsStyle(Context context)
		{			
			setOrientation(LinearLayout.VERTICAL);

			reward.setTextSize(CURRENCY_AWARDER_TEXT_SIZE);
			reward.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			reward.setTypeface(Typeface.DEFAULT_BOLD);
			reward.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_REWARD_TEXT_COLOR));
			reward.setPadding(0, 0, rewardRightPadding.size, 0);
			
			offerCost.setTextSize(OFFER_COST_TEXT_SIZE);
			offerCost.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			offerCost.setTypeface(Typeface.DEFAULT_BOLD);
			offerCost.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_PRICE_TEXT_COLOR));
			offerCost.setPadding(0, 0, rewardRightPadding.size, 0);
		}

		/**
		 * Drops the label references and children, so setOfferData must not be called on the row
		 * afterwards.
		 */
		private void release()
		{
			if(reward!=null)
			{
				reward.setBackgroundDrawable(null);
				reward =  null;
			}
			
			if(offerCost!=null)
			{
				offerCost.setBackgroundDrawable(null);
				offerCost =  null;
			}
			removeAllViews();
		}
		
	}
	
	/**
	 * Puts the one-line title at the top and the description of at most two lines directly below
	 * it via the BELOW rule on ID_OFFER_TITLE.
	 */
	private class OfferDescriptionLayout extends RelativeLayout
	{
		private ScrollingTextView offerTitle;
		private TextView offerDescription;
		
		
		private OfferDescriptionLayout(Context context)
		{		
			super(context);
			
			createViews(context);
			setViewsLayout();
			setViewsStyles();
		}
		
		private void createViews(Context context)
		{	
			offerTitle = new ScrollingTextView(context); 
			offerDescription = new TextView(context); 
		
			offerTitle.setId(ID_OFFER_TITLE);
			offerDescription.setId(ID_OFFER_DESCRIPTION);
			
			addView(offerTitle);
			addView(offerDescription);
		}
		
		private void setViewsLayout()
		{		
			
			RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			offerTitle.setLayoutParams(rlp);
			
			rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.BELOW, ID_OFFER_TITLE);
			offerDescription.setLayoutParams(rlp);
		}
		
		private void setViewsStyles()
		{			
			offerTitle.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_TITLE_TEXT_COLOR));
			offerTitle.setTypeface(Typeface.DEFAULT_BOLD);
			offerTitle.setMaxLines(1);
			offerTitle.setTextSize(16);
			
			offerDescription.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_DESCRIPTON_TEXT_COLOR));
			offerDescription.setTypeface(Typeface.DEFAULT);
			offerDescription.setMaxLines(2);
			offerDescription.setTextSize(11);
		}
		
		public void release()
		{
			offerTitle = null;
			offerDescription = null;
			this.removeAllViews();
		}
		
	}
	
	
	/**
	 * The reward box and description layout are released but their references kept, while the icon
	 * is released and nulled; the row's background and all children are then removed.
	 */
	public void release()
	{
		
	
		if(rewardBox!=null)
		{
			rewardBox.release();
			
		}
		
		if(offerDescriptionLayout!=null)
		{
			offerDescriptionLayout.release();
		}
		
		if(icon!=null)
		{
			icon.release();
			icon=null;
		}
		
		setBackgroundDrawable(null);
		this.removeAllViews();
	}

}
