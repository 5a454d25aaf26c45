/*
 * Lays its children side by side, each as wide as this group, and scrolls across them
 * horizontally, tracking the current screen index and telling a listener when it changes. Touch
 * drags move the scroll directly, and on release a Scroller glides to the current screen, advanced
 * frame by frame in computeScroll. During a drag the index moves once the scroll passes a quarter
 * width beyond the current screen's left edge. Adding the first screen selects index 0, and
 * removing screens shifts the current index.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.nativex.monetization.interfaces.ScreenSwitcher;

public class HorizontalScreenSwitcher extends ViewGroup implements ScreenSwitcher
{

	/**
	 * -1 means no screen has been selected yet.
	 */
	private int current = -1;
	private float lastMotionX;
	private boolean scrolling = false;
	private int mTouchSlop;
	private Scroller scroller;
	/**
	 * A quarter of the width, set in onLayout; a 400 px wide group gives 100 px.
	 */
	private int screenChangeAt = 0;
	private boolean scrollingDisabled = false;
	
	private OnScreenChangedListener screenListener;
	
	/**
	 * The last measure specs; when they repeat and no re-measure is requested, children are not
	 * measured again.
	 */
	private int oldWidthSpec;
	private int oldHeightSpec;


	public HorizontalScreenSwitcher(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	public HorizontalScreenSwitcher(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public HorizontalScreenSwitcher(Context context) 
	{
		super(context);
		init();
	}

	private void init()
	{
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		
		setWillNotDraw(false);
	}

	/**
	 * Set by addScreen and removeScreen so that the next onMeasure measures every child.
	 */
	private boolean requestRemeasure = true;
	private int oldHeight = 0;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// When measuring is skipped, the cached tallest-child height is reused.
		int maxHeight = oldHeight;

		// Only measure all views if a re-measure is requested or the measure specs changed.
		if (requestRemeasure || oldWidthSpec != widthMeasureSpec || oldHeightSpec != heightMeasureSpec )
		{
			oldWidthSpec = widthMeasureSpec;
			oldHeightSpec = heightMeasureSpec;
			requestRemeasure = false;
			
			maxHeight = 0;
			for (int i = 0; i < getChildCount(); i++) 
			{
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
				maxHeight = Math.max(getChildAt(i).getMeasuredHeight(), maxHeight);
			}
			
			oldHeight = maxHeight;
		}
		
		// If there are views measure the max height, use it.  Otherwise (no children) ...
		if (maxHeight > 0)
		{
			// Height is the tallest child clipped by the spec: children 120 and 200 tall under an
			// AT_MOST 150 spec give 150.
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		// Sets the offset at which screen changes happen
		screenChangeAt = (r-l)/4;

		int left = 0;
		int top = 0;
		int bottom = getMeasuredHeight();
		int right = getMeasuredWidth();
		int width = r-l;
		// With a width of 400, child 0 spans 0 to 400 and child 1 spans 400 to 800, each at full
		// measured height.
		for (int i = 0; i < getChildCount(); i++) 
		{
			getChildAt(i).layout(left, top, right, bottom);

			left = right;
			right += width;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		// Returning false leaves every touch with the children.
		if (scrollingDisabled)
			return false;

		final int action = ev.getAction();
		// Once a drag is under way, later moves go straight to this group's onTouchEvent.
		if ((action == MotionEvent.ACTION_MOVE) && scrolling) 
		{
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			final float x = ev.getX();
			scrolling = false;
			lastMotionX = x;
			// A touch that lands while a scroll animation runs counts as a drag and stops the
			// animation where it is.
			scrolling = !scroller.isFinished();
			scroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			final float xIntercept = ev.getX();
			final int xDiff = (int) Math.abs(xIntercept - lastMotionX);
			if (xDiff > mTouchSlop) 
			{
				scrolling = true;
				lastMotionX = xIntercept;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			scrolling = false;
			scrollToCurrentScreen();
			break;
		}

		// Returning true takes the gesture from the children.
		return scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		if (scrollingDisabled)
			return false;

		final int action = ev.getAction();

		switch (action & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			// With no children, returning false means the rest of the gesture is not delivered
			// here.
			scrolling = getChildCount() != 0;
			if (!scrolling)
				return false;
			lastMotionX = ev.getX();
			// The drag starts with the current scroll position as the reference for screen
			// changes.
			lastDirectionChangeAt = getScrollX();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			scrolling = false;
			scrollToCurrentScreen();
			break;
		case MotionEvent.ACTION_MOVE:
			if (scrolling && !scrollingDisabled) 
			{
				final float x = ev.getX();
				// A finger moving left gives a positive deltaX and raises the scroll X, revealing
				// the screen to the right.
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				scrollBy(deltaX, 0);

				checkForScreenChange(deltaX);

				postInvalidate();
			}
			break;
		}
		return true;
	}

	private int lastDirectionChangeAt = 0;
	private int oldDeltaX = 0;
	private void checkForScreenChange(int deltaX)
	{
		View screen = getScreenAt(this.current);

		// If motion direction switched, re-orient the reference point for screen changes.
		if( (deltaX * -1) == oldDeltaX )
		{
			lastDirectionChangeAt = getScrollX();
		}
		oldDeltaX = deltaX;

		// Screen changes wait until the scroll has moved more than the touch slop from the
		// reference point.
		if (screen != null && Math.abs(lastDirectionChangeAt - getScrollX()) > mTouchSlop)
		{
			int screenLeft = screen.getLeft();

			// With width 400 and current screen 0 at left 0, a leftward drag reaching scroll X 101
			// gives 0 < 1, so screen 1 becomes current; from screen 1 at left 400, dragging back
			// to scroll X 299 gives 400 > 399, selecting screen 0.
			if (deltaX > 0 && screen.getLeft() < getScrollX()-screenChangeAt && isIndexValid(current + 1))
			{
				changeScreen(current + 1);
			} 
			else if (deltaX < 0 && screenLeft > getScrollX()+screenChangeAt && isIndexValid(current - 1))
			{
				changeScreen(current - 1);
			}
		}
	}

	private void changeScreen(int screen)
	{
		// The listener fires only when the index actually changes.
		if (screen != current)
		{
			this.current = screen;
			fireListener(screen);
		}
	}

	private void fireListener(int screen)
	{
		if (this.screenListener != null)
		{
			this.screenListener.onScreenChanged(screen);
		}
	}

	private void scrollToCurrentScreen()
	{
		scrollToScreen(current);
	}

	public void smoothScrollTo(int x) 
	{
		final int dx = x - getScrollX();
		scroller.abortAnimation();
		// Duration is the larger of 300 ms and the distance in pixels: dx 800 takes 800 ms, dx 50
		// takes 300 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.max(300, Math.abs(dx)));
		postInvalidate();
	}

	@Override
	public void computeScroll() 
	{
		if (scroller.computeScrollOffset()) 
		{
			int oldX = getScrollX();
			int x = scroller.getCurrX();
			if (oldX != x)
			{
				scrollTo(x, 0);
				onScrollChanged(getScrollX(), getScrollY(), oldX, 0);
			}

			// Keeps frames coming, and so calls here, until the Scroller reports it is finished.
			postInvalidate();
		}
	}

	/**
	 * scrollNext and scrollPrev animate, while goToNext and goToPrev jump at once; all four do
	 * nothing at either end.
	 */
	public void scrollNext()
	{
		int nextIndex = getNextScreenIndex();
		if (nextIndex >= 0)
		{
			scrollToScreen(nextIndex);
		}
	}

	public void scrollPrev()
	{
		int prevIndex = getPrevScreenIndex();
		if (prevIndex >= 0)
		{
			scrollToScreen(prevIndex);
		}
	}

	public void goToNext()
	{
		int nextIndex = getNextScreenIndex();
		if (nextIndex >= 0)
		{
			goToScreen(nextIndex);
		}
	}

	public void goToPrev()
	{
		int prevIndex = getPrevScreenIndex();
		if (prevIndex >= 0)
		{
			goToScreen(prevIndex);
		}
	}

	public int getNextScreenIndex()
	{
		// Returns -1 when the current index is invalid or already the last child.
		if (isIndexValid(this.current))
		{
			if (this.current + 1 == getChildCount())
				return -1;
			else
				return this.current + 1;
		}
		else
			return -1;
	}

	public int getPrevScreenIndex()
	{
		if (isIndexValid(this.current) && this.current > 0)
		{
			return this.current - 1;
		}
		else
			return -1;
	}

	public void disableScrolling(boolean disable)
	{
		scrollingDisabled = disable;
	}

	public boolean scrollToScreen(int screenIndex)
	{
		if (isIndexValid(screenIndex)) 
		{
			smoothScrollTo(getChildAt(screenIndex).getLeft());
			changeScreen(screenIndex);
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean goToScreen(int screenIndex)
	{
		if (isIndexValid(screenIndex)) 
		{
			scrollTo(getChildAt(screenIndex).getLeft(), 0);
			changeScreen(screenIndex);
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean isIndexValid(int index)
	{
		if (index < 0 || index >= getChildCount())
			return false;
		else
			return true;
	}

	public void addScreen(View view)
	{
		addScreen(view, getChildCount());
	}
	
	public void addScreen(View view, int index)
	{
		requestRemeasure = true;
		// An index out of range adds nothing, though a re-measure is still requested.
		if (index >= 0 && index <= getChildCount())
		{
			super.addView(view, index);

			// If this is the first child, set the screen to the first one.
			if (getChildCount() == 1)
			{
				// Resetting to -1 makes changeScreen see a change, so the listener hears of screen
				// 0.
				this.current = -1;
				goToScreen(0);
			}
			
		}
	}

	public void removeScreen(View view)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			// Views are matched by identity, not by equals.
			if (getChildAt(i) == view)
			{
				removeScreen(i);
			}
		}
	}

	public void removeScreen(int index)
	{
		if (!isIndexValid(index))
			return;

		// Remember the view at the current index, so the listener can be fired
		// if the view at the current index has changed at the end of this procedure.
		View currentScreen = getScreenAt(current);
		
		// Children need re-measuring after the removal.
		requestRemeasure = true;
		
		// With three children and current 2, removing index 2 moves current to 1; removing index 0
		// while on 2 also moves to 1, which after removal is the same view.
		if (index == current)
		{
			if (index == getChildCount() - 1)
			{
				goToPrev();
				// goToPrev has told the listener of the screen now shown.
				currentScreen = getScreenAt(current);
			}
			// If not the last index, the current index stays the same
		}
		else if (index < current)
		{
			goToPrev();
		}

		super.removeViewAt(index);
		
		// Removing the current, non-last index slides the next view into that slot, so the
		// listener is told of the new screen at the same index.
		if (getScreenAt(current) != currentScreen)
			fireListener(current);
		
		this.requestLayout();
	}
	
	@Override
	public int getCurrentScreenIndex()
	{
		return this.current;
	}
	
	@Override
	public void setOnScreenChangedListener(OnScreenChangedListener listener)
	{
		this.screenListener = listener;
	}

	@Override
	public View getScreenAt(int index)
	{
		if (isIndexValid(index))
			return getChildAt(index);
		else
			return null;
	}
}
