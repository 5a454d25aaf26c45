/*
 * Switches between its children with the platform's fade-out and fade-in animations, so the old
 * child fades away while the new one fades in.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

public class FadingViewSwitcher extends ViewSwitcher
{
	public FadingViewSwitcher(Context context) 
	{
		super(context);
		init();
	}
	
	public FadingViewSwitcher(Context context, AttributeSet attr)
	{
		super(context, attr);
		init();
	}
	
	private void init()
	{
		setOutAnimation(getContext(), android.R.anim.fade_out);
		setInAnimation(getContext(), android.R.anim.fade_in);
	}
}
