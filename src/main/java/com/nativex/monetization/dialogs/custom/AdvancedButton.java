/*
 * Keeps two background drawables and three text colours in fields. Each setter rebuilds the
 * matching state list from all of them at once, so the setters may be called in any order. release
 * clears the click listener and the backgrounds.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

/**
 * A button with its own background and text colour for the pressed, focused and released states.
 */
public class AdvancedButton extends Button {
	private Drawable pressedBackground;
	private Drawable depressedBackground;
	/**
	 * Colours stay 0, which is fully transparent, until set, so setting only one of them leaves
	 * the text invisible in the other states.
	 */
	private int pressedTextColor;
	private int focusedTextColor;
	private int depressedTextColor;

	public AdvancedButton(Context context) {
		super(context);
	}

	public void setBackgroundPressedDrawable(Drawable drawable) {
		pressedBackground = drawable;
		updateBackground();
	}

	/**
	 * The background when the button is not pressed.
	 */
	public void setBackgroundDepressedDrawable(Drawable drawable) {
		depressedBackground = drawable;
		updateBackground();
	}

	public void setPressedTextColor(int color) {
		pressedTextColor = color;
		updateTextColor();
	}

	public void setFocusedTextColor(int color) {
		focusedTextColor = color;
		updateTextColor();
	}

	public void setDepressedTextColor(int color) {
		depressedTextColor = color;
		updateTextColor();
	}

	@SuppressWarnings("deprecation")
	private void updateBackground() {
		StateListDrawable background = new StateListDrawable();
		// A state list uses the first entry whose states fit, so pressed must be added before the
		// empty set, which fits every state.
		if (pressedBackground != null) {
			background.addState(new int[] { android.R.attr.state_pressed }, pressedBackground);
		}
		// Without a depressed drawable, the button has no background when it is not pressed.
		if (depressedBackground != null) {
			background.addState(new int[0], depressedBackground);
		}
		setBackgroundDrawable(background);
	}

	private void updateTextColor() {
		// Pressed wins over focused, and the empty set catches every other state.
		setTextColor(new ColorStateList(
				new int[][] { { android.R.attr.state_pressed }, { android.R.attr.state_focused }, {} },
				new int[] { pressedTextColor, focusedTextColor, depressedTextColor }));
	}

	@SuppressWarnings("deprecation")
	public void release() {
		setOnClickListener(null);
		setBackgroundDrawable(null);
		pressedBackground = null;
		depressedBackground = null;
	}
}
