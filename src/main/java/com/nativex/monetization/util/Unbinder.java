package com.nativex.monetization.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Frees a view tree that is no longer shown: drops its backgrounds, listeners and children.
 */
public class Unbinder {

	public static void unbindReferences(View view) {
		// A null child is skipped, which lets the recursion pass on whatever getChildAt returns.
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			// Detached so the drawable stops calling back into the view it was drawn on.
			view.getBackground().setCallback(null);
		}
		view.setOnClickListener(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Children are unbound before removeAllViews; removing them first would leave
				// nothing to visit.
				unbindReferences(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
