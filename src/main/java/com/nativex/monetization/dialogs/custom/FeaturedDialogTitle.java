/*
 * Lays out the header of a featured-offer dialog: a bold, theme-colored scrolling title pinned to
 * the top-left and a square close image pinned to the top-right. init gives both children their
 * IDs and adds them before setupViews runs, so the title's LEFT_OF rule can find the close button
 * by ID_CLOSE. Callers then set the text and the close listener, and release detaches the
 * listener, the image and the children.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nativex.common.Log;
import com.nativex.monetization.custom.views.ScrollingTextView;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class FeaturedDialogTitle extends RelativeLayout {

    private ScrollingTextView titleText;
    private ImageView closeButton;
    public static final int ID_CLOSE = 4234;
    public static final int ID_TITLE = 4235;

    protected static final int DEFAULT_TITLE_TEXT_SIZE = 16;
    protected static final int DEFAULT_CLOSE_BUTTON_SIZE = 30;

    public FeaturedDialogTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FeaturedDialogTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeaturedDialogTitle(Context context) {
        super(context);
        init();
    }

    private void init() {
        titleText = new ScrollingTextView(getContext());
        closeButton = new ImageView(getContext());

        titleText.setId(ID_TITLE);
        closeButton.setId(ID_CLOSE);

        addView(titleText);
        addView(closeButton);

        setupViews();

    }

    private void setupViews() {

        closeButton.setImageDrawable(ThemeManager.getDrawable(ThemeElementTypes.FEATURED_DIALOG_CLOSE_BUTTON_BACKGROUND));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_LEFT);
        // Bounds the title's right edge at the close button, so the title ends where the close
        // button starts instead of running under it.
        params.addRule(LEFT_OF, ID_CLOSE);
        titleText.setLayoutParams(params);
        titleText.setPadding(10, 10, 10, 10);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextSize(DEFAULT_TITLE_TEXT_SIZE);
        titleText.setTextColor(ThemeManager.getColor(ThemeElementTypes.FEATURED_DIALOG_TITLE_TEXT_COLOR));

        // Width and height use the same DensityManager.getDIP conversion of
        // DEFAULT_CLOSE_BUTTON_SIZE, so the button stays square; the top margin of 5 is converted
        // the same way, unlike the title's raw padding of 10.
        params = new LayoutParams(DensityManager.getDIP(getContext(), DEFAULT_CLOSE_BUTTON_SIZE), DensityManager.getDIP(getContext(), DEFAULT_CLOSE_BUTTON_SIZE));
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(0,DensityManager.getDIP(getContext(), 5),  0, 0);
        closeButton.setLayoutParams(params);
    }

    /**
     * Exceptions are logged and not rethrown, so the caller continues even if setting the listener
     * fails.
     */
    public void setOnCloseClickListener(OnClickListener listener) {

        try {

            if(closeButton != null) {
                closeButton.setOnClickListener(listener);
            }

        } catch(Exception e) {

            Log.e("FeaturedDialogTitle: Unexpected exception caught in setOnCloseClickListener().", e);
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {

        try {

            if(titleText != null) {
                titleText.setText(title);
            }

        } catch(Exception e) {

            Log.e("FeaturedDialogTitle: Unexpected exception caught in setTitle().", e);
            e.printStackTrace();
        }
    }


    /**
     * Unlike the other methods it has no null checks, relying on closeButton being assigned in
     * init and never cleared; both fields keep their references after the children are removed.
     */
    public void release() {

        closeButton.setOnClickListener(null);
        closeButton.setImageDrawable(null);
        removeAllViews();
    }
}
