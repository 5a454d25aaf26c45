package com.nativex.monetization.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.nativex.common.Log;
import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.business.OfferBasic;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.enums.SDKResult;
import com.nativex.monetization.interfaces.IOfferContainer;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.OfferClickManager;
import com.nativex.monetization.manager.OfferManager;
import com.nativex.monetization.manager.SelectedCurrencyManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class OfferwallOfferListV2 extends PullToLoadMoreView implements IOfferContainer {

    public class CustomShapeDrawable extends ShapeDrawable {

        private final Paint strokePaint = new Paint();

        public CustomShapeDrawable(Shape s, int stroke) {
            super(s);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setColor(stroke);
            strokePaint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // The shape is filled with the base paint first, then outlined with the 1 pixel stroke
            // colour.
            super.onDraw(shape, canvas, paint);
            shape.draw(canvas, strokePaint);
        }
    }
    
    private DeviceScreenSize screenSize;

    private int offersMargin; // equal in pixels on all four sides
    private int offersPerRow; // number of offers per row
    private int offerWidthDip; // offer width in pixels (converted from dips)
    private static final int OFFER_MARGIN = 8; // width between offers in Dips
    private int offerHeightDip; // offer height in pixels (converted from dips)
    private int offerHeightMaxDip; // maximum offer height in pixels
    private static final int OFFER_BACKGROUND_ROUND_EDGE_RADIUS = 10; // radius of the edges for drawing rounded corners on the offer view
    
    private Paint gridlinesPaint; // paint for the grid lines
    private int oldParentHeight = 0; // previous parent's height (needed to trigger calculations when the parent size changes)
    private int oldParentWidth = 0; // previous parent's width
    private int offerRowCalculatedWidth; // width of each Offer object (they are all the same), used in onMeasure and in onLayout
    private int offerItemCalculatedHeight; // height of each Offer object (they are all the same), used in onMeasure and onLayout 
    private Drawable offerBackground; // background drawable for all offers
    private List<OfferwallRow> offerViews; // all the offers added to this container, it's purpose is to access them easily
    protected boolean loadingOffers = false; // flag indicated that we are adding offers to the screen from the offerManager and Android probably will request Layout repeatedly.
    private View offerToScrollTo = null; // offer to scroll to once the pending layout completes
    private boolean gridView = false;

    private View.OnClickListener onOfferClick = new View.OnClickListener() {
        @Override
        public synchronized void onClick(View v) {
            // Only offer rows carry an offer; any other view is ignored.
            if (!(v instanceof OfferwallRow)) {
                return;
            }
            // Repeated taps are ignored while an earlier click is still being handled.
            if (OfferClickManager.isClickDisabled()) {
                return;
            }
            OfferClickManager.disableClick();
            OfferBasic offerData = ((OfferwallRow) v).getOffer();
            if (offerData == null) {
                return;
            }
            OfferManager.getInstance().setSelectedOffer(offerData);
            offerData.setSelectedCurrencyIndex(SelectedCurrencyManager.getInstance().getSelectedCurrencyIndex());
            // An offer with a non-blank conversion message opens its description screen and
            // re-enables clicks right away; any other offer records the click on the server and
            // shows progress until the callback.
            if (offerData.getFullConversionActionMessage() != null
                    && offerData.getFullConversionActionMessage().trim().length() > 0) {
                // offer has a description to show first
                ActivityManager.startOfferDescriptionActivity(getContext(), offerData, SDKResult.TYPE_NATIVE_OFFERWALL);
                OfferClickManager.enableClick();
            } else {
                showProgress();
                ServerRequestManager.getInstance().saveOfferClick(getContext(), offerData, SDKResult.TYPE_NATIVE_OFFERWALL, new OnTaskCompletedListener() {
                    @Override
                    public void onTaskCompleted(String result) {
                        hideProgress();
                    }
                });
            }
            // Fired in both branches once an offer has been selected.
            OfferwallLayout.fireOnCloseOfferwallListener();
        }
    };

    public OfferwallOfferListV2(Context context) {
        super(context);
        init();
    }
    
    public OfferwallOfferListV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfferwallOfferListV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public OfferwallOfferListV2(Context context, DeviceScreenSize screenSize) {
        super(context);
        this.screenSize = screenSize;
        init();
    }

    private void init() {
        // Calculate static variables dependent on density - conversions from dips to pixels.
        offerWidthDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OfferwallLayout.OFFER_WIDTH, this.getContext().getResources().getDisplayMetrics());
        offerHeightDip = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OfferwallLayout.OFFER_HEIGHT, this.getContext().getResources().getDisplayMetrics());
        offerHeightMaxDip = 2 * offerHeightDip;
        offersMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_MARGIN, this.getContext().getResources().getDisplayMetrics());
        this.setWillNotDraw(false); // to make sure onDraw will be called by Android
        offerViews = new ArrayList<OfferwallRow>();
        
        // Pre-calculate themed objects for optimization
        int gridlinesColor = ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFERLIST_GRIDLINE_COLOR);
        // A gridline colour of 0 leaves gridlinesPaint null, which turns off gridline drawing in
        // onDraw.
        if (gridlinesColor != 0) {
            gridlinesPaint = new Paint();
            gridlinesPaint.setAntiAlias(true);
            gridlinesPaint.setStrokeWidth(2.0f);
            gridlinesPaint.setColor(gridlinesColor); 
            Paint rewardBoxSeparator = new Paint();
            rewardBoxSeparator.setAntiAlias(true);
            rewardBoxSeparator.setStrokeWidth(1);
            rewardBoxSeparator.setColor(gridlinesColor);
            OfferwallRow.setGridlinePaint(rewardBoxSeparator);
        }
        
        int roundEdge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, OFFER_BACKGROUND_ROUND_EDGE_RADIUS, this.getContext().getResources().getDisplayMetrics());
        // Radii are pairs of x and y per corner, with x one pixel less than y; e.g. density 2
        // gives 19 and 20.
        float[] outerRadii = new float[] {roundEdge-1, roundEdge, roundEdge-1, roundEdge, roundEdge-1, roundEdge, roundEdge-1, roundEdge };
        RoundRectShape rect = new RoundRectShape(outerRadii, null, null);
        
        offerBackground = ThemeManager.getDrawable(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_BACKGROUND);
        if (offerBackground == null) {
            ShapeDrawable drawable = new CustomShapeDrawable(rect, Color.BLACK);
            drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {                    
                    // The gradient runs down from the top over two thirds of the width and then
                    // mirrors; e.g. width 300 gives a 200 pixel band.
                    LinearGradient shaderStretch = new LinearGradient(0f, 0f, 0f, width*2/3, 
                            ThemeManager.getColor(ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_BACKGROUND),
                            Color.LTGRAY, Shader.TileMode.MIRROR);
                    return shaderStretch;
                }
                
            });
            offerBackground = drawable;
        }
        ThemeManager.setViewBackground(this, ThemeElementTypes.OFFERWALL_OFFERLIST_BACKGROUND);        
    }

    /**
     * Will add the specified offer to this container
     * 
     * @param position - index of the offer inside the OfferManager
     */
    public void addOffer(int position, boolean inView) {
        addOffer(OfferManager.getInstance().get(position));
    }
    
    public void addOffer(OfferBasic offerData) {
        OfferwallRow row = new OfferwallRow(getContext(), screenSize);
        row.setOfferData(offerData);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        row.setLayoutParams(params);
        ThemeManager.setViewBackground(row, ThemeElementTypes.OFFERWALL_OFFERLIST_OFFER_BACKGROUND);
        row.setOnClickListener(onOfferClick);
        // Set before addView so the next measure pass measures the new row; the row is also
        // tracked in offerViews in the same order as the children.
        remeasureChildren = true;        
        addView(row);
        offerViews.add(row);                
    }
    
    /** Will load all the offers currently found inside OfferManager.getInstance() */    
    public void loadOffersFromOfferManager(View.OnClickListener onLoadMoreClicked) {
        try {
            if (OfferManager.getInstance().size() > 0) {
                loadingOffers = true;
                for (OfferBasic offerData : OfferManager.getInstance().getItems()) {                
                    addOffer(offerData);
                }
                if (OfferManager.getInstance().hasMore())
                    addLoadMore(onLoadMoreClicked);
            }
        } catch (Exception ex) {
            Log.e("Exception caught while loading offers in the offerwall", ex);
        }
        // The flag is cleared outside the try block, so layout requests resume even if adding
        // offers threw part way through.
        loadingOffers = false;
        requestLayout();
    }
    
    /**
     * While loadingOffers is set, layout requests from each addView are dropped;
     * loadOffersFromOfferManager clears the flag and then issues a single requestLayout once all
     * rows are added.
     */
    @Override
    public void requestLayout()
    {
        if (!loadingOffers)
            super.requestLayout();
    }

    @Override
    public void addLoadMore(OnClickListener onLoadMoreClicked) {
        super.addLoadMore(onLoadMoreClicked);
    }
    
    @Override
    public void removeLoadMore() {
        super.removeLoadMore();
    }
    

    /**
     * Properly disposes of all offers and container resources
     */
    @Override
    public void release() {
        clear();
        // release all resources
        OfferwallRow.setGridlinePaint(null);
        super.release();
    }

    /**
     * Will remove all offers from this container, but will preserve the container for further reuse
     */
    public void clear() {
        // With no children this does nothing, and offerViews is left as is.
        if (getChildCount() > 0) {
            remeasureChildren = true;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof OfferwallRow) {
                    ((OfferwallRow)view).release();
                }
            }
            removeAllViews();
            offerViews.clear();
            if (loadMore != null)
                loadMore.setVisibility(GONE);            
            // removeAllViews also removes the progress widget, so the flag is cleared first and
            // showProgress applies the progress state again.
            if (progressShown) {
                progressShown = false;
                showProgress();
            }
            postInvalidate();
        }
    }
    
    /**
     * This method will animate the scroller of the OfferwallLayout to the specified
     * offer.
     * 
     * @param offerPosition
     */
    public void scrollToOffer(int offerPosition) {
        OfferBasic offerData = OfferManager.getInstance().get(offerPosition);        
        View target = null;
        // Fast path that works when child order matches OfferManager order; the offer is matched
        // by identity, not equality.
        if (getChildCount() > offerPosition) {
            View view = getChildAt(offerPosition);
            if (view instanceof OfferwallRow && ((OfferwallRow)view).getOffer() == offerData) {
                target = view;
            }
        }
        // Fall back to a linear search; an offer with no row here leaves the scroll position
        // unchanged.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof OfferwallRow && ((OfferwallRow)view).getOffer() == offerData) {
                    target = view;
                    break;
                }
            }
            if (target == null)
                return;
        }

        // A layout is pending: defer the scroll until onLayout has positioned the rows.
        if (isLayoutRequested()) {
            offerToScrollTo = target;
            return;
        }
        
        scrollToOffer(target);
    }
    
    /**
     * This function will ask the ScrollView to scroll to the specified offer view
     * 
     * @param offer  - View the scroller will animate towards
     * @return true if no error occured
     */
    private boolean scrollToOffer(View offer) {
        if (offer == null) return false;
        
        // Cleared here so a scroll deferred by scrollToOffer(int) is not repeated by later
        // layouts.
        offerToScrollTo = null;
        // calculate where to scroll to
        int scrollToPosition = Math.min(offer.getTop() - offersMargin/2, scrollBottom);

        // request scroll        
        scrollSmoothTo(scrollToPosition, 1500, false);
        return true;
    }
    
    public void showProgress() {
        super.showProgress(true);
    }
    
    public void hideProgress() {
        super.showProgress(false);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        
        // 1. If progress is shown, lay out only the progress widget and return
        if (progressShown) {
            if (progress != null) {
                int midX = (right-left)/2;
                int midY = (bottom-top)/2;
                int halfWidth = progress.getMeasuredWidth()/2;
                int halfHeight = progress.getMeasuredHeight()/2;
                progress.layout(midX-halfWidth, midY-halfHeight, midX+halfWidth, midY+halfHeight);
            }
            return;
        }
        
        // 2. Else, prepare to calculate offers and loadMore positions inside this container
        int offerLeft = offersMargin / 2, offerTop = offersMargin/2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getContext().getResources().getDisplayMetrics());
        int offerRight = 0, offerBottom = 0;
        int currentChildOnThisRow = 0;
        int maxBottom = 0;
        boolean loadMoreFoundAndAdded = false;
        
        // 3. go through all children and lay out the offers in rows, remembering whether load more is attached
        for (int i=0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OfferwallRow) {
                offerRight = offerLeft + offerRowCalculatedWidth;                
                offerBottom = offerTop + child.getMeasuredHeight();
                child.layout(offerLeft, offerTop, offerRight, offerBottom); // add Offer
                // Each next row starts one full margin to the right; e.g. width 720, margin 16 and
                // two per row gives width 344, rows at 8..352 and 368..712, leaving 8 on the
                // right.
                offerLeft = offerRight + offersMargin; // shift offer to next place
                currentChildOnThisRow++;
                // maxBottom tracks the tallest row laid out so far, so the next line of rows
                // starts below it.
                if (offerBottom > maxBottom)
                    maxBottom = offerBottom;
                if (currentChildOnThisRow >= offersPerRow) {
                    currentChildOnThisRow = 0;
                    offerTop = maxBottom + offersMargin;
                    offerLeft = offersMargin/2;
                }
            } else if (child == loadMore) {
                loadMoreFoundAndAdded = true;
            }
        }
        // End of the offers area plus the bottom margin.
        maxBottom += 2 + offersMargin/2;
                
        if (loadMoreFoundAndAdded && loadMore != null) {
            loadMore.setVisibility(View.VISIBLE); // unhide once we found another view
            int visibleBitsHeight = loadMore.visiblePart.getMeasuredHeight();
            maxBottom += visibleBitsHeight;
            // The content is made at least one pixel taller than the view, so the list can always
            // scroll down into loadMore.
            maxBottom = Math.max(maxBottom, this.getMeasuredHeight()) + 1; // forcibly increase height by 1 pixel so scrolling continues with this.loadMore.
            // Only visiblePart sits inside the scrollable range; the rest of loadMore extends two
            // view heights below it.
            int loadMoreTop = maxBottom - visibleBitsHeight;
            int loadMoreBottom = loadMoreTop + this.getMeasuredHeight()*2 + visibleBitsHeight;
            
            loadMore.layout(0, loadMoreTop, getMeasuredWidth(), loadMoreBottom);
        }

        scrollTop = 0;
        // Content shorter than the view gives 0, meaning no scrolling.
        scrollBottom = Math.max(maxBottom - this.getMeasuredHeight(), 0); // this is the maximum vertical pixels to scroll to        
        
        // The call is made on every layout; it returns false at once when no scroll was deferred,
        // and otherwise clears offerToScrollTo so the deferred scroll runs only once.
        scrollToOffer(offerToScrollTo); // performs a scroll deferred by scrollToOffer(int) while the layout was pending
        
        // Set by onMeasure when the width changes; the scroll position is adjusted once against
        // the new scrollBottom.
        if (checkScrollPosition) {
            if (getScrollY() > scrollBottom)
                this.scrollTo(0, scrollBottom);
            else if (getScrollY() < scrollTop)
                this.scrollTo(0, scrollTop);
            
            checkScrollPosition = false;
        }
    }    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);

        // The container always takes the full size of the specs, whatever their mode.
        setMeasuredDimension(w, h);

        // only run this if height of parent changed or if the width of parent changed
        if (oldParentHeight != h || oldParentWidth != w) {
            calculateOfferDimention(w, h);

            // set the threshold (distance of finger move desired to fire OnPullToUpdateListener
            pullToRefreshTreshold = h / 2;

            if (w != oldParentWidth) {
                checkScrollPosition = true;
                remeasureChildren = true;
            }

            // set new width/height
            oldParentHeight = h;
            oldParentWidth = w;
        }

        if (progressShown) {
            if (progress != null) {
                // The progress widget is square, a fifth of the shorter side and capped at
                // progressMaxSize; e.g. 720x1280 gives 144 before the cap.
                int widthOrHeight = Math.min(h, w) / 5;
                widthOrHeight = Math.min(widthOrHeight, progressMaxSize);
                measureChild(progress, MeasureSpec.makeMeasureSpec(widthOrHeight, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(widthOrHeight, MeasureSpec.EXACTLY));
            }
            return; // do not continue
        }

        if ((remeasureLoadMore || remeasureChildren) && loadMore != null && loadMore.getVisibility() == View.VISIBLE) {
            loadMore.arrowContainer.setMinimumHeight(h*2);
            // An AT_MOST of Integer.MAX_VALUE leaves the height unbounded, so loadMore can take
            // the two view heights set on arrowContainer.
            measureChild(loadMore, widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST)); // use widthMeasureSpec so it will be measured the same size as the parent
        }

        // go through all children and calculate their size.
        if (remeasureChildren && !offerViews.isEmpty()) {
            // Cleared first so the next measure pass skips this work unless a row is added, the
            // rows are cleared or the width changes.
            remeasureChildren = false;
            // two passes so all the elements get the width of the widest reward box
            int maxRewardBoxWidth = 0;
            int childMaxRewardBoxWidth = 0;
            OfferwallRow.setRewardBoxMaxWidth(0);
            for (OfferwallRow offer : offerViews) {
            	offer.resetRewardBoxWidth();
                measureChild(offer, MeasureSpec.makeMeasureSpec(this.offerRowCalculatedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.offerItemCalculatedHeight, MeasureSpec.EXACTLY)); // constant width for all offers on the same page
                childMaxRewardBoxWidth = offer.getRewardBoxWidth();
                if (childMaxRewardBoxWidth > maxRewardBoxWidth) {
                	maxRewardBoxWidth = childMaxRewardBoxWidth;                	
                }
            }
            OfferwallRow.setRewardBoxMaxWidth(maxRewardBoxWidth);
            // and pass even more calculations to make all the widths exactly the same
            for (OfferwallRow offer : offerViews) {
            	offer.resetRewardBoxWidth();
                measureChild(offer, MeasureSpec.makeMeasureSpec(this.offerRowCalculatedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.offerItemCalculatedHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    /** Calculates the width and height of the offer columns so they fill the entire container */
    private void calculateOfferDimention(int w, int h) {
        // calculate the number of offers which can exactly fill the width
        this.offersPerRow = w / (offerWidthDip + offersMargin);

        // List mode always has one row per line, as does a width narrower than one offer plus
        // margin, which would give 0.
        if (offersPerRow <= 0 || !gridView)
            offersPerRow = 1;

        // now we will calculate how much can fit and then calculate each new offer's width
        this.offerRowCalculatedWidth = (w - (offersMargin * offersPerRow)) / (offersPerRow);

        // calculate offer height
        if (gridView) {
            // In grid mode the height is a sixth of the view, kept between 80dp and 160dp.
            this.offerItemCalculatedHeight = Math.min(offerHeightMaxDip, Math.max(this.offerHeightDip, h / 6));
        } else {
            this.offerItemCalculatedHeight = offerHeightDip;
        }
    }

    
    /** Offers will be not of fixed height so the offer View can reorganize itself when dimensions are small OR big.
     * 
     * @param w - the width of the visible scroller area to get the offers from
     * @param h - the height of the visible scroller area to get the offers from
     * @return total number of offers to be displayed in the specified scroller area (width x height), at least 10
     */
    public int getOffersPerScreen(int w, int h) {
        // This overwrites offersPerRow and the calculated sizes used by the next layout.
        calculateOfferDimention(w, h);
        int rowCount = h/(this.offerItemCalculatedHeight + offersMargin); // specified height divided by calculated one
        // Never fewer than 10; e.g. h 1280, height 120 and margin 12 gives 9 rows, so one per row
        // returns 10.
        return Math.max(rowCount * this.offersPerRow, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 1. check conditions for drawing gridlines - empty grid, no paint for drawing gridlines or progress shown
        if (offerViews.isEmpty() || gridlinesPaint == null || progressShown) {
            return;
        }
        // 2. check conditions for case the grid has a single column or isn't in grid mode
        if (offersPerRow == 1 || !gridView) {
            drawListSeparators(canvas);
        // 3. then should be a partial or full grid - draw grid gridlines
        } else {
            drawGridSeparators(canvas);
        }
    }

    /**
     * Method will draw a list of gridlines - horizontal lines around the visible offer views and 2 vertical lines.
     * @param canvas
     */
    private void drawListSeparators(Canvas canvas) {
        // 1. prepare cached values
        boolean drawnFirst = false;
        int topOfView = getScrollY();
        int bottomOfView = getScrollY() + getHeight();
        int localMargin = offersMargin/2;
        
        // 2. draw horizontal lines of list gridlines below each offer view in the viewport and one above all of viewed offer views
        for (OfferwallRow offer : offerViews) {
            // skip offer views above viewport
            if (offer.getBottom() < topOfView)
                continue;
            //break when offer views are below viewport
            if (offer.getTop() > bottomOfView)
                break;
            // when there is a case of an offer view that is the top of visible offer views, draw a line above it
            if (!drawnFirst) {
                drawnFirst = true;
                canvas.drawLine(offer.getLeft(), offer.getTop() - localMargin, offer.getRight(), offer.getTop() - localMargin, gridlinesPaint);
            }
            // draw a line below all offer views in the viewport
            canvas.drawLine(offer.getLeft(), offer.getBottom() + localMargin, offer.getRight(), offer.getBottom() + localMargin, gridlinesPaint);
        }
        // 3. Draw a left line and a right line from the top most offer view to the bottom most offer view
        OfferwallRow offerTop = offerViews.get(0);
        OfferwallRow offerBottom = offerViews.get(offerViews.size()-1);
        // left vertical line from top most offer view to bottom most offer view
        canvas.drawLine(offerTop.getLeft(), offerTop.getTop() - localMargin, offerTop.getLeft(), offerBottom.getBottom() + localMargin, gridlinesPaint);
        // right vertical line from top most offer view to bottom most offer view
        canvas.drawLine(offerTop.getRight(), offerTop.getTop() - localMargin, offerTop.getRight(), offerBottom.getBottom() + localMargin, gridlinesPaint);
    }

    /**
     * Method will draw separators of a grid from the top left offer view to the bottom right offer view:
     * a line above the first row, a line below each visible full row, a line below a partial last row
     * and vertical lines at the sides of each column.
     * @param canvas Canvas to print the grid separators onto
     */
    private void drawGridSeparators(Canvas canvas) {
        // 1. prepare values for offerViews.size()
        int rows = offerViews.size() / offersPerRow;
        int leftOver = offerViews.size() % offersPerRow;
        // top most visible point in canvas coordinates
        int topOfView = getScrollY();
        // bottom most visible point in canvas coordinates
        int bottomOfView = getScrollY() + getHeight();
        // margin left to top and bottom of a single offer view
        int localMargin = offersMargin/2;
        // Rows are looked up by index, so offerViews must hold them in row-major order.
        OfferwallRow offerTopLeft = offerViews.get(0);
        
        // 2. if there is at least a full row, draw a line for each row that separates it from it's neighboring rows
        if (rows > 0) {
            // if there is a full row, draw the top line that separates first row from the rows above
            OfferwallRow offerTopRight = offerViews.get(offersPerRow-1);
            // top line of first row
            canvas.drawLine(offerTopLeft.getLeft(), offerTopLeft.getTop() - localMargin, offerTopRight.getRight(), offerTopRight.getTop() - localMargin, gridlinesPaint);
            // draw a line below each full row
            for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
                // for each row get the first offer in it
                OfferwallRow offer = offerViews.get(rowIndex*offersPerRow);
                // skip rows above the viewport
                if (offer.getBottom() < topOfView)
                	continue;
                // when the top offer views of a row are below viewport stop drawing
                if (offer.getTop() > bottomOfView)
                    break;
                int y = offer.getBottom() + localMargin;
                // draw a line below this row, across the full width of the grid
                canvas.drawLine(offerTopLeft.getLeft(), y,
                        offerTopRight.getRight(), y, gridlinesPaint);
            }
        }
        OfferwallRow offerBottomRight = offerViews.get(offerViews.size()-1);
        // 3. Check if there is a visible leftOver row - last row with fewer offers than offersPerRow
        boolean drawnLeft = false;
        // The leftover branch runs only when the partial last row starts above the bottom of the
        // viewport.
        if (leftOver > 0 && offerBottomRight.getTop() < bottomOfView) {
            // if there is a leftOver row, draw it
            int y = offerBottomRight.getBottom() + localMargin;
            // bottom line of a leftOver row
            canvas.drawLine(offerTopLeft.getLeft(), y, offerBottomRight.getRight(), y, gridlinesPaint);
            // top of the vertical lines, clipped to the viewport
            int ty = Math.max(offerTopLeft.getTop() - localMargin, topOfView);
            
            // handle a case where there is only the partial row, draw vertical lines around each of its offers
            if (rows == 0) {
                for (int i=offerViews.size()-leftOver; i<offerViews.size(); i++) {
                    OfferwallRow offer = offerViews.get(i);
                    if (!drawnLeft) {
                        canvas.drawLine(offer.getLeft(), offer.getTop() - localMargin, offer.getLeft(), offer.getBottom() + localMargin, gridlinesPaint);
                        drawnLeft = true;
                    }
                     canvas.drawLine(offer.getRight(), offer.getTop() - localMargin, offer.getRight(), offer.getBottom() + localMargin, gridlinesPaint);
                }
            // handle a case where there are full rows too, draw for each column from the top of the grid to its bottom most offer
            } else {
                // handle all columns
                for (int i = 0; i < offersPerRow; i++) {
                    OfferwallRow offerTop = offerViews.get(i);
                    OfferwallRow offerBottom;
                    if (leftOver > 0) {
                        int last = offerViews.size() - leftOver;
                        offerBottom = offerViews.get(last);
                        leftOver--;
                    } else {
                        offerBottom = offerViews.get((rows-1)*offersPerRow + i);
                    }
                    y = offerBottom.getBottom() + localMargin;
                    // the left side of the grid is drawn only once
                    if (!drawnLeft) {
                        canvas.drawLine(offerTop.getLeft(), ty, offerBottom.getLeft(), y, gridlinesPaint);
                        drawnLeft = true;
                    } 
                    canvas.drawLine(offerTop.getRight(), ty, offerBottom.getRight(), y, gridlinesPaint);
                }
            }
            
        // 4. No visible leftOver row - draw the vertical lines of each column, clipped to the viewport
        } else {
            int ty = Math.max(offerTopLeft.getTop() - localMargin, topOfView);
            int ly = Math.min(offerBottomRight.getBottom() + localMargin, bottomOfView);
            for (int i=0; i<offersPerRow; i++) {
                OfferwallRow offer = offerViews.get(i);
                if (!drawnLeft) {
                    // left side of the grid, drawn only once
                    canvas.drawLine(offer.getLeft(), ty, offer.getLeft(), ly, gridlinesPaint);
                    drawnLeft = true;
                }
                canvas.drawLine(offer.getRight(), ty, offer.getRight(), ly, gridlinesPaint);
            }
        }
    }

	public void showInGrid(boolean gridView) {
		this.gridView = gridView;
	}
	
	public boolean isGridView() {
	    return this.gridView;
	}
}
