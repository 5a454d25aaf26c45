package com.nativex.monetization.custom.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nativex.common.Log;
import com.nativex.monetization.nonreward.Interstitial;

import java.lang.reflect.Method;

/**
 * Interstitial whose background stays fully transparent, so content behind it shows through.
 */
public class TransparentWebView extends Interstitial
{
	public TransparentWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public TransparentWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TransparentWebView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		makeTransparent();
	}

	/**
	 * Makes the view's background transparent
	 */
	private void makeTransparent()
	{
		// Requests a software layer through reflection, since setLayerType()
		// is not available below API 11. getMethod finds it where View declares it.
		try
		{
			Method m = this.getClass().getMethod("setLayerType", int.class, Paint.class);
			m.setAccessible(true);
			m.invoke(this, View.LAYER_TYPE_SOFTWARE, null);
		}
		catch (Exception e)
		{
			// More than likely the method doesn't exist, so assume an API less than 11.
			Log.d("TransparentWebView: Cannat access setLayerType(), must be API < 11", e);
		}

		// Alpha 0 in both the color and the drawable. It is applied whether or not the layer call
		// succeeded.
		setBackgroundColor(Color.TRANSPARENT);
		Drawable background = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(background);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding)
	{
		super.loadData(data, mimeType, encoding);
		// Every load path reapplies the layer request and transparent background after the
		// superclass load.
		makeTransparent();
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl)
	{
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
		makeTransparent();
	}

	@Override
	public void loadUrl(String url)
	{
		super.loadUrl(url);
		makeTransparent();
	}

}
