/*
 * Lays out the offer area of the dialog. A horizontal screen switcher holds one OfferLayout per
 * offer, a themed background view spans the switcher's height behind it, and an indicator scroller
 * below marks the current screen. Screen indices and indicator items correspond, and screen-change
 * callbacks keep the selection in step. A progress overlay, built once but not attached, is
 * inserted as an extra screen at the current index while progress shows. During that time
 * scrolling is locked and the indicator hidden. Removing the overlay restores the offers and fades
 * the indicator back in, and progress changes run through the view's message queue.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nativex.common.Log;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.custom.views.CustomProgressBar;
import com.nativex.monetization.custom.views.HorizontalScreenSwitcher;
import com.nativex.monetization.interfaces.ScreenSwitcher;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;

public class CTADialogBody extends RelativeLayout {
    /**
     * Added first, so it draws beneath the switcher; its top and bottom follow the switcher
     * through the ALIGN_TOP and ALIGN_BOTTOM rules.
     */
    private View backgroundView;
    private HorizontalScreenSwitcher switcher;
    /**
     * Indicator with one item per offer screen; its selected item mirrors the switcher's current
     * screen.
     */
    private ViewFlingerScroller scroller;
    private CustomProgressBar progressBar;
    /**
     * Not part of the hierarchy until startProgress inserts it into the switcher as a screen.
     */
    private LinearLayout progressLayout;

    public static final int ID_VIEW_FLIPPER = 1025;
    public static final int ID_AWARD = 1026;
    public static final int ID_SCROLLER = 1027;
    public static final int ID_AWARD_LAYOUT = 1028;
    public static final int ID_PROGRESS = 1029;

    /**
     * Pixel width and height of the progress bar, giving a 100 by 100 bar.
     */
    public static final int SIZE_OFFER_PROGRESS = 100;
    public static final int SIZE_AWARD_PROGRESS = 20;

    public CTADialogBody(Context context) {
        super(context);

        init(context);
        createViews(context);
        setViewAttributes();
        setViewLayouts();
    }

    private void init(Context context) {
        // The rules name ID_VIEW_FLIPPER before the switcher exists; RelativeLayout resolves them
        // at layout time, after createViews gives the switcher that id.
        backgroundView = new View(getContext());
        ThemeManager.setViewBackground(backgroundView, ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_BACKGROUND);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_TOP, ID_VIEW_FLIPPER);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_VIEW_FLIPPER);
        backgroundView.setLayoutParams(params);
    }

    private void createViews(Context context) {
        switcher = new HorizontalScreenSwitcher(context);
        scroller = new ViewFlingerScroller(context);

        switcher.setId(ID_VIEW_FLIPPER);
        scroller.setId(ID_SCROLLER);

        // Adding order sets drawing order: background, then switcher over it, then scroller.
        addView(backgroundView);
        addView(switcher);
        addView(scroller);

        createProgress();
    }

    private void setViewAttributes() {
        // Selects item 0 before any offer exists; addOffer selects again when the first screen
        // arrives.
        scroller.setSelected(0);
        switcher.setOnScreenChangedListener(new ScreenSwitcher.OnScreenChangedListener() {
            @Override
            public void onScreenChanged(int newScreen) {
                scroller.setSelected(newScreen);
            }
        });
    }

    /**
     * Releases each OfferLayout and drops every child view. With switcher set to null, addOffer
     * becomes a no-op, and the methods that use the switcher hit a NullPointerException that their
     * own catch logs.
     */
    public void release() {
        if (switcher != null) {
            switcher.setBackgroundDrawable(null);
            switcher.setOnScreenChangedListener(null);
            for (int i = 0; i < switcher.getChildCount(); i++) {
                View childView = switcher.getChildAt(i);
                if (childView instanceof OfferLayout) {
                    OfferLayout layout = (OfferLayout) childView;
                    layout.release();
                }
            }
            switcher.removeAllViews();
            scroller.removeAllViews();
            switcher = null;
        }
        removeAllViews();
    }

    private void setViewLayouts() {
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        switcher.setLayoutParams(params);
        // Minimum height is 50 on small screens and 150 otherwise, which also sets the
        // background's minimum height.
        int size  = DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL ? 50 : 150;
        switcher.setMinimumHeight(size);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, ID_VIEW_FLIPPER);
        // 10 pixels on the left, top and right, none below.
        params.setMargins(10, 10, 10, 0);
        scroller.setLayoutParams(params);
    }

    /**
     * Appends the view as the last screen plus one indicator item. At a child count of 1, the only
     * screen is selected explicitly.
     */
    public void addOffer(View view) {
        try {
            if (switcher != null) {
                switcher.addScreen(view);
                scroller.addItem();
                if (switcher.getChildCount() == 1) {
                    scroller.setSelected(0);
                }
            }
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in addOffer()");
            e.printStackTrace();
        }
    }

    private void createProgress() {
        progressLayout = new LinearLayout(getContext());
        // The overlay fills its screen, with 25 pixels of padding top and bottom and the bar
        // centered.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        progressLayout.setLayoutParams(params);
        progressLayout.setPadding(0, 25, 0, 25);
        progressLayout.setGravity(Gravity.CENTER);

        progressBar = new CustomProgressBar(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SIZE_OFFER_PROGRESS, SIZE_OFFER_PROGRESS);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setId(ID_PROGRESS);
        progressLayout.addView(progressBar);
    }

    public void setSelected(int offer) {
        try {
            scroller.setSelected(offer);
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in setSelected()");
            e.printStackTrace();
        }
    }

    /**
     * Also clears any click handler on the overlay.
     */
    public void showProgress(final boolean showProgress) {
        showProgress(showProgress, null);
    }

    public void showProgress(final boolean showProgress, final OnClickListener onClick) {
        try {
            // Posting queues the change on the view's message queue, so callers on other threads
            // can use this; a null onClick clears the overlay's handler.
            post(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setOnClickListener(onClick);
                    if (showProgress) {
                        startProgress();
                    } else {
                        stopProgress();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in showProgress()");
            e.printStackTrace();
        }
    }

    /**
     * Switcher index where the overlay sits; removeOffer lowers it when an earlier screen is
     * removed.
     */
    private int progressScreen = 0;

    private void startProgress() {
        try {
            // With offers A, B, C and B showing, 1 is stored, and the overlay goes to index 1,
            // pushing B to 2 and C to 3. With no screens, the index is -1 and is clamped to 0.
            progressScreen = switcher.getCurrentScreenIndex();
            if (progressScreen < 0)
            {
                progressScreen = 0;
            }
            switcher.addScreen(progressLayout, progressScreen);
            progressBar.startAnimation();
            // Scrolling is locked so the overlay stays on screen; INVISIBLE still reserves the
            // scroller's space below the switcher.
            switcher.disableScrolling(true);
            scroller.setVisibility(INVISIBLE);
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in startProgress().");
            e.printStackTrace();
        }
    }

    private void stopProgress() {
        try {
            // Only an inserted overlay is removed; without one every screen is an offer.
            if (progressLayout.getParent() == switcher) {
                // In the example, removing index 1 brings back A, B, C at 0, 1, 2.
                switcher.removeScreen(progressScreen);
            }
            switcher.disableScrolling(false);
            scroller.setVisibility(VISIBLE);
            // A negative index means there is no screen, and the selection is then left as it was.
            if (switcher.getCurrentScreenIndex() >= 0)
            {
                scroller.setSelected(switcher.getCurrentScreenIndex());
            }

            // The helper attaches a 300 ms alpha fade from 0 to 1 and returns it without starting
            // it; on null the fade is skipped.
            Animation animation = setFadeInAnimation(scroller);
            if (animation != null)
            {
                animation.start();
            }
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in stopProgress().");
            e.printStackTrace();
        }
    }

    /**
     * With the overlay at 1 and screens A, overlay, B, C, removing C finds it at i = 3 and removes
     * indicator item 2. Removing A at i = 0 removes item 0 and moves progressScreen to 0.
     */
    public void removeOffer(CTAOffer offer) {
        try {
            // Scroller items and screens share indices, so both are removed at i, except that an
            // inserted progress overlay is a screen without an item. Only the first matching
            // screen is removed.
            boolean overlay = progressLayout.getParent() == switcher;
            for (int i = 0; i < switcher.getChildCount(); i++) {
                View v = switcher.getScreenAt(i);
                if (v instanceof OfferLayout) {
                    OfferLayout pickedOffer = (OfferLayout) v;
                    if (pickedOffer.getCTAOffer() == offer) {
                        scroller.removeItem(overlay && progressScreen < i ? i - 1 : i);
                        switcher.removeScreen(i);
                        // The overlay moves down with the screens after the removed one.
                        if (overlay && i < progressScreen) {
                            progressScreen--;
                        }
                        // Resyncs the indicator to whatever screen the switcher now shows.
                        if (switcher.getCurrentScreenIndex() > -1) {
                            scroller.setSelected(switcher.getCurrentScreenIndex());
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in removeOffer().");
            e.printStackTrace();
        }
    }

    /**
     * Only sets the animation on the view; the caller must start the returned animation.
     */
    private Animation setFadeInAnimation(ViewGroup viewGroup) {
        try {
            Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(300);
            viewGroup.setAnimation(fadeInAnim);
            return fadeInAnim;
        } catch (Exception e) {
            Log.e("CTADialogBody: Unexpected exception caught in setAnimation()");
            e.printStackTrace();
        }
        return null;
    }
}
