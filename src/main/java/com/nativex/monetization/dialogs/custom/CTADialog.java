/*
 * Builds a cancelable, themed dialog with a title view and a body of offer screens, and reports
 * which offer the user taps. The constructor runs a fixed sequence: theme and cancel handling,
 * then creating the two views, their layout params, and the title text and close action. Any
 * failure in that sequence is logged and the dialog is dismissed. Callers then pass offers to
 * addOffers or addOffer. Each offer is wrapped in an OfferLayout whose taps go to the registered
 * OnOfferClickedListener, while progress, balance and removal calls are forwarded to the title or
 * body.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.nativex.common.Log;
import com.nativex.common.StringConstants;
import com.nativex.monetization.business.CTAOffer;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

import java.util.List;

public class CTADialog extends BaseDialog
{
	private CTADialogTitle title;
	private CTADialogBody body;
	
	public static final int ID_BODY = 123423;
	public static final int ID_TITLE = 123434;
	
	/**
	 * Read at tap time by onOfferLayoutClicked, so a listener set after offers are added still
	 * gets their taps; while null, taps do nothing.
	 */
	private OnOfferClickedListener onOfferClicked;
	/**
	 * Also invoked on cancel with a null view, so it must not depend on its argument; stored only
	 * when setOnCloseListener finds a title.
	 */
	private View.OnClickListener onCloseListener;
	
	public interface OnOfferClickedListener
	{
		public void onClick(CTAOffer offer);
	}

	public CTADialog(Context context)
	{
		super(context);
		
		// The order matters: CTADialogBody reads ThemeManager in its constructor, so init's
		// checkTheme must run first, and setLayouts and setupViews need the views that
		// createLayout makes.
		try
		{
			init();
			createLayout(context);
			setLayouts();
			setupViews();
		}
		catch (Exception e)
		{
			Log.d("CTADialog: Caught unexpected exception while creating CTA Dialog.");
			e.printStackTrace();
			// A partly built dialog is dismissed, and the later public methods guard with null
			// checks or their own catch blocks.
			dismiss();
		}
	}
	
	private void init()
	{
		MonetizationSharedDataManager.checkTheme();
		
		setCancelable(true);
		setDialogBackground(ThemeManager.getDrawable(ThemeElementTypes.VIDEO_ACTION_DIALOG_BACKGROUND));
		
		setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (onCloseListener != null) {
                    onCloseListener.onClick(null);
                }
            }
        });
	}
	
	private void createLayout(Context context)
	{
		body = new CTADialogBody(context);
		title = new CTADialogTitle(context);
		
		body.setId(ID_BODY);
		title.setId(ID_TITLE);
		
		addView(title);
		addView(body);
	}
	
	private void setLayouts()
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are pixels, 10 on every side of the body.
		params.setMargins(10, 10, 10, 10);
		body.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(params);
	}
	
	private void setupViews()
	{
		title.setPrimaryText(StringConstants.CTA_DIALOG_TITLE);
		// Default close action; setOnCloseListener later passes a different listener to this same
		// title setter.
		title.setOnCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Each offer goes through addOffer, which catches its own failure, so one bad offer does not
	 * stop the rest; this outer catch covers the list itself, such as a null list.
	 */
	public void addOffers(List<CTAOffer> offers)
	{
		try
		{
			for (int i = 0; i < offers.size(); i++)
			{
				addOffer(offers.get(i));
			}
		}
		catch (Exception e)
		{
			Log.d("CTADialog: Caught unexpected exception in setOffers().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps the offer in an OfferLayout, colored with the theme's offer name and description
	 * colors, and appends it to the body as a new screen.
	 */
	public void addOffer(CTAOffer offer)
	{
		try
		{
			OfferLayout offerLayout = new OfferLayout(getContext());
			offerLayout.setOffer(offer);
			offerLayout.setOnClickListener(onOfferLayoutClicked);
			offerLayout.setOfferDescriptionTextColor(ThemeManager.getColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_DESCRIPTION_TEXT_COLOR));
			offerLayout.setOfferNameTextColor(ThemeManager.getColor(ThemeElementTypes.VIDEO_ACTION_DIALOG_OFFER_NAME_TEXT_COLOR));
			body.addOffer(offerLayout);
		}
		catch (Exception e)
		{
			Log.d("CTADialog: Unexpected exception caught in setOffer().");
			e.printStackTrace();
		}
	}

	/**
	 * One listener shared by every OfferLayout: it reads the offer back from the tapped view, so
	 * no per-offer listener is needed. A view that is not an OfferLayout falls into the empty
	 * ClassCastException catch and is ignored.
	 */
	private View.OnClickListener onOfferLayoutClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            try {
                if (onOfferClicked == null) {
                    return;
                }
                try {
                    OfferLayout offerLayout = (OfferLayout) v;
                    onOfferClicked.onClick(offerLayout.getCTAOffer());
                } catch (ClassCastException ce) {
                }
            } catch (Exception e) {
                Log.e("CTADialog: Unexpected exception caught in onOfferLayoutClicked");
                e.printStackTrace();
            }
		}
	};

	public void setOnOfferClickedListener(OnOfferClickedListener onOfferClickedListener)
	{
		this.onOfferClicked = onOfferClickedListener;
	}

	public void startProgress()
	{
		startProgress(null);
	}
	
	/**
	 * onClick goes onto the progress overlay; the body applies it in a posted Runnable, so the
	 * change lands after this call returns.
	 */
	public void startProgress(View.OnClickListener onClick)
	{
        try {
            if (body != null) {
                body.showProgress(true, onClick);
            }
        } catch (Exception e) {
            Log.e("CTADialog: Unexpected exception caught in startProgress()");
            e.printStackTrace();
        }
	}

	public void stopProgress()
	{
        try {
            if (body != null) {
                body.showProgress(false, null);
            }
        } catch (Exception e) {
            Log.e("CTADialog: Unexpected exception caught in stopProgress()");
            e.printStackTrace();
        }
	}
	
	/**
	 * The total goes first to setSecondaryText and the currency name second, the reverse of this
	 * method's parameters; switchText is then called on the title.
	 */
	public void setRedeemedBalance(String currencyName, String totalCurrency)
	{
        try {
            title.setSecondaryText(totalCurrency, currencyName);
            title.switchText();
        } catch (Exception e) {
            Log.e("CTADialog: Unexpected exception caught in setRedeemedBalance");
            e.printStackTrace();
        }
	}
	
	/**
	 * When the title exists, the same listener serves both the title's close control and the
	 * cancel path set up in init.
	 */
	public void setOnCloseListener(View.OnClickListener onClose)
	{
        try {
            if (title != null) {
                title.setOnCloseListener(onClose);
                onCloseListener = onClose;
            }
        } catch (Exception e) {
            Log.e("CTADialog: Unexpected exception caught in setOnCloseListener()");
            e.printStackTrace();
        }
	}
	
	/**
	 * The body matches the offer by reference, so the same CTAOffer object that was added must be
	 * passed.
	 */
	public void removeOffer(CTAOffer offer)
	{
        try {
            if (body != null) {
                body.removeOffer(offer);
            }
        } catch (Exception e) {
            Log.e("CTADialog: Unexpected exception caught in removeOffer()");
            e.printStackTrace();
        }
	}
}
