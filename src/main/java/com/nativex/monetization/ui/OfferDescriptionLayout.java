/*
 * Builds a full-screen offer detail view with a fixed-height top bar, a middle section that takes
 * the spare height, and a fixed-height bottom bar, stacked vertically. The middle section holds an
 * icon, title and short-message header, a themed separator, an HTML body shown in a WebView, and a
 * proceed button. The constructor's four steps must run in order, because the screen-dependent
 * sizes have to be resolved before any child reads them. Callers then fill the view with setOffer
 * and attach click listeners. They call release when done, after which the icon and listener
 * setters do nothing.
 */
package com.nativex.monetization.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nativex.common.Log;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.custom.views.CustomImageView;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.theme.OriginalTheme;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class OfferDescriptionLayout extends LinearLayout 
{
	private OfferwallTopBar topBar = null;
	private OfferDescription description = null;
	private ImageView separator = null;
	private ScrollTextView fullDescription = null;
	private Button proceed = null;
	private OfferwallBottomBar bottomBar = null;
	private LinearLayout offerDescriptionLayout = null;
	private OfferBasic offer = null;
	
	/**
	 * Holds at most one dialog from DialogManager. Non-null means a dialog is showing and has not
	 * yet been dismissed through this class.
	 */
	private ProgressDialog progressDialog = null;
	
	/**
	 * Fixed view IDs. OfferDescription's relative rules refer to ID_DESCRIPTION_ICON and
	 * ID_DESCRIPTION_TITLE, so those IDs must stay distinct within that layout.
	 */
	public static final int ID_OFFER_DESCRIPTION = 3000;
	public static final int ID_DESCRIPTION_ICON = 3001;
	public static final int ID_DESCRIPTION_TITLE = 3002;
	public static final int ID_DESCRIPTION_SHORT = 3003;
	public static final int ID_FULL_MESSAGE = 3004;
	public static final int ID_SEPARATOR = 3005;
	public static final int ID_PROCEED = 3006;
	public static final int ID_TOPBAR = 3007;
	public static final int ID_BOTTOMBAR = 3008;
	public static final int ID_DESCRIPTION_LAYOUT = 3009;
	
	/**
	 * Each size lists four candidates. The value actually used is read from .size after init
	 * passes the sizes to ScreenDependendSize.setScreensizes along with the device screen size.
	 */
	private ScreenDependendSize topBarHeight = new ScreenDependendSize(35, 40, 40, 40);
	private ScreenDependendSize bottomBarHeight = new ScreenDependendSize(30, 35, 35, 35);
	private ScreenDependendSize proceedHeight = new ScreenDependendSize(35, 40, 40, 50);
	private ScreenDependendSize proceedWidth = new ScreenDependendSize(140, 160, 200, 200);
	private ScreenDependendSize iconSize = new ScreenDependendSize(60, 80, 100, 120);
	private ScreenDependendSize proceedPadding = new ScreenDependendSize(10, 10, 10, 10);
	private ScreenDependendSize descriptionPadding = new ScreenDependendSize(10, 10, 10, 10);
	
	public OfferDescriptionLayout(Context context,DeviceScreenSize deviceScreenSize) 
	{
		super(context);
		// init must come before createViews. The OfferDescription created there reads iconSize and
		// descriptionPadding in its own constructor, and setupLayouts reads the remaining sizes.
		init(context,deviceScreenSize);
		createViews(context,deviceScreenSize);
		setupLayouts();
		setupViews();
	}
	
	public void init(Context context,DeviceScreenSize deviceScreenSize)
	{
		ScreenDependendSize.setScreensizes(deviceScreenSize,
				bottomBarHeight,proceedHeight,proceedWidth,topBarHeight,iconSize,proceedPadding,descriptionPadding);
	}
	
	public void createViews(Context context, DeviceScreenSize deviceScreenSize)
	{
		offerDescriptionLayout = new LinearLayout(context);
		offerDescriptionLayout.setId(ID_DESCRIPTION_LAYOUT);
		topBar = new OfferwallTopBar(context, deviceScreenSize);
		topBar.setId(ID_TOPBAR);
		description = new OfferDescription(context);
		description.setId(ID_OFFER_DESCRIPTION);
		separator  = new ImageView(context);
		separator.setId(ID_SEPARATOR);
		fullDescription = new ScrollTextView(context);
		fullDescription.setId(ID_FULL_MESSAGE);
		proceed = new Button(context);
		proceed.setId(ID_PROCEED);
		bottomBar = new OfferwallBottomBar(context, deviceScreenSize);
		bottomBar.setId(ID_BOTTOMBAR);
		// The bars are added directly to this view and everything else goes into the inner
		// vertical layout, so only the middle section grows with leftover height.
		setOrientation(LinearLayout.VERTICAL);
		offerDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
		offerDescriptionLayout.addView(description);
		offerDescriptionLayout.addView(separator);
		offerDescriptionLayout.addView(fullDescription);
		offerDescriptionLayout.addView(proceed);
		addView(topBar);
		addView(offerDescriptionLayout);
		addView(bottomBar);
	}
	
	public void setupLayouts()
	{
		// Both weight sums are 100, and the child weights add up to exactly that: 0.1 + 99.8 + 0.1
		// here and 0.1 + 0.1 + 99.7 + 0.1 inside. With 500 px of leftover height in the inner
		// layout, the full description gets about 498.5 px and each other child about 0.5 px.
		setWeightSum(100);
		offerDescriptionLayout.setWeightSum(100);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0.1f);
		ll.setMargins(5, 5, 5, 5);
		description.setLayoutParams(ll);
		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0.1f);
		// The separator's top gap reuses the proceed padding rather than the description padding.
		ll.setMargins(0,proceedPadding.size, 0, 0);
		separator.setLayoutParams(ll);
		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,99.7f);
		ll.setMargins(descriptionPadding.size, 0, descriptionPadding.size, 0);
		fullDescription.setLayoutParams(ll);
		// The button keeps a fixed screen-dependent width and height, is centered horizontally,
		// and gets proceedPadding above and below.
		ll = new LinearLayout.LayoutParams(proceedWidth.size,proceedHeight.size,0.1f);
		ll.setMargins(0, proceedPadding.size, 0, proceedPadding.size);
		ll.gravity = Gravity.CENTER_HORIZONTAL;
		proceed.setLayoutParams(ll);
		// The top and bottom bars take fixed heights from their sizes. Their 0.1 weight adds only
		// a sliver of leftover space.
		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,topBarHeight.size,0.1f);
		topBar.setLayoutParams(ll);
		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,99.8f);
		offerDescriptionLayout.setLayoutParams(ll);
		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,bottomBarHeight.size,0.1f);
		bottomBar.setLayoutParams(ll);
	}
	
	public void setupViews()
	{	
		
		ThemeManager.setViewBackground(proceed, ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_PROCEED_BUTTON_BACKGROUND);
		
		// Under OriginalTheme no text or text color is set here, so the button shows only its
		// themed background.
		if(!(ThemeManager.getTheme() instanceof OriginalTheme))
		{
			proceed.setText("Click here to Proceed");
			proceed.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_PROCEED_BUTTON_TEXT_COLOR));
		}
		
		ThemeManager.setViewBackground(separator, ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_SEPARATOR);
		
		topBar.hideButton();
		
		// Sets the WebView's default font size, so it applies to any body text that carries no
		// size of its own.
		fullDescription.setTextSize(15);
		
		ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_BACKGROUND);
	}
	
	/**
	 * A null offer is ignored and the previous offer and texts stay in place. Any exception while
	 * filling the views is logged and swallowed, which can leave some views updated and others
	 * not.
	 */
	public void setOffer(OfferBasic offerToSet)
	{
		if (offerToSet == null)
		{
			return;
		}
		
		try
		{
			offer = offerToSet;
			
			description.setTitle(offer.getDisplayName());
			description.setShortDescription(offer.getShortConversionActionMessage());
			description.setIcon(offer.getSmallIconUrl());
			fullDescription.setText(offer.getFullConversionActionMessage());
		}
		catch (Exception ex)
		{
			Log.d("OfferDescriptionLayout: Unexpected exception caught in setOffer().");
			ex.printStackTrace();
		}
	}
	
	public void setOnCloseListener(View.OnClickListener listener)
	{
		if (topBar != null)
		{
			topBar.setCloseListener(listener);
		}
	}
	
	/**
	 * Frees the children in place and nulls each field, so the null checks in the setters turn
	 * later calls into no-ops. The WebView is destroyed before its scroll container is emptied. An
	 * exception stops the remaining steps but is logged rather than thrown.
	 */
	public void release()
	{
		try
		{
			if(description != null)
			{
				description.release();
				description = null;
			}
			
			if(proceed != null)
			{
				proceed.setBackgroundDrawable(null);
				proceed = null;
			}
			
			if(separator != null)
			{
				separator.setBackgroundDrawable(null);
				separator = null;
			}
			
			if(topBar != null)
			{
				topBar.release();
				topBar = null;
			}
			
			if(fullDescription != null)
			{
				fullDescription.release();
				fullDescription.removeAllViews();
				fullDescription = null;
			}
			
			if(offerDescriptionLayout != null)
			{
				offerDescriptionLayout.removeAllViews();
				offerDescriptionLayout = null;
			}
			
			// Any progress dialog still open is closed as part of teardown, before the children
			// are detached.
			dismissProgressDialog();
			removeAllViews();
		}
		catch (Exception ex)
		{
			Log.d("OfferDescriptionLayout: Unexpected exception caught in release().");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Places a WebView inside a ScrollView so HTML body text can be shown and scrolled. getText
	 * returns the last raw text passed to setText, not the wrapped markup.
	 */
	public class ScrollTextView extends ScrollView
	{
		private String text;
		private WebView textView = null;
		
		public ScrollTextView(Context context) 
		{
			super(context);
			textView = new WebView(context);
			textView.getSettings().setJavaScriptEnabled(true);
			addView(textView);
		}
		
		public void setText(String text)
		{
			String messageStart = "<html>";
			String messageEnd = "</html>";
			String messageText = messageStart + text + messageEnd;
			String mime = "text/html";
			String encoding = "utf-8";
			
			// For example, "Install now" becomes <font color='gray'><html>Install
			// now</html></font>. A null text is concatenated as the word null.
			messageText = "<font color='gray'>" + messageText + "</font>";
			this.text = text;
			
			// A transparent WebView background lets the layout's themed background show behind the
			// text.
			textView.setBackgroundColor(Color.TRANSPARENT);
			// Loads the markup as UTF-8 HTML with a null base URL and a null history URL.
			textView.loadDataWithBaseURL(null, messageText, mime, encoding, null);
		}
		
		public String getText()
		{
			return text;
		}
		
		public void setTextSize(int size)
		{
			textView.getSettings().setDefaultFontSize(size);
		}
		
		public void release()
		{
			textView.destroy();
		}
	}
	
	/**
	 * Header row. The icon sits at the left, vertically centered. The title sits right of the icon
	 * at the top, and the short message sits right of it below the title, with descriptionPadding
	 * around both texts.
	 */
	public class OfferDescription extends RelativeLayout
	{
		private CustomImageView icon = null;
		private TextView title = null;
		private TextView shortDescription = null;
		
		public OfferDescription(Context context) 
		{
			super(context);
			init();
			createViews(context);
			setupLayouts();
			setupViews();
		}
		
		private void init()
		{
			
		}
		
		private void createViews(Context context)
		{
			icon = new CustomImageView(context);
			title = new TextView(context);
			shortDescription = new TextView(context);

			icon.setId(ID_DESCRIPTION_ICON);
			title.setId(ID_DESCRIPTION_TITLE);
			shortDescription.setId(ID_DESCRIPTION_SHORT);

			addView(icon);
			addView(title);
			addView(shortDescription);
		}
		
		private void setupLayouts()
		{
			RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(iconSize.size, iconSize.size);
			rll.addRule(CENTER_VERTICAL);
			rll.addRule(ALIGN_PARENT_LEFT);
			icon.setLayoutParams(rll);
			rll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rll.setMargins(descriptionPadding.size, 0, descriptionPadding.size, 0);
			rll.addRule(RIGHT_OF, ID_DESCRIPTION_ICON);
			rll.addRule(ALIGN_PARENT_TOP);
			title.setLayoutParams(rll);
			rll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			rll.setMargins(descriptionPadding.size, descriptionPadding.size, descriptionPadding.size, 0);
			rll.addRule(RIGHT_OF, ID_DESCRIPTION_ICON);
			rll.addRule(BELOW,ID_DESCRIPTION_TITLE);
			shortDescription.setLayoutParams(rll);
		}
		
		private void setupViews() 
		{
			title.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_OFFER_TITLE_TEXT_COLOR));
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setTextSize(18);
			shortDescription.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_SHORT_MESSAGE_TEXT_COLOR));
			shortDescription.setTextSize(15);
		}
		
		public void release()
		{
			try
			{
				removeAllViews();
			}
			catch (Exception ex)
			{
				Log.d("OfferDescriptionLayout: Unexpected exception caught in OfferDescription.release().");
				ex.printStackTrace();
			}
		}
		
		public void setIcon(String url)
		{
			// Image loading from the URL is handed to CustomImageView.
			icon.setImageFromInternet(url);
		}
		
		public void setTitle(String text)
		{
			title.setText(text);
		}
		
		public void setShortDescription(String text)
		{
			shortDescription.setText(text);
		}
	}
	
	/**
	 * Forwards to the header only while it exists, so calls after release are ignored.
	 */
	public void setIcon(String iconUrl)
	{
		if (description != null)
		{
			description.setIcon(iconUrl);
		}
	}

	public void setOnProceedClicked(View.OnClickListener listener)
	{
		if (proceed != null)
		{
			proceed.setOnClickListener(listener);
		}
	}

	/**
	 * Repeated calls while a dialog is held do not open a second one.
	 */
	public void showProgressDialog()
	{
		if(progressDialog == null)
		{
			progressDialog = DialogManager.getInstance().showProgressDialog(getContext());
		}
	}
	
	public void dismissProgressDialog()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			// Clearing the field lets the next showProgressDialog create a fresh dialog.
			progressDialog = null;
		}
	}
}
