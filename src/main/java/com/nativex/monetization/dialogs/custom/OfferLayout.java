/*
 * Builds a clickable offer row with a bold title stacked above a description, and adds an icon
 * only once a non-null drawable or URL is supplied. When the icon is added, the text views move to
 * its right. The constructor must run createViews before setViewAttributes and setViewLayouts,
 * because both of those configure the views that createViews makes. setOffer copies the text and
 * icon from a CTAOffer or OfferBasic and keeps that offer for the getters. release clears the icon
 * field, and the icon download callback reads that field to tell whether release ran while the
 * download was pending.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.custom.views.CustomImageView;
import com.nativex.monetization.custom.views.ScrollingTextView;
import com.nativex.monetization.manager.ImageDownloadManager;
import com.nativex.monetization.ui.DeviceScreenSize;

public class OfferLayout extends RelativeLayout{

	/**
	 * Stays null until setOfferIcon receives non-null input, and is null again after release.
	 */
	private CustomImageView icon = null;
	private TextView title = null;
	private TextView description = null;
	private CTAOffer offerCTA;
	private OfferBasic offerBasic;
	
	/**
	 * RelativeLayout rules such as BELOW ID_TITLE and RIGHT_OF ID_ICON find their anchors by these
	 * ids, so each must differ from its siblings.
	 */
	public static final int ID_OFFER = 1000;
	public static final int ID_TITLE = 1001;
	public static final int ID_DESCRIPTION = 1002;
	public static final int ID_ICON = 1003;
	/**
	 * Both values go straight into pixel sizes: on a SMALL screen the icon is 100/2 = 50 and the
	 * row's minimum height is 150/3 = 50.
	 */
	public static final int ICON_SIZE = 100;
	public static final int OFFER_MIN_HEIGHT = 150;
	
	public OfferLayout(Context context) {
		super(context);
		init();
		// setViewAttributes and setViewLayouts dereference title and description, so the views
		// must be created first.
		createViews(context);
		setViewAttributes();
		setViewLayouts();
	}
	
	private void init() {
	}
	
	private void createViews(Context context) {
		title = new ScrollingTextView(context);
        description = new TextView(context);
        this.addView(title);
        this.addView(description);
	}
	
	private void setViewAttributes() {
		this.setId(ID_OFFER);
		title.setId(ID_TITLE);
		description.setId(ID_DESCRIPTION);
		setClickable(true);
		
		//title stays hidden until a name is set
		title.setVisibility(View.GONE);
		
		//text sizes in sp
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		// Radius 1 with a y offset of -2 draws the black shadow two pixels above the glyphs.
		title.setShadowLayer(1, 0, -2, Color.BLACK);
		description.setTextSize(16);
		description.setShadowLayer(1, 0, -2, Color.BLACK);

		//setting min-height for the offer entry
		this.setMinimumHeight(DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL ? OFFER_MIN_HEIGHT / 3 : OFFER_MIN_HEIGHT);
	}
	
	private void setViewLayouts() {
		// Without an icon, the title is pinned to the top-left corner and the description sits
		// under it.
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(ALIGN_PARENT_TOP);
		//margin: left, top, right, bottom
		params.setMargins(10, 5, 5, 5);
		title.setLayoutParams(params);
		
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.BELOW, ID_TITLE);
		params.setMargins(10, 5, 5, 5);
		description.setLayoutParams(params);
	}
	
	//creating the icon view for the offers
	private void createIcon() {
		// Replaces the layout params of title and description, so their earlier parent-alignment
		// rules and margins are dropped and padding supplies the spacing instead.
		icon = new CustomImageView(getContext());
		
		//set the image size for the offer icon
		int iconSize = (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL ? ICON_SIZE / 2 : ICON_SIZE);
		LayoutParams params = new LayoutParams(iconSize, iconSize);
		params.addRule(ALIGN_LEFT);
		icon.setPadding(5, 10, 0, 5);
		icon.setLayoutParams(params);
		icon.setId(ID_ICON);
		// The icon is added after the two text views, so it becomes the third child.
		this.addView(icon);
		icon.setAdjustViewBounds(true);
		
		//place title and description to the right of the icon
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
		params.addRule(ALIGN_TOP, ID_ICON);
		title.setPadding(10, 5, 5, 5);
		title.setLayoutParams(params);
		
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
		params.addRule(RelativeLayout.BELOW, ID_TITLE);
		description.setPadding(10, 5, 5, 5);
		description.setLayoutParams(params);
	}
	
	public void setOfferNameTextColor (int color) {
		if (title != null) {
			title.setTextColor(color);
		}
	}
	
	public void setOfferDescriptionTextColor (int color) {
		if (description != null) {
			description.setTextColor(color);
		}
	}
	
	/**
	 * A null drawable is ignored, which leaves any existing icon and its image unchanged.
	 */
	public void setOfferIcon (Drawable image) {
		if (image != null) {
			//check in case the icon does not exist already
			if (icon == null) {
				createIcon();
			}
			icon.setImageDrawable(image);
		}
	}
	
	public void setOfferIcon (String url) {
		if (url != null) {
			//check in case the icon does not exist already
			if (icon == null) {
				createIcon();
			}
			icon.setImageFromInternet(
					url, 
					new ImageDownloadManager.OnDownloadComplete() {
						
						// If release has run before the download finishes, icon is null, so the
						// fetched bitmap is cleared from the detached view instead of staying on
						// it.
						@Override
						public void downloadComplete(View v, boolean success) {
							//the layout was released while downloading, so drop the downloaded image
							if(success && icon == null && v instanceof ImageView) {
								((ImageView)v).setImageBitmap(null);
							}
						}
					});
		}
	}
	
	/**
	 * The title is made visible whenever this runs, even for a null or empty name.
	 */
	public void setOfferName (String name) {
		if (title != null) {
			title.setText(name);
			title.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOfferDescription (String message) {
		if (description != null) {
			description.setText(message);
			description.setVisibility(View.VISIBLE);
		}
	}
	
	public CTAOffer getCTAOffer() {
		return this.offerCTA;
	}

	public OfferBasic getBasicOffer() {
		return this.offerBasic;
	}
	
	/**
	 * A non-null icon URL wins over the drawable; if both are null, setOfferIcon ignores the call
	 * and no icon is created.
	 */
	public void setOffer(CTAOffer offer) {
		if (offer != null) {
			// offerCTA and offerBasic are stored independently, so setting one kind of offer
			// leaves the other as it was.
			this.offerCTA = offer;
			setOfferDescription(offer.getShortMessage());
			setOfferName(offer.getDisplayName());
			if (offer.getSmallIconUrl() != null) {
				setOfferIcon(offer.getSmallIconUrl());
			} else {
				setOfferIcon(offer.getSmallIconDrawable());
			}
		}
	}
	
	/**
	 * Offers of this kind have no drawable fallback, so a null URL means the row has no icon.
	 */
	public void setOffer(OfferBasic offer) {
		if (offer != null) {
			this.offerBasic = offer;
			setOfferDescription(offer.getShortConversionActionMessage());
			setOfferName(offer.getDisplayName());
			if (offer.getSmallIconUrl() != null) {
				setOfferIcon(offer.getSmallIconUrl());
			}
		}
	}
	
	/**
	 * Nulling icon makes any later setOfferIcon call build a fresh icon, and it also signals
	 * pending downloads to drop their result.
	 */
	public void release(){
		if (icon != null) {
			icon.setImageDrawable(null);
			icon = null;
		}
		this.removeAllViews();
	}
}
