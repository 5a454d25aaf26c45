/*
 * Builds a dialog without a title on a transparent window, whose content is a vertical
 * LinearLayout. The addView overloads stack views in that column in call order, and
 * setDialogBackground paints the column, so the column gives the dialog its visible shape.
 */
package com.nativex.monetization.dialogs.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A dialog without the platform's frame: its views stand in one column on the theme's background.
 */
public class BaseDialog extends Dialog {
	private LinearLayout container;

	public BaseDialog(Context context) {
		super(context);
		init();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		// The feature must be requested before setContentView below, or the platform rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window lets only the container's own background show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		setContentView(container);
	}

	@SuppressWarnings("deprecation")
	public void setDialogBackground(Drawable background) {
		container.setBackgroundDrawable(background);
	}

	public void addView(View view) {
		container.addView(view);
	}

	public void addView(View view, ViewGroup.LayoutParams params) {
		container.addView(view, params);
	}
}
