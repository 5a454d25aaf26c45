package com.nativex.common;

/**
 * The Class StringConstants.
 * 
 * This class maintains different Strings constants for the framework.
 * 
 */
public class StringConstants
{
	/*
	 * status messages used for the different request.
	 */
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_NULL = "Request is null.";
	/**
	 * These are status texts for request failures. HTTPSERVICEMANAGER_STATUS_SUCCESS is the success text.
	 */
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_URL_NULL = "Request URL is null.";
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_URL_INVALID = "Request URL is invalid.";
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_BODY_NULL = "Request body is null.";
	public static final String HTTPSERVICEMANAGER_STATUS_REQUEST_BODY_CANNOT_CONVERT_UTF8 = "Error converting the request body to UTF-8.";
	public static final String HTTPSERVICEMANAGER_STATUS_SUCCESS = "Successfuly received.";
	
	//extra parameters
	public static final String EXTRA_VIDEO_URL = "VideoURL";
	/**
	 * These values serve as keys, not labels. Whatever reads a key back needs the identical
	 * string, including the spelling "CurencyId".
	 */
	public static final String EXTRA_COMPLEX_VIDEO_OFFER_ACTION_URL = "ActionURL";
	public static final String EXTRA_COMPLEX_VIDEO_OFFER_OFFER_ID = "ParentOfferId";
	public static final String EXTRA_COMPLEX_VIDEO_OFFER_CURRENCY_ID = "CurencyId";
	public static final String EXTRA_COMPLEX_VIDEO_OFFER_IS_FEATURED = "IsFeatured";
	public static final String IS_RELOAD_ALL_OFFERS = "IsReloadAllOffers";

	// rewards page
	public static final String REWARDS_SORT_BY = "Sort by";
	public static final String REWARDS_CURRENCY = "Currency";
	public static final String REWARDS_PRICE = "Price";
	/**
	 * Unlike the labels above, these are upper case.
	 */
	public static final String REWARDS_NAME = "NAME";
	public static final String REWARDS_TOKENS = "TOKENS";
	public static final String REWARDS_CONINS = "COINS";
	
	// bottom bar
	public static final String BOTTOM_BAR_POWERED_BY = "Powered by";
	/**
	 * The leading space joins this text onto BOTTOM_BAR_POWERED_BY when the two are concatenated.
	 */
	public static final String BOTTOM_BAR_POWERED_BY_2 = " NativeX";
	
	// History page
	public static final String HISTORY_HEADER_STATUS = "Status";
    /**
     * These are column header texts for the history page.
     */
    public static final String HISTORY_HEADER_REWARD = "Reward";
    public static final String HISTORY_HEADER_DATE = "Date";
    public static final String HISTORY_HEADER_NAME = "Name";
    
    // Featured Offer Dialog
    public static final String FEATURED_OFFER_TITLE = "Earn Free Coins";
    public static final String FEATURED_OFFER_POSITIVE_BUTTON = "Get it Now";
    public static final String FEATURED_OFFER_NEGATIVE_BUTTON = "Cancel";
    
	// Offer download info
    public static final String OFFER_DOWNLOAD_INFO = "Earn free currency by downloading and opening any of these apps.";
	
    // Alert
    public static final String HELP_ALERT_TITLE = "Reward Questions";
    /**
     * This is the user-visible text shown before the help email is sent.
     */
    public static final String HELP_ALERT_BODY = "This email request will be sent to NativeX rewards program team.";
    
    // User agent

    public static final String USER_AGENT = "Opera/9.80 (Linux; en) Presto/2.7.81 Version/11.00";    
    
    // Live reward - pattern for get event status text with rewards
    public static final String CURRENCY_AWARDED_MESSAGE_PATTERN = "PaymentSuccess";
    
    /* background url for background image for main dialog */
    public static final String FEATURED_OFFER_DIALOG_BACKGROUND_URL = null;
    
    /* body background url for background image for body dialog */
    public static final String FEATURED_OFFER_DIALOG_BODY_BACKGROUND_URL = null;
    
    /* title close button background url for background image for title close button dialog */
    public static final String FEATURED_OFFER_DIALOG_TITLE_CLOSE_BUTTON_BACKGROUND_URL = null;
    
    /* button up url for background image for up button */
    public static final String FEATURED_OFFER_DIALOG_BUTTON_UP_URL = null;

    /* button down url for background image for down button */
    public static final String FEATURED_OFFER_DIALOG_BUTTON_DOWN_URL = null;
    
    public static final String CTA_DIALOG_TITLE = "Thanks for Watching";
    
    /**
     * The "\n" splits this text over two lines wherever it is displayed.
     */
    public static final String CTA_DIALOG_YOUVE_EARNED = "You've\nearned";
    
    public static final String MESSAGE_DIALOG_BUTTON_TEXT = "Ok";
}
