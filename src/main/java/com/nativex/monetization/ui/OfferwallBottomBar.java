/*
 * Builds a themed footer bar with a colored "powered by" label on the left, and an underlined
 * Privacy link and a Need Help button on the right. Both clicks first check connectivity and show
 * a no-connection dialog when offline. When online, Privacy starts InterstitialActivity with the
 * privacy page URL. Need Help shows a confirmation dialog whose button sends a support email
 * through SupportMailData. Only the DeviceScreenSize constructor builds the children, and release
 * clears listeners and backgrounds and detaches them.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.Log;
import com.nativex.common.ServerConfig;
import com.nativex.common.StringConstants;
import com.nativex.common.Utilities;
import com.nativex.monetization.activities.InterstitialActivity;
import com.nativex.monetization.dialogs.custom.MessageDialog;
import com.nativex.monetization.manager.DialogManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.util.SupportMailData;

public class OfferwallBottomBar extends RelativeLayout 
{
	private TextView poweredBy = null;
	private TextView privacy = null;
	private Button questionMark = null;
	private SpannableString privacyContent = null;
	
	public static final int ID_POWERED_BY = 2501;
	public static final int ID_PRIVACY = 2503;
	public static final int ID_QUESTION_MARK = 2504;
	
	/**
	 * Horizontal padding of the Need Help button in density-independent pixels, converted to
	 * pixels at the end of setupViews.
	 */
	private static final int NEED_HELP_PADDING = 8;
	
	private ScreenDependendSize questionMarkSize = new ScreenDependendSize(30, 30, 30, 30);
	private ScreenDependendSize horizontalPadding = new ScreenDependendSize(5, 5, 10, 10);
	
	/**
	 * The three standard view constructors create no children, so the fields stay null. The null
	 * checks in release cover that case.
	 */
	public OfferwallBottomBar(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	public OfferwallBottomBar(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public OfferwallBottomBar(Context context) 
	{
		super(context);
	}
	
	public OfferwallBottomBar(Context context, DeviceScreenSize deviceScreenSize)
	{
		super(context);
		init();
		// setupScreenParams must run before setupLayouts, which reads questionMarkSize and
		// horizontalPadding through .size.
		setupScreenParams(deviceScreenSize);
		createViews(context);
		setupLayouts();
		setupViews();
	}
	
	private void init() 
	{}
	
	private void setupScreenParams(DeviceScreenSize deviceScreenSize)
	{
		ScreenDependendSize.setScreensizes(deviceScreenSize, questionMarkSize, horizontalPadding);
	}
	
	private void createViews(Context context)
	{
        poweredBy = new TextView(context);
        privacy = new TextView(context);
        questionMark = new Button(context);
        poweredBy.setId(ID_POWERED_BY);
        privacy.setId(ID_PRIVACY);
        questionMark.setId(ID_QUESTION_MARK);
        addView(poweredBy);
        addView(privacy);
        addView(questionMark);
	}
	
	private void setupLayouts()
	{
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.setMargins(horizontalPadding.size, 0, 0, 0);
		poweredBy.setLayoutParams(rl);
		// The button's height is fixed to the screen-dependent size while its width follows its
		// text.
		rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, questionMarkSize.size);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.setMargins(0, 0, horizontalPadding.size, 0);
		questionMark.setGravity(Gravity.CENTER);
		questionMark.setLayoutParams(rl);
		rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Privacy sits just left of the button and shares the powered-by label's text baseline, so
		// the two footer texts line up.
		rl.addRule(RelativeLayout.LEFT_OF,ID_QUESTION_MARK);
		rl.addRule(RelativeLayout.ALIGN_BASELINE, ID_POWERED_BY);
		rl.setMargins(0,0,horizontalPadding.size, 0);
		privacy.setLayoutParams(rl);
	}
	
	private void setupViews()
	{
		// The color is converted to a hex string that is placed right after the literal '#' in
		// textColorStart.
		String poweredByColor = Utilities.convertColorToRGBHex(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_LOGO_TEXT_COLOR));
		final int smallTextSize = 13;
		final int largeTextSize = 14;
		String textStyleStart = "<font size=\"";
		String textColorStart = "\" color=\"#";
		String textColor = "\">";
		String textStyleEnd = "</font>";
		String boldTextStart = "<b>";
		String boldTextEnd = "</b>";
		String bottomBarText = StringConstants.BOTTOM_BAR_POWERED_BY;
		String organizationText = " Lumora";
		// Produces two font runs in the same color, e.g. <font size="13"
		// color="#RRGGBB">label</font><b><font size="14" color="#RRGGBB"> name</font></b>, which
		// Html.fromHtml then turns into styled text.
		StringBuilder bottomLogoText = new StringBuilder(textStyleStart).append(smallTextSize).append(textColorStart).append(poweredByColor).append(textColor).append(bottomBarText).append(textStyleEnd);
		bottomLogoText.append(boldTextStart).append(textStyleStart).append(largeTextSize).append(textColorStart).append(poweredByColor).append(textColor).append(organizationText).append(textStyleEnd).append(boldTextEnd);
		poweredBy.setText(Html.fromHtml(bottomLogoText.toString()));
		privacy.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_PRIVACY_TEXT_COLOR));
		privacyContent = new SpannableString("Privacy");
		// The underline spans the whole word, from 0 to its length of 7.
		privacyContent.setSpan(new UnderlineSpan(), 0, privacyContent.length(), 0);
		privacy.setText(privacyContent);
		privacy.setTextSize(12);
		
		privacy.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{					
					NetworkConnectionManager netManager = NetworkConnectionManager.getInstance(v.getContext());
					
					// When offline, only the no-connection dialog appears and no activity is
					// started.
					if(!netManager.isConnected())
					{
						Log.e("Internet Connection Status: No Internet Connection");
						DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
					}
					else
					{
						Intent i = new Intent(getContext(),InterstitialActivity.class);
						String privacyPolicyURL = "/AfppApi/PrivacyPolicyNew.aspx?PlatformType=2&ClickedFromNative=true";
						// The relative path is passed through ServerConfig.applyConfiguration
						// before it is used.
						privacyPolicyURL = ServerConfig.applyConfiguration(privacyPolicyURL);
						// SINGLE_TOP reuses an InterstitialActivity already at the top of the
						// stack instead of stacking another one.
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The URL and a white background color are passed as extras under these
						// keys.
						i.putExtra("InterstitialUrl", privacyPolicyURL);
						i.putExtra("InterstitialBackgroundColor", Color.WHITE);
						getContext().startActivity(i);
						Log.d("PrivacyPolicy url : " + privacyPolicyURL);
					}
				}
				catch (Exception ex)
				{
					// Any failure is logged, so nothing is thrown out of the click listener.
					Log.e("OfferwallBottomBar: Unexpected exception caught when the user clicked on Privacy", ex);
				}
				
			}
		});
		
		questionMark.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v) 
			{
				try
				{					
					NetworkConnectionManager netManager = NetworkConnectionManager.getInstance(v.getContext());
					
					if(!netManager.isConnected())
					{
						DialogManager.getInstance().showNoNetrowkConnectivityDialog(getContext());
					}
					else
					{
						// Declared final so the button listener below can dismiss this same
						// dialog.
						final MessageDialog dialog = new MessageDialog(getContext());
						dialog.setTitle(StringConstants.HELP_ALERT_TITLE);
						dialog.setMessage("This email request will be sent to Lumora rewards program team.");
						dialog.setButtonText("Continue");
						
						dialog.setOnButtonClickListener(new OnClickListener() 
						{			
							public void onClick(View v) 
							{
								// getContext here resolves to the bar's own context, since the
								// listener has none of its own. The mail is sent before the dialog
								// is closed.
								SupportMailData supportMailData = new SupportMailData();
								supportMailData.sendEmail(getContext()); 
								dialog.dismiss();
							}
						});
						
						dialog.show();
					}				
				}
				catch (Exception ex)
				{
					Log.e("OfferwallBottomBar: Unexpected exception caught when the user tried to Send Support Mail.", ex);
				}													
			}
		});	
		
		// A single line keeps "Need Help?" from wrapping inside the fixed-height button.
		questionMark.setMaxLines(1);
        
		questionMark.setTextSize(11);
		questionMark.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_SUPPORT_TEXT_COLOR));
		questionMark.setText("Need Help?");
		
		ThemeManager.setViewBackground(questionMark, ThemeElementTypes.OFFERWALL_BOTTOMBAR_SUPPORT_BACKGROUND);
		ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_BOTTOMBAR_BACKGROUND);
		
		// Converts the 8 dp padding to pixels using the display density, e.g. 16 px at density
		// 2.0. The top and bottom padding of 4 are raw pixels.
		final int questionMarkPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, NEED_HELP_PADDING, getContext().getResources().getDisplayMetrics());
		questionMark.setPadding(questionMarkPadding, 4, questionMarkPadding, 4);
	}
	
	/**
	 * Drops the click listeners and backgrounds, nulls the privacy and button fields, and detaches
	 * all children. Any exception is logged rather than thrown.
	 */
	public void release()
	{
		try
		{
			if(privacy != null)
			{
				privacy.setText(null);
				privacy.setOnClickListener(null);
				privacy = null;
			}
			
			if(questionMark != null)
			{
				questionMark.setOnClickListener(null);
				questionMark.setBackgroundDrawable(null);
				questionMark = null;
			}
			
			setBackgroundDrawable(null);
			removeAllViews();
		}
		catch (Exception ex)
		{
			Log.d("OfferwallBottomBar: Unexpected exception caught while releasing.");
			ex.printStackTrace();
		}
	}
}
