/*
 * Builds a dark visual theme by filling the asset-backed parent theme with entries keyed by
 * ThemeElementTypes: image filenames under the Themes/DarkTheme/ folder, text and background
 * colors, drawables drawn in code, and view animations. initialize registers all four groups and
 * then hands over to the parent's initialize. The drawn backgrounds are CustomShapeDrawable
 * instances that choose a Shape and a Shader by small integer indices, resolved through
 * createShape and createShader on the enclosing theme. Some image choices depend on the device
 * screen size, which is read once during initialization.
 */
package com.nativex.monetization.theme;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.ui.DeviceScreenSize;

public class DarkTheme extends ThemeFromAssets {

    /**
     * Prefix joined to every filename that passes through the overridden addFilename; the trailing
     * slash is needed because the join is plain string concatenation.
     */
    private final static String ASSETS_FOLDER = "Themes/DarkTheme/";
    /**
     * createShader resolves the shader indices and createShape the shape indices. Both sets use
     * the values 0 to 3, and each drawable passes one of each, so the two indices of a drawable
     * need not match.
     */
    private static final int SHADER_INDEX_HISTORY = 0;
    private static final int SHADER_INDEX_HISTORY_COMPLETE = 1;
    private static final int SHADER_INDEX_FEATURED_BANNER = 2;
    private static final int SHADER_INDEX_VIDEO_PLAYER_HINT = 3;
    private static final int SHAPE_INDEX_HISTORY_COMPLETE = 1;
    private static final int SHAPE_INDEX_HISTORY = 0;
    private static final int SHAPE_INDEX_FEATURED_BANNER = 2;
    private static final int SHAPE_INDEX_VIDEO_PLAYER_HINT = 3;


    /**
     * Registers filenames, colors, drawables and animations, in that order, before delegating to
     * the parent, so every entry this theme defines is in place when the parent's initialize runs.
     */
    @Override
    public void initialize() {
        initFilenames();
        initColors();
        initDrawables();
        initAnimations();
        super.initialize();
    }

    /**
     * Maps theme elements to image asset names. Calls written as super.addFilename skip the
     * override below and pass the name without the folder prefix, while unqualified addFilename
     * calls get the prefix. PROGRESS_BAR_IMAGE is registered both ways, and the prefixed call
     * comes second.
     */
    private void initFilenames() {
        super.addFilename(ThemeElementTypes.FEATURED_DIALOG_CLOSE_BUTTON_BACKGROUND, "cta_close_x2.png");
        super.addFilename(ThemeElementTypes.MESSAGE_DIALOG_BACKGROUND, "cta_dialog_bg.9.png");
        super.addFilename(ThemeElementTypes.MESSAGE_DIALOG_CLOSE_BUTTON_BACKGROUND, "cta_close_x2.png");
        super.addFilename(ThemeElementTypes.PROGRESS_BAR_IMAGE, "spinner_black_76.png");
        super.addFilename(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_SEPARATOR, "line.png");
        super.addFilename(ThemeElementTypes.VIDEO_PLAYER_CLOSE_BUTTON_BACKGROUND, "close_button.png");
        super.addFilename(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_BACKGROUND_WATCHED, "progress_bar_progress.9.png");
        super.addFilename(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_BACKGROUND_EMPTY, "progress_bar_empty.9.png");
        super.addFilename(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_BACKGROUND_BUFFERED, "progress_bar_buffer.9.png");
        super.addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_SCROLLBAR_SELECTED_BACKGROUND, "cta_dot-active@2x.png");
        super.addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_SCROLLBAR_EMPTY_BACKGROUND, "cta_dot-inactive@2x.png");
        super.addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_CLOSE_BUTTON_BACKGROUND, "cta_close_x2.png");

        super.addFilename(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_PLAY_BUTTON_BACKGROUND, "video_player_controls_play.png");
        super.addFilename(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_PAUSE_BUTTON_BACKGROUND, "video_player_controls_pause.png");

        super.addFilename(ThemeElementTypes.MRAID_CLOSE_BUTTON_DEFAULT, "mraid_CloseButton.png");

        // The screen size is read once here. On SMALL screens the buttons, offer panels and dialog
        // backgrounds use the _small nine-patch images, all registered through the prefixing
        // addFilename.
        if (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.SMALL) {
            addFilename(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_BACKGROUND_NORMAL, "featured_offer_button_normal_small.9.png");
            addFilename(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_BACKGROUND_NORMAL, "featured_offer_button_normal_small.9.png");
            addFilename(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_BACKGROUND_PRESSED, "featured_offer_button_pressed_small.9.png");
            addFilename(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_BACKGROUND_PRESSED, "featured_offer_button_pressed_small.9.png");

            addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_BACKGROUND, "featured_offer_offer_layout_small.9.png");
            addFilename(ThemeElementTypes.FEATURED_DIALOG_OFFER_BACKGROUND, "featured_offer_offer_layout_small.9.png");
            addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_BACKGROUND, "dialog_background_small.9.png");
            addFilename(ThemeElementTypes.FEATURED_DIALOG_BACKGROUND, "dialog_background_small.9.png");

        } else {
            // Larger screens share the cta_ dialog images between the message, featured and
            // video-action dialogs. These calls go through super, so no folder prefix is added.
            // MESSAGE_DIALOG_BODY_BACKGROUND is set only in this branch.
            super.addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_BACKGROUND, "cta_dialog_bg.9.png");
            super.addFilename(ThemeElementTypes.FEATURED_DIALOG_BACKGROUND, "cta_dialog_bg.9.png");
            super.addFilename(ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_BACKGROUND, "cta_offer_bg.png");
            super.addFilename(ThemeElementTypes.FEATURED_DIALOG_OFFER_BACKGROUND, "cta_offer_bg.png");
            super.addFilename(ThemeElementTypes.MESSAGE_DIALOG_BODY_BACKGROUND, "cta_offer_bg.png");
            super.addFilename(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_BACKGROUND_PRESSED, "cta_dialog_button_down.9.png");
            super.addFilename(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_BACKGROUND_PRESSED, "cta_dialog_button_down.9.png");
            super.addFilename(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_BACKGROUND_NORMAL, "cta_dialog_button.9.png");
            super.addFilename(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_BACKGROUND_NORMAL, "cta_dialog_button.9.png");
        }
        // These entries are registered for every screen size, after the branch, and all go through
        // the prefixing override.
        addFilename(ThemeElementTypes.OFFERWALL_TOPBAR_BACKGROUND, "offerwall_topbar_background.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_TOPBAR_CLOSE_BACKGROUND, "offerwall_topbar_close_button_background.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_SORTINGBAR_BACKGROUND, "offerwall_sortingbar_background.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_BACKGROUND, "offerwall_sortingbar_dropdown_background.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_BOTTOMBAR_SUPPORT_BACKGROUND, "offerwall_bottombar_support_button.9.png");
        // The top-bar normal and pushed states reuse the support button image, so the two states
        // show the same picture.
        addFilename(ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_BACKGROUND, "offerwall_bottombar_support_button.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_PUSHED_BACKGROUND, "offerwall_bottombar_support_button.9.png");
        addFilename(ThemeElementTypes.PROGRESS_BAR_IMAGE, "spinner_black_76.png");
        addFilename(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_ARROW_BACKGROUND, "offerwall_load_more_arrow.9.png");

        addFilename(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BACKGROUND_DISABLED, "offerwall_historylist_complete_disabled.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BACKGROUND_NORMAL, "offerwall_historylist_complete_enabled.9.png");
        addFilename(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BACKGROUND_PRESSED, "offerwall_historylist_complete_enabled.9.png");

        // The offer description proceed button reuses the disabled history-complete image.
        addFilename(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_PROCEED_BUTTON_BACKGROUND, "offerwall_historylist_complete_disabled.9.png");


    }

    /**
     * Puts ASSETS_FOLDER in front of the filename before storing it. For example,
     * offerwall_topbar_background.9.png is stored as
     * Themes/DarkTheme/offerwall_topbar_background.9.png. Only calls that reach this override get
     * the prefix.
     */
    @Override
    public void addFilename(final ThemeElementTypes themeElementType, final String filename) {
        super.addFilename(themeElementType, ASSETS_FOLDER + filename);
    }

    /**
     * Assigns ARGB color ints to text and background elements. The shared greys are
     * rgb(142,145,147) for secondary text and rgb(21,23,23) for list and panel backgrounds.
     */
    private void initColors() {

        setColor(ThemeElementTypes.OFFERWALL_TOPBAR_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_NORMAL_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_TOPBAR_BUTTON_PUSHED_TEXT_COLOR, Color.WHITE);

        setColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_LABEL_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_GRIDLINE_COLOR, Color.rgb(64, 70, 72));

        // Color.TRANSPARENT has alpha 0, so this offer background draws nothing. The price text,
        // set the same way below, is invisible.
        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_BACKGROUND, Color.TRANSPARENT);
        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_DESCRIPTON_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_REWARD_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_PRICE_TEXT_COLOR, Color.TRANSPARENT);

        setColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_BACKGROUND, Color.rgb(33, 35, 36));
        setColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_LOGO_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_PRIVACY_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_BOTTOMBAR_SUPPORT_TEXT_COLOR, Color.WHITE);

        setColor(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_TEXT_COLOR, Color.rgb(231, 237, 237));
        setColor(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_BELOW_BACKGROUND, Color.rgb(21, 23, 23));
        setColor(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_VISIBLE_BACKGROUND, Color.rgb(21, 23, 23));

        setColor(ThemeElementTypes.OFFERWALL_OFFERLIST_BACKGROUND, Color.rgb(21, 23, 23));
        setColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_SELECTOR_BACKGROUND, Color.rgb(21, 23, 23));
        setColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_SELECTOR_TEXT_COLOR, Color.LTGRAY);

        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_DESCRIPTION_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_CLICKDATE_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_STATUS_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_REWARD_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_DESCRIPTION_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_CLICKDATE_TEXT_COLOR, Color.rgb(142, 145, 147));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_STATUS_TEXT_COLOR, Color.rgb(142, 145, 147));
        // Pending rows with an available reward get the yellow rgb(255,201,14). The same yellow
        // fills the pending row background in initDrawables.
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_REWARD_AVAILABLE_TEXT_COLOR, Color.rgb(255, 201, 14));
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_REWARD_UNAVAILABLE_TEXT_COLOR, Color.rgb(142, 145, 147));
        // Expired rows mix grey and dark grey, while every unknown-row element is dark grey.
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_TITLE_TEXT_COLOR, Color.GRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_DESCRIPTION_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_CLICKDATE_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_STATUS_TEXT_COLOR, Color.GRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_REWARD_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_TITLE_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_DESCRIPTION_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_CLICKDATE_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_STATUS_TEXT_COLOR, Color.DKGRAY);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_REWARD_TEXT_COLOR, Color.DKGRAY);

        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BUTTON_ENABLED_TEXT_COLOR, Color.BLACK);
        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BUTTON_DISABLED_TEXT_COLOR, Color.GRAY);

        setColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_BACKGROUND, Color.rgb(21, 23, 23));

        setColor(ThemeElementTypes.BANNER_OFFER_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.BANNER_OFFER_DESCRIPTION_TEXT_COLOR, Color.rgb(142, 145, 147));

        setColor(ThemeElementTypes.FEATURED_DIALOG_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.FEATURED_DIALOG_PROCEED_BUTTON_TEXT_COLOR, Color.BLACK);
        setColor(ThemeElementTypes.FEATURED_DIALOG_OFFER_NAME_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.FEATURED_DIALOG_OFFER_DESCRIPTION_TEXT_COLOR, Color.WHITE);

        setColor(ThemeElementTypes.MESSAGE_DIALOG_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.MESSAGE_DIALOG_BODY_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_TEXT_COLOR, Color.BLACK);

        setColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_BACKGROUND, Color.rgb(21, 23, 23));
        setColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_OFFER_TITLE_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_SHORT_MESSAGE_TEXT_COLOR, Color.rgb(142, 145, 147));

        setColor(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_DURATION_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_ELAPSED_TEXT_COLOR, Color.WHITE);

        setColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_CONGRATULATIONS_TEXT_COLOR, Color.WHITE);
        // Color.argb takes alpha first, and alpha 255 makes this reward title fully opaque.
        setColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_REWARD_TEXT_COLOR, Color.argb(255, 208, 213, 221));
        setColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_TITLE_BACKGROUND, Color.TRANSPARENT);

        setColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_SCROLLBAR_BACKGROUND, Color.TRANSPARENT);

        setColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_NAME_TEXT_COLOR, Color.WHITE);
        setColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_DESCRIPTION_TEXT_COLOR, Color.WHITE);

        // Alpha 120 out of 255 makes the hint text about 47% opaque. The same color is the stroke
        // of the hint background in initDrawables.
        setColor(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_HINT_TEXT_COLOR, Color.argb(120, 170, 170, 170));
        setColor(ThemeElementTypes.OFFERWALL_OFFER_DESCRIPTION_PROCEED_BUTTON_TEXT_COLOR, Color.BLACK);

    }

    /**
     * Builds the backgrounds drawn in code. Each CustomShapeDrawable takes a stroke color, then
     * two fill colors that feed its shader, then a shape index and a shader index.
     */
    private void initDrawables() {

        // The banner uses a radial gradient from the dark rgb(21,23,23) at the centre to dark
        // grey, inside the rounded banner shape with a grey outline.
        setDrawable(ThemeElementTypes.BANNER_BACKGROUND, new CustomShapeDrawable(Color.GRAY, Color.rgb(21, 23, 23), Color.DKGRAY, SHAPE_INDEX_FEATURED_BANNER, SHADER_INDEX_FEATURED_BANNER));
        // History rows share a plain rectangle and a short horizontal gradient from a status color
        // to transparent. Only the first fill color changes per status, for example green for
        // verified.
        setDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_BACKGROUND, new CustomShapeDrawable(Color.GRAY, Color.WHITE, Color.TRANSPARENT, SHAPE_INDEX_HISTORY, SHADER_INDEX_HISTORY));
        setDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_BACKGROUND, new CustomShapeDrawable(Color.GRAY, Color.rgb(255, 201, 14), Color.TRANSPARENT, SHAPE_INDEX_HISTORY, SHADER_INDEX_HISTORY));
        setDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_BACKGROUND, new CustomShapeDrawable(Color.GRAY, Color.LTGRAY, Color.TRANSPARENT, SHAPE_INDEX_HISTORY, SHADER_INDEX_HISTORY));
        setDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_BACKGROUND, new CustomShapeDrawable(Color.GRAY, Color.GREEN, Color.TRANSPARENT, SHAPE_INDEX_HISTORY, SHADER_INDEX_HISTORY));

        // This is the only drawable built with an explicit stroke width, 3 instead of the default
        // 1. Its fill runs from transparent at the centre to black at alpha 100, and its outline
        // uses the hint text's grey.
        setDrawable(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_HINT_BACKGROUND, new CustomShapeDrawable(Color.argb(120, 170, 170, 170), Color.TRANSPARENT, Color.argb(100, 0, 0, 0), 3f, SHAPE_INDEX_VIDEO_PLAYER_HINT, SHADER_INDEX_VIDEO_PLAYER_HINT));

    }

    /**
     * Creates the animations that views look up by element type.
     */
    private void initAnimations() {
        // Spins from 0 to 359.9 degrees around the view's centre (0.5 of its own width and
        // height). It repeats forever at a linear rate, one turn per 1500 ms.
        RotateAnimation animation = new RotateAnimation(0f, 359.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1500);

        setAnimation(ThemeElementTypes.PROGRESS_BAR_ANIMATION, animation);

        // Fades the hint in over 200 ms. setFillAfter keeps the final alpha once the animation
        // ends, so the hint does not snap back to its start value.
        Animation controls_hints_show_animation = new AlphaAnimation(0, 1);
        controls_hints_show_animation.setDuration(200);
        controls_hints_show_animation.setFillAfter(true);

        setAnimation(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_HINT_SHOW_ANIMATION, controls_hints_show_animation);

        // Fades the hint out over 400 ms, twice as long as the fade-in, and keeps alpha 0
        // afterwards.
        Animation controls_hints_hide_animation = new AlphaAnimation(1, 0);
        controls_hints_hide_animation.setDuration(400);
        controls_hints_hide_animation.setFillAfter(true);

        setAnimation(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_HINT_HIDE_ANIMATION, controls_hints_hide_animation);

        // The Y offsets are fractions of the view's own height. Starting at 1.0 places the player
        // controls one full height below their slot, and they slide up to 0.
        Animation controls_player_show_animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f ,Animation.RELATIVE_TO_SELF, 0.0f);
        controls_player_show_animation.setDuration(200);
        controls_player_show_animation.setFillAfter(true);

        setAnimation(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_PLAYER_SHOW_ANIMATION, controls_player_show_animation);

        // Reverse of the show animation: slides from 0 down to one height below the slot and, with
        // fill-after, stays there.
        Animation controls_player_hide_animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, 1.0f);
        controls_player_hide_animation.setDuration(200);
        controls_player_hide_animation.setFillAfter(true);

        setAnimation(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_PLAYER_HIDE_ANIMATION, controls_player_hide_animation);

        // The close controls come from above: -1.0 starts them one height above their slot, and
        // they slide down to 0.
        Animation controls_close_show_animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f ,Animation.RELATIVE_TO_SELF, 0.0f);
        controls_close_show_animation.setDuration(200);
        controls_close_show_animation.setFillAfter(true);

        setAnimation(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_CLOSE_SHOW_ANIMATION, controls_close_show_animation);

        // Slides the close controls up by one height, out of their slot, and keeps them there.
        Animation controls_close_hide_animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f ,Animation.RELATIVE_TO_SELF, -1.0f);
        controls_close_hide_animation.setDuration(200);
        controls_close_hide_animation.setFillAfter(true);

        setAnimation(ThemeElementTypes.VIDEO_PLAYER_CONTROLS_CLOSE_HIDE_ANIMATION, controls_close_hide_animation);

    }

    /**
     * Resolves a shape index to a Shape. It is called from the CustomShapeDrawable constructor
     * before that object's fields are set, so it depends only on its argument. Unknown indices
     * fall back to a plain rectangle.
     */
    private Shape createShape(int shapeIndex) {
        switch (shapeIndex) {
            case SHAPE_INDEX_HISTORY:
                return createHistoryShape();
            case SHAPE_INDEX_HISTORY_COMPLETE:
                return createHistoryCompleteShape();
            case SHAPE_INDEX_FEATURED_BANNER:
                return createFeaturedBannerShape();
            // The video player hint reuses the banner's rounded shape.
            case SHAPE_INDEX_VIDEO_PLAYER_HINT:
                return createFeaturedBannerShape();
            default:
                return new RectShape();
        }
    }

    /**
     * Resolves a shader index to a Shader sized to the drawable's current bounds; the shader
     * factory calls it each time ShapeDrawable resizes. An unknown index returns null, and the
     * paint then has no shader and fills with its plain color.
     */
    private Shader createShader(int width, int height, int[] colors, int shaderIndex){
        switch (shaderIndex) {
            case SHADER_INDEX_HISTORY:
                return createHistoryShader(width, height, colors);
            case SHADER_INDEX_HISTORY_COMPLETE:
                return createHistoryCompleteShader(width, height, colors);
            case SHADER_INDEX_FEATURED_BANNER:
                return createFeaturedBannerShader(width, height, colors);
            case SHADER_INDEX_VIDEO_PLAYER_HINT:
                return createVideoPlayerHintShader(width, height, colors);
            default:
                return null;
        }
    }

    /**
     * The corner radius is 10 raw pixels when no context is available; otherwise it is the
     * DensityManager value for 10.
     */
    private Shape createFeaturedBannerShape() {
        int round = 10;
        if (MonetizationSharedDataManager.getContext() != null) {
            round = DensityManager.getDIP(MonetizationSharedDataManager.getContext(), 10);
        }
        // RoundRectShape reads the array as x,y radius pairs for the four corners, starting at
        // top-left. Each corner therefore gets an x radius one below its y radius; with round = 10
        // that is 9 by 10 at every corner.
        float[] radiuses = new float[]{round - 1, round, round - 1, round, round - 1, round, round - 1, round};


        return new RoundRectShape(radiuses, null, null);

    }

    /**
     * A plain rectangle with no rounding, so the row outline follows the full bounds.
     */
    private Shape createHistoryShape() {

        return new RectShape();
    }

    /**
     * Same rounded corners as the banner shape, with the radius computed the same way.
     */
    private Shape createHistoryCompleteShape() {
        int round = 10;
        if (MonetizationSharedDataManager.getContext() != null) {
            round = DensityManager.getDIP(MonetizationSharedDataManager.getContext(), 10);
        }

        float[] radiuses = new float[]{round - 1, round, round - 1, round, round - 1, round, round - 1, round};
        return new RoundRectShape(radiuses, null, null);

    }

    /**
     * Vertical gradient from y = 0 to a length of two thirds of the width, mirrored beyond that.
     * For example, width 300 ends the gradient at y = 200, and the colors then run in reverse down
     * to y = 400.
     */
    private Shader createHistoryCompleteShader(int width, int height, int[] colors) {
        int gradientEnd = width * 2 / 3;
        return new LinearGradient(0, 0, 0, gradientEnd, colors, null, Shader.TileMode.MIRROR);
    }

    private Shader createHistoryShader(int width, int height, int[] colors) {
        // Horizontal gradient over the first 20 pixels only. CLAMP keeps the end colors past x =
        // 20 whatever the drawable's size, so wide rows show a narrow colored band at the left
        // edge.
        return new LinearGradient(0, 0, 20, 0, colors, new float[]{1, 0.2f}, Shader.TileMode.CLAMP);
    }


    private Shader createFeaturedBannerShader(int width, int height, int colors[]) {
        // Radial gradient centred in the bounds, with a radius equal to the full width, mirrored
        // beyond that radius. For example, a 400 by 100 banner is centred at (200, 50) with radius
        // 400. The integer division truncates, so a width of 401 is also centred at x = 200.
        return new RadialGradient(width / 2, height / 2, width, colors, null, Shader.TileMode.MIRROR);

    }

    private Shader createVideoPlayerHintShader(int width, int height, int colors[]) {
        // Smaller radial gradient with a radius of one third of the width. It is clamped, so
        // everything past the radius keeps the second color. For example, width 90 gives a radius
        // of 30 around (45, height / 2).
        return new RadialGradient(width / 2, height / 2, width / 3, colors, null, Shader.TileMode.CLAMP);

    }


    /**
     * Declared as an inner (non-static) class so its constructor and shader factory can call
     * createShape and createShader on the enclosing theme. It fills its shape with a gradient and
     * then draws an outline on top using a separate paint.
     */
    public class CustomShapeDrawable extends ShapeDrawable {
        private int stroke;
        private int fillColor1;
        private int fillColor2;
        /**
         * Kept separate from the fill paint that ShapeDrawable owns, so the outline has its own
         * style, width and color.
         */
        final private Paint strokePaint;
        /**
         * Null when the drawable was built with the five-argument constructor; mutate uses it to
         * choose which constructor to repeat.
         */
        Float   strokeWidth;
        /**
         * The indices are kept so mutate can rebuild an identical drawable.
         */
        int shaderIndex = 0;
        int shapeIndex = 0;

        /**
         * Builds the default drawable first, then replaces the 1-pixel stroke width with the given
         * one and records it for mutate.
         */
        private CustomShapeDrawable(int stroke, int fillColor1, int fillColor2, float strokeWidth, int shapeIndex, int shaderIndex) {
            this(stroke,fillColor1,fillColor2, shapeIndex, shaderIndex);
            strokePaint.setStrokeWidth(strokeWidth);
            this.strokeWidth = strokeWidth;
        }


        /**
         * Returns a new drawable built from the stored arguments instead of changing this one. The
         * copy gets its own paints and shader factory, so edits to it do not reach this instance.
         */
        @Override
        public Drawable mutate() {
            if (strokeWidth != null)
                return new CustomShapeDrawable(stroke,fillColor1,fillColor2,strokeWidth, shapeIndex, shaderIndex);
            return new CustomShapeDrawable(stroke,fillColor1,fillColor2, shapeIndex, shaderIndex);
        }

        /**
         * Builds the shape first through the outer createShape, stores the arguments, then sets up
         * a 1-pixel anti-aliased stroke paint in the stroke color.
         */
        public CustomShapeDrawable(int stroke, int fillColor1, int fillColor2, int shapeIndex, int shaderIndex) {
            super(createShape(shapeIndex));
            this.stroke = stroke;
            this.fillColor1 = fillColor1;
            this.fillColor2 = fillColor2;
            this.shapeIndex = shapeIndex;
            this.shaderIndex = shaderIndex;
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1.0f);
            strokePaint.setColor(stroke);
            strokePaint.setAntiAlias(true);
            // ShapeDrawable asks the factory for a new shader whenever the bounds change, so the
            // gradient scales with the view. The factory captures the constructor's fill colors
            // and shader index.
            setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // A fresh two-color array is built on each call; the first color is the start
                    // of the gradient and the second is its end.
                    int[] tmpColors = new int[]{fillColor1, fillColor2};

                    return createShader(width, height, tmpColors, shaderIndex);

                }
            });

        }

        /**
         * ShapeDrawable first fills the shape with its shaded paint, then the same shape is
         * stroked with strokePaint, so the outline is drawn over the edge of the fill.
         */
        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            super.onDraw(shape, canvas, paint);
            shape.draw(canvas, strokePaint);
        }
    }


}
