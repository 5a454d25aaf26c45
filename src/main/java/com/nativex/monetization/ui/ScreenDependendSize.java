package com.nativex.monetization.ui;

/**
 * Holds one pixel size per screen class; size is filled by setScreensizes from the matching class
 * and the density.
 */
public class ScreenDependendSize
{
	/**
	 * Size of element for the current screen. Include resize based on screen density
	 */
	public int size;
	
	/**
	 * Size of the element for the small screen. Do not include resize based on screen density
	 */
	public int SMALL;
	
	/**
	 * Size of the element for normal screen size. Do not include resize based on screen density
	 */
	public int NORMAL;
	
	/**
	 * Size of the element for large screen. Do not include resize based on screen density
	 */
	public int LARGE;
	
	/**
	 * Size of the element for extra large screen. Do not include resize based on screen density
	 */
	public int XLARGE;
	
	/**
	 * Create element with the same size for all screens
	 * @param all size for all screens
	 */
	public ScreenDependendSize(int all)
	{
		this(all, all, all, all);
	}
	
	public ScreenDependendSize(int small, int normal, int large, int xlarge)
	{
		SMALL = small;
		NORMAL = normal;
		LARGE = large;
		XLARGE = xlarge;
	}
	
	/**
	 * Set screen size to all items given in parameters
	 * @param screenSize
	 * @param items
	 */
	public static void setScreensizes(DeviceScreenSize screenSize, ScreenDependendSize... items)
	{
		if (items.length <= 0)
			return;
		
		// Each case picks the value for its class, then scales by density and rounds with +0.5;
		// for example 20 at density 1.5 gives 30.
		switch (screenSize.getScreenSize())
		{
			case EXTRA_LARGE:
				for (int i = 0; i < items.length; i++)
				{
					items[i].size = items[i].XLARGE;
					items[i].size = (int) (items[i].size * screenSize.getDensity() + 0.5f);
				}
			break;
	
			case LARGE:
				for (int i = 0; i < items.length; i++)
				{
					items[i].size = items[i].LARGE;
					items[i].size = (int) (items[i].size * screenSize.getDensity() + 0.5f);
				}
			break;
	
			case NORMAL:
				for (int i = 0; i < items.length; i++)
				{
					items[i].size = items[i].NORMAL;
					items[i].size = (int) (items[i].size * screenSize.getDensity() + 0.5f);
				}
			break;
	
			case SMALL:
				for (int i = 0; i < items.length; i++)
				{
					items[i].size = items[i].SMALL;
					items[i].size = (int) (items[i].size * screenSize.getDensity() + 0.5f);
				}
			break;
	
			// Any screen size not listed above falls back to the normal value.
			default:
				for (int i = 0; i < items.length; i++)
				{
					items[i].size = items[i].NORMAL;
					items[i].size = (int) (items[i].size * screenSize.getDensity() + 0.5f);
				}
			break;
		}
	}
}
