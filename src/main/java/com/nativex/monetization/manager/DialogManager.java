/*
 * Creates and shows message, progress, rate-or-upgrade and featured-offer dialogs from one lazily
 * made instance, and reports each dialog's outcome to SDKResultManager. checkTheme runs before
 * every message or featured dialog is built, because their constructors read the theme. A button
 * that proceeds sets a flag before it dismisses the dialog, so the dismiss listener reports
 * actionComplete only when the dialog was closed another way.
 */
package com.nativex.monetization.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nativex.common.Log;
import com.nativex.common.Message;
import com.nativex.common.Violation;
import com.nativex.monetization.business.GetFeaturedOfferResponseData;
import com.nativex.monetization.business.OfferFull;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.dialogs.custom.FeaturedOfferDialog;
import com.nativex.monetization.dialogs.custom.MessageDialog;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.listeners.ClickListenerBase;
import com.nativex.monetization.listeners.ClickListenerV1;
import com.nativex.monetization.listeners.ClickListenerV2;

import java.util.List;

/**
 * Builds and shows the SDK's dialogs, each with the theme ready.
 */
public class DialogManager {
	private static DialogManager instance;

	/**
	 * Synchronized so that concurrent first calls still make only one instance.
	 */
	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	private MessageDialog createMessageDialog(Context context, String title, String message) {
		// Runs before construction, because the MessageDialog constructor reads its colours and
		// drawables from ThemeManager.
		MonetizationSharedDataManager.checkTheme();
		MessageDialog dialog = new MessageDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}

	public void showNoNetrowkConnectivityDialog(Context context) {
		createMessageDialog(context, "No Internet Connection", "Please check your connection and try again.").show();
	}

	/**
	 * A spinning progress dialog, already showing; the caller dismisses it.
	 */
	public ProgressDialog showProgressDialog(Context context) {
		// The true argument makes it indeterminate: a spinner with no amount shown.
		return ProgressDialog.show(context, null, "Loading...", true);
	}

	/**
	 * The server's messages and violations, one a line. Closing the dialog completes the action
	 * resultType. A dialog needs an Activity: with another context the action completes unseen.
	 */
	public void showMessagesDialog(Context context, List<Message> messages, List<Violation> violations, final Integer resultType) {
		StringBuilder text = new StringBuilder();
		String title = "Messages";
		if (messages != null) {
			for (Message message : messages) {
				// Only the first message can set the title, because after it the text holds at
				// least a newline. If the first message has no display name, the title stays
				// "Messages".
				if (text.length() == 0 && message.getDisplayName() != null) {
					title = message.getDisplayName();
				}
				text.append(message.getDisplayText()).append('\n');
			}
		}
		if (violations != null) {
			for (Violation violation : violations) {
				text.append(violation.getDisplayText()).append('\n');
			}
		}
		// Without an Activity no dialog is built, and the action completes at once so the caller
		// still gets its result.
		if (!(context instanceof Activity)) {
			Log.d("DialogManager: messages are not shown without an Activity: " + text);
			SDKResultManager.actionComplete(resultType);
			return;
		}
		// trim drops the final newline; with no messages and no violations the body is empty.
		MessageDialog dialog = createMessageDialog(context, title, text.toString().trim());
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				SDKResultManager.actionComplete(resultType);
			}
		});
		dialog.show();
	}

	/**
	 * The rate or upgrade dialog. Its button opens the app's page in the market and tells the
	 * listener the action; closing it without the button completes resultType.
	 */
	public void showRateUpgradeDialog(final Activity activity, Drawable icon, String title, String message, String buttonText,
			final String packageName, final ClickListenerBase listener, final int resultType, final int action) {
		final MessageDialog dialog = createMessageDialog(activity, title, message);
		// The flag is a one-element array because the anonymous listeners may capture only final
		// variables, yet they must share a value that changes.
		final boolean[] clicked = new boolean[1];
		dialog.setIcon(icon);
		dialog.setButtonText(buttonText);
		dialog.setOnButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Set before dismiss, so the dismiss listener sees it and does not also report
				// actionComplete.
				clicked[0] = true;
				dialog.dismiss();
				ActivityManager.moveToMarket(activity, "market://details?id=" + packageName);
				// A ClickListenerV1 gets false, and a ClickListenerV2 gets the action with true; a
				// listener of any other type is not told.
				if (listener instanceof ClickListenerV1) {
					((ClickListenerV1) listener).onClick(false);
				} else if (listener instanceof ClickListenerV2) {
					((ClickListenerV2) listener).onClick(action, true);
				}
				// Leaving for the market is reported in place of completing the action.
				SDKResultManager.userLeavesApp(resultType);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (!clicked[0]) {
					SDKResultManager.actionComplete(resultType);
				}
			}
		});
		dialog.show();
	}

	/**
	 * The featured offer's dialog, action 3.
	 */
	public void showFeaturedOfferDialog(Activity activity, GetFeaturedOfferResponseData data) {
		MonetizationSharedDataManager.checkTheme();
		showFeaturedOffer(activity, data, new FeaturedOfferDialog(activity), SDKResult.TYPE_FEATURED_ALERT);
	}

	/**
	 * The featured offer's dialog over the whole screen, action 12.
	 */
	public void showFeaturedOfferInterstitial(Activity activity, GetFeaturedOfferResponseData data) {
		MonetizationSharedDataManager.checkTheme();
		showFeaturedOffer(activity, data, new FeaturedOfferDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen), SDKResult.TYPE_FEATURED_INTERSTITIAL);
	}

	/**
	 * Proceeding opens the offer's description, or sends its click when it has none. Closing it
	 * without proceeding completes the action.
	 */
	private void showFeaturedOffer(final Activity activity, GetFeaturedOfferResponseData data, final FeaturedOfferDialog dialog, final int action) {
		final OfferFull offer = data.getOfferFull();
		dialog.setTitle(data.getMessageBoxTitle());
		dialog.setOffer(offer);
		// A null description is never passed to the dialog.
		if (data.getMessageBoxDescription() != null) {
			dialog.setOfferDescription(data.getMessageBoxDescription());
		}
		View.OnClickListener proceed = new View.OnClickListener() {
			public void onClick(View v) {
				// Marked before dismiss, so the dismiss listener skips actionComplete.
				dialog.setUserProceeded(true);
				dialog.dismiss();
				// An offer with a conversion message opens the description screen for it; any
				// other offer has its click saved at once.
				if (offer.hasFullConvertionActionMessage()) {
					ActivityManager.startOfferDescriptionActivity(activity, offer, action);
				} else {
					ServerRequestManager.getInstance().saveOfferClick(activity, offer, action);
				}
			}
		};
		// The button and a tap on the offer itself share one proceed action.
		dialog.setOnButtonClickListener(proceed);
		dialog.setOnOfferClickListener(proceed);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (!dialog.userDidProceed()) {
					SDKResultManager.actionComplete(action);
				}
			}
		});
		dialog.show();
	}
}
