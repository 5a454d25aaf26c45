/*
 * Shows a user's offer history as a scrollable grid of entries, with a pull-to-load-more footer
 * from PullToLoadMoreView. onMeasure works out how many entries fit per row and their size from
 * the width, then measures the children. onLayout places them row by row and gives the one
 * extended entry a full-width row of its own before the entries of its grid row, then sets the
 * scroll limits. A tap on an entry goes through onEntryClicked, which switches the extended item,
 * sets the remeasure and scroll-check flags and requests layout. While an entry grows,
 * ExpandAnimation changes its size and position on each frame by requesting a new layout.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativex.common.Log;
import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.custom.views.CustomImageView;
import com.nativex.monetization.custom.views.ScrollingTextView;
import com.nativex.monetization.enums.ConversionStatus;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.interfaces.IHistoryList;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.ItemManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.OfferClickManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

/**
 * Measure and layout share the inherited fields progress, progressShown, loadMore,
 * remeasureChildren, remeasureLoadMore, checkScrollPosition, scrollTop, scrollBottom and
 * pullToRefreshTreshold, which are not declared in this class.
 */
public class HistoryList extends PullToLoadMoreView implements
		IHistoryList {

	/**
	 * Entry Dimensions
	 */
	public static final int ENTRY_WIDTH = 250, ENTRY_HEIGHT = 65,
			ENTRY_MARGIN = 6;

	/**
	 * Entry Elements Dimensions
	 */
	public static final int ENTRY_ICON_SIZE = 32, // default
			ENTRY_ICON_MARGIN = 7,
			ENTRY_EXPANDED_BOTTOM_MARGIN = 8;

	/**
	 * IDs
	 */
	public static final int ID_ENTRY = 231, ID_ICON = 1312, ID_TITLE = 112,
			ID_REWARD = 123, ID_COMPLETE = 2124, ID_DESCRIPTION = 1123,
			ID_CLICK_DATE = 11232, ID_STATUS = 44234;

	/**
	 * Static, so every HistoryList shares it. Each instance's init sets it to 8, and
	 * StatusTextView reads it when built, so init must run before any item exists.
	 */
	private static float statusLabelTextSize;
	/**
	 * Shared in the same way, set to 10 by init and used for the bold status value.
	 */
	private static float statusTextSize;
	/**
	 * Duration given to every ExpandAnimation.
	 */
	private static final long EXPAND_ANIMATION_LENGTH = 200; // in milliseconds

	/**
	 * functional variables
	 */
	private boolean gridView = true;

	/**
	 * variables for calculating the number of entries and their width
	 */
	private int entryMargin;
	/**
	 * Pixel values produced by DensityManager.getDIP from ENTRY_WIDTH and ENTRY_HEIGHT.
	 * calculateEntryDimention uses them as the lower bound for each grid cell.
	 */
	private int entryMinWidth;
	private int entryMinHeight;

	/**
	 * The last size onMeasure received. The grid is recomputed only when one of these differs from
	 * the new size.
	 */
	private int oldParentHeight;
	private int oldParentWidth;
	/**
	 * Set by calculateEntryDimention and stays 0 until the first measure. setExtendedItemRow
	 * divides by it.
	 */
	private int entriesPerRow = 0;
	/**
	 * Exact size given to every entry that is not extended, for both measure and layout.
	 */
	private int entryCalculatedWidth = 0;
	private int entryCalculatedHeight = 0;
	/**
	 * Extra bottom margin below the reward line in the compact layout and in the pending expanded
	 * layout.
	 */
	private int entryExpandedBottomMargin;
	/**
	 * Passed to addLoadMore by loadHistory. It is read at that moment, so it must be set before
	 * loadHistory to reach the footer.
	 */
	private android.view.View.OnClickListener onLoadMore;

	private int iconMargin;

	private int iconSize;
	/**
	 * At most one item is extended at a time. onEntryClicked collapses the old one before
	 * extending another, and clear resets this to null.
	 */
	private HistoryItem extendedItem = null;
	/**
	 * Set by extend and read once by the next onLayout, which scrolls the extended item into view
	 * and then clears it.
	 */
	private boolean scrollToExtendedChild;

	/**
	 * Grid row (child index divided by entries per row) before which the extended item gets its
	 * own row. It is -1 whenever nothing is extended.
	 */
	private int extendedItemRow = -1;

	/**
	 * While true, the requestLayout override drops every request, so adding many children in
	 * loadHistory does not queue a layout for each one.
	 */
	private boolean loadingEntries = false;
	/**
	 * Per-status cache for getEntryBackground, indexed by ConversionStatus status code.
	 */
	private Drawable[] backgrounds;
	/**
	 * Filled once by the first createCompleteButton: index 0 is the normal drawable, 1 is pressed
	 * and 2 is disabled.
	 */
	private Drawable[] completeButtonBackground;

	/**
	 * constructors
	 */
	public HistoryList(final Context context, final AttributeSet attrs, final int defStyle) {
		// init reads the context through getContext for the density conversions, so it has to run
		// after super.
		super(context, attrs, defStyle);
		init();
	}

	public HistoryList(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HistoryList(final Context context) {
		super(context);
		init();
	}

	/**
	 * onClick Listener
	 */
	View.OnClickListener onEntryClicked = new View.OnClickListener() {
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {
			if (v != null && v instanceof HistoryItem) {
				HistoryItem item = (HistoryItem) v;
				// When an item is already extended it is collapsed first. A tap on that same item
				// leaves nothing extended, while a tap on another item extends that one and moves
				// the extended row to it.
				if (extendedItem != null) {
					extendedItem.collapse(true);
					if (extendedItem != item) {
						item.extend();
						setExtendedItemRow(item);
						extendedItem = item;
					} else {
						extendedItem = null;
						extendedItemRow = -1;
					}
				} else {
					item.extend();
					setExtendedItemRow(item);
					extendedItem = item;
				}

				// An extended item is measured full width and a compact one at the grid size, so
				// all children are measured again. The total height changes too, so the next
				// onLayout clamps the scroll position.
				remeasureChildren = true;
				checkScrollPosition = true;
				requestLayout();
				invalidate();
			}
		}
	};

	/**
	 * Finds the item by a linear search over the children and turns its index into a grid row.
	 */
	private void setExtendedItemRow(HistoryItem newExtended) {
		for (int i=0; i< getChildCount(); i++) {
			if (newExtended == getChildAt(i)) {
				// The row is the item's row in the grid, e.g. child 4 with 3 entries per row is row 1,
				// whatever an item extended earlier did to the previous layout. With one entry per
				// row, the row index equals the child index.
				extendedItemRow = i / entriesPerRow;
				return;
			}
		}
		//should never get here
		extendedItemRow = -1;
	}

	/**
	 * Initializes the view. Sets up the margins and required data
	 */
	private void init() {
		// Turns the dimension constants into pixels once. Setting both remeasure flags makes the
		// first onMeasure measure every child.
		entryMargin = DensityManager.getDIP(getContext(), ENTRY_MARGIN);
		entryMinWidth = DensityManager.getDIP(getContext(), ENTRY_WIDTH);
		entryMinHeight = DensityManager.getDIP(getContext(), ENTRY_HEIGHT);
		backgrounds = new Drawable[ConversionStatus.getStatusCount()];
		remeasureChildren = true;
		remeasureLoadMore = true;
		iconMargin = DensityManager.getDIP(getContext(), ENTRY_ICON_MARGIN);
		iconSize = DensityManager.getDIP(getContext(), ENTRY_ICON_SIZE);
		entryExpandedBottomMargin = DensityManager.getDIP(getContext(),
				ENTRY_EXPANDED_BOTTOM_MARGIN);
		// The list draws no content of its own; only its children and the inherited views are
		// drawn.
		setWillNotDraw(true);
		setMessages("Pull to load more history","Release to load more history","Loading");
		statusLabelTextSize = 8f;
		statusTextSize = 10f;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While the progress indicator is shown, only it is placed, at the centre, and the entries
		// keep their last positions. Example: a 400x300 view with a 60 px indicator puts it at
		// (170,120)-(230,180).
		if (progressShown) {
			if (progress != null) {
				int layoutHorizontalCenter = getMeasuredWidth() / 2;
				int layoutVerticalCenter = getMeasuredHeight() / 2;
				int progressHalfWidth = progress.getMeasuredWidth() / 2;
				int progressHalfHeight = progress.getMeasuredHeight() / 2;
				progress.layout(layoutHorizontalCenter - progressHalfWidth,
						layoutVerticalCenter - progressHalfHeight,
						layoutHorizontalCenter + progressHalfWidth,
						layoutVerticalCenter + progressHalfHeight);
			}
			return;
		}

		/**
		 * variables used for calculating the top and left position of each
		 * entry
		 */
		boolean loadMoreAttached = false; // attached at the end, but can be hidden if not needed
		// Every cell starts half a margin in, so two neighbouring cells end up one full margin
		// apart.
		int entryLeft = entryMargin / 2;
		int entryTop = entryMargin / 2;
		int currentChildOnThisRow = 0;
		int entryRight = 0;
		int entryBottom = 0;
		int currentBottom = 0;
		int currentRow = 0;

		Rect rect;
		// layout all entries
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof HistoryItem) {
				// layout the entries, based on the number/row and their
				// dimensions
				if (currentChildOnThisRow >= entriesPerRow) {
					currentChildOnThisRow = 0;
					entryTop = currentBottom + entryMargin;
					entryLeft = entryMargin / 2;
					currentRow++;
				}
				// Example with 3 per row and item 4 extended (row 1): items 0-2 fill row 0, and at
				// item 3 the extended item is first placed full width. Items 3 and 5 then move to
				// the row below it, and item 4 is skipped by the check further down.
				if (currentRow == extendedItemRow) {
					//this is the row with the extended item. In this case, we don't layout the entry, but the extended item instead
					//we also don't align the entry to the left side. Instead we center it
					//update the row by the maximum height possible

					if (extendedItem.animation == null || extendedItem.animation.finished) {
						// When there is no animation, or it has finished, the extended item takes
						// the full width minus half a margin on each side, at its measured height.
						currentBottom = entryTop + extendedItem.getMeasuredHeight();
						// Children are placed in this view's own coordinates, so its width is r - l.
						extendedItem.layout(entryMargin / 2, entryTop, r - l - entryMargin / 2, currentBottom);
					} else {
						currentBottom = entryTop + extendedItem.animation.getCalculatedHeight();
						// During the animation the item follows the animation's rectangle. On the
						// first animated layout setEndCenter has not been called, so the end point
						// becomes the centre of this row slot and the frame at time 0 is computed.
						rect = extendedItem.animation.getLayoutRect();
						if (rect == null) {
							extendedItem.animation.setEndCenter((r-l)/2, entryTop + extendedItem.getMeasuredHeight()/2);
							rect = extendedItem.animation.calculateLayoutRect(0);
						}
						currentBottom = entryTop + rect.height();
						extendedItem.layout(rect.left, entryTop, rect.right, currentBottom);
					}

					entryTop = currentBottom + entryMargin;
					currentRow++;
				}
				// Skips the extended item, because it was already placed at the start of its row.
				if (child != extendedItem) {
					//not extended item: remember, we might be processing now the extended item
					entryRight = entryLeft + entryCalculatedWidth;
					entryBottom = entryTop + child.getMeasuredHeight();
					child.layout(entryLeft, entryTop, entryRight, entryBottom);
					entryLeft = entryRight + entryMargin;
					currentChildOnThisRow++;
					//update the row if the measured height is higher
					currentBottom = Math.max(currentBottom, entryBottom);
				}
			} else if (child == loadMore) {
				loadMoreAttached = true;
			}
		}
		// Since extendedItemRow is -1 whenever nothing is extended, this block runs only for an
		// extended item whose row was not reached in the loop.
		if (currentRow <= extendedItemRow) {
			//we've skipped the extended item. This can happen if that item is at the end of the list (single column)
			entryTop = currentBottom + entryMargin;
			if (extendedItem.animation == null || extendedItem.animation.finished) {
				currentBottom = entryTop + extendedItem.getMeasuredHeight();
				extendedItem.layout(entryMargin / 2, entryTop, r - l - entryMargin / 2, currentBottom);
			} else {
				currentBottom = entryTop + extendedItem.animation.getCalculatedHeight();
				rect = extendedItem.animation.getLayoutRect();
				if (rect == null) {
					extendedItem.animation.setEndCenter((r-l)/2, entryTop + extendedItem.getMeasuredHeight()/2);
					rect = extendedItem.animation.calculateLayoutRect(0);
				}
				currentBottom = entryTop + rect.height();
				extendedItem.layout(rect.left, entryTop, rect.right, currentBottom);
			}

			entryTop = currentBottom + entryMargin;
			currentRow++;
		}

		// Uses the full measured height, not the animated height. Example: top 500, height 200,
		// margin 12, view 400 high: childTop is 494 and childBottom is 494+200+12-400 = 306, so
		// from scrollY 0 the list scrolls to 306.
		if (scrollToExtendedChild && extendedItem != null) {
			int childTopScrollPosition = extendedItem.getTop() - entryMargin/2;
			int childBottomScrollPosition = childTopScrollPosition + extendedItem.getMeasuredHeight() + entryMargin - getMeasuredHeight();
			if (childBottomScrollPosition > getScrollY()) {
				scrollTo(getScrollX(), childBottomScrollPosition);
			} else if (childTopScrollPosition < getScrollY()) {
				scrollTo(getScrollX(), childTopScrollPosition);
			}
			scrollToExtendedChild = false;
		}
		// Adds half a margin below the last row, to match the half margin above the first.
		currentBottom+= entryMargin/2;

		// layout the load more button, if there is one
		if (loadMoreAttached && loadMore != null) {
			//show the entire button, view all other children above it
			loadMore.setVisibility(VISIBLE);
			// Only the visible part of the footer counts toward the content height, while the rest
			// of it hangs below.
			int loadMoreVisibleHeight = loadMore.visiblePart.getMeasuredHeight();
			currentBottom += loadMoreVisibleHeight;
			// Example: content 300, visible part 40, view 600: max(340, 600)+1 = 601, so the
			// footer starts at 561 and scrollBottom becomes 1. The footer can always be scrolled
			// to, even when the content is short.
			currentBottom = Math.max(currentBottom, getMeasuredHeight())+1;

			int loadMoreTop = currentBottom - loadMoreVisibleHeight;

			// The footer reaches two view heights past its visible part, to match the minimum
			// height onMeasure gives its arrowContainer.
			loadMore.layout(0, loadMoreTop, getMeasuredWidth(), loadMoreTop + getMeasuredHeight() * 2 + loadMoreVisibleHeight);
		}

		//calculate scroll limits for later
		scrollTop = 0;
		// scrollBottom is how far the content reaches past the view, and 0 when everything fits.
		scrollBottom = Math.max(currentBottom - getMeasuredHeight(),0);

		// Clamps once after a width change or a tap, since content height may have shrunk below
		// the current scroll.
		if (checkScrollPosition) {
			if (getScrollY() > scrollBottom) {
				scrollTo(0, scrollBottom);
			} else if (getScrollY() < scrollTop) {
				scrollTo(0, scrollTop);
			}
			checkScrollPosition = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as its own size, whatever the spec mode.
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(parentWidth, parentHeight);
		boolean loadMoreAttached = false;

		// calculateEntryDimention uses only the width, so a change in height alone updates the
		// pull threshold but does not force children to be measured again.
		if (oldParentHeight != parentHeight || oldParentWidth != parentWidth) {
			calculateEntryDimention(parentWidth, parentHeight);
			pullToRefreshTreshold = parentHeight / 2;
			//parentWidth changed -> we need to remeasure & scroll position may be invalid
			if (parentWidth != oldParentWidth) {
				checkScrollPosition = true;
				remeasureChildren = true;
			}
			oldParentHeight = parentHeight;
			oldParentWidth = parentWidth;
		}

		// While progress is shown, only the indicator is measured: a fifth of the smaller side,
		// capped at progressMaxSize. Example: 480x800 gives 96.
		if (progressShown) {
			if (progress != null) {
				int progressSize = Math.min(parentHeight, parentWidth) / 5;
				progressSize = Math.min(progressSize, progressMaxSize);
				measureChild(
						progress,
						MeasureSpec.makeMeasureSpec(progressSize,
								MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(progressSize,
								MeasureSpec.EXACTLY));
			}
			return;
		}

		// The footer is measured only when it is visible and a remeasure flag is set. The entry
		// loop below then stops one child early, since loadHistory calls addLoadMore after adding
		// every entry.
		if ((remeasureLoadMore || remeasureChildren) && loadMore != null && loadMore.getVisibility() == VISIBLE) {
			loadMore.arrowContainer.setMinimumHeight(parentHeight*2);
			measureChild(loadMore, widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST));
			loadMoreAttached = true;
		}

		if (remeasureChildren && getChildCount() > 0) {
			int stop = getChildCount() - (loadMoreAttached ? 1 : 0);
			// The flag is cleared before measuring, so later passes skip this work until something
			// sets it again.
			remeasureChildren = false;
			for (int i = 0; i < stop; i++) {
				View child = getChildAt(i);
				// The extended item gets the full width minus one margin and an unbounded height.
				// Its measured size becomes the animation's target size.
				if (extendedItem == child) {
					measureChild(
							extendedItem,
							MeasureSpec.makeMeasureSpec(
									parentWidth - entryMargin,
									MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST));
					if (extendedItem.animation != null) {
						extendedItem.animation.setExpandedHeight(extendedItem.getMeasuredHeight());
						extendedItem.animation.setExpandedWidth(extendedItem.getMeasuredWidth());
					}
				} else {
					// Compact entries all get exactly the computed cell size.
					measureChild(child, MeasureSpec.makeMeasureSpec(entryCalculatedWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(entryCalculatedHeight, MeasureSpec.EXACTLY));
				}
			}
		}
	}

	/**
	 * Calculates the width and the height of each entry, based on the number of
	 * entries per row
	 * 
	 * @param parentWidth
	 *            The width set by the parent of this view
	 * @param parentHeight
	 *            The height set by the parent of this view
	 */
	public void calculateEntryDimention(final int parentWidth, final int parentHeight) {
		// Example at density 1 (min 250 wide, margin 6): width 800 gives 800/256 = 3 per row, each
		// (800-18)/3 = 260 wide. Width 200 gives 0 per row, which becomes 1, so the cell is 194
		// wide. When gridView is false there is always a single column.
		entriesPerRow = parentWidth / (entryMinWidth + entryMargin);
		if (entriesPerRow <= 0 || !gridView) {
			entriesPerRow = 1;
		}
		entryCalculatedWidth = (parentWidth - entryMargin * entriesPerRow) / entriesPerRow;
		// Integer division, so the height grows only in whole multiples of the minimum height, and
		// never below one. Example: a minimum of 250 x 65 with a computed width of 260 gives 65 *
		// 1 = 65, a width of 520 gives 130, and a width of 94 still gives 65.
		entryCalculatedHeight = entryMinHeight * Math.max(1, entryCalculatedWidth / entryMinWidth);
	}

	/**
	 * Entries per row times the full rows that fit. Example: 800x480 gives 3 * (480/71) = 3 * 6 =
	 * 18. It also overwrites the grid fields that measure and layout use.
	 */
	public int calculateEntriesPerScreen(final int screenWidth, final int screenHeight) {
		calculateEntryDimention(screenWidth, screenHeight);
		return entriesPerRow * (screenHeight / (entryCalculatedHeight + entryMargin));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		// When the superclass takes over the gesture, the complete button gets no further touch
		// events, so its normal background is restored here.
		if (result && extendedItem != null && extendedItem.complete != null && extendedItem.complete.isEnabled()) {
			//reset the complete button, if it was pressed
			extendedItem.complete.setBackgroundDrawable(completeButtonBackground[0]);
		}
		return result;
	}

	/**
	 * Item View displayed in the History List
	 */
	public class HistoryItem extends RelativeLayout {

		/**
		 * icon, title, reward and status are built in init. description, clickDate and complete
		 * are created on the first extend and only hidden on collapse.
		 */
		private CustomImageView icon;
		private TextView title, reward;
		private GetOfferHistoryResponseData entry;
		/**
		 * true in the compact layout. extend acts only when this is true and collapse only when it
		 * is false.
		 */
		private boolean collapsed;
		private TextView description;
		private StatusTextView status;
		private TextView clickDate;
		private Button complete;
		/**
		 * Records whether the pressed drawable is showing, so each touch swaps the background only
		 * when the state changes.
		 */
		private boolean completePressed = false;
		/**
		 * The running expand animation, or null after clearAnimation. HistoryList.onLayout reads
		 * it to size and place this item.
		 */
		private ExpandAnimation animation;

		public HistoryItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public HistoryItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public HistoryItem(Context context) {
			super(context);
			init();
		}

		/**
		 * Builds the child views first, because setEntry writes into them.
		 */
		public HistoryItem(GetOfferHistoryResponseData entry) {
			super(HistoryList.this.getContext());
			init();
			setEntry(entry);
		}

		/**
		 * Initializes the basic element of the History Item and adds the,
		 * programmatically to the view
		 */
		private void init() {
			// The fixed ids let the RelativeLayout rules name siblings. Every item reuses the same
			// ids, and each item's rules resolve among its own children.
			icon = new CustomImageView(getContext());
			title = new ScrollingTextView(getContext());
			reward = new TextView(getContext());
			status = new StatusTextView(getContext());

			icon.setId(ID_ICON);
			title.setId(ID_TITLE);
			reward.setId(ID_REWARD);
			setId(ID_ENTRY);
			status.setId(ID_STATUS);

			// Every item sends taps to the list's shared listener, which decides what to extend.
			setOnClickListener(onEntryClicked);
			setPadding(iconMargin, iconMargin, iconMargin, iconMargin);

			addView(icon);
			addView(title);
			addView(reward);
			addView(status);
		}

		/**
		 * Sets the entry according to the parameter and updates the background
		 * color based on the status
		 */
		public void setEntry(GetOfferHistoryResponseData entry) {
			// A null entry is ignored and the item keeps its previous content.
			if (entry == null) {
				return;
			}
			this.entry = entry;
			status.setText(entry.getDisplayStatus());
			icon.setImageFromInternet(entry.getsmallIconURL());
			title.setText(entry.getDisplayName());
			reward.setText("Reward: " + entry.getDevicePayoutCurrency().getAmount() + " "
					+ entry.getDevicePayoutCurrency().getDisplayName());
			// The theme chooses colours by status. For PENDING, the reward colour depends on
			// hasRedirectUrl, the same test that enables the complete button.
			switch (entry.getStatus()){
				case EXPIRED:
					status.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_STATUS_TEXT_COLOR));
					title.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_TITLE_TEXT_COLOR));
					reward.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_REWARD_TEXT_COLOR));
					break;
				case PENDING:
					status.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_STATUS_TEXT_COLOR));
					title.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_TITLE_TEXT_COLOR));
					if (entry.hasRedirectUrl()) {
						reward.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_REWARD_AVAILABLE_TEXT_COLOR));
					} else {
						reward.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_REWARD_UNAVAILABLE_TEXT_COLOR));
					}
					break;
				case VERIFIED:
					status.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_STATUS_TEXT_COLOR));
					title.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_TITLE_TEXT_COLOR));
					reward.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_REWARD_TEXT_COLOR));
					break;
				default:
					status.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_STATUS_TEXT_COLOR));
					title.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_TITLE_TEXT_COLOR));
					reward.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_REWARD_TEXT_COLOR));

			}

			// collapse acts only when the item is not collapsed, so the flag is cleared first to
			// force the compact layout to apply.
			collapsed = false;
			collapse(false);

		}

		/**
		 * Drops the backgrounds, the entry and all child views. The item can't show anything after
		 * this.
		 */
		public void release() {
			icon.setBackgroundDrawable(null);
			entry = null;
			if (complete != null) {
				complete.setBackgroundDrawable(null);
			}
			removeAllViews();
		}

		@Override
		public void clearAnimation() {
			// With animation null, HistoryList.onLayout places this item at its measured size
			// instead of an animated one.
			animation = null;
			super.clearAnimation();
		}

		/**
		 * Extends the item, showing the description, the click date and, for
		 * pending offers, the complete button
		 */
		public void extend() {
			// When entry is null, only the flag changes and nothing is laid out again.
			if (collapsed) {
				collapsed = false;
				if (entry != null) {

					clearAnimation();
					setBackgroundDrawable(null);
					// The background comes from the per-status cache, so items with the same
					// status receive the same drawable instance.
					Drawable drawable = getEntryBackground(entry.getStatus());
					setBackgroundDrawable(drawable.mutate());

					animation = new ExpandAnimation();
					setAnimation(animation);

					// The start centre is the item's current centre in the list's coordinates.
					// onLayout sets the end centre on the first animated layout.
					animation.setStartCenter(getLeft()+getWidth()/2, getTop()+getHeight()/2);
					animation.start();

					if (description == null) {
						description = new TextView(getContext());
						description.setId(ID_DESCRIPTION);
						description.setTextSize(10);
						// Falls back to the short message when the full one is null or blank.
						String descriptionText = entry.getFullConversionActionMessage();
						if (descriptionText == null || descriptionText.trim().equals("")) {
							descriptionText = entry.getShortConversionActionMessage();
						}
						description.setText(descriptionText);
						addView(description);
					}

					if (clickDate == null) {
						clickDate = new TextView(getContext());
						clickDate.setId(ID_CLICK_DATE);
						clickDate.setTextSize(8);
						clickDate.setText("Click Date: "
								+ HistoryManager.calculateDate(entry
										.getClickDate()));
						addView(clickDate);
					}


					// The extended texts are coloured by status on every extend, since the views
					// are reused.
					switch (entry.getStatus()){
						case EXPIRED:
							clickDate.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_CLICKDATE_TEXT_COLOR));
							description.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_DESCRIPTION_TEXT_COLOR));
							break;
						case PENDING:
							clickDate.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_CLICKDATE_TEXT_COLOR));
							description.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_DESCRIPTION_TEXT_COLOR));
							break;
						case VERIFIED:
							clickDate.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_CLICKDATE_TEXT_COLOR));
							description.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_DESCRIPTION_TEXT_COLOR));
							break;
						default:
							clickDate.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_CLICKDATE_TEXT_COLOR));
							description.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_DESCRIPTION_TEXT_COLOR));

					}

					description.setVisibility(VISIBLE);
					clickDate.setVisibility(VISIBLE);

					// the icon will be positioned to the left of the item
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							iconSize, iconSize);
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					params.setMargins(0, 0, iconMargin, 0);
					icon.setLayoutParams(params);

					// the title is now positioned in the first row, on the
					// right of the icon
					params = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.setMargins(iconMargin, 0, 0, iconMargin);
					title.setLayoutParams(params);

					// the description is positioned on the second line, below
					// the title
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
					params.addRule(RelativeLayout.BELOW, ID_TITLE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.setMargins(0, 0, iconMargin, iconMargin);
					description.setLayoutParams(params);

					// the status is positioned on the third line, to the right
					// of the icon, aligned to the left side
					params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
					params.addRule(RelativeLayout.BELOW, ID_DESCRIPTION);
					params.setMargins(iconMargin, 0, 0, 0);
					status.setLayoutParams(params);
					// Only pending offers show the complete button. It is built on the first need,
					// and its rules align it from the status top to the reward bottom, which are
					// ids set above.
					if (entry.getStatus() == ConversionStatus.PENDING) {
						if (complete == null) {
							createCompleteButton();
						}
						complete.setVisibility(VISIBLE);

						// the date is positioned below the status
						params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
						params.addRule(RelativeLayout.BELOW, ID_STATUS);
						params.setMargins(iconMargin, 0, 0, 0);
						clickDate.setLayoutParams(params);

						// the reward goes below the date and the complete
						// button is aligned to the right, spanning from the
						// status to the reward
						params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
						params.addRule(RelativeLayout.BELOW, ID_CLICK_DATE);
						params.setMargins(iconMargin, 0, 0,
								entryExpandedBottomMargin);
						reward.setLayoutParams(params);
						// The reward text is 10 in the pending layout, next to the button, and 12
						// in the other layout.
						reward.setTextSize(10);
						reward.setGravity(Gravity.RIGHT);

						params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.ALIGN_TOP, ID_STATUS);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_REWARD);
						params.setMargins(0, 0, iconMargin, 0);
						complete.setLayoutParams(params);
					} else {
						params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
						params.addRule(RelativeLayout.BELOW, ID_STATUS);
						params.setMargins(iconMargin, 0, 0, 0);
						clickDate.setLayoutParams(params);
						params = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_CLICK_DATE);
						params.setMargins(0, 0, iconMargin, 0);
						reward.setLayoutParams(params);
						reward.setTextSize(12);
						reward.setGravity(Gravity.RIGHT);
					}

					// scroll the extended item into view on the next layout
					scrollToExtendedChild = true;
				}
			}
		}

		/**
		 * A label and a bold value in one horizontal row, aligned to the bottom.
		 * BETWEEN_TEXT_SPACE is 0 dp, so there is no gap between them.
		 */
		class StatusTextView extends LinearLayout {
			private static final float BETWEEN_TEXT_SPACE = 0;
			private TextView label;
			private TextView status;
			private int betweenTextSpaceDip;

			public StatusTextView(final Context context, final AttributeSet attrs) {
				super(context, attrs);
				init();
			}

			public StatusTextView(final Context context) {
				super(context);
				init();
			}

			private void init() {
				setWillNotDraw(false);
				betweenTextSpaceDip = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, BETWEEN_TEXT_SPACE,
						getContext().getResources().getDisplayMetrics());

				label = new TextView(getContext());
				status = new TextView(getContext());
				setOrientation(HORIZONTAL);
				setGravity(Gravity.BOTTOM);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, betweenTextSpaceDip, 0);
				label.setLayoutParams(params);

				params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				status.setLayoutParams(params);

				label.setText("Status: ");
				// The sizes come from the outer static fields that HistoryList.init sets.
				label.setTextSize(statusLabelTextSize);
				status.setTextSize(statusTextSize);
				status.setTypeface(Typeface.DEFAULT_BOLD);

				addView(label);
				addView(status);
			}

			/**
			 * Applies one colour to both the label and the value.
			 */
			public void setTextColor(final int color) {
				label.setTextColor(color);
				status.setTextColor(color);
			}

			/**
			 * Changes only the value; the label text stays as init set it.
			 */
			public void setText(final String text) {
				status.setText(text);
			}
		}

		private void createCompleteButton() {

			// The pressed drawable is shown on ACTION_DOWN. Any other action, including a move,
			// restores the normal one. The event still reaches super, so the click listener fires.
			complete = new Button(getContext()) {
				@Override
				public boolean onTouchEvent(final MotionEvent event) {
					if (isEnabled()) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if (!completePressed) {
									setBackgroundDrawable(completeButtonBackground[1]);
									completePressed = true;
								}
								break;
							default:
								if (completePressed) {
									setBackgroundDrawable(completeButtonBackground[0]);
									completePressed = false;
								}
								break;
						}

					}
					return super.onTouchEvent(event);
				}

			};
			complete.setId(ID_COMPLETE);

			// Loaded once per list and then shared by the buttons of all its items.
			if (completeButtonBackground == null) {
				completeButtonBackground = new Drawable[3];
				completeButtonBackground[0] = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BACKGROUND_NORMAL, true);
				completeButtonBackground[1] = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BACKGROUND_PRESSED, true);
				completeButtonBackground[2] = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BACKGROUND_DISABLED, true);
			}
			complete.setPadding(iconMargin, iconMargin, iconMargin, iconMargin);

			// The button is enabled only when the entry has a redirect URL. Otherwise it stays
			// disabled with its own drawable and text.
			if (entry.hasRedirectUrl()) {
				complete.setBackgroundDrawable(completeButtonBackground[0]);
				complete.setText("Click to Proceed");
				complete.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BUTTON_ENABLED_TEXT_COLOR));
				complete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						OfferClickManager.disableClick();

						String redirectUrl = entry.getRedirectUrl();
						String videoUrl = entry.getVideoUrl();
						String actionUrl = entry.getActionUrl();
						String packageName = entry.getPackageName();
						long offerId = 0;
						// If the id does not parse, offerId stays 0 and the video path is skipped.
						try {
							offerId = Long.parseLong(entry.getId());
						} catch (Exception ex) {}

						// Order of choice: a video offer (positive id and video URL longer than 1
						// char) opens the video activity only if it also has an action URL.
						// Otherwise an installed package is launched. If neither happens, the
						// redirect URL, when not blank, goes to ActivityManager.moveToMarket.
						if (offerId > 0 && videoUrl != null && videoUrl.length() > 1) {
							if (actionUrl != null && actionUrl.length() > 1) {
								ActivityManager.startComplexVideoOfferActivity(getContext(), videoUrl, actionUrl, entry.getDevicePayoutCurrency().getId(), offerId, SDKResult.TYPE_NATIVE_OFFERWALL);
								return;
							}
						} else if (packageName != null && !packageName.trim().equals("")) {
							if (ActivityManager.launchApp(HistoryItem.this.getContext(), packageName)) {
								return;
							}
						}
						if (redirectUrl == null || redirectUrl.trim().equals("")) {
							return;
						}
						ActivityManager.moveToMarket(MonetizationSharedDataManager.getContext(), redirectUrl, SDKResult.TYPE_NATIVE_OFFERWALL);
					}
				});
			} else {
				complete.setEnabled(false);
				complete.setBackgroundDrawable(completeButtonBackground[2]);
				complete.setText("Offer is Unavailable");
				complete.setTextColor(ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_COMPLETE_BUTTON_DISABLED_TEXT_COLOR));
			}
			complete.setPadding(iconMargin, iconMargin, iconMargin, iconMargin);
			addView(complete);
		}

		/**
		 * Collapses the item back to its compact layout
		 */
		public void collapse(boolean playAnimation) {
			// Acts only on an expanded item. It hides the extra views and puts back the compact
			// rules: icon on the left, title at the top, status at the bottom and reward beside
			// the status.
			if (!collapsed) {
				if (entry != null) {
					setBackgroundDrawable(getEntryBackground(entry.getStatus()));
				}

				if (complete != null) {
					complete.setVisibility(GONE);
				}
				if (description != null) {
					description.setVisibility(GONE);
				}
				if (clickDate != null) {
					clickDate.setVisibility(GONE);
				}

				// Drops any running expand animation, so layout uses the compact measured size at
				// once.
				clearAnimation();
				collapsed = true;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.setMargins(0, 0, iconMargin, 0);
				icon.setLayoutParams(params);

				params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(iconMargin, 0, 0, iconMargin);
				title.setLayoutParams(params);

				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.BELOW, ID_TITLE);
				params.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
				params.setMargins(iconMargin, 0, 0,
						entryExpandedBottomMargin);
				status.setLayoutParams(params);

				params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.RIGHT_OF, ID_STATUS);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_STATUS);
				params.setMargins(iconMargin, 0, iconMargin, 0);
				reward.setLayoutParams(params);
				reward.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				reward.setTextSize(10);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				title.setTextSize(12);
			}
		}

	}

	/**
	 * Animates the size and position of an entry while it is being extended
	 */
	public class ExpandAnimation extends Animation {

		/**
		 * Starts at the compact cell size the list uses right now.
		 */
		private int calculatedHeight = entryCalculatedHeight;
		private int calculatedWidth = entryCalculatedWidth;
		private int targetHeight;
		private int targetWidth;
		/**
		 * Set by the listener when the animation ends. From then on onLayout uses the full-width
		 * placement.
		 */
		private boolean finished = false;
		/**
		 * true grows from the compact size to the target. After setCollapse it shrinks instead,
		 * and the setExpanded calls also set the current size.
		 */
		private boolean expand = true;
		/**
		 * Centres in HistoryList coordinates. The item moves from the start centre to the end
		 * centre.
		 */
		private int centerXStart, centerXEnd, centerYStart, centerYEnd;
		/**
		 * Stays null until setEndCenter. Before that, applyTransformation updates only the sizes.
		 */
		private Rect layoutRect = null;

		public ExpandAnimation() {
			setDuration(EXPAND_ANIMATION_LENGTH);
			setAnimationListener(listener);
		}

		public void setCollapse() {
			expand = false;
		}

		public void setExpandedHeight(int height) {
			targetHeight = height;
			if (!expand) {
				calculatedHeight = height;
			}
		}

		public void setExpandedWidth(int width) {
			targetWidth = width;
			if (!expand) {
				calculatedWidth = width;
			}
		}

		public boolean isFinished() {
			return finished;
		}

		public void setStartCenter(int centerX, int centerY) {
			this.centerXStart = centerX;
			this.centerYStart = centerY;
		}

		public void setEndCenter(int centerX, int centerY) {
			this.centerXEnd = centerX;
			this.centerYEnd = centerY;
			layoutRect = new Rect();
		}

		public Rect getLayoutRect() {
			return layoutRect;
		}

		public int getCalculatedWidth() {
			// A negative size falls back to the list's current compact size.
			if (calculatedWidth < 0) {
				return entryCalculatedWidth;
			} else {
				return calculatedWidth;
			}
		}

		public int getCalculatedHeight() {
			if (calculatedHeight < 0) {
				return entryCalculatedHeight;
			} else {
				return calculatedHeight;
			}
		}

		AnimationListener listener = new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				finished = true;
			}
		};

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			if (expand) {
				// Linear change with rounding to the nearest pixel. Example: compact height 65,
				// target 200, time 0.5: 65 + (int)(67.5+0.5) = 133.
				calculatedHeight = entryCalculatedHeight
						+ (int) (interpolatedTime
								* (targetHeight - entryCalculatedHeight) + 0.5f);
				calculatedWidth = entryCalculatedWidth
						+ (int) (interpolatedTime
								* (targetWidth - entryCalculatedWidth) + 0.5f);
			} else {
				calculatedHeight = entryCalculatedHeight
						+ (int) ((1 - interpolatedTime) //1 - because we're collapsing, not expanding
								* (targetHeight - entryCalculatedHeight) + 0.5f);
				calculatedWidth = entryCalculatedWidth
						+ (int) ((1 - interpolatedTime) //1 - because we're collapsing, not expanding
								* (targetWidth - entryCalculatedWidth) + 0.5f);
			}

			if (layoutRect != null) {
				calculateLayoutRect(interpolatedTime);
			}

			// Animation has no requestLayout, so this calls the outer HistoryList's, which is
			// ignored while loadingEntries is true. The next onLayout reads the new rectangle.
			requestLayout();
		}

		public Rect calculateLayoutRect(float interpolatedTime) {
			// Moves from start to end as time goes from 0 to 1. Example: start x 130, end x 400, t
			// 0.5: 400 + (int)(-134.5) = 266; with width 330 the left edge is 101 and the right
			// edge 431.
			int centerX = centerXEnd + (int) ((1-interpolatedTime) * (centerXStart- centerXEnd) + 0.5f);
			int centerY = centerYEnd + (int) ((1-interpolatedTime) * (centerYStart - centerYEnd) + 0.5f);
			int calculatedWidth = getCalculatedWidth();
			int calculatedHeight = getCalculatedHeight();

			layoutRect.left = centerX - calculatedWidth /2;
			layoutRect.right = layoutRect.left + calculatedWidth;
			layoutRect.top = centerY - calculatedHeight /2;
			layoutRect.bottom = layoutRect.top + calculatedHeight;

			return layoutRect;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			// Declares that the animation changes the view's bounds.
			return true;
		}
	}

	/**
	 * Looks up one theme drawable for each status, and uses the unknown-status drawable for any
	 * other value.
	 */
	private Drawable createEntryBackground(ConversionStatus status) {
		Drawable drawable;
		// determine the background color based on the status
		switch (status) {
		case EXPIRED:
			drawable = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_EXPIRED_BACKGROUND, true);
			break;

		case PENDING:
			drawable = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_BACKGROUND, true);
			break;

		case VERIFIED:
			drawable = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_VERIFIED_BACKGROUND, true);
			break;

		default:
			drawable = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_UNKNOWN_BACKGROUND, true);
			break;
		}
		return drawable;
	}

	/**
	 * Return the correct drawable based on the status of the offer and uses a
	 * cache pool, so it will not create the same drawable multiple times
	 */
	public Drawable getEntryBackground(ConversionStatus status) {
		// The status code indexes an array sized by getStatusCount, so it must be below that
		// count.
		int statusCode = status.getStatusCode();
		if (backgrounds[statusCode] == null) {
			backgrounds[statusCode] = createEntryBackground(status);
		}
		return backgrounds[statusCode];
	}

	public void setOnLoadMore(View.OnClickListener listener) {
		onLoadMore = listener;
	}

	/**
	 * Loads entries into the History List
	 *
	 * @param historyList
	 */
	public void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList) {
		// While this flag is set, layout requests are dropped. It is cleared after the catch, so
		// it is reset even if loading throws, and then one layout is requested.
		loadingEntries = true;
		try {
			clear(); // clear previous entires
			HistoryManager.sortByStatus(); // sort history list before adding to
											// History List

			// add new items
			for (GetOfferHistoryResponseData entry : historyList.getItems()) {
				// Items are added in the order getItems returns them.
				addView(new HistoryItem(entry));
			}
			if (historyList.hasMore()) {
				addLoadMore(onLoadMore);
			}
		} catch (Exception e) {
			// The exception is only logged. Any entries added before it stay shown.
			Log.d("HistoryList: Exception caught while loading history list", e);
		}
		remeasureChildren = true;
		loadingEntries = false;
		requestLayout();
		invalidate();

	}

	@Override
	public void requestLayout() {
		// Suppressed during loadHistory, including requests from running animations.
		if (!loadingEntries) {
			super.requestLayout();
		}
	}

	/**
	 * Does nothing when there are no children. The extended item is collapsed before release so
	 * its state does not carry over.
	 */
	public void clear() {
		if (getChildCount() > 0) {
			// clearing all entries, all previous information will be lost
			remeasureChildren = true;
			if (extendedItem != null) {
				extendedItemRow = -1;
				extendedItem.collapse(false);
				extendedItem = null;
			}

			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof HistoryItem) {
					((HistoryItem) child).release();
				}
			}
			// This also removes the load-more view. It is hidden so onMeasure skips it until it is
			// shown again.
			removeAllViews();
			if (loadMore != null) {
				loadMore.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void release() {
		// Items are released before the superclass releases its own state.
		clear();
		super.release();

	}

	@Override
	public void onPullToRefreshBottom() {
		super.onPullToRefreshBottom();
	}

	public void loadMoreFailed() {
		// A failed load returns the footer to its idle state by calling resetLoadMore.
		resetLoadMore();
	}
}
