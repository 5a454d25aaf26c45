/*
 * Draws a horizontal row of indicator items, one per page, and keeps the row hidden until the
 * first item is added. Each item is a CustomImageView tagged with an ITEM_ICON_TYPE. DEFAULT items
 * switch between the themed selected and unselected drawables, while DRAWABLE and URL items keep
 * their image and change only alpha. setSelected records selectedIndex even when no such child
 * exists yet; the first addItem call applies it if it is in range, and removeItem shifts it. Every
 * public method logs and swallows exceptions rather than throwing them.
 */
package com.nativex.monetization.dialogs.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nativex.common.Log;
import com.nativex.monetization.custom.views.CustomImageView;
import com.nativex.monetization.manager.ImageDownloadManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

public class ViewFlingerScroller extends LinearLayout {
	
	/**
	 * -1 means nothing is selected; the value may point past the current children.
	 */
	private int selectedIndex = -1;
	/**
	 * Set to false after the first addItem call, even if creating that item failed.
	 */
	private boolean noItems = true;
	private Drawable selected;
	private Drawable unselected;

	/**
	 * On the 0–255 alpha scale, unselected items are drawn at 96/255, about 38% opacity.
	 */
	private static int ITEM_ALPHA_SELECTED = 255;
	private static int ITEM_ALPHA_UNSELECTED = 96;
	/**
	 * Pixel sizes: 10 for plain dots and 24 for items that show an icon.
	 */
	private static int ITEM_SIZE_DEFAULT = 10;
	private static int ITEM_SIZE_DRAWABLE = 24;
	
	private enum ITEM_ICON_TYPE {
		DEFAULT, DRAWABLE, URL, INVALID
	}
	
	public ViewFlingerScroller(Context context) {
		super(context);
		init(context);
	}

	//----------------------------------------------------

	private void init(Context context) {
		// Every DEFAULT item shares these two themed drawables.
		selected = ThemeManager.getDrawable(ThemeElementTypes.VIDEO_ACTION_DIALOG_SCROLLBAR_SELECTED_BACKGROUND);
		unselected = ThemeManager.getDrawable(ThemeElementTypes.VIDEO_ACTION_DIALOG_SCROLLBAR_EMPTY_BACKGROUND);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Stays hidden until createScrollItem adds the first item.
		setVisibility(View.GONE);
	}
	
	//----------------------------------------------------
	//view creation
	
	private void createScrollItem(Context context, Drawable icon, String url) {
		try {
			CustomImageView v = new CustomImageView(context);
			LinearLayout.LayoutParams params;
			
			// Every branch below overwrites this value, so INVALID never reaches a tag.
			ITEM_ICON_TYPE iconType = ITEM_ICON_TYPE.INVALID;
			if (icon != null || url != null) {
				if (icon != null) {
					v.setImageDrawable(icon);
					iconType = ITEM_ICON_TYPE.DRAWABLE;
					params = new LinearLayout.LayoutParams(ITEM_SIZE_DRAWABLE, ITEM_SIZE_DRAWABLE);
				} else {
					// A URL item starts as a 10-pixel dot tagged DEFAULT, so selection swaps its
					// image until the download succeeds; the callback then resizes it to 24 pixels
					// and retags it URL, after which selection changes only its alpha.
					v.setImageDrawable(unselected);
					v.setImageFromInternet(url, new ImageDownloadManager.OnDownloadComplete() {
						@Override
						public void downloadComplete(View v, boolean success) {
							if (success) {
								// This v is the callback's view parameter, which shadows the outer
								// local variable.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ITEM_SIZE_DRAWABLE, ITEM_SIZE_DRAWABLE);
								params.setMargins(5, 0, 5, 0);
								v.setLayoutParams(params);
								v.setTag(ITEM_ICON_TYPE.URL);
							}
						}});

					iconType = ITEM_ICON_TYPE.DEFAULT;
					params = new LinearLayout.LayoutParams(ITEM_SIZE_DEFAULT, ITEM_SIZE_DEFAULT);
				}
			} else {
				v.setImageDrawable(unselected);
				iconType = ITEM_ICON_TYPE.DEFAULT;
				params = new LinearLayout.LayoutParams(ITEM_SIZE_DEFAULT, ITEM_SIZE_DEFAULT);
			}

			v.setTag(iconType);
			// New items always start unselected; addItem or setSelected highlights them later.
			v.setAlpha(ITEM_ALPHA_UNSELECTED);
			params.setMargins(5, 0, 5, 0);
			v.setLayoutParams(params);
			
			addView(v);
			setVisibility(View.VISIBLE);
			
			// The row background is reapplied on every add, not only on the first.
			ThemeManager.setViewBackground(this, ThemeElementTypes.VIDEO_ACTION_DIALOG_SCROLLBAR_BACKGROUND);
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in createScrollItem()");
			e.printStackTrace();
		}
	}
	
	//----------------------------------------------------
	//public methods
	
	public void addItem() {
		addItem(null, null);
	}
	
	public void addItem(Drawable icon) {
		addItem(icon, null);
	}
	
	public void addItem(String iconUrl) {
		addItem(null, iconUrl);
	}
	
	private void addItem(Drawable icon, String url) {
		try {
			createScrollItem(getContext(), icon, url);
			
			//if this is the first item being added
			//and a valid selected index has already been set
			//then show the newly created item as being selected
			if (noItems) {
				// Example: setSelected(0) before any items makes the first item appear selected,
				// but setSelected(2) before any items is never shown, because only one child
				// exists at this point and later adds skip this check.
				if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
					selectChild(selectedIndex);
				}
				noItems = false;
			}
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in addItem()");
			e.printStackTrace();
		}
	}
	
	/**
	 * A number of zero or less adds nothing.
	 */
	public void addItems(int number) {
		try {
			for (int i = 0; i < number; i++) {
				addItem();
			}
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in addItem(int)");
			e.printStackTrace();
		}
	}
	
	//----------------------------------------------------

	public void setSelected(int index) {
		try {
			// Repeating the current index returns at once, so the current item is not deselected.
			if (index == selectedIndex) {
				return;
			}
			
			//show requested item as being selected (if it exists)
			if (index >= 0 && index < getChildCount()) {
				// An out-of-range index still replaces selectedIndex below, which leaves no item
				// highlighted.
				selectChild(index);
			}
			
			//show previously selected item as being deselected (if it exists)
			if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
				deselectChild(selectedIndex);
			}
			
			selectedIndex = index;
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in setSelected()");
			e.printStackTrace();
		}
	}
	
	private void selectChild(int index) {
		try {
			// Callers check the range first, so a missing child should not reach this cast; a
			// non-ImageView child is skipped by the ClassCastException handler.
			ImageView child = (ImageView) getChildAt(index);
			Object tag = child.getTag();
			if (tag != null && tag instanceof ITEM_ICON_TYPE) {
				switch ((ITEM_ICON_TYPE)tag) {
				case DEFAULT:
					child.setImageDrawable(selected);
					break;
				case DRAWABLE:
				case URL:
				case INVALID:
				default:
					break;
				}
			}
			// Alpha changes for every tag type, not only for DEFAULT items.
			child.setAlpha(ITEM_ALPHA_SELECTED);
		} catch (ClassCastException e) {
			//thrown if this is called for a view that is not of type ImageView
			//silently ignored here
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in selectChild()");
			e.printStackTrace();
		}
	}
	
	private void deselectChild(int index) {
		try {
			ImageView child = (ImageView) getChildAt(index);
			Object tag = child.getTag();
			if (tag != null && tag instanceof ITEM_ICON_TYPE) {
				switch ((ITEM_ICON_TYPE)tag) {
				case DEFAULT:
					child.setImageDrawable(unselected);
					break;
				case DRAWABLE:
				case URL:
				case INVALID:
				default:
					break;
				}
			}
			child.setAlpha(ITEM_ALPHA_UNSELECTED);
		} catch (ClassCastException e) {
			//thrown if this is called for a view that is not of type ImageView
			//silently ignored here
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in deselectChild()");
			e.printStackTrace();
		}
	}
	
	//----------------------------------------------------
	//view removal
	
	public void removeItem(int index) {
		try {
			// Indices after the removed item shift down by one, and selectedIndex with them.
			if (index == selectedIndex) {
				selectedIndex = -1;	//resetting the index
			} else if (index < selectedIndex) {
				selectedIndex--;
			}
			View v = getChildAt(index);
			removeView(v);
		} catch (Exception e) {
			Log.e("ViewFlingerScroller: Unexpected exception caught in removeItem()");
			e.printStackTrace();
		}
	}
}
