package com.nativex.monetization.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nativex.monetization.custom.views.CustomProgressBar;
import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

import java.lang.reflect.Field;

/**
 * View wrapper for pull to refresh.
 */
public abstract class PullToLoadMoreView extends ViewGroup
{

	protected boolean scrolling = false;

	// flinging scroll
	private boolean flinging = false;

	/**
	 * Current minimal scroll that can be reach
	 * 
	 */
	protected int scrollTop = 0;

	/**
	 * Current maximal scroll that can be reach
	 */
	protected int scrollBottom = 0;

	/** Scroller */
	private Scroller scroller;

	private float lastTouchY;

	private int flingMinimumVelocity;
	private int flingMaximumVelocity;
	private int touchSlop;

	/**
	 * If you change size of children then you need to set true to this variable.
	 */
	protected boolean remeasureChildren = true;
	protected boolean remeasureLoadMore = true;

	/**
	 * Enable checking scroll in CHILD views for pull to refresh
	 */
	protected boolean checkScrollPosition = false;

	/**
	 * Listener that is called when pull to refresh is reaching end
	 */
	protected OnClickListener loadMoreListener;

	/** Progress view */
	protected CustomProgressBar progress;

	protected boolean progressShown = false;

	/** Pull to refresh view */
	protected LoadMoreView loadMore;

	/** Pull to refresh enum */
	protected static enum PullToRefreshState
	{
		/**
		 * Pull to refresh is at top and the user is releasing over treshold
		 * <code>pullToRefreshTreshold</code>
		 * */
		TOP_RELEASE_TO_REFRESH,
		/**
		 * Pull to refresh is at top and the user is releasing
		 */
		TOP_PULLED,
		/**
		 * Pull to refresh is at bottom and the user is releasing over treshold
		 * <code>pullToRefreshTreshold</code>
		 */
		BOTTOM_RELEASE_TO_REFRESH,
		/**
		 * Pull to refresh is at bottom and the user is releasing
		 */
		BOTTOM_PULLED,
		/** Pull to refresh is not on top or bottom */
		NOT_PULLED
	}

	protected int progressMaxSize;

	private String releaseMessage = "Release to load more offers";
	private String pullMessage = "Pull up to load more offers";
	private String loadingMessage = "Loading ...";

	private VelocityTracker velocityTracker;

	/**
	 * Minimum value that has to be user bring top or bottom to do pull to
	 * refresh
	 */
	protected int pullToRefreshTreshold = 200;

	/**
	 * Id of arrow view in the view of load more
	 */
	public static final int ID_LOAD_MORE_ARROW = 231;

	public static final int ID_LOAD_MORE_TEXT = 324;

	public static final int ID_LOAD_MORE = 2142;

	public static final int ID_LOAD_MORE_VISIBLE_PART = 433;

	public static final int ID_LOAD_MORE_PROGRESS = 1122;

	/**
	 * Maximal size of progress view
	 */
	public static final int PROGRESS_MAX_SIZE = 150;

	@Override
	protected int computeVerticalScrollRange()
	{
		// The range spans the content plus one viewport, so when scrollTop equals scrollBottom the
		// range equals the height and the scrollbar shows no travel.
		return scrollBottom - scrollTop + getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();

		// Once a drag is recognised, every later move is taken from the children without
		// re-checking the slop.
		if ((action == MotionEvent.ACTION_MOVE) && (scrolling))
		{
			return true;
		}

		// no scrolling while the progress is shown
		if (progressShown)
		{
			// While the progress bar replaces the content, touches go to the children and no drag
			// may start.
			scrolling = false;
			return false;
		}

		final float y = ev.getY();
		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
		{
			final int yDiff = (int) Math.abs(y - lastTouchY);
			// A move is only taken as a drag after it exceeds the system touch slop, so taps and
			// small jitters still reach the children.
			if (yDiff > touchSlop)
			{
				scrolling = true;
			}
			break;
		}

		case MotionEvent.ACTION_DOWN:
		{
			lastTouchY = y;
			// A touch that lands during a running fling or smooth scroll is taken at once so it
			// can stop that scroll.
			scrolling = !scroller.isFinished();
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scrolling = false;
			break;
		}

		// Check if user is scrolling up or down
		return scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// in case of progress bar
		if (progressShown)
		{
			// Any running scroll is stopped and the event consumed so the content stays at the
			// position set by showProgress.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			scrolling = false;
			return true;
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			// A down event on a screen edge is refused, which also means no velocity tracker is
			// started for that gesture.
			if (ev.getEdgeFlags() != 0)
			{
				return false;
			}
		}

		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float y = ev.getY();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
		{
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}

			flinging = false;

			awakenScrollBars();
			lastTouchY = y;
			break;
		}

		case MotionEvent.ACTION_MOVE:
		{
			// Positive deltaY means the finger moved up, so the content scrolls down; for example
			// a finger going from y=300 to y=280 gives deltaY=20.
			int deltaY = (int) (lastTouchY - y);

			lastTouchY = y;

			// Dragging above scrollTop is clamped, so there is never an overscroll at the top.
			if ((deltaY < 0) && ((getScrollY() + deltaY) <= scrollTop))
			{
				scrollTo(0, scrollTop);
			}
			else if (((loadMore == null || loadMore.getVisibility() == View.GONE) && ((getScrollY() + deltaY) >= scrollBottom)))
			{
				// Without a visible load more view the bottom is clamped too; with one, the drag
				// may pass scrollBottom to reveal it.
				scrollTo(0, scrollBottom);
			}
			else
			{
				scrollBy(0, deltaY);

				// update state of the load more view
				movePullToRefresh(checkPullToRefresh());
			}

			break;
		}

		case MotionEvent.ACTION_UP:
			// The state is read before the velocity so a release past the bottom is handled as a
			// pull even when it is fast.
			PullToRefreshState res = checkPullToRefresh();
			// perform pull to refresh on UP action

			velocityTracker.computeCurrentVelocity(1000, flingMaximumVelocity);
			final int initialVelocity = (int) velocityTracker.getYVelocity();

			// A fling only starts for an unpulled release faster than the system minimum and
			// strictly inside the scroll limits.
			if ((res == PullToRefreshState.NOT_PULLED) && (Math.abs(initialVelocity) > flingMinimumVelocity)
					&& getChildCount() > 0)
			{
				if (getScrollY() > scrollTop && getScrollY() < scrollBottom)
				{
					flinging = true;
					// The velocity is negated because a finger moving down, with positive
					// velocity, has to scroll the content up.
					fling(-initialVelocity);
				}
			}
			else
			{
				// This also runs for slow releases with no pull, where it resets the load more
				// view without moving the content.
				scrollAfterPullToRefresh(res);
			}

			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}

			break;
		}

		return true;
	}

	/**
	 * Scroll the view after the pull to refresh action.
	 * 
	 * @param pullToRefresh
	 */
	private void scrollAfterPullToRefresh(PullToRefreshState pullToRefresh)
	{
		switch (pullToRefresh)
		{
		// There is no break: after starting the load the view falls into BOTTOM_PULLED and scrolls
		// back to scrollBottom, hiding the pulled part.
		case BOTTOM_RELEASE_TO_REFRESH:
			if (loadMore != null)
				loadMore.refreshing();
			onPullToRefreshBottom();
			// falls through to scroll back to the bottom

		case BOTTOM_PULLED:
			scrollSmoothTo(scrollBottom, 500, false);
			if (loadMore != null)
				loadMore.pullNotEnought();
			break;

		default:
			if (loadMore != null)
				loadMore.reset();
			break;
		}
	}

	/**
	 * There was pulled to refresh in the bottom of the view and should load
	 * more data
	 */
	public void onPullToRefreshBottom()
	{
		if (loadMoreListener != null)
		{
			// The listener receives the load more view as the clicked view, which is null if it
			// was never added.
			loadMoreListener.onClick(loadMore);
		}
	}

	public void fling(int velocityY)
	{
		fling(velocityY, true);
	}

	public void fling(int velocityY, boolean awakenScrollbars)
	{
		if (getChildCount() > 0)
		{
			scroller.abortAnimation();
			scroller.fling(getScrollX(), getScrollY(), // start
					0, velocityY, // velocities
					0, 0, // x
					Integer.MIN_VALUE, Integer.MAX_VALUE); // y
			if (awakenScrollbars)
			{
				awakenScrollBars(scroller.getDuration());
			}
			postInvalidate();
		}
	}

	public void scrollSmoothTo(int y, int duration, boolean awakenScrollbars)
	{
		// Clearing flinging keeps computeScroll from cutting this scroll off at the limits, which
		// lets it animate back from beyond scrollBottom.
		flinging = false;
		scroller.abortAnimation();
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), duration);
		if (awakenScrollbars)
		{
			awakenScrollBars();
		}
		postInvalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			final int oldy = getScrollY();
			final int y = scroller.getCurrY();
			if (getChildCount() > 0)
			{
				// get scroll position in edge

				if (flinging)
				{
					// Stop in the limit scroll and not exceed it
					if ((y < scrollTop) || (y > scrollBottom))
					{
						scroller.abortAnimation();
					}
				}
				scrollTo(0, y);
			}

			if (oldy != getScrollY())
			{
				// The old x is given as 0 since this view only scrolls vertically.
				onScrollChanged(getScrollX(), getScrollY(), 0, oldy);
			}

			// Another frame is asked for until the scroller reports it is done.
			postInvalidate();
		}
		else
		{
			// scroller ends to scroll

			if (flinging)
			{
				// perform end of fling scroller
				if (getScrollY() < scrollTop)
				{
					// A fling that stopped outside the limits eases back over 250 ms.
					scrollSmoothTo(scrollTop, 250, false);
				}
				else if (getScrollY() > scrollBottom)
				{
					scrollSmoothTo(scrollBottom, 250, false);
				}
			}

			flinging = false;
		}
	}

	/**
	 * Check if view is pulled to reresh in top or bottom top
	 * 
	 * @return pull to refresh enum
	 */
	private PullToRefreshState checkPullToRefresh()
	{
		if (loadMore == null || loadMore.getVisibility() == View.GONE)
		{
			return PullToRefreshState.NOT_PULLED;
		}

		// check only bottom pull to refresh
		if (scrollBottom < getScrollY())
		{
			// bottom pull to refresh
			if ((getScrollY() - scrollBottom) > pullToRefreshTreshold)
			{
				return PullToRefreshState.BOTTOM_RELEASE_TO_REFRESH;
			}
			return PullToRefreshState.BOTTOM_PULLED;
		}
		else
		{
			// not pulled
			return PullToRefreshState.NOT_PULLED;
		}
	}

	private void movePullToRefresh(PullToRefreshState pull)
	{
		if (loadMore == null)
		{
			return;
		}

		switch (pull)
		{
		case BOTTOM_RELEASE_TO_REFRESH:
			loadMore.pulledBelowTreshold();
			break;

		default:
			loadMore.pullNotEnought();
		}

	}

	private void init()
	{
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		flingMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		flingMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		scroller = new Scroller(getContext());
		setVerticalScrollBarEnabled(true);

		progressMaxSize = DensityManager.getDIP(getContext(), PROGRESS_MAX_SIZE);

		try
		{
			// Framework scrollbar attributes are read by reflection so initializeScrollbars gets
			// the ScrollView styling; on any failure the view goes on without it.
			Class<?> styleable = Class.forName("com.android.internal.R$styleable");
			Field f = styleable.getField("ScrollView");
			f.setAccessible(true);
			int[] styleableIntArray = (int[]) f.get(null);
			TypedArray a = getContext().getTheme().obtainStyledAttributes(styleableIntArray);
			initializeScrollbars(a);
			a.recycle();

		}
		catch (Exception ex)
		{
			// scrollbar styles from the framework are optional; ignore failures
			return;
		}
	}

	public PullToLoadMoreView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public PullToLoadMoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PullToLoadMoreView(Context context)
	{
		super(context);
		init();
	}

	/**
	 * Load more view
	 */
	protected class LoadMoreView extends LinearLayout
	{
		/** Visible part of load more view */
		VisiblePart visiblePart;

		boolean refreshing = false;

		public LoadMoreView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}

		public LoadMoreView(Context context)
		{
			super(context);
			init();
		}

		/** Arrow view */
		ArrowView arrow;

		/** Layer for arrow */
		LinearLayout arrowContainer;

		private void init()
		{
			setOrientation(LinearLayout.VERTICAL);

			visiblePart = new VisiblePart(getContext());
			arrow = new ArrowView(getContext());

			arrow.setId(ID_LOAD_MORE_ARROW);
			visiblePart.setId(ID_LOAD_MORE_VISIBLE_PART);

			setGravity(Gravity.CENTER_HORIZONTAL);

			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// set minimum height of visible part
			int visibleHeight = 48;

			// setup different height depending on screen size
			if (DeviceScreenSize.getDeviceScreenSize() != DeviceScreenSize.SCREEN_SIZE.SMALL)
			{
				// Small and larger screens keep 48 dip; only normal screens use 38.
				if (DeviceScreenSize.getDeviceScreenSize() == DeviceScreenSize.SCREEN_SIZE.NORMAL)
					visibleHeight = 38;
			}
			ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_VISIBLE_BACKGROUND);
			visibleHeight = DensityManager.getDIP(getContext(), visibleHeight);
			LayoutParams l = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			visiblePart.setLayoutParams(l);
			visiblePart.setMinimumHeight(visibleHeight);

			int defaultSize = 75;
			// The arrow is never taller than the release threshold; with the default 200 it stays
			// 75 dip.
			defaultSize = Math.min(defaultSize, pullToRefreshTreshold);

			// add arrow
			int sizeDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultSize, getContext()
					.getResources().getDisplayMetrics());

			LayoutParams paramsArrow = new LayoutParams(sizeDip, sizeDip);
			arrow.setLayoutParams(paramsArrow);

			arrowContainer = new LinearLayout(getContext());
			arrowContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			arrowContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			ThemeManager.setViewBackground(arrowContainer,
					ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_BELOW_BACKGROUND);
			arrowContainer.addView(arrow);

			addView(visiblePart);
			addView(arrowContainer);
			remeasureLoadMore = true;
		}

		/**
		 * Set state of laod more that is released and will refresh
		 */
		public void pulledBelowTreshold()
		{
			// While refreshing, pull updates are ignored so the loading label and progress stay
			// until reset.
			if (!refreshing)
			{
				remeasureLoadMore = true;
				visiblePart.loadMoreLabel.setText(releaseMessage);
				arrow.releaseState();
			}
		}

		/**
		 * State of pull
		 */
		public void pullNotEnought()
		{
			if (!refreshing)
			{
				remeasureLoadMore = true;
				visiblePart.loadMoreLabel.setText(pullMessage);
				arrow.pullState();
			}
		}

		/**
		 * Set state of load more call back to default state
		 */
		public void reset()
		{
			// Unlike the other state setters, this one always runs and ends the refreshing state.
			remeasureLoadMore = true;
			refreshing = false;
			visiblePart.loadMoreLabel.setText(pullMessage);
			visiblePart.progress.setVisibility(View.GONE);
			arrow.pullState();
		}

		/**
		 * Set state of load more call back to refreshing
		 */
		public void refreshing()
		{
			if (!refreshing)
			{
				remeasureLoadMore = true;
				visiblePart.loadMoreLabel.setText(loadingMessage);
				visiblePart.progress.setVisibility(View.VISIBLE);
				arrow.releaseState();

				refreshing = true;
			}
		}

		/**
		 * Release
		 */
		public void release()
		{
			arrow.release();
			// After this the view has no children, so the state setters must not be called on it
			// again.
			removeAllViews();
		}

		protected class VisiblePart extends LinearLayout
		{
			/** Text for load more */
			TextView loadMoreLabel;

			/** Progress bar */
			CustomProgressBar progress;

			public VisiblePart(Context context, AttributeSet attrs)
			{
				super(context, attrs);
				init();
			}

			public VisiblePart(Context context)
			{
				super(context);
				init();
			}

			private void init()
			{
				setOrientation(HORIZONTAL);
				setGravity(Gravity.CENTER);
				setWillNotDraw(false);

				loadMoreLabel = new TextView(getContext());
				loadMoreLabel.setId(ID_LOAD_MORE_TEXT);
				loadMoreLabel.setGravity(Gravity.CENTER);

				// create progress bar
				progress = new CustomProgressBar(getContext());
				progress.setId(ID_LOAD_MORE_PROGRESS);

				int progressSize = 20;
				progressSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progressSize, getContext()
						.getResources().getDisplayMetrics());
				int progressMargin = 8;
				progressMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progressMargin,
						getContext().getResources().getDisplayMetrics());

				LayoutParams lay = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lay.setMargins(0, 0, 0, 0);

				loadMoreLabel.setLayoutParams(lay);
				loadMoreLabel.setText(pullMessage);
				loadMoreLabel.setTextColor(ThemeManager
						.getColor(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_TEXT_COLOR));
				loadMoreLabel.setLines(1);

				lay = new LayoutParams(progressSize, progressSize);
				lay.setMargins(0, 0, progressMargin, 0);
				progress.setLayoutParams(lay);
				progress.setVisibility(View.GONE);

				addView(progress);
				addView(loadMoreLabel);
			}
		}

		protected class ArrowView extends View
		{
			/** Direction of arrow */
			boolean pullState = true;

			public ArrowView(Context context, AttributeSet attrs, int defStyle)
			{
				super(context, attrs, defStyle);
				init();
			}

			public ArrowView(Context context, AttributeSet attrs)
			{
				super(context, attrs);
				init();
			}

			public ArrowView(Context context)
			{
				super(context);
				init();
			}

			private void init()
			{
				setBackgroundDrawable(ThemeManager
						.getDrawable(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_ARROW_BACKGROUND));
				setWillNotDraw(false);
			}

			/**
			 * Pull state
			 */
			public void pullState()
			{
				// The flag keeps the rotation from restarting on every move event in the same
				// state.
				if (!pullState)
				{
					startTransitionAnimation(180, 0);
					pullState = true;
				}
			}

			public void releaseState()
			{
				if (pullState)
				{

					startTransitionAnimation(0, 180);
					pullState = false;
				}
			}

			private void startTransitionAnimation(int startAngle, int endAngle)
			{
				clearAnimation();

				// RotateAnimation
				RotateAnimation rotate = new RotateAnimation(startAngle, endAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.4375f);

				rotate.setRepeatCount(0);
				rotate.setDuration(250);
				// Fill after holds the arrow at the end angle once the animation finishes.
				rotate.setFillAfter(true);
				this.setAnimation(rotate);
				rotate.start();
			}

			private int calculatedHeight = 0;
			private int calculatedWidth = 0;

			@Override
			public void setBackgroundDrawable(Drawable d)
			{
				// Clearing the cached size makes the next measure fall back to the super measure.
				this.calculatedHeight = 0;
				this.calculatedWidth = 0;
				super.setBackgroundDrawable(d);
			}

			public void release()
			{
				setBackgroundDrawable(null);
			}

			private int oldMeasureSpecWidth = 0;
			private int oldMeasureSpecHeight = 0;

			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{

				// The arrow drawable size is only looked up again when the measure specs change;
				// otherwise the cached size is reused.
				if (oldMeasureSpecHeight != heightMeasureSpec || oldMeasureSpecWidth != widthMeasureSpec)
				{
					oldMeasureSpecHeight = heightMeasureSpec;
					oldMeasureSpecWidth = widthMeasureSpec;
					calculatedHeight = 0;
					calculatedWidth = 0;

					Drawable d = ThemeManager
							.getDrawable(ThemeElementTypes.OFFERWALL_PULL_TO_LOAD_MORE_ARROW_BACKGROUND);
					if (d != null)
					{

						if (d instanceof BitmapDrawable)
						{
							Bitmap bmp = ((BitmapDrawable) d).getBitmap();
							// A bitmap background uses its raw pixel size regardless of the given
							// specs.
							calculatedHeight = bmp.getHeight();
							calculatedWidth = bmp.getWidth();
						}
						else
						{
							calculatedWidth = d.getMinimumWidth();
							calculatedHeight = d.getMinimumHeight();
						}

					}

				}
				if (calculatedHeight > 0 && calculatedWidth > 0)
				{
					setMeasuredDimension(calculatedWidth, calculatedHeight);
				}
				else
				{
					// The measured size is cached, so the same specs later reuse it without
					// measuring again.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
					calculatedHeight = getMeasuredHeight();
					calculatedWidth = getMeasuredWidth();
				}
			}
		}
	}

	/**
	 * Set load more listener
	 * 
	 * @param loadMoreListener
	 *            listener
	 */
	public void addLoadMore(OnClickListener loadMoreListener)
	{

		this.loadMoreListener = loadMoreListener;

		// The first call creates and adds the view; later calls only re-add it after
		// removeLoadMore and otherwise just swap the listener. Hidden by showProgress, it is still
		// a child and is not added again.
		if (loadMore == null)
		{
			remeasureChildren = true;
			loadMore = new LoadMoreView(getContext());
			addView(loadMore);
			loadMore.reset();
		}
		else if (loadMore.getVisibility() == View.GONE)
		{
			remeasureChildren = true;
			loadMore.reset();
			loadMore.setVisibility(View.VISIBLE);
			if (loadMore.getParent() == null)
			{
				addView(loadMore);
			}
		}
	}

	public void removeLoadMore()
	{
		if (loadMore != null)
		{
			remeasureChildren = true;
			// The view is kept but hidden so a later addLoadMore can reuse it.
			removeView(loadMore);
			loadMoreListener = null;
			loadMore.setVisibility(View.GONE);
		}
	}

	public void release()
	{
		if (loadMore != null)
		{
			loadMore.release();
			// After release, addLoadMore builds a new load more view.
			loadMore = null;
		}
	}

	/**
	 * Reset load more
	 */
	public void resetLoadMore()
	{
		if (this.loadMore != null)
			this.loadMore.reset();
	}

	/**
	 * New texts take effect on the next state change; the label already shown stays as it is.
	 */
	public void setMessages(String pullMessage, String releaseMessage, String loadingMessage)
	{
		this.pullMessage = pullMessage;
		this.releaseMessage = releaseMessage;
		this.loadingMessage = loadingMessage;
	}

	public void showProgress(boolean show)
	{
		if (progressShown != show)
		{
			if (show)
			{
				// add progress bar

				for (int i = 0; i < getChildCount(); i++)
				{
					// Every child is hidden, the load more view too, so only the progress bar
					// added below is shown.
					getChildAt(i).setVisibility(View.GONE);
				}

				if (progress == null)
				{
					progress = new CustomProgressBar(getContext());
				}

				if (!scroller.isFinished())
					scroller.abortAnimation();

				// The scroll is reset to the top so the progress bar appears in view.
				scrollTo(0, 0);

				progress.setVisibility(View.VISIBLE);
				addView(progress);
			}
			else
			{
				// remove progress bar
				if (progress != null)
				{
					progress.setVisibility(View.GONE);
					removeView(progress);
				}

				for (int i = 0; i < getChildCount(); i++)
				{
					// This makes every child visible, so a load more view hidden by removeLoadMore
					// would show again if it were still a child.
					getChildAt(i).setVisibility(View.VISIBLE);
				}
			}

			remeasureChildren = true;
			requestLayout();
			invalidate();

			// The flag is set last, so the touch handlers only block input once the children are
			// switched.
			progressShown = show;
		}
	}
}
