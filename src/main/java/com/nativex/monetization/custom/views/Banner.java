/*
 * Shows one offer as a themed banner: an icon on the left, with a bold scrolling name and a
 * smaller description to its right. Every constructor runs init, which builds the three child
 * views, lays them out against each other by their fixed ids and installs the click handler.
 * setOffer stores the offer and copies its name, short message and icon URL into the children. A
 * click either opens the offer description screen or records the offer click with the server, both
 * tagged as the featured banner type. After release, the setters do nothing to the icon, because
 * it has been set to null.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class Banner extends RelativeLayout {

    /**
     * The layout rules in init point at these ids, so changing one means changing the matching
     * RIGHT_OF or BELOW rule too.
     */
    public static final int ID_OFFER_ICON = 4500;
    public static final int ID_OFFER_DESCRIPTION = 4501;
    public static final int ID_OFFER_NAME = 4502;
    public static final int ID_BANNER = 4504;

    /**
     * Passed straight to LayoutParams, so the icon is 80 by 80 pixels, not density-independent
     * units.
     */
    public static final int DEFAULT_ICON_SIZE = 80;

    private CustomImageView icon;
    private TextView offerDescription;
    private ScrollingTextView offerName;

    private OfferBasic offer;

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Banner(Context context) {
        super(context);
        init(context);
    }

    /**
     * Uses getContext() rather than the parameter to build children; every constructor passes the
     * same context to super first.
     */
    protected void init(Context context) {
        icon = new CustomImageView(getContext());
        offerName = new ScrollingTextView(getContext());
        offerDescription = new TextView(getContext());

        icon.setId(ID_OFFER_ICON);
        offerName.setId(ID_OFFER_NAME);
        offerDescription.setId(ID_OFFER_DESCRIPTION);

        setId(ID_BANNER);

        offerName.setTextSize(15);
        offerName.setTypeface(Typeface.DEFAULT_BOLD);
        offerName.setTextColor(ThemeManager.getColor(ThemeElementTypes.BANNER_OFFER_TITLE_TEXT_COLOR));

        offerDescription.setTextColor(ThemeManager.getColor(ThemeElementTypes.BANNER_OFFER_DESCRIPTION_TEXT_COLOR));
        offerDescription.setTextSize(12);

        LayoutParams params = new LayoutParams(DEFAULT_ICON_SIZE, DEFAULT_ICON_SIZE);
        params.setMargins(5, 5, 5, 5);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setLayoutParams(params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 5, 5);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Name sits at the top, just right of the icon; the description is placed below the name
        // and also right of the icon.
        params.addRule(RIGHT_OF, ID_OFFER_ICON);
        offerName.setLayoutParams(params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 5, 5);
        params.addRule(BELOW, ID_OFFER_NAME);
        params.addRule(RIGHT_OF, ID_OFFER_ICON);
        offerDescription.setLayoutParams(params);

        addView(icon);
        addView(offerName);
        addView(offerDescription);

        setPadding(10, 10, 10, 10);
        setOnClickListener(onBannerClicked);

        initBackground();
    }

    /**
     * Offers with a full conversion action message go to the description activity first; the
     * others record the click directly.
     */
    private View.OnClickListener onBannerClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The banner reports its clicks as the featured banner action.
            if (offer.hasFullConvertionActionMessage()) {
                ActivityManager.startOfferDescriptionActivity(getContext(), offer, SDKResult.TYPE_FEATURED_BANNER);
            } else {
                ServerRequestManager.getInstance().
                        saveOfferClick(getContext(), offer, SDKResult.TYPE_FEATURED_BANNER);
            }
        }
    };

    private void initBackground() {
        ThemeManager.setViewBackground(this, ThemeElementTypes.BANNER_BACKGROUND);
    }

    public void setOffer(OfferBasic offer) {
        this.offer = offer;
        loadOffer();
    }

    /**
     * A null offer leaves whatever name, description and icon were shown before.
     */
    protected void loadOffer() {

        if (offer != null) {
            setOfferName(offer.getDisplayName());
            setOfferDescription(offer.getShortConversionActionMessage());
            setOfferIcon(offer.getSmallIconUrl());
        }
    }

    /**
     * Forces a 500 ms duration and gives the same animation to the three children; super is not
     * called, so the banner itself is not animated.
     */
    @Override
    public void setAnimation(Animation animation) {
        animation.setDuration(500);

        if (icon != null) {
            icon.setAnimation(animation);
        }

        if (offerName != null) {
            offerName.setAnimation(animation);
        }

        if (offerDescription != null) {
            offerDescription.setAnimation(animation);
        }
    }

    public OfferBasic getOffer() {
        return offer;
    }

    /**
     * Clears the icon bitmap, background, click handler and offer, then detaches all children.
     * Only icon is set to null here, so later icon setters are skipped while name and description
     * setters still reach their detached views.
     */
    public void release() {

        if (icon != null) {
            icon.setImageBitmap(null);
            icon = null;
        }

        setBackgroundDrawable(null);
        setOnClickListener(null);

        offer = null;
        removeAllViews();
    }

    public void setOfferIcon(String url){
        if (icon != null) {
            icon.setImageFromInternet(url);
        }
    }


    public void setOfferIcon(Drawable drawable) {
        if (icon != null) {
            icon.setImageDrawable(drawable);
        }
    }

    public void setOfferName(String text) {
        if (offerName != null) {
            offerName.setText(text);
        }
    }

    public void setOfferDescription(String text) {
        if (offerDescription != null) {
            offerDescription.setText(text);
        }
    }

    /**
     * Inner drawable that paints the shape with the given paint, then draws a 1-pixel anti-aliased
     * outline in the stroke color on top.
     */
    public class CustomShapeDrawable extends ShapeDrawable {

        // style the paint based on the constructor
        private final Paint strokePaint = new Paint();

        public CustomShapeDrawable(final Shape shape, final int stroke) {
            super(shape);

            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setStrokeWidth(1);
            this.strokePaint.setColor(stroke);

            this.strokePaint.setAntiAlias(true);

        }

        /**
         * Fill first, then stroke, so the outline stays visible over the fill.
         */
        @Override
        protected void onDraw(final Shape shape, final Canvas canvas, final Paint paint) {
            super.onDraw(shape, canvas, paint);

            shape.draw(canvas, strokePaint);
        }

    }
}
