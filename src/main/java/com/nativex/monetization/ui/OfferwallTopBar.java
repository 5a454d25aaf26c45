/*
 * Builds the offerwall header: a close image at the left, the application name as title, and
 * Rewards and History buttons, with History pinned to the right edge and Rewards just left of it.
 * Only the constructor taking a DeviceScreenSize builds anything, first reading the inactive text
 * colour and scaling sizes, then creating, placing and styling the views. Callers attach click
 * listeners and switch between two states with setRewardsSelected and setHistorySelected, each
 * hiding the button for the current state and showing the other. release clears backgrounds and
 * children.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nativex.common.Log;
import com.nativex.monetization.custom.views.ScrollingTextView;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

/**
 * Top bar of the offerwall with a close button, a title and Rewards/History buttons.
 *
 */
public class OfferwallTopBar extends RelativeLayout
{
	/**
	 * These stay null under the constructors that skip setup, and the null checks in the public
	 * methods then make those methods do nothing.
	 */
	private ScrollingTextView title = null;
	private ImageView closeButton =  null;
	
	private Button rewards = null;
	private Button history = null;
	
	public static final int ID_CLOSE = 101;
	public static final int ID_TITLE = 102;
	public static final int ID_REWARDS = 103;
	public static final int ID_HISTORY = 104;
	
	/**
	 * Four candidate values each; init passes them to ScreenDependendSize.setScreensizes with the
	 * device screen size before any .size is read.
	 */
	private ScreenDependendSize closeSize = new ScreenDependendSize(30,30,30,30);
	private ScreenDependendSize buttonWidth = new ScreenDependendSize(80,80,80,80);
	private ScreenDependendSize titleHorizontalMargins = new ScreenDependendSize(3,5,10,10);

	/**
	 * Theme text colour for the button that is not the current view; both buttons start with it
	 * and get it again whenever a select method shows them.
	 */
	private int inactiveColor = 0;
	
	public OfferwallTopBar(Context context)
	{
		super(context);
		
	}
		
	/**
	 * init must run first, since setViewsLayouts reads the scaled sizes and setViewsProperties
	 * reads the inactive colour.
	 */
	public OfferwallTopBar(Context context, DeviceScreenSize screenDensity)
	{
		super(context);
		
		init(context, screenDensity);
		createViews(context);
		setViewsLayouts();
		setViewsProperties(context);
	}
	
	public OfferwallTopBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public OfferwallTopBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private void init(Context context, DeviceScreenSize screenDensity)
	{
		
		inactiveColor = ThemeManager.getColor(ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_TEXT_COLOR);
		ScreenDependendSize.setScreensizes(screenDensity, closeSize, buttonWidth, titleHorizontalMargins);
		
	}
	
	private void createViews(Context context)
	{

		title = new ScrollingTextView(context); 
		closeButton = new ImageView(context); 
		
		rewards = new Button(context);
		history = new Button(context);
		
		title.setId(ID_TITLE);
		closeButton.setId(ID_CLOSE);	
		rewards.setId(ID_REWARDS);
		history.setId(ID_HISTORY);
		
	
		
		addView(closeButton);
		addView(title);
		addView(rewards);
		addView(history);
		
	}
	
	private void setViewsLayouts()
	{
		LayoutParams rlp = new LayoutParams(closeSize.size, closeSize.size);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		// Literal margins and paddings of 3 in this class are raw pixels; only the 4 dip button
		// margins below go through DensityManager.getDIP.
		rlp.setMargins(3, 0, 0, 0);
		closeButton.setLayoutParams(rlp);
		
	
		// Fills the width between the close image and Rewards, so the title takes whatever space
		// the buttons leave.
		rlp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.RIGHT_OF, ID_CLOSE);
		rlp.addRule(RelativeLayout.LEFT_OF, ID_REWARDS);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.setMargins(titleHorizontalMargins.size, 0, titleHorizontalMargins.size, 0);
		title.setLayoutParams(rlp);
		
		int topAndBottom = DensityManager.getDIP(getContext(), 4);
		int right = DensityManager.getDIP(getContext(), 4);
		rlp = new LayoutParams(buttonWidth.size, LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.setMargins(3, topAndBottom, right, topAndBottom);
		history.setLayoutParams(rlp);
	
		rlp = new LayoutParams(buttonWidth.size, LayoutParams.FILL_PARENT);
		// Rewards is placed relative to History; setHistorySelected and viewButton add and remove
		// a right-edge rule on these same params.
		rlp.addRule(RelativeLayout.LEFT_OF, ID_HISTORY);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.setMargins(3, topAndBottom, right, topAndBottom);
		rewards.setLayoutParams(rlp);

	}
	
	private void setViewsProperties(Context context)
	{
	
		// The same theme element is tried first as a drawable and, when that is null, as a plain
		// background colour.
		Drawable imageOrg = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_TOPBAR_CLOSE_BACKGROUND);
		if( imageOrg != null ) {
			closeButton.setImageDrawable(imageOrg);
		} else {
			closeButton.setBackgroundColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_TOPBAR_CLOSE_BACKGROUND));
		}
		closeButton.setPadding(3,0,3,0);
		
		ThemeManager.setViewBackground(rewards, ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_BACKGROUND);
		rewards.setPadding(2,2,4, 2);
		rewards.setText("Rewards");	
		rewards.setTypeface(Typeface.DEFAULT);
		rewards.setTextSize(13);
		rewards.setTextColor(inactiveColor);
		
		ThemeManager.setViewBackground(history, ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_BACKGROUND);
		history.setPadding(2,2,4, 2);
		history.setText("History");	
		history.setTypeface(Typeface.DEFAULT);
		history.setTextSize(13);
		history.setTextColor(inactiveColor);
		
		
		// The title starts as the application name; setTitle can replace it later.
		title.setText(MonetizationSharedDataManager.getApplicationName());
		title.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_TOPBAR_TITLE_TEXT_COLOR));
		
		ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_TOPBAR_BACKGROUND);

    }
	
	public void release(){
		
		// Any Exception while clearing is logged and swallowed, so release does not pass it on to
		// the caller; the title view is not cleared separately.
		try {
			if( closeButton != null ) {
				closeButton.setImageBitmap(null);
			}
				
			if( rewards != null ) {
				rewards.setBackgroundDrawable(null);
			}
			if( history != null ) {
				history.setBackgroundDrawable(null);
			}
			
			OfferwallTopBar.this.setBackgroundDrawable(null);
			OfferwallTopBar.this.removeAllViews();
		}
		catch( Exception e ) {
			Log.d("OfferwallTopBar: Unexpected exception caught while releasing.");
			e.printStackTrace();
		}
	}
	
	public void setTitle(String text)
	{
		if(title!=null)
		{
			title.setText(text);
		}
	}
	
	/**
	 * Hides both buttons; viewButton shows both again, and each select method shows one of them.
	 */
	public void hideButton()
	{
		
		if(rewards!=null)
		{
			rewards.setVisibility(View.GONE);
		}
		
		if(history!=null)
		{
			history.setVisibility(View.GONE);
		}
	}
	
	public void viewButton()
	{
		
		if(rewards!=null)
		{
			// Rewards sits left of history again, not at the right edge.
			((LayoutParams) rewards.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			rewards.setVisibility(View.VISIBLE);
		}
		
		if(history!=null)
		{
			history.setVisibility(View.VISIBLE);
		}
	}
	
	public void setHistoryListener(View.OnClickListener onHistoryClicked)
	{
		if(history!=null)
		{
			history.setOnClickListener(onHistoryClicked);
		}
	}
	
	public void setRewardsListener(View.OnClickListener onRewardsClicked)
	{
		if(rewards!=null)
		{
			rewards.setOnClickListener(onRewardsClicked);
		}
	}
	
	public void setCloseListener(View.OnClickListener onCloseClicked)
	{
		if(closeButton!=null)
		{
			closeButton.setOnClickListener(onCloseClicked);
		}
	}

	/**
	 * Rewards view is current: its button is hidden and unclickable while History is restyled as
	 * inactive and clickable. Rewards keeps any right-edge rule added by setHistorySelected until
	 * viewButton removes it.
	 */
	public void setRewardsSelected()
	{
		if(rewards!=null)
		{
			rewards.setClickable(false);
			rewards.setVisibility(View.GONE);
		}
		
		if(history!=null)
		{
			ThemeManager.setViewBackground(history, ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_BACKGROUND);
			history.setTextColor(inactiveColor);
			history.setClickable(true);
			history.setVisibility(View.VISIBLE);
		}
	}
	
	public void setHistorySelected()
	{
		if(rewards!=null)
		{	
			// This changes rewards' existing params in place so it moves to the right edge once
			// history is gone. viewButton, which shows both buttons, removes the rule again.
			LayoutParams llp = (LayoutParams)rewards.getLayoutParams();
			llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			rewards.setVisibility(View.VISIBLE);
			ThemeManager.setViewBackground(rewards, ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_BACKGROUND);
			rewards.setTextColor(inactiveColor);
			rewards.setClickable(true);
		}
		
		if(history!=null)
		{
			history.setClickable(false);
			history.setVisibility(View.GONE);
		}
	}
	

	
}
