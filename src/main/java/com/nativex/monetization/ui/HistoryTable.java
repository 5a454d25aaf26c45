/*
 * Builds a white panel that shows offer history as a table: a fixed title on top, then a
 * ScrollView holding a vertical LinearLayout with the TableLayout and, when more entries exist, a
 * load-more image button below it. Only the constructor that takes a DeviceScreenSize resolves
 * sizes, loads the drawables and builds these views; the other three only call super, so table
 * stays null and loadHistory returns at once. Each loadHistory call first empties the table
 * through releaseTable, then adds one header row and, per item, a data row followed by a separator
 * row. The non-static inner row classes read the outer drawables, sizes, colors and listener, so
 * those must be set before any row is built. release drops all references and detaches every view.
 */
package com.nativex.monetization.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nativex.common.Log;
import com.nativex.common.StringConstants;
import com.nativex.monetization.business.GetOfferHistoryResponseData;
import com.nativex.monetization.custom.views.ScrollingTextView;
import com.nativex.monetization.interfaces.IHistoryList;
import com.nativex.monetization.manager.HistoryManager;
import com.nativex.monetization.manager.ImageService;
import com.nativex.monetization.manager.ItemManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.util.Unbinder;

public class HistoryTable extends RelativeLayout implements IHistoryList {
	
	private TextView title = null;
	private TableLayout table = null;
	private HistoryHeader header = null;
	private ScrollView scroller = null;
	private LinearLayout scrollContainer = null;
	private LoadMore loadMore = null;
	/**
	 * Kept so that a LoadMore created later by loadHistory attaches it in its setViews;
	 * setOnLoadMore also pushes it to a LoadMore that already exists.
	 */
	private View.OnClickListener loadMoreListener = null;
	
	/**
	 * Static, so these colors are read from ThemeManager once, when the class is first
	 * initialized, and are then shared by every instance and row.
	 */
	private static int historyTextColor = ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_TITLE_TEXT_COLOR);
	private static int historyHeaderColumnTextColor = ThemeManager.getColor(ThemeElementTypes.OFFERWALL_HISTORYLIST_ITEM_PENDING_TITLE_TEXT_COLOR);
	
	/**
	 * ID_TITLE must stay the title's id because the scroll view's BELOW rule refers to it. The row
	 * and header ids are set on every row's cells, so they repeat within the table.
	 */
	public static final int ID_MAIN_LAYOUT = 1000;
	public static final int ID_SCROLL_VIEW = 100;
	public static final int ID_TITLE = 102;
	public static final int ID_HEADER = 103;
	public static final int ID_TABLE = 104;
	public static final int ID_TABLE_ROW_NAME = 105;
	public static final int ID_TABLE_ROW_DATE = 106;
	public static final int ID_TABLE_ROW_REWARD = 107;
	public static final int ID_TABLE_ROW_STATUS = 108;
	public static final int ID_TABLE_HEADER_NAME = 4546;
	public static final int ID_TABLE_HEADER_DATE = 4547;
	public static final int ID_TABLE_HEADER_REWARD = 4548;
	public static final int ID_TABLE_HEADER_STATUS = 4549;
	public static final int ID_HEADER_TEXT = 1031;
	public static final int ID_HEADER_SEPARATOR = 1032;
	public static final int ID_LOADMORE_BUTTON = 1033;
	
	/**
	 * Plain pixel values passed straight to setMargins, with no density scaling.
	 */
	private static final int MARGIN_ROW_RIGHT = 5;
	private static final int MARGIN_ROW_LEFT = 5;
	
	private Drawable divider = null;
	private Drawable loadMoreBackground = null;
	/**
	 * Read later through .size, which is meaningful only after the DeviceScreenSize constructor
	 * has passed these objects to setScreensizes; each is given four equal values.
	 */
	private ScreenDependendSize loadMoreHeight = new ScreenDependendSize(30,30,30,30);
	private ScreenDependendSize loadMoreWidth = new ScreenDependendSize(100,100,100,100);
	private ScreenDependendSize headerHeight = new ScreenDependendSize(25,25,25,25);
	private ScreenDependendSize loadMoreTopMargin = new ScreenDependendSize(10,10,10,10);
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	public HistoryTable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HistoryTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoryTable(Context context) {
		super(context);
	}
	
	/**
	 * The order matters. Sizes and drawables come first because the rows read them. The title must
	 * exist before the scroll view, which is placed below its id, and the scroll view must exist
	 * before the table, which goes into scrollContainer.
	 */
	public HistoryTable(Context context, DeviceScreenSize deviceScreenSize) {
		super(context);
		
		// set screen dependend sizes
		ScreenDependendSize.setScreensizes(deviceScreenSize, loadMoreHeight, loadMoreWidth, headerHeight, loadMoreTopMargin);
		
		// load assets
		this.divider = new ImageService().loadDrawableFromAssets(context, "line.png");
		this.loadMoreBackground = new ImageService().loadDrawableFromAssets(getContext(), "load_more_btn.png");
		
		// create layout
		setupLayout();
		createTitle(context);
		createScrollView(context);
		createTable(context);

	}
	
	private void setupLayout() {
		this.setId(ID_MAIN_LAYOUT);
		this.setBackgroundColor(Color.WHITE);
		
	}
	
	private void createTitle(Context context) {
		this.title = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.title.setTextSize(18);
		this.title.setTypeface(Typeface.DEFAULT_BOLD);
		this.title.setText("History");
		this.title.setTextColor(historyHeaderColumnTextColor);
		// Same background color as the HistoryHeader row, so the title and the column header look
		// like one band.
		this.title.setBackgroundColor(Color.parseColor("#f4f7f7"));
		this.title.setId(ID_TITLE);
		this.title.setLayoutParams(params);
		this.addView(title);
	}
	
	private void createScrollView(Context context) {
		this.scroller = new ScrollView(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ID_TITLE);
		this.scroller.setLayoutParams(params);
		this.scroller.setId(ID_SCROLL_VIEW);
		
		this.scrollContainer = new LinearLayout(context);
		this.scrollContainer.setOrientation(LinearLayout.VERTICAL);
		// The weight sum of 100 is split between the table at 99.9 and the load-more view at 0.1.
		this.scrollContainer.setWeightSum(100);
		this.scroller.addView(scrollContainer);
		
		this.addView(this.scroller);
	}
	
	private void createTable(Context context) {
		this.table = new TableLayout(context);
		// Column 0 holds the name, so long names shrink that column instead of pushing the date,
		// reward and status columns out of view, while stretching makes all columns fill the
		// width.
		this.table.setColumnShrinkable(0,true);
		this.table.setStretchAllColumns(true);
		this.table.setId(ID_TABLE);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 99.9f);
		this.table.setLayoutParams(params);
		
		this.scrollContainer.addView(this.table);
	}
	
	/**
	 * Every data row is followed by its own SeparatorRow, so after the header the table's children
	 * alternate between data and separator rows. Returns the new row, or null if building it
	 * threw, in which case the failure is only logged.
	 */
	private HistoryTableRow addRow(String name, String date, String reward, String status) {
		
		try {
			HistoryTableRow row = new HistoryTableRow(table.getContext());
			row.setupRow(name, date, reward, status);
			table.addView(row);
			
			SeparatorRow dividerRow = new SeparatorRow(table.getContext());
			table.addView(dividerRow);
			
			return row;
		} catch (Exception e) {
			Log.d("HistoryTable: Unexpected exception caught in addRow().");
			e.printStackTrace();
		}
		
		return null;
	}
	
	public void loadMoreFailed() {
		
	}
	
	public void showProgress(boolean show) {
		
	}
	
	/**
	 * On an empty list the table shows just the header. If historyList is null, or an item has no
	 * payout currency, the exception is caught after the header and any earlier rows were added,
	 * so those stay visible.
	 */
	public void loadHistory(ItemManager<GetOfferHistoryResponseData> historyList) {
		
		try {
			if (this.table == null)
				return;
			
			// release old table items
			releaseTable();
			
			// create header
			HistoryHeader header = new HistoryHeader(this.table.getContext());
			TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			header.setLayoutParams(params);
			header.setId(ID_HEADER);
			
			table.addView(header);
			
			// add rows to table
			for (GetOfferHistoryResponseData item: historyList.getItems()) {			
				
				// The reward cell joins the amount and the currency's display name with a space,
				// e.g. amount 50 and name "Coins" give "50 Coins".
				addRow(item.getDisplayName(), HistoryManager.calculateDate(item.getClickDate()), item.getDevicePayoutCurrency().getAmount() + " " + item.getDevicePayoutCurrency().getDisplayName(), item.getDisplayStatus());
			}
			
			// LoadMore goes into scrollContainer below the table, not into the table itself.
			// Because releaseTable removed any earlier one, at most one exists at a time.
			if (historyList.hasMore()) {
				Log.d("HistoryTable.loadHistory(): HistoryList has more.");
				loadMore = new LoadMore(getContext());
				LinearLayout.LayoutParams loadMoreParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.1f);
				loadMore.setLayoutParams(loadMoreParams);
				this.scrollContainer.addView(loadMore);
			} else {
				Log.d("HistoryTable.loadHistory(): HistoryList doesn't have more.");
			}
			
		} catch (Exception e) {
			Log.d("HistoryTable: Unexpected exception caught in loadHistory().");
			e.printStackTrace();
		}
	}
	
	/**
	 * May be called before or after loadHistory: the listener is stored for a LoadMore created
	 * later, and is applied at once to the current one.
	 */
	public void setOnLoadMore(View.OnClickListener listener) {
		this.loadMoreListener = listener;
		if (this.loadMore != null) {
			this.loadMore.setOnLoadMore(listener);
		}
	}
	
	/**
	 * releaseTable must run while table is still set, because it returns early when table is null.
	 * After release, loadHistory returns immediately since table is null.
	 */
	public void release() {
		try {
			
			// unbind drawables
			this.divider = null;
			this.loadMoreBackground = null;
			
			// title
			this.title = null;
			
			// table
			if (this.table != null) {
				releaseTable();
				this.table = null;
			}
			
			// header
			if (this.header != null) {
				this.header.release();
				this.header = null;
			}
			
			// scroller
			if (this.scroller != null) {
				// Removing the scroller's children detaches scrollContainer, and with it the table
				// and any LoadMore.
				this.scroller.removeAllViews();
				this.scroller = null;
			}
			
			// self
			this.removeAllViews();
		} catch (Exception e) {
			Log.d("HistoryTable: Unexpected exception caught in release().");
			e.printStackTrace();
		}
				
	}
	
	/**
	 * Each child is released inside the loop, but nothing is removed until removeAllViews at the
	 * end, so the loop indices stay valid while it walks the children.
	 */
	private void releaseTable() {
		
		try {
			if (this.table == null)
				return;
	
			View child;
			
			// release existing table and rows
			for (int index = 0; index < table.getChildCount(); index++) {
				child = this.table.getChildAt(index);
				if (child instanceof HistoryTableRow) {
					HistoryTableRow r = (HistoryTableRow)child;
					r.release();
					Unbinder.unbindReferences(r);
				}
				else if (child instanceof HistoryHeader) {
					HistoryHeader h = (HistoryHeader)child;
					h.release();
					Unbinder.unbindReferences(h);
				}
				else if (child instanceof SeparatorRow) {
					SeparatorRow s = (SeparatorRow)child;
					s.release();
					Unbinder.unbindReferences(s);
				}
			}
			
			// release load more
			if (this.loadMore != null) {
				this.loadMore.release();
				// Removed from scrollContainer because that is its parent; table.removeAllViews
				// would not reach it.
				this.scrollContainer.removeView(this.loadMore);
				this.loadMore = null;
			}
			
			table.removeAllViews();
		} catch (Exception e) {
			Log.d("HistoryTable: Unexpected exception caught in releaseTable().");
			e.printStackTrace();
		}
		
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	// INNER  CLASSES
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public class LoadMore extends RelativeLayout {
		
		/**
		 * This image view is the clickable load-more button; its background is the shared
		 * load-more drawable.
		 */
		private ImageView row = null;
		
		public LoadMore (Context context) {
			super(context);
			// createControls must run first, because setViews configures the row it creates.
			createControls(context);
			setViews();
		}
		
		private void createControls(Context context) {
			this.row = new ImageView(context);
			this.row.setId(ID_LOADMORE_BUTTON);
			
			this.addView(this.row);
		}
		
		private void setViews() {
			// The button has a fixed size from the resolved width and height, is centered in this
			// layout, and is pushed down by the resolved top margin.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadMoreWidth.size, loadMoreHeight.size);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			params.setMargins(0, loadMoreTopMargin.size, 0, 0);
			
			this.row.setLayoutParams(params);
			this.row.setBackgroundDrawable(loadMoreBackground);
			
			// When no listener is stored yet, the button stays without one until the outer
			// setOnLoadMore supplies it.
			if (loadMoreListener != null) {
				row.setOnClickListener(loadMoreListener);
			}
		}
		
		public void release() {
			
			if (this.row != null) {
				// Clearing the background detaches the shared drawable from this view before the
				// reference is dropped.
				this.row.setBackgroundDrawable(null);
				this.row.setOnClickListener(null);
				this.row = null;
			}
			this.removeAllViews();
		}
		
		/**
		 * row must be non-null, so this must not be called after release. The outer setOnLoadMore
		 * avoids that because releaseTable nulls loadMore right after releasing it.
		 */
		public void setOnLoadMore(View.OnClickListener listener) {
			this.row.setOnClickListener(listener);
		}
	}
	
	/**
	 * One data row with four cells in the order name, date, reward, status, matching the header
	 * columns. The constructor is private, so rows are created only through addRow.
	 */
	public class HistoryTableRow extends TableRow {
		
		private TextView name = null;
		private TextView date = null;
		private TextView reward = null;
		private TextView status = null;
		
		private HistoryTableRow(Context context) {
			super(context);
			// Adds 5 px above and below each row, which spaces the text away from the separator
			// rows.
			setPadding(0, 5, 0, 5);
			createViews(context);
			setupViews();
			addViews();
		}
		
		private void createViews(Context context) {
			this.name = new ScrollingTextView(context);
			this.date = new TextView(context);
			this.reward = new TextView(context);
			this.status = new TextView(context);
		}
		
		private void setupViews() {
			
			// A single LayoutParams object is shared by all four cells, so any change to it
			// affects every column of the row.
			TableRow.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			params.setMargins(MARGIN_ROW_LEFT, 0, MARGIN_ROW_RIGHT, 0);
			name.setLayoutParams(params);
			date.setLayoutParams(params);
			reward.setLayoutParams(params);
			status.setLayoutParams(params);
			
			this.name.setId(ID_TABLE_ROW_NAME);
			this.date.setId(ID_TABLE_ROW_DATE);
			this.reward.setId(ID_TABLE_ROW_REWARD);
			this.status.setId(ID_TABLE_ROW_STATUS);
			
			this.name.setTextSize(11);
			this.date.setTextSize(11);
			this.reward.setTextSize(11);
			this.status.setTextSize(11);
			
			this.name.setTextColor(historyTextColor);
			this.date.setTextColor(historyTextColor);
			this.reward.setTextColor(historyTextColor);
			this.status.setTextColor(historyTextColor);
			
			this.name.setGravity(Gravity.LEFT);
			this.date.setGravity(Gravity.LEFT);
			this.reward.setGravity(Gravity.LEFT);
			// Status is right-aligned, so it sits against the table's right edge; the other three
			// cells are left-aligned.
			this.status.setGravity(Gravity.RIGHT);
		}
		
		private void addViews() {
			this.addView(name);
			this.addView(date);
			this.addView(reward);
			this.addView(status);
		}
		
		/**
		 * Arguments are in column order, matching addRow's call.
		 */
		public void setupRow(String name, String date, String reward, String status) {
			this.name.setText(name);
			this.date.setText(date);
			this.reward.setText(reward);
			this.status.setText(status);
		}
		
		public void release() {
			
			try {
				this.name = null;
				this.date = null;
				this.status = null;
				this.reward = null;
			
				this.removeAllViews();
			} catch (Exception e) {
				Log.d("HistoryTable: Unexpected exception caught in HistoryTableRow.release().");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A full-width divider row: one image view whose params span all four columns, so it covers
	 * the data and header columns.
	 */
	public class SeparatorRow extends TableRow {
		
		private ImageView separator = null;
		
		public SeparatorRow(Context context) {
			super(context);
			this.setLayoutParams(new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			createSeparator(context);
			
		}
		
		private void createSeparator(Context context) {
			
			TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			this.separator = new ImageView(context);
			params.span = 4;
			this.separator.setLayoutParams(params);
			// Every separator shares the single outer divider drawable, and release clears it from
			// the view before dropping the view.
			this.separator.setBackgroundDrawable(divider);
			
			this.addView(this.separator);
		}
		
		public void release() {
			try {
				if (this.separator != null) {
					this.separator.setBackgroundDrawable(null);
					this.separator = null;
				}
				
				this.removeAllViews();
			} catch (Exception e) {
				Log.d("HistoryTable: Unexpected exception caught in SeparatorRow.release().");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Column header row with four HeaderItems. Each item shows its label followed by a vertical
	 * separator image.
	 */
	public class HistoryHeader extends TableRow {
		
		private HeaderItem name = null;
		private HeaderItem date = null;
		private HeaderItem reward = null;
		private HeaderItem status = null;
		/**
		 * Each header loads its own copy from assets in the constructor. This must happen before
		 * createControls, because HeaderItem.setupControls reads it.
		 */
		private Drawable separatorImage = null;
		
		public void release() {
			
			try {
				if (this.name != null) {
					this.name.release();
					this.name = null;
				}
				if (this.date != null) {
					this.date.release();
					this.date = null;
				}
				if (this.reward != null) {
					this.reward.release();
					this.reward = null;
				}
				if (this.status != null) {
					this.status.release();
					this.status = null;
				}
				
				this.separatorImage = null;
				
				this.removeAllViews();
			} catch (Exception e) {
				Log.d("HistoryTable: Unexpected exception caught in HistoryHeader.release().");
				e.printStackTrace();
			}
			
		}
		
		public HistoryHeader(Context context) {
			super(context);
			
			this.separatorImage = new ImageService().loadDrawableFromAssets(context, "menu_line.png");
			this.setBackgroundColor(Color.parseColor("#f4f7f7"));
			
			createControls(context);
			addViews();
		}
		
		private void createControls(Context context) {
			// create items
			this.name = new HeaderItem(context);
			this.date = new HeaderItem(context);
			this.reward = new HeaderItem(context);
			this.status = new HeaderItem(context);
			this.name.setText(StringConstants.HISTORY_HEADER_NAME);
			this.date.setText(StringConstants.HISTORY_HEADER_DATE);
			this.reward.setText(StringConstants.HISTORY_HEADER_REWARD);
			this.status.setText(StringConstants.HISTORY_HEADER_STATUS);
			
			this.name.setId(ID_TABLE_HEADER_NAME);
			this.date.setId(ID_TABLE_HEADER_DATE);
			this.reward.setId(ID_TABLE_HEADER_REWARD);
			this.status.setId(ID_TABLE_HEADER_STATUS);
			
			//add items to table row
			TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			params.gravity = Gravity.CENTER_VERTICAL;
			this.name.setLayoutParams(params);
			params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			params.gravity = Gravity.CENTER_VERTICAL;
			this.date.setLayoutParams(params);
			params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			params.gravity = Gravity.CENTER_VERTICAL;
			this.reward.setLayoutParams(params);
			params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			params.gravity = Gravity.CENTER_VERTICAL;
			this.status.setLayoutParams(params);
			
			// hide separator on status HeaderItem
			this.status.separator.setVisibility(View.INVISIBLE);
		}
		
		private void addViews() {
			this.addView(this.name);
			this.addView(this.date);
			this.addView(this.reward);
			this.addView(this.status);
		}
		
		/**
		 * One header cell: a bold label that takes the remaining width and a separator image as
		 * high as headerHeight.size. It reads separatorImage from the enclosing HistoryHeader, so
		 * it must be created after that drawable is loaded.
		 */
		@SuppressWarnings("unused")
		public class HeaderItem extends LinearLayout {
			
			private TextView text = null;
			private ImageView separator = null;
			
			public HeaderItem(Context context) {
				super(context);
				createControls(context);
				setupControls();
				addViews();
			}
			
			private void createControls(Context context) {
				this.text = new TextView(context);
				this.text.setId(ID_HEADER_TEXT);
				
				this.separator = new ImageView(context);
				this.separator.setId(ID_HEADER_SEPARATOR);
			}
			
			private void setupControls() {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				this.text.setLayoutParams(params);
				this.text.setTypeface(Typeface.DEFAULT_BOLD);
				this.text.setTextSize(14);
				this.text.setGravity(Gravity.CENTER_VERTICAL);
				this.text.setTextColor(historyHeaderColumnTextColor);
				this.text.setId(ID_HEADER_TEXT);
				
				params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight.size);
				// A 3 px gap on each side separates the line from the neighbouring labels.
				params.setMargins(3, 0, 3, 0);
				this.separator.setLayoutParams(params);
				this.separator.setBackgroundDrawable(separatorImage);
				this.separator.setId(ID_HEADER_SEPARATOR);
			}
			
			private void addViews() {
				this.addView(this.text);
				this.addView(this.separator);
			}
			
			@SuppressWarnings("unused")
			public void setText(String text) {
				// The null check lets setText be called safely after release has dropped text.
				if (this.text != null)
					this.text.setText(text);
			}
			
			public void release() {
				
				try {
					this.text = null;
					
					if (this.separator != null) {
						this.separator.setBackgroundDrawable(null);
						this.separator = null;
					}
					
					this.removeAllViews();
				} catch (Exception e) {
					Log.d("HistoryTable: Unexpected exception caught in HeaderItem.release().");
					e.printStackTrace();
				}
			}
			
		}
	}

}
