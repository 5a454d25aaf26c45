package com.nativex.monetization.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nativex.common.Log;
import com.nativex.monetization.interfaces.ICustomImageView;
import com.nativex.monetization.manager.ImageDownloadManager;

/**
 * Image view that fades in each new bitmap over 400 ms and can load its image from a URL through
 * ImageDownloadManager.
 */
public class CustomImageView extends ImageView implements ICustomImageView 
{
	public CustomImageView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context);
	}

	public CustomImageView(Context context) 
	{
		super(context);
		init(context);
	}
	
	protected void init(Context context)
	{

		setMinimumWidth(100);
		setMinimumHeight(100);
		setupView();

	}
	
	protected void setupView()
	{
		setImageAnimation();
		// Calls the superclass directly, so the initial clear does not play the fade.
		super.setImageBitmap(null);
	}
	
	/**
	 * Sets the view's image using an image at a URL, downloaded through the Image Download Manager.
	 */
	public void setImageFromInternet(String imageUrl)
	{
		setImageFromInternet(imageUrl, null);
	}
	
	/**
	 * Sets the view's image using an image at a URL, downloaded through the Image Download Manager.
	 */
	public void setImageFromInternet(String imageUrl, ImageDownloadManager.OnDownloadComplete listener)
	{
		ImageDownloadManager.getInstance().downloadBitmapToImageView(this, imageUrl, listener);
	}
	
	/**
	 * Sets the view's bitmap
	 */
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		// Any failure is logged and swallowed, so callers never see an exception and the bitmap
		// may stay unchanged.
		try
		{
			// Reuses the attached fade; a new one is created only when none is attached.
			Animation anim = getAnimation();
			if( anim == null )
			{
				anim = setImageAnimation();
			}
			
			// Restarts the fade from alpha 0 before the new bitmap appears.
			anim.startNow();
			
			super.setImageBitmap(bm);
			
		}
		catch( Exception e )
		{
			Log.e("CustomImageView: Unexpected exception in setImageBitmap");
			e.printStackTrace();
		}
	}
	
	/**
	 * The animation set when the image bitmap is changed
	 * @return the animation used
	 */
	protected Animation setImageAnimation()
	{
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(400);
		setAnimation(anim);
		return anim;
	}
	
	@Override
	public void release()
	{
		// Goes through the overridden setter, so clearing also plays the fade.
		setImageBitmap(null);
	}
}
