/*
 * Lays out a titled message dialog on the BaseDialog column: a title row with a close image, a
 * message text and one centred button. Each part takes its colours and drawables from ThemeManager
 * during construction. Both the close image and, by default, the button dismiss the dialog.
 * setOnButtonClickListener swaps the button's action, and the other setters change only the texts
 * and the icon after construction.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nativex.common.StringConstants;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

/**
 * A message with a title, a close button and one button, which closes the dialog unless it is
 * given another action.
 */
public class MessageDialog extends BaseDialog {
	private TextView title;
	private TextView message;
	private AdvancedButton button;

	public MessageDialog(Context context) {
		super(context);
		// The back key may cancel the dialog too.
		setCancelable(true);
		setDialogBackground(ThemeManager.getDrawable(ThemeElementTypes.MESSAGE_DIALOG_BACKGROUND));
		int padding = DensityManager.getDIP(context, 10);

		LinearLayout titleRow = new LinearLayout(context);
		title = new TextView(context);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(ThemeManager.getColor(ThemeElementTypes.MESSAGE_DIALOG_TITLE_TEXT_COLOR));
		title.setPadding(padding, padding, padding, padding);
		// Zero width with weight 1 lets the title take all the row's width left over after the 30
		// dp close image.
		titleRow.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		ImageView close = new ImageView(context);
		close.setImageDrawable(ThemeManager.getDrawable(ThemeElementTypes.MESSAGE_DIALOG_CLOSE_BUTTON_BACKGROUND));
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		int closeSize = DensityManager.getDIP(context, 30);
		titleRow.addView(close, new LinearLayout.LayoutParams(closeSize, closeSize));
		addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		message = new TextView(context);
		message.setTextColor(ThemeManager.getColor(ThemeElementTypes.MESSAGE_DIALOG_BODY_TEXT_COLOR));
		message.setPadding(padding, padding, padding, padding);
		ThemeManager.setViewBackground(message, ThemeElementTypes.MESSAGE_DIALOG_BODY_BACKGROUND);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only side and bottom margins are set, because the title row's padding already spaces the
		// top.
		params.setMargins(padding, 0, padding, padding);
		addView(message, params);

		button = new AdvancedButton(context);
		button.setBackgroundPressedDrawable(ThemeManager.getDrawable(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_BACKGROUND_PRESSED));
		button.setBackgroundDepressedDrawable(ThemeManager.getDrawable(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_BACKGROUND_NORMAL));
		// One colour serves all three states, so the text does not change when the button is
		// pressed or focused.
		int textColor = ThemeManager.getColor(ThemeElementTypes.MESSAGE_DIALOG_OK_BUTTON_TEXT_COLOR);
		button.setPressedTextColor(textColor);
		button.setFocusedTextColor(textColor);
		button.setDepressedTextColor(textColor);
		button.setText(StringConstants.MESSAGE_DIALOG_BUTTON_TEXT);
		// Installs the default dismiss action, so the button of a new dialog closes it.
		setOnButtonClickListener(null);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(padding, 0, padding, padding);
		addView(button, params);
	}

	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setMessage(String text) {
		message.setText(text);
	}

	/**
	 * An icon beside the message.
	 */
	public void setIcon(Drawable icon) {
		// Intrinsic bounds draw the icon at its own size, left of the text; a null icon removes
		// it.
		message.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	public void setButtonText(String text) {
		button.setText(text);
	}

	/**
	 * With null, the button only closes the dialog.
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		// A null listener is replaced by a dismiss action, so the button always has an action.
		if (listener == null) {
			listener = new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			};
		}
		button.setOnClickListener(listener);
	}
}
