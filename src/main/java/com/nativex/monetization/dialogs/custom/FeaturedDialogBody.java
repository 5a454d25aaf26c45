/*
 * Builds the body of a featured-offer dialog: an offer panel stacked above a single themed action
 * button in a vertical layout. init creates and styles both children once; the public setters then
 * forward text, the offer and click listeners to them. Each setter checks its target for null
 * because release drops both children, so any call after release does nothing.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nativex.monetization.business.OfferFull;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class FeaturedDialogBody extends LinearLayout {

    private OfferLayout offerLayout;
    private AdvancedButton getItButton;

    public static final int ID_BUTTON = 7654;

    public FeaturedDialogBody(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeaturedDialogBody(Context context) {
        super(context);
        init();
    }

    private void init() {


        offerLayout = new OfferLayout(getContext());
        getItButton = new AdvancedButton(getContext());

        getItButton.setId(ID_BUTTON);

        // The pressed and normal backgrounds both come from the theme, while the text color is the
        // same theme color for the pressed, normal and focused states, so only the background
        // changes when the button is touched.
        getItButton.setBackgroundPressedDrawable(ThemeManager.getDrawable(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_BACKGROUND_PRESSED));
        getItButton.setBackgroundDepressedDrawable(ThemeManager.getDrawable(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_BACKGROUND_NORMAL));

        getItButton.setPressedTextColor(ThemeManager.getColor(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_TEXT_COLOR));
        getItButton.setDepressedTextColor(ThemeManager.getColor(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_TEXT_COLOR));
        getItButton.setFocusedTextColor(ThemeManager.getColor(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_TEXT_COLOR));

        setOrientation(LinearLayout.VERTICAL);
        setWeightSum(1.0f);
        addView(offerLayout);
        addView(getItButton);

        // With a weight sum of 1.0 and a weight of 1.0, the offer panel receives all vertical
        // space left over after the button takes its wrapped height.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        offerLayout.setLayoutParams(params);

        params = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are passed as raw values, whereas the padding below is first run through
        // DensityManager.getDIP.
        params.setMargins(50, 5, 50, 5);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        getItButton.setLayoutParams(params);

        int padding =  DensityManager.getDIP(getContext(), 5);
        getItButton.setPadding(padding, padding, padding, padding);
        // Initial label, kept until setButtonText replaces it.
        getItButton.setText("Get It!");

        ThemeManager.setViewBackground(offerLayout, ThemeElementTypes.FEATURED_DIALOG_OFFER_BACKGROUND);
        offerLayout.setOfferNameTextColor(ThemeManager.getColor(ThemeElementTypes.FEATURED_DIALOG_OFFER_NAME_TEXT_COLOR));
        offerLayout.setOfferDescriptionTextColor(ThemeManager.getColor(ThemeElementTypes.FEATURED_DIALOG_OFFER_DESCRIPTION_TEXT_COLOR));
    }

    public void setButtonText(String text) {

        if(getItButton != null) {
            getItButton.setText(text);
        }
    }

    public void setOffer(OfferFull offer) {

        if(offerLayout != null) {
            offerLayout.setOffer(offer);
        }
    }

    public void setOnOfferClickListener(View.OnClickListener listener) {

        if(offerLayout != null) {
            offerLayout.setOnClickListener(listener);
        }
    }

    public void setOfferDescription(String description) {

        if(offerLayout != null) {
            offerLayout.setOfferDescription(description);
        }
    }

    public void setOfferName(String name) {

        if(offerLayout != null) {
            offerLayout.setOfferName(name);
        }
    }

    /**
     * Clears the panel's listener and background before releasing it, then drops both children and
     * this view's own child list; after this, every setter and listener method here becomes a
     * no-op.
     */
    public void release() {

        if(offerLayout != null) {

            offerLayout.setOnClickListener(null);
            offerLayout.setBackgroundDrawable(null);
            offerLayout.release();
            offerLayout = null;
        }

        if(getItButton != null) {
            getItButton.release();
            getItButton = null;
        }

        removeAllViews();
    }

    public void setOnButtonClickListener(OnClickListener listener) {

        if(getItButton != null) {
            getItButton.setOnClickListener(listener);
        }

    }
}
