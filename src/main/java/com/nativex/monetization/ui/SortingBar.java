/*
 * Builds a horizontal bar of two labelled dropdowns: one lists every SortOrder value, the other
 * lists the virtual currencies returned by SelectedCurrencyManager. The four-argument constructor
 * builds the views through initializeLayout and then attaches selection listeners that pass each
 * choice to a SortByListener; the currency listener also stores the chosen index back in
 * SelectedCurrencyManager. notifyCurrenciesChanged and setSelectedCurrencyIndex bring the currency
 * dropdown back in line with the manager. release detaches listeners and adapters and nulls the
 * spinner fields, after which setSelectedCurrencyIndex and getSelectedSortOrder would dereference
 * null. The three plain constructors create no child views.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nativex.common.Log;
import com.nativex.monetization.business.VirtualCurrency;
import com.nativex.monetization.enums.SortOrder;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.SelectedCurrencyManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

import java.util.List;

public class SortingBar extends RelativeLayout {
	
	/**
	 * Both spinners are created in initializeLayout; only the four-argument constructor calls it,
	 * so they are null on a bar made by the other constructors.
	 */
	private Spinner sortByTypeSpinner, currencySelectSpinner;
	private SortByListener sortListener;
	/**
	 * Counts selection events on the sort spinner so that the first one is not forwarded to
	 * sortListener.
	 */
	private int spinnerlock = 0;
	private CustomCurrencySpinnerAdapter currencyAdapter;
	
	private LinearLayout currencyLayout = null;
	private LinearLayout mainLayout = null;
	private LinearLayout sortByLayout = null;
	private TextView currencyLabel = null;
	private TextView sortByLabel = null;
	
	private CustomSortBySpinnerAdapter sortByTypeSpinnerAdapter = null;
	
	public SortingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SortingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortingBar(Context context) {
		super(context);
	}
	
	/**
	 * The spinners must exist before the listeners are attached, so initializeLayout has to run
	 * first.
	 */
	public SortingBar(final Context context, 
					  SortByListener sortListener, 
					  DeviceScreenSize screenSize) {
		super(context);
		this.sortListener = sortListener;
		initializeLayout(context, screenSize);
		
		sortByTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// the first selection event comes from the initial layout, not from the user
				if(sortListener != null && spinnerlock > 0) {
					sortListener.onSortSelectionChange(position);
				}
				// The increment comes after the check, so event 1 sees 0 and is dropped, event 2
				// sees 1 and is forwarded, and every later event is forwarded too.
				spinnerlock++;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {	
			}
		});
		
		currencySelectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
					int position, long id) {
				// No counter guards this handler, so every selection event, including any raised
				// while the bar is first shown, updates the manager and notifies the listener.
				SelectedCurrencyManager.getInstance().setSelectedCurrencyIndex(position);
				if (SortingBar.this.sortListener != null) {
					sortListener.onCurrencyChange(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
			
		});
	}
	
	/**
	 * The index is a position in the currency adapter's list and should lie between 0 and its size
	 * minus one.
	 */
	public void setSelectedCurrencyIndex(int index) {
		currencySelectSpinner.setSelection(index);
	}
	
	/**
	 * Swaps in a fresh list from the manager and reselects the manager's stored index; exceptions
	 * are logged and swallowed rather than thrown to the caller.
	 */
	public void notifyCurrenciesChanged() {
		try {
			if (currencyAdapter == null) {
				return;
			}
			
			// After release the adapter's list is null, so this check turns the refresh into a
			// no-op instead of restoring data into a torn-down adapter.
			if (currencyAdapter.items != null) {
				currencyAdapter.items = SelectedCurrencyManager.getInstance().getCurrencies();
				currencyAdapter.notifyDataSetChanged();
				setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
			}
		} catch(Exception e) {
			Log.d("SortingBar: Unexpected exception caught in notifyCurrenciesChanged().");
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the adapter the currency spinner actually uses and replaces whatever currencyAdapter
	 * held before.
	 */
	public void setCurrencyAdapter(Context context) {
		List<VirtualCurrency> items = SelectedCurrencyManager.getInstance().getCurrencies();
		// When the manager has no currencies, a placeholder with an empty display name is added to
		// the returned list itself, so the spinner always has at least one row to show.
		if (items.size() == 0) {
			VirtualCurrency pc = new VirtualCurrency();
			pc.setDisplayName("");
			items.add(pc);
		}
		currencyAdapter = new CustomCurrencySpinnerAdapter(context, items);
		
		currencySelectSpinner.setAdapter(currencyAdapter);
	}
	
	private void initializeLayout(Context context, DeviceScreenSize screenSize) {
		
		ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_SORTINGBAR_BACKGROUND);
		
		sortByTypeSpinner = new Spinner(context);
		sortByTypeSpinner.setId(ID_SORT_SPINNER);
		currencySelectSpinner = new Spinner(context);
		currencySelectSpinner.setId(ID_CURRENCY_SPINNER);
		
		// Converts 4 dip to pixels for the current display; at density 2.0 this gives 8, and the
		// cast truncates any fraction.
		int bottomMarginDIP = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, 
                getContext().getResources().getDisplayMetrics());
		
		// One params object is shared by both spinners: full size, weight 1, and the 4 dip bottom
		// margin.
		LinearLayout.LayoutParams dropDownParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1);
		dropDownParams.gravity = Gravity.LEFT;
		dropDownParams.setMargins(0, 0, 0, bottomMarginDIP);
		
		sortByTypeSpinner.setLayoutParams(dropDownParams);
		currencySelectSpinner.setLayoutParams(dropDownParams);

		// Rows follow the enum's declaration order, so the position passed to
		// onSortSelectionChange is an index into SortOrder.values().
		SortOrder[] sortOrder = SortOrder.values();
		sortByTypeSpinnerAdapter = new CustomSortBySpinnerAdapter(context, sortOrder);
		sortByTypeSpinner.setAdapter(sortByTypeSpinnerAdapter);
		
		ThemeManager.setViewBackground(sortByTypeSpinner,
				ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_BACKGROUND);
		ThemeManager.setViewBackground(currencySelectSpinner,
				ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_BACKGROUND);

		// DensityManager converts these dip values to pixels; the larger right padding keeps text
		// clear of the right edge of the themed dropdown background.
		int dropdownPaddingLeft = DensityManager.getDIP(getContext(), 7);
		int dropdownPaddingRight = DensityManager.getDIP(getContext(), 20);
		sortByTypeSpinner.setPadding(dropdownPaddingLeft, 0, dropdownPaddingRight, 0);
		currencySelectSpinner.setPadding(dropdownPaddingLeft, 0, dropdownPaddingRight, 0);
		
		List<VirtualCurrency> items = SelectedCurrencyManager.getInstance().getCurrencies();
		currencyAdapter = new CustomCurrencySpinnerAdapter(context,	items);
		
		// Runs after the adapter above is built and replaces it, applying the empty-list
		// placeholder rule.
		setCurrencyAdapter(context);
		
		mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
											  LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// 5 dip, converted to pixels the same way as the spinner margin, separates each column
		// from the bar's edges.
		int marginDip = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, 
                getContext().getResources().getDisplayMetrics());
		sortByLayout = new LinearLayout(context);
		LinearLayout.LayoutParams sortByLayoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
											  LinearLayout.LayoutParams.FILL_PARENT, 
											  1);
		sortByLayout.setOrientation(LinearLayout.VERTICAL);
		sortByLayout.setId(2000); //arbitrary
		sortByLayoutParams.rightMargin = marginDip;
		sortByLayoutParams.bottomMargin = marginDip;
		sortByLayoutParams.leftMargin = marginDip;
		sortByLayout.setLayoutParams(sortByLayoutParams);
		
		sortByLabel = new TextView(context);
		RelativeLayout.LayoutParams sortByLabelParams = 
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sortByLabelParams.addRule(RelativeLayout.ABOVE, 1000); 
        // This margin is a raw pixel count, not dip.
        sortByLabelParams.leftMargin = 4;
		sortByLabel.setText("Sort By");
		sortByLabel.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_LABEL_TEXT_COLOR));
		// setTextSize with a float uses scaled pixels, so the label follows the user's font scale.
		sortByLabel.setTextSize(10f);
		sortByLabel.setLayoutParams(sortByLabelParams);
		sortByLabel.setId(ID_SORT_LABEL);
		sortByLabel.setTypeface(Typeface.DEFAULT_BOLD);
		
		sortByLayout.addView(sortByLabel);
		sortByLayout.addView(sortByTypeSpinner);
		
		currencyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams currencyLayoutParams = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
											  LinearLayout.LayoutParams.FILL_PARENT, 
											  1);
		currencyLayout.setOrientation(LinearLayout.VERTICAL);
		currencyLayout.setId(2001); //arbitrary
		currencyLayoutParams.bottomMargin = marginDip;
		currencyLayoutParams.leftMargin = marginDip;
		currencyLayoutParams.rightMargin = marginDip;
		currencyLayout.setLayoutParams(currencyLayoutParams);
		
		currencyLabel = new TextView(context);
		RelativeLayout.LayoutParams currencyLabelParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currencyLabelParams.addRule(RelativeLayout.ABOVE, 1001);
		currencyLabelParams.leftMargin = 4;
		currencyLabel.setText("Currency Type");
		currencyLabel.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_LABEL_TEXT_COLOR));
		currencyLabel.setTextSize(10f);
		currencyLabel.setLayoutParams(currencyLabelParams);
		currencyLabel.setId(ID_CURRENCY_LABEL);
		currencyLabel.setTypeface(Typeface.DEFAULT_BOLD);
		
		currencyLayout.addView(currencyLabel);
		currencyLayout.addView(currencySelectSpinner);
		
		// Both columns have weight 1 inside a horizontal layout, so they split the bar's width
		// equally.
		mainLayout.addView(sortByLayout);
		mainLayout.addView(currencyLayout);
		
		addView(mainLayout);
	}
	
	/**
	 * Shows currencies by display name, as 12sp rows in the closed spinner and 14sp padded rows
	 * with a themed selector background in the open list; it keeps the application context taken
	 * from the context it is given.
	 */
	class CustomCurrencySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
		private List<VirtualCurrency> items;
		private Context context = null;

		public CustomCurrencySpinnerAdapter(Context context, List<VirtualCurrency> items) {
			this.items = items;
			this.context = context.getApplicationContext();
		}
		
		/**
		 * Empties the list in place before dropping it, so the list object passed to the
		 * constructor is left empty; the adapter must not be bound to a spinner afterwards because
		 * getCount would fail.
		 */
		public void release() {
			context = null;
			if (items != null) {
				items.clear();
				items = null;
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so ids are stable only while the list is not reordered.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView text;
			if (view == null) {
				text = new TextView(context);
			} else {
				// Recycled views are assumed to be TextViews, which holds because this adapter
				// only ever creates TextViews.
				text = (TextView) view;
			}
			text.setText(items.get(position).getDisplayName());
			text.setTextSize(12f);
			text.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_TEXT_COLOR));
			return text;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				text = new TextView(context);
			} else {
				text = (TextView) convertView;
			}
			text.setText(items.get(position).getDisplayName());
			text.setTextSize(14f);
			text.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_SELECTOR_TEXT_COLOR));
			// The theme background and padding are set again on every bind, so a recycled view
			// always looks the same as a new one.
			ThemeManager.setViewBackground(text, ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_SELECTOR_BACKGROUND);
			text.setPadding(10, 10, 10, 10);
			return text;
		}
	}

	/**
	 * Same row layout as the currency adapter, but each row's text is the enum constant's
	 * toString.
	 */
	class CustomSortBySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
		private SortOrder[] items;
		private Context context = null;

		public CustomSortBySpinnerAdapter(Context context, SortOrder[] items) {
			this.items = items;
			this.context = context.getApplicationContext();
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			TextView text;
			if (view == null) {
				text = new TextView(context);
			} else {
				text = (TextView) view;
			}
			text.setText(items[position].toString());
			text.setTextSize(12f);
			text.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_TEXT_COLOR));
			return text;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView text;
			if (convertView == null) {
				text = new TextView(context);
			} else {
				text = (TextView) convertView;
			}
			text.setText(items[position].toString());
			text.setTextSize(14f);
			text.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_SELECTOR_TEXT_COLOR));
			ThemeManager.setViewBackground(text,
					ThemeElementTypes.OFFERWALL_SORTINGBAR_DROPDOWN_SELECTOR_BACKGROUND);
			text.setPadding(10, 10, 10, 10);

			return text;
		}
		
		/**
		 * Nulls the slots of this adapter's own array; SortOrder.values() returns a new array on
		 * each call, so the enum constants stay intact.
		 */
		public void release() {
			context = null;
			if (items != null) {
				for (int i = 0; i < items.length; i++) {
					items[i] = null;
				}
				items = null;
			}
		}
	}
	
	/**
	 * Tears down in a fixed order: listeners first, so nothing reaches sortListener or
	 * SelectedCurrencyManager from here on; then adapters, then layouts; the spinner fields end up
	 * null.
	 */
	public void release() {

		try {
			if (sortByTypeSpinner != null) {
				sortByTypeSpinner.setOnItemSelectedListener(null);
				sortByTypeSpinner.setAdapter(null);
				sortByTypeSpinner.setBackgroundDrawable(null);
				sortByTypeSpinner = null;
			}
			
			if (currencySelectSpinner != null) {
				currencySelectSpinner.setOnItemSelectedListener(null);
				currencySelectSpinner.setAdapter(null);
				currencySelectSpinner.setBackgroundDrawable(null);
				currencySelectSpinner = null;
			}
			
			// Clears the list the adapter holds, which is the list object it received from
			// getCurrencies.
			if (currencyAdapter != null) {
				currencyAdapter.release();
				currencyAdapter = null;
			}
			
			if (sortByTypeSpinnerAdapter != null) {
				sortByTypeSpinnerAdapter.release();
				sortByTypeSpinnerAdapter = null;
			}
			
			if (mainLayout != null) {
				mainLayout.removeAllViews();
				mainLayout= null;
			}
			
			if (currencyLayout != null) {
				currencyLayout.removeAllViews();
				currencyLayout= null;
			}
			
			if (sortByLayout != null) {
				sortByLayout.removeAllViews();
				sortByLayout = null;
			}
			
			// Everything runs in one try block, so an exception part-way through skips the
			// remaining steps and is only logged.
			setBackgroundDrawable(null);
			removeAllViews();
		} catch(Exception e) {
			Log.d("SortingBar: Unexpected exception caught while releasing.");
			e.printStackTrace();
		}
	}
	

	/**
	 * The cast holds because the sort adapter's getItem returns SortOrder values; if the spinner
	 * has nothing selected, getSelectedItem returns null.
	 */
	public SortOrder getSelectedSortOrder() {		
		return (SortOrder)sortByTypeSpinner.getSelectedItem();
	}
	
	
	/**
	 * View ids given to the two labels and two spinners so they can be found or referenced by
	 * rules.
	 */
	public static final int ID_SORT_LABEL = 434;
	public static final int ID_SORT_SPINNER = 435;
	public static final int ID_CURRENCY_LABEL = 436;
	public static final int ID_CURRENCY_SPINNER = 437;
}
