/*
 * Holds banner HTML in a web view that stays hidden until it is marked loaded. After that it
 * follows normal visibility calls, and on destroy it takes itself out of the parent it was given.
 */
package com.nativex.monetization.nonreward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.nativex.monetization.enums.SDKResult;

/**
 * Web view that shows non-reward banner content.
 */
public class NonRewardBanner extends NonRewardWebView
{
	/**
	 * Every banner gets this same view id in init.
	 */
	public static final int ID_BANNER = 324243;
	private ViewGroup parent;
	private boolean loaded;
	
	public NonRewardBanner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public NonRewardBanner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public NonRewardBanner(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		// Matches the type used for banner events in SDKResultManager.
		type = SDKResult.TYPE_NON_REWARD_BANNER;
		setVisibility(GONE);
		this.loaded = false;
		setId(ID_BANNER);
	}
	
	/**
	 * Marks the banner loaded whatever show is; show only picks VISIBLE or GONE. For example,
	 * after setLoaded(false), a later setVisibility(VISIBLE) does show it.
	 */
	public void setLoaded(boolean show)
	{
		loaded = true;
		if(show)
		{
			setVisibility(VISIBLE);
		}
		else
		{
			setVisibility(GONE);
		}
	}
	
	@Override
	public void loadUrl(String url)
	{
		// loaded must be set before setVisibility, or the override below would force GONE.
		loaded = true;
		setVisibility(VISIBLE);
		super.loadUrl(url);
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		if(loaded)
		{
			super.setVisibility(visibility);
		}
		else
		{
			// stay hidden until the content has been loaded
			super.setVisibility(GONE);
		}
	}
	
	public void setParent(ViewGroup parent)
	{
		this.parent = parent;
	}

	/**
	 * The banner leaves its parent only if setParent was called; otherwise only the base destroy
	 * runs.
	 */
	public void destroy()
	{
		if (parent != null)
		{
			parent.removeView(this);
			parent = null;
		}
		
		super.destroy();
	}
}
