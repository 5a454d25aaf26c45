/*
 * Gives this view a theme-supplied background and plays a theme-supplied animation while it is
 * visible. The background is a copy of the theme's progress bar bitmap, or the theme color for
 * that element when no drawable exists. Changing visibility starts the animation for VISIBLE and
 * clears it for any other value, and draw paints nothing unless the view is visible.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class CustomProgressBar extends View 
{
	public  CustomProgressBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public  CustomProgressBar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public  CustomProgressBar(Context context) 
	{
		super(context);
		init();
	}
	
	private void init()
	{

		Drawable drawable = ThemeManager.getDrawable(ThemeElementTypes.PROGRESS_BAR_IMAGE);
		if (drawable == null)
		{
			setBackgroundColor(ThemeManager.getColor(ThemeElementTypes.PROGRESS_BAR_IMAGE));
		}
		else
		{
			// The cast requires the theme drawable for this element to be a BitmapDrawable; any
			// other drawable type throws ClassCastException here.
			BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
			BitmapDrawable newDrawable = new BitmapDrawable(bmpDrawable.getBitmap());
			setBackgroundDrawable(newDrawable );
		}

		// Turns drawing on so the draw override below is called.
		setWillNotDraw(false);


		startAnimation();

	}

	public void startAnimation()
	{
		Animation anim = ThemeManager.getAnimation(ThemeElementTypes.PROGRESS_BAR_ANIMATION);
		// With no theme animation this does nothing, and the bar shows a still background.
		if (anim != null)
		{
			setAnimation(anim);
			anim.start();
		}
	}

	@Override
	public void setVisibility(int visibility)
	{
		if (visibility == View.VISIBLE)
			startAnimation();
		else
			clearAnimation();
		super.setVisibility(visibility);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (getVisibility() == View.VISIBLE)
			super.draw(canvas);
	}
}
