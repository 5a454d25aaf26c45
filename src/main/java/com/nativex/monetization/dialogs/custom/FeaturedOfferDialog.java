/*
 * Assembles a cancelable featured-offer dialog from a FeaturedDialogTitle above a
 * FeaturedDialogBody and forwards offer data, button text and click listeners to the body. Closing
 * through the title's button, or any other dismiss, releases both parts and sets their fields to
 * null, so the dialog is single-use: later setters guarded by null checks do nothing.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nativex.monetization.business.OfferFull;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class FeaturedOfferDialog extends BaseDialog {

    private FeaturedDialogTitle title;
    private FeaturedDialogBody body;

    private OfferFull offer;
    /**
     * Set by the caller through setUserProceeded and left untouched by release, so it can still be
     * read after the dialog is dismissed.
     */
    private boolean userProceeded = false;

    public FeaturedOfferDialog(Context context) {
        super(context);
        init();
    }

    public FeaturedOfferDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {

        setCancelable(true);

        setDialogBackground(ThemeManager.getDrawable(ThemeElementTypes.FEATURED_DIALOG_BACKGROUND));

        title = new FeaturedDialogTitle(getContext());
        body = new FeaturedDialogBody(getContext());

        title.setOnCloseClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                FeaturedOfferDialog.this.dismiss();
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(title, params);
        // The body fills the height left below the wrapped title.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        addView(body, params);
        // Initial title text, shown until setTitle is called.
        title.setTitle("Featured Offer Dialog");

    }

    public void setButtonText(String text) {
        if(body != null) {
            body.setButtonText(text);
        }
    }

    public void setUserProceeded(boolean didProceed){
        userProceeded = didProceed;
    }

    public boolean userDidProceed(){
        return userProceeded;
    }

    public void setTitle(CharSequence title) {
        if(this.title != null) {
            // Styled text is shown as its plain characters.
            this.title.setTitle(title == null ? null : title.toString());
        }

    }

    /**
     * Unlike the other setters, this one uses body without a null check, so it must be called
     * before the dialog is dismissed; the offer itself is kept for getOffer even after release.
     */
    public void setOffer(OfferFull offer) {
        body.setOffer(offer);
        this.offer = offer;
    }

    public OfferFull getOffer(){
        return this.offer;
    }

    public void setOnOfferClickListener(View.OnClickListener listener) {

        if(body != null) {
            body.setOnOfferClickListener(listener);
        }
    }

    public void setOfferDescription(String description) {
        if(body != null) {
            body.setOfferDescription(description);
        }
    }

    public void setOfferName(String name) {
        if(body != null) {
            body.setOfferName(name);
        }
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {

        if(body != null) {
            body.setOnButtonClickListener(listener);
        }
    }

    @Override
    public void dismiss() {
        // Dismisses first, then releases the title and body views and clears the dialog
        // background.
        super.dismiss();
        release();
    }

    public void release() {

        if(body != null) {

            body.release();
            body = null;
        }

        if(title != null) {

            title.release();
            title = null;
        }

        setDialogBackground(null);
    }
}
