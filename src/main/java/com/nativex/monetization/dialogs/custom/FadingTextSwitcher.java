package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nativex.common.Log;

/**
 * A custom view switcher that consists of two TextViews.  The text in the TextViews can be switched
 * with an animation.
 *
 */
public class FadingTextSwitcher extends ViewSwitcher {

    /**
     * The primary TextView.
     */
    private TextView primaryText;

    /**
     * The secondary TextView.
     */
    private TextView secondaryText;

    /**
     * Creates a new {@link FadingTextSwitcher}.
     * @param context The context used in creating the FadingTextSwitcher.
     */
    public FadingTextSwitcher(Context context) {
        super(context);

        // The children must exist before setAttributes() and before any setter, which dereference
        // them without null checks.
        init(context);
        setAttributes();
    }

    /**
     * Initializes the TextViews
     */
    private void init(Context context) {

        primaryText = new TextView(context);
        secondaryText = new TextView(context);

        addView(primaryText);
        addView(secondaryText);

    }

    /**
     * Sets the properties of the ViewSwitcher and the child TextViews.
     */
    private void setAttributes() {

        // Uses the platform fade animations for both the outgoing and incoming views.
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
        setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
    }

    /**
     * Sets the text size of both internal TextViews.
     * @param size The text size.
     */
    public void setTextSize(int size) {

        try {

            primaryText.setTextSize(size);
            secondaryText.setTextSize(size);

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setTextSize()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the text color of both internal TextViews.
     * @param color The text color.
     */
    public void setTextColor(int color) {

        try {

            primaryText.setTextColor(color);
            secondaryText.setTextColor(color);

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setTextColor()");
            e.printStackTrace();
        }

    }

    /**
     * Sets the Typeface of both internal TextViews.
     * @param typeface The Typeface.
     */
    public void setTypeface(Typeface typeface) {

        try {

            primaryText.setTypeface(typeface);
            secondaryText.setTypeface(typeface);

        } catch(Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setTypeface()");
            e.printStackTrace();
        }

    }

    /**
     * Sets the text of the primary TextView.
     * @param text The text.
     */
    public void setPrimaryText(String text) {

        try {

            // Text is parsed as HTML, so markup such as <b> is rendered and characters like '<'
            // must be escaped; a null text throws inside the try and is only logged.
            primaryText.setText(Html.fromHtml(text));

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setPrimaryText()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the text of the secondary TextView.
     * @param text The text.
     */
    public void setSecondaryText(String text) {

        try {

            secondaryText.setText(Html.fromHtml(text));

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setSecondaryText()");
            e.printStackTrace();
        }
    }

    /**
     * Toggles from the primary TextView to the secondary TextView or vice versa.
     */
    public void switchText() {

        try {

            // With exactly two children, showNext() alternates and wraps back to the first.
            showNext(); //changes displayed views

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in switchText()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the gravity of the text.
     * @param gravity The gravity.
     */
    public void setGravity(int gravity) {
        try {

            primaryText.setGravity(gravity);
            secondaryText.setGravity(gravity);

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setGravity()");
            e.printStackTrace();

        }
    }

    /**
     * Sets the background color of the internal TextViews.
     * @param color The background color.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundColor(int color) {

        try {

            primaryText.setBackgroundColor(color);
            secondaryText.setBackgroundColor(color);

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setBackgroundColor()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the background drawable of the internal TextViews.
     * @param background The background drawable.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {

        try {

            primaryText.setBackgroundDrawable(background);
            secondaryText.setBackgroundDrawable(background);

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setBackgroundDrawable()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the padding of the internal TextViews.
     * @param left The left padding (in pixels).
     * @param top The top padding (in pixels).
     * @param right The right padding (in pixels).
     * @param bottom The bottom padding (in pixels).
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {

        try {

            primaryText.setPadding(left, top, right, bottom);
            secondaryText.setPadding(left, top, right, bottom);

        } catch (Exception e) {

            Log.e("FadingTextSwitcher: Unexpected exception caught in setPadding()");
            e.printStackTrace();
        }
    }
}
