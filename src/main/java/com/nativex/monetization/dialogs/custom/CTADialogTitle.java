package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nativex.common.Log;
import com.nativex.common.StringConstants;
import com.nativex.monetization.custom.views.FadingViewSwitcher;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

/**
 * A custom view that represents the title of the call to action dialog.
 *
 */
public class CTADialogTitle extends LinearLayout {

    /**
     * Side length in dp of the square close button, converted to pixels through
     * DensityManager.getDIP before use.
     */
    public static final int CLOSE_BUTTON_SIZE = 30;

    /**
     * Fixed ids for the child views; they must stay distinct within one view tree so lookups by id
     * find the intended child.
     */
    public static final int ID_TITLE = 89585;
    public static final int ID_CLOSE = 1004;
    public static final int ID_THANKS_TITLE = 6789;
    public static final int ID_REWARD_TITLE = 6780;
    public static final int ID_THANKS_TITLE_TEXT = 6781;
    public static final int ID_REWARD_TITLE_EARNED = 6782;
    public static final int ID_REWARD_TITLE_QUANTITY = 6783;
    public static final int ID_REWARD_TITLE_CURRENCY = 6784;

    /**
     * Text sizes passed to TextView.setTextSize(float), which reads them as scaled pixels (sp).
     */
    private static int EARNED_TEXT_SIZE = 16;
    private static int QUANTITY_TEXT_SIZE = 32;
    private static int CURRENCY_TEXT_SIZE = 18;
    private static int THANKS_TEXT_SIZE = 25;

    /**
     * The title view switcher.
     */
    private Title title;

    /**
     * The close button.
     */
    private Button close;

    /**
     * Creates a new {@link CTADialogTitle}.
     *
     * @param context The context that will be used to create the view.
     */
    public CTADialogTitle(Context context) {
        super(context);

        // Runs before any child exists; the order create, style, lay out matters because the later
        // steps dereference title and close.
        init();

        createViews(context);
        setViewAttributes();
        setViewLayoutParams();
    }

    private void init() {
    }

    /**
     * Creates the child views.
     * @param context The context used in creating the views.
     */
    private void createViews(Context context) {

        title = new Title(context);
        close = new Button(context);

        title.setId(ID_TITLE);
        close.setId(ID_CLOSE);

        addView(title);
        addView(close);

    }

    /**
     * Sets the attributes of the child views.
     */
    private void setViewAttributes() {

        // With a weight sum of 1.0 the title, weighted 1.0, takes all space the fixed-size close
        // button leaves.
        setWeightSum(1.0f);

        ThemeManager.setViewBackground(close, ThemeElementTypes.VIDEO_ACTION_DIALOG_CLOSE_BUTTON_BACKGROUND);
        // Applied to this layout itself, so release() has to clear it with
        // setBackgroundDrawable(null).
        ThemeManager.setViewBackground(this, ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_BACKGROUND);
    }

    /**
     * Sets the layout parameters for child views.
     */
    private void setViewLayoutParams() {

        // Both sides use the same dp size, e.g. 30 dp becomes 45 px at a density of 1.5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityManager.getDIP(getContext(), CTADialogTitle.CLOSE_BUTTON_SIZE), DensityManager.getDIP(getContext(), CTADialogTitle.CLOSE_BUTTON_SIZE));
        // These margins are raw pixels, not converted through DensityManager, so they shrink
        // visually on denser screens.
        params.setMargins(0, 5, 5, 0);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        close.setLayoutParams(params);

        // The 1.0 weight lets the title fill the row beside the close button.
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        params.setMargins(10, 5, 0, 5);
        params.gravity = Gravity.CENTER_VERTICAL;
        title.setLayoutParams(params);
    }

    /**
     * Sets the listener that will be used to handle closing events.
     *
     * @param listener The listener.
     */
    public void setOnCloseListener(View.OnClickListener listener) {

        // Errors are logged and swallowed, so a failed listener setup leaves the button without a
        // handler instead of crashing the dialog.
        try {

            if (close != null) {
                close.setOnClickListener(listener);
            }

        } catch(Exception e) {

            Log.e("CTADialogTitle: Unexpected exception caught in setOnCloseListener()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the text for the primary (large) text of the title
     *
     * @param text The text.
     */
    public void setPrimaryText(String text) {

        try {

            if (title != null) {
                title.setPrimaryText(text);
            }

        } catch(Exception e) {

            Log.e("CTADialogTitle: Unexpected exception caught in setPrimaryText()");
            e.printStackTrace();
        }
    }

    /**
     * Sets the text for the secondary (reward) text of the title
     *
     * @param quantity The quantity of the items rewarded to the user.
     * @param currency The name of the currency.
     */
    public void setSecondaryText(String quantity, String currency) {

        try {

            if (title != null) {
                title.setSecondaryText(quantity, currency);
            }

        } catch(Exception e) {

            Log.e("CTADialogTitle: Unexpected exception caught in setSecondaryText()");
            e.printStackTrace();
        }
    }

    /**
     * Switches from the primary text to the secondary text.
     */
    public void switchText() {

        try {

            if (title != null) {
                // Each call flips between the thanks and reward titles, so two calls return to the
                // first one.
                title.showNext();
            }

        } catch(Exception e) {

            Log.e("CTADialogTitle: Unexpected exception caught in switchText()");
            e.printStackTrace();
        }
    }

    /**
     * Releases associated resources.
     */
    public void release() {

        // After this, title is null and the text setters and switchText() do nothing; close stays
        // non-null but has no background or listener.
        try {

            if (title != null) {
                title.release();
                title = null;
            }

            if (close != null) {
                close.setBackgroundDrawable(null);
                close.setOnClickListener(null);
            }

            setBackgroundDrawable(null);

        } catch (Exception e) {

            Log.d("CTADialogTitle: Caught unexpected exception in release().");
            e.printStackTrace();
        }
    }

    /**
     * A view switcher that displays two different titles for the
     * {@link CTADialogTitle}.
     *
     */
    private class Title extends FadingViewSwitcher {

        ThanksTitle primaryTitle;
        RewardTitle secondaryTitle;

        /**
         * @see FadingViewSwitcher#FadingViewSwitcher(Context)
         */
        public Title(Context context) {
            super(context);
            init();
        }

        /**
         * @see FadingViewSwitcher#FadingViewSwitcher(Context, AttributeSet)
         */
        public Title(Context context, AttributeSet attr) {
            super(context, attr);
            init();

        }

        /**
         * Initializes and sets the properties of the view.
         */
        private void init() {

            // Both constructors call init(), so each Title always has exactly these two children.
            primaryTitle = new ThanksTitle(getContext());
            secondaryTitle = new RewardTitle(getContext());

            primaryTitle.setId(ID_THANKS_TITLE);
            secondaryTitle.setId(ID_REWARD_TITLE);

            addView(primaryTitle);
            addView(secondaryTitle);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            primaryTitle.setLayoutParams(params);

            params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            secondaryTitle.setLayoutParams(params);
        }

        /**
         * Sets the primary text (not the reward amount) of the primary title.
         *
         * @param text The text.
         */
        public void setPrimaryText(String text) {

            if(primaryTitle != null) {
                primaryTitle.setText(text);
            }
        }

        /**
         * Sets the secondary text (the reward amount and currency) of the secondary title.
         *
         * @param quantity The quantity of the items rewarded to the user.
         * @param currency The name of the currency.
         */
        public void setSecondaryText(String quantity, String currency) {

            if(secondaryTitle != null) {
                secondaryTitle.setText(quantity, currency);
            }
        }

        /**
         * Releases associated resources.
         */
        public void release() {

            if(primaryTitle != null) {

                primaryTitle.release();
                primaryTitle = null;
            }

            if(secondaryTitle != null) {

                secondaryTitle.release();
                secondaryTitle = null;

            }

            // Run after the children are released so the switcher holds no references to the
            // detached views.
            removeAllViews();
        }
    }

    /**
     * A custom view that represents the primary (larger) text displayed in the
     * {@link CTADialogTitle}.
     *
     */
    private class ThanksTitle extends LinearLayout {

        private TextView titleText;

        /**
         * @see LinearLayout#LinearLayout(Context)
         */
        public ThanksTitle(Context context) {
            super(context);
            init();
        }

        /**
         * @see LinearLayout#LinearLayout(Context, AttributeSet)
         */
        public ThanksTitle(Context context, AttributeSet attributes) {
            super(context, attributes);
            init();
        }

        /**
         * Creates and sets the properties of the views.
         */
        private void init() {

            titleText = new TextView(getContext());

            addView(titleText);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            titleText.setLayoutParams(params);

            titleText.setId(ID_THANKS_TITLE_TEXT);
            // The color is set here and again in setupViews(); the later call wins.
            titleText.setTextColor(ThemeManager.getColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_CONGRATULATIONS_TEXT_COLOR));
            setupViews();
        }

        /**
         * Sets up the properties of the inner views.
         */
        private void setupViews() {

            // Size is in sp via TextView.setTextSize(float).
            titleText.setTextSize(THANKS_TEXT_SIZE);
            titleText.setTextColor(ThemeManager.getColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_CONGRATULATIONS_TEXT_COLOR));
        }

        /**
         * Sets the text for the inner text view.
         *
         * @param text The text.
         */
        private void setText(String text) {
            titleText.setText(text);
        }

        /**
         * Releases associated resources.
         */
        public void release() {
            removeAllViews();
        }
    }

    /**
     * A custom view that represents the reward text displayed as the secondary text in
     * the {@link CTADialogTitle}.
     *
     */
    private class RewardTitle extends LinearLayout {

        private TextView earnedText;
        private TextView quantity;
        private TextView currency;

        /**
         * @see LinearLayout#LinearLayout(Context)
         */
        public RewardTitle(Context context) {
            super(context);
            init();
        }

        /**
         * @see LinearLayout#LinearLayout(Context, AttributeSet)
         */
        public RewardTitle(Context context, AttributeSet attributes) {
            super(context, attributes);
            init();
        }

        /**
         * Creates and sets the properties of the views.
         */
        private void init() {

            earnedText = new TextView(getContext());
            quantity = new TextView(getContext());
            currency = new TextView(getContext());

            earnedText.setId(ID_REWARD_TITLE_EARNED);
            quantity.setId(ID_REWARD_TITLE_QUANTITY);
            currency.setId(ID_REWARD_TITLE_CURRENCY);

            addView(earnedText);
            addView(quantity);
            addView(currency);

            // Only the currency view carries weight, so it absorbs all spare width after the
            // earned text and quantity.
            setWeightSum(1.0f);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            params.setMargins(0, 0, 10, 0);
            earnedText.setLayoutParams(params);


            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            quantity.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            currency.setLayoutParams(params);

            setupViews();
        }

        /**
         * Sets up the properties of the inner views.
         */
        private void setupViews() {

            int color = ThemeManager.getColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_REWARD_TEXT_COLOR);

            earnedText.setTextSize(EARNED_TEXT_SIZE);
            // Radius 1 with a 2 px upward offset gives each reward line a thin black shadow above
            // the glyphs.
            earnedText.setShadowLayer(1, 0, -2, Color.BLACK);
            earnedText.setText(StringConstants.CTA_DIALOG_YOUVE_EARNED);
            earnedText.setGravity(Gravity.CENTER_VERTICAL);

            quantity.setTextSize(QUANTITY_TEXT_SIZE);
            quantity.setShadowLayer(1, 0, -2, Color.BLACK);
            quantity.setTypeface(Typeface.DEFAULT_BOLD);
            quantity.setGravity(Gravity.CENTER_VERTICAL);

            currency.setTextSize(CURRENCY_TEXT_SIZE);
            currency.setShadowLayer(1, 0, -2, Color.BLACK);
            currency.setGravity(Gravity.CENTER_VERTICAL);

            earnedText.setTextColor(color);
            quantity.setTextColor(color);
            currency.setTextColor(color);
        }

        /**
         * Sets the reward text.
         *
         * @param quantity The quantity of the items rewarded to the user.
         * @param currency The name of the currency.
         */
        public void setText(String quantity, String currency) {

            this.quantity.setText(quantity);
            // A null currency yields the text "null!" because of string concatenation.
            this.currency.setText(currency + "!");
        }

        /**
         * Releases associated resources.
         */
        public void release() {

            removeAllViews();
        }
    }
}
