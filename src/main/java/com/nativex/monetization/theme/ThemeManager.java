package com.nativex.monetization.theme;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

/**
 * Looks up the installed theme's colours, drawables and animations by key.
 */
public class ThemeManager {
	private static ThemeFromAssets theme;

	public static ThemeFromAssets getTheme() {
		return theme;
	}

	public static void setTheme(ThemeFromAssets newTheme) {
		theme = newTheme;
	}

	/**
	 * 0 when the theme gives the key no colour.
	 */
	public static int getColor(ThemeElementTypes type) {
		Integer color = theme == null ? null : theme.getColor(type);
		// 0 is a fully transparent colour.
		return color == null ? 0 : color;
	}

	/**
	 * The theme's own drawable, shared by everyone who asks, or null.
	 */
	public static Drawable getDrawable(ThemeElementTypes type) {
		return theme == null ? null : theme.getDrawable(type);
	}

	/**
	 * With copy, a drawable of one's own that can be changed without touching the theme's.
	 */
	public static Drawable getDrawable(ThemeElementTypes type, boolean copy) {
		Drawable drawable = getDrawable(type);
		if (!copy || drawable == null) {
			return drawable;
		}
		// The state is taken before mutate(), which can give the drawable a state of its own.
		Drawable.ConstantState state = drawable.getConstantState();
		Drawable mutated = drawable.mutate();
		// A different object is already separate from the theme's. With no constant state there is
		// nothing to copy from, so the mutated drawable itself is returned.
		if (mutated != drawable || state == null) {
			return mutated;
		}
		// A new drawable built from the state, then mutated so its changes stay its own.
		return state.newDrawable().mutate();
	}

	public static Animation getAnimation(ThemeElementTypes type) {
		return theme == null ? null : theme.getAnimation(type);
	}

	/**
	 * The key's drawable if there is one, otherwise its colour.
	 */
	@SuppressWarnings("deprecation")
	public static void setViewBackground(View view, ThemeElementTypes type) {
		// A copy, so the view's bounds and state do not reach other views that use the same key.
		Drawable drawable = getDrawable(type, true);
		if (drawable != null) {
			view.setBackgroundDrawable(drawable);
		} else {
			// With neither a drawable nor a colour, the background is 0, which is transparent.
			view.setBackgroundColor(getColor(type));
		}
	}

	/**
	 * Drops the theme, so the next screen loads it again. Views keep the drawables they have.
	 */
	public static void reset() {
		theme = null;
	}

	public static void release() {
		reset();
	}
}
