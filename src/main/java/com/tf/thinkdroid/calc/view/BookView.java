/*
 * Hosts a spreadsheet on screen as a ViewGroup: four sheet panes for the frozen split, frozen and
 * scrolling row and column headers, a corner header, a selection overlay and a helper layer, all
 * driven by one shared CalcSheetView scroll state. setBook attaches the children and activates a
 * sheet; onSheetChanged hands that scroll state to the four panes and four row and column headers,
 * and onLayout places them from the header sizes and frozen extents once a book is set. Touches go
 * to a gesture detector and a scale detector, and pinches become pivotZoomStarted,
 * pivotZoomAdjusting and pivotZoomAdjusted events sent through the EventNotifier. Property events
 * arrive in propertyChange and are either consumed here or passed on to the scroll state and the
 * children. The class also maps between view rectangles and cell-anchored bounds, scrolls cells
 * into view, builds drag data and lays out drawing shapes.
 */
package com.tf.thinkdroid.calc.view;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tf.base.DebugFlags;
import com.tf.cvcalc.doc.BookContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.RotationUtil;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.spreadsheet.doc.BookContextHolder;
import com.tf.spreadsheet.doc.BookContextRef;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.util.SheetUtils;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.util.ShareImageHelper;
import com.tf.thinkdroid.calc.view.data.ColumnItem;
import com.tf.thinkdroid.calc.view.data.RowItem;
import com.tf.thinkdroid.calcchart.EventNotifier;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.app.KeyEventHandler;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener;
import com.tf.thinkdroid.common.widget.DragShadowBuilder;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.io.File;

/**
 * This is a place representing whole sheets
 */
public class BookView extends ViewGroup implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, CellViewListener {
    /* 工作表 */
	public CVBook book;
	public CVBook getBook() {
		return book;
	}

	/**
	 * Sheet currently shown; setActiveSheet replaces it and re-runs onSheetChanged so the panes
	 * and headers pick up its scroll state.
	 */
	public CVSheet activeSheet;
	public CVSheet getActiveSheet() {
		return activeSheet;
	}

	/* 放大最小缩放值 */
    public float minZoom = 0.25F;

	/* 放大最大缩放值 */
	public float maxZoom = 4.0F;

    public float zoomStep;

    // common shared objects
	public CalcSheetView scrollState;

	/**
	 * Corner header above the row header and left of the column header; it is the one child
	 * attached in initViews, the others join in the first setBook call.
	 */
	protected SheetHeaderView sheetHeader;

    /* 行号视图 */
	public RowHeaderView rowHeader;

    /* 行号冻结视图 */
    protected RowHeaderView frozenRowHeader;

    /* 列号视图 */
	public ColHeaderView colHeader;

    /* 列号冻结视图 */
    protected ColHeaderView frozenColHeader;

    /* 选择视图 */
	public SelectionView selectionView;

    /* 四个视图 */
	public SheetView topLeftSheet;
	public SheetView topRightSheet;
	public SheetView bottomLeftSheet;
	public SheetView bottomRightSheet;

    /* Finder */
	protected FinderView finder;

    /* Finder父容器*/
    protected ViewParent finderParent;
	/**
	 * Overlay laid out over the whole view in onLayout and told the frozen split point there; it
	 * is the last child added in setBook, so it draws above the panes.
	 */
	protected HelperLayerView helperLayer;
	
	// frozen pane bounds: header sizes plus the frozen pane sizes
    private Rect frozenBounds = new Rect();
    /**
     * Until this is set, onLayout only records its bounds; setBook and relayout set it, so
     * children are positioned once a book exists.
     */
    private boolean layoutReady;
    /**
     * Last bounds received by onLayout, replayed by relayout without waiting for a layout pass.
     */
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;

    /* 显示区域 */
	public Rectangle visibleRect = new Rectangle();
	/**
	 * Scratch point reused by scrollIntoView and scrollRectIntoView to hold the target scroll
	 * position.
	 */
	private Point tempPoint = new Point();

	public boolean initialized;
	public boolean selectionMode = false;
	/**
	 * Set from the selectionMode property event; while true, a selection change shows a hidden
	 * selection view again (see handlePropertyChange).
	 */
	public boolean selectingCells;
	
	/**
	 * Start zoom, focus, pane and anchored cell of the pivot zoom in progress; created lazily in
	 * onScaleBegin or startPivotZoom and reused afterwards. While it is still null, onScale and
	 * onScaleEnd do nothing.
	 */
	private PivotZoomState pivotState;
	/**
	 * True between the pivotZoomStarted and pivotZoomAdjusted events; while set, plain zoom
	 * property events are consumed here and not forwarded to the scroll state or the children.
	 */
	private boolean pivotZooming = false;

	/**
	 * Set by setShowDialog; while true onGenericMotionEvent builds no hover rectangle, so S-Pen
	 * hover enter, exit and move events do not drive hover scrolling.
	 */
	private boolean dialogShowing;

	/* 手势识别 */
	private GestureDetector gestureDetector;
	/* 缩放识别 */
	private ScaleGestureDetector scaleDetector;

	/**
	 * True from an accepted onScaleBegin until onScaleEnd.
	 */
	public boolean scaling = false;

	/**
	 * Created per book in setBook; selectCell hands it the row range to select.
	 */
	PivotHelper pivotHelper;

	/**
	 * Passes on the property events handlePropertyChange does not consume, to the helper layer,
	 * the four panes and the four row and column headers registered in initViews.
	 */
	private PropertyChangeSupport propertySupport;

	/**
	 * Event object with this view as source, filled through update for the pivot zoom
	 * notifications.
	 */
	protected CVMutableEvent mutableEvent = new CVMutableEvent(this);

	/**
	 * When set, onScale reports nothing and onScaleEnd only clears it, so the rest of that pinch
	 * produces no zoom.
	 */
	private boolean ignoreScale;
	/**
	 * Finger span when the pinch began; the zoom is startZoom times currentSpan / pinchSpan, and
	 * onScale lowers this base when the result falls under minZoom.
	 */
	private float pinchSpan;
	public boolean zoomChanged;
	private EventNotifier eventNotifier;
	/**
	 * Separate scroll state at zoom 1.0 used by layoutDrawingObjects to place shapes; built on
	 * first use and dropped when an activeBook event arrives.
	 */
	private CalcSheetView drawingContext = null;
	
	public boolean hoverMode = false;
	/**
	 * Set by the S-Pen hover listener when a fling starts while hovering is true, and cleared by
	 * its other fling callbacks.
	 */
	public boolean flingActive = false;
    public boolean touchScrolling = false;
    /** A scroll waiting for the sheet shown; a sheet picked from the list drops it. */
    public boolean pendingScroll;
    public boolean hovering = false;
    
    /**
     * Value re-sent by refreshSelection; setCellSelectionVisible changes the selection view's
     * visibility without updating this flag.
     */
    public boolean cellSelectionVisible = false;

	/**
	 * Hover-scroll listener handed to SamsungUtils in onGenericMotionEvent; built in initViews.
	 */
	private SPenHoverFlingListener spenHoverListener;

	/**
	 * Constructor
	 * 
	 * @param context Context
	 */
	public BookView(Context context, AttributeSet attrs, int defStyle) {
		// All three constructors call initViews, so the children and detectors exist before a book
		// is set.
		super(context, attrs, defStyle);
		initViews(context);
	}

    public boolean isScrollable() {
        return true;
    }


	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context Context
	 */
	public BookView(Context context) {
		super(context);
		
		initViews(context);
	}

	/**
	 * True while the activity's action mode is active; the cast means this view has to be hosted
	 * by a CalcViewerActivity or a ClassCastException follows.
	 */
	public boolean isRestricted() {
	    return ((CalcViewerActivity)getContext()).isActionModeActive();
	}
    
	/**
	 * Initializes ui fields.
	 * 
	 * @param context Context
	 */
	private void initViews(Context context) {
		// A ViewGroup skips its own drawing by default, so drawing is switched back on.
		this.setWillNotDraw(false);

		// creates common shared objects
		this.scrollState = new CalcSheetView(context);

		// creates the inner views
		this.sheetHeader = createSheetHeaderView(context);
		this.helperLayer = new HelperLayerView(context);
		this.selectionView = createSelectionView(context);
		// Pane positions 0 to 3 are top-left, top-right, bottom-left and bottom-right; getSheet,
		// indexOfSheet, getSheetWidth and getSheetHeight use the same numbering.
		this.topLeftSheet = createSheetView(context, 0);
		this.topRightSheet = createSheetView(context, 1);
		this.bottomLeftSheet = createSheetView(context, 2);
		this.bottomRightSheet = createSheetView(context, 3);
        // Frozen headers get position 0; the scrolling column header gets 1 and the scrolling row
        // header 2, the numbers of the top-right and bottom-left panes.
        this.frozenColHeader = createColHeaderView(context, 0);
        this.colHeader = createColHeaderView(context, 1);
        this.frozenRowHeader = createRowHeaderView(context, 0);
        this.rowHeader = createRowHeaderView(context, 2);
        frozenColHeader.setFrozen(true);
        frozenRowHeader.setFrozen(true);
        colHeader.setFrozen(false);
        rowHeader.setFrozen(false);

        // Registering the children here lets propertyChange forward every event this view does not
        // consume to them in one call.
        PropertyChangeSupport supt = new PropertyChangeSupport(this);
        supt.addPropertyChangeListener(helperLayer);
        supt.addPropertyChangeListener(topLeftSheet);
        supt.addPropertyChangeListener(topRightSheet);
        supt.addPropertyChangeListener(bottomLeftSheet);
        supt.addPropertyChangeListener(bottomRightSheet);
        supt.addPropertyChangeListener(frozenRowHeader);
        supt.addPropertyChangeListener(rowHeader);
        supt.addPropertyChangeListener(frozenColHeader);
        supt.addPropertyChangeListener(colHeader);
		propertySupport = supt;

		// Only the corner header is attached now; the panes and the remaining headers join the
		// hierarchy in the first setBook call.
		this.addView(sheetHeader);
		
        this.setDrawingCacheEnabled(false);
        
        // listeners
		this.gestureDetector = new GestureDetector(context, this);
		this.scaleDetector = new ScaleGestureDetector(context, this);
		
		this.selectingCells = false;
		// The selection overlay starts hidden; a cellSelectionVisibility event with true shows it.
		this.selectionView.setVisibility(View.GONE);

		// Only the fling state matters here: a fling starting while hovering sets flingActive and
		// the other fling callbacks clear it; isMoreScroll accepts every delta and the scroll
		// callbacks do nothing.
		spenHoverListener = new SPenHoverFlingListener() {
            public boolean isMoreScroll(float deltaX, float deltaY) {
                return true;
            }

            public void onFling(float deltaX, float deltaY) {
                flingActive = false;
            }

            public void onFlingStart(View view) {
                if (hovering) {
                    flingActive = true;
                }
            }

            public boolean onFling(View view, float velocityX, float velocityY) {
                flingActive = false;
                return false;
            }

            public void onFlingEnd(View view) {
                flingActive = false;
            }

            public void onScrollStart(View view) {}
            public boolean onScroll(View view, float translationX, float translationY) {
                return false;
            }
            public void onScrollEnd(View view) {}
		};
		
		this.initialized = true;
	}

	public void setBook(CVBook book) {
		// A null book is rejected before any child is attached.
		if (book == null) {
			throw new NullPointerException();
		}
		// The first book attaches the children. The addView order is the drawing order, so the
		// top-left pane draws over the other panes and the selection view and helper layer draw
		// over everything.
		if (this.book == null) {
			this.addView(bottomRightSheet);
			this.addView(colHeader);
			this.addView(rowHeader);
			this.addView(bottomLeftSheet);
			this.addView(frozenColHeader);
			this.addView(topRightSheet);
			this.addView(frozenRowHeader);
			this.addView(topLeftSheet);
			this.addView(selectionView);
			this.addView(helperLayer);
		}
		this.book = book;
		// A book without a context gets one created and stored on it, and that context becomes the
		// current one held by BookContextHolder.
		BookContext bookContext = this.book.getBookContext();
		if (bookContext == null) {
			bookContext = new BookContext(this.book);
			this.book.bookContext = bookContext;
		}
		BookContextHolder.getInstance().setCurrent(new BookContextRef(bookContext));
		// setActiveSheet runs before pivotHelper exists; selectCell below needs the helper, so
		// this order must stay.
		this.setActiveSheet(book.getActiveSheet());
		this.pivotHelper = new PivotHelper(this.book);
		int topRow = this.book.getActiveSheet().getTopRow();
		int rowCount = this.book.getActiveSheet().getRowCount();
		// Selects about 30 rows from the top row: topRow 10 with 100 rows gives 10 to 40, with 20
		// rows it gives 10 to 20.
		this.selectCell(topRow, topRow + 30 < rowCount ? topRow + 30 : rowCount);
		// From here on onLayout places the children instead of just storing its bounds.
		if (!this.layoutReady) {
			this.layoutReady = true;
		}
	}

	/**
	 * Stores the scroll of the main pane, index 1 of the scroll arrays, under the keys scrollX and
	 * scrollY.
	 */
	public final void saveScrollState(Bundle bundle) {
		bundle.putInt("scrollX", this.scrollState.scrollX[1]);
		bundle.putInt("scrollY", this.scrollState.scrollY[1]);
	}

	/**
	 * A missing key reads as 0 from Bundle.getInt, which scrolls to the sheet origin.
	 */
	public final void restoreScrollState(Bundle bundle) {
		int scrollX = bundle.getInt("scrollX");
		int scrollY = bundle.getInt("scrollY");
		this.scrollState.scrollTo(scrollX, scrollY);
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return this.scrollState.viewportWidth[1];
	}

	/**
	 * The range is the larger of the content width and the current scroll end, taken from
	 * minScrollX[1]: content 5000, scrollX 4800 and viewport 600 give an end of 5400, so the thumb
	 * still fits when scrolled past the content.
	 */
	@Override
	protected int computeHorizontalScrollRange() {
		CalcSheetView state = this.scrollState;
		int end = state.scrollX[1] + state.viewportWidth[1];
		int content = state.contentWidth;
		return (end <= content ? content : end) - state.minScrollX[1];
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return this.scrollState.viewportHeight[1];
	}

	/**
	 * Same rule as the horizontal range, using heights and minScrollY[1].
	 */
	@Override
	protected int computeVerticalScrollRange() {
		CalcSheetView state = this.scrollState;
		int end = state.scrollY[1] + state.viewportHeight[1];
		int content = state.contentHeight;
		return (end <= content ? content : end) - state.minScrollY[1];
	}

	/**
	 * Offsets come from the shared scroll state, so the scroll bars follow the main pane.
	 */
	@Override
	protected int computeHorizontalScrollOffset() {
		return this.scrollState.horizontalScrollOffset();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return this.scrollState.verticalScrollOffset();
	}
	
	/**
	 * Returning true claims the down event, so onTouchEvent reports it handled and does not feed
	 * it to the scale detector.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Only used to bring the full-screen controls back for a drag starting in the edge zone;
	 * returning false leaves the event unhandled, so onTouchEvent then offers it to the scale
	 * detector.
	 */
	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // handles FullScreen: a swipe from the top edge brings the bar back
        FullScreener fullScreener = ((CalcViewerActivity) getContext()).fullScreener;
        if (fullScreener.isTouchInEdgeZone(e1)) {
            fullScreener.showControls(true);
        }
        return false;
    }

    @Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Unhandled as well, so the event also goes on to the scale detector.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Each step reports the clamped zoom startZoom × currentSpan / pinchSpan as
	 * pivotZoomAdjusting. With start zoom 1.0, pinchSpan 400 and span 80 the raw zoom is 0.2;
	 * being under minZoom 0.25, pinchSpan drops to 400 × 0.2 / 0.25 = 320, so the same span now
	 * gives 0.25 and spreading the fingers zooms in at once instead of first undoing the
	 * overshoot.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (ignoreScale) {
            return false;
        }
		
		this.zoomChanged = false;
		
		// No zoom while the activity has a context mode active.
		CalcViewerActivity activity = (CalcViewerActivity)getContext();
		if (activity.isContextActive()) {
		    return false;
		}
		
		if (pivotState == null) return false;
		// A span of 0 gives 0, which clampZoom rejects with IllegalArgumentException; onTouchEvent
		// catches it.
		float newZoom = pivotState.startZoom * (detector.getCurrentSpan() / pinchSpan);
		if (newZoom < minZoom && newZoom > 0) {
		    pinchSpan *= (newZoom / minZoom);
		}
		notifyEvent(mutableEvent.update("pivotZoomAdjusting", null, Float.valueOf(clampZoom(newZoom))));
		return true;
	}

	/**
	 * Records the start zoom and focus, finds the pane the focus is in and, on unfrozen sheets,
	 * the cell under it with the offset inside that cell, then reports pivotZoomStarted. It
	 * returns false while a context mode is active, and the detector then does not scale that
	 * gesture.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
	    CalcViewerActivity activity = (CalcViewerActivity)getContext();
        if (!activity.isContextActive()) {
            this.zoomChanged = false;
            this.scaling = true;
            
            CalcSheetView scrollState = this.scrollState;

            int focusX = (int)detector.getFocusX();
            int focusY = (int)detector.getFocusY();
            
            if (this.pivotState == null) this.pivotState = new PivotZoomState();
            PivotZoomState pivotState = this.pivotState;
            pivotState.startZoom = scrollState.zoom;
            pivotState.pivotX = focusX;
            pivotState.pivotY = focusY;
            pivotState.pane = 0;
            
            // Bit 1 marks a focus right of the frozen columns and bit 2 one below the frozen rows,
            // giving the pane numbering 0 to 3; with nothing frozen the top-left pane has width
            // and height 0, so a focus inside the sheet area gives 3.
            if (focusX > rowHeader.getWidth() + getSheetWidth(0)) {
                pivotState.pane |= 1;
            }
            if (focusY > colHeader.getHeight() + getSheetHeight(0)) {
                pivotState.pane |= 2;
            }

            // Only unfrozen sheets get a cell anchor; the focus is moved into pane space by taking
            // off the header sizes, and in right-to-left sheets x is mirrored through
            // SheetUtils.rtlX.
            if (!this.getActiveSheet().isFrozen()) {
	            float x, y;
                if (getActiveSheet().isRightToLeft()) {
                    x = SheetUtils.rtlX(this.pivotState.pivotX, 0, this.getWidth() - rowHeader.getWidth());
                    y = this.pivotState.pivotY - colHeader.getHeight() + 0.5f;
                } else {
                    x = this.pivotState.pivotX - rowHeader.getWidth() + 0.5f;
                    y = this.pivotState.pivotY - colHeader.getHeight() + 0.5f;
                }
	            
	            ColPosition hitColumnPoint = scrollState.columnAt(this.pivotState.pane, (int)x);
	            CategoryRange hitRowPoint = scrollState.rowAt(this.pivotState.pane, (int)y);
	            
	            this.pivotState.column = hitColumnPoint.index;
	            this.pivotState.row = hitRowPoint.index;
	            
	            int columnWidth = scrollState.columnWidth(hitColumnPoint.index, false);
	            int rowHeight = scrollState.rowHeight(hitRowPoint.index, false);
	            // The offset inside the cell is kept as a fraction, in 1024ths of the column width
	            // and 256ths of the row height: a point 30 px into a 60 px column gives 30 × 1024
	            // / 60 = 512, half the column. A zero-size cell gives 0.
	            this.pivotState.columnOffset = columnWidth > 0 ? (int)((hitColumnPoint.offset << 10) / columnWidth + 0.5) : 0;
	            this.pivotState.rowOffset = rowHeight > 0 ? (int)((hitRowPoint.offset << 8) / rowHeight + 0.5) : 0;
            }

            // The span is cut to whole pixels before it becomes the base of the later ratios.
            this.pinchSpan = (int)detector.getCurrentSpan();
            notifyEvent(mutableEvent.update("pivotZoomStarted", null, pivotState));

            return true;
        }

        return false;
	}
	
	/**
	 * Handles mouse wheel and S-Pen hover. r is the surface view's visible area moved to the
	 * origin, with the header or the status and action bars cut off the top and the row header cut
	 * off the side it sits on; it stays null while a dialog shows or a needed view is missing, and
	 * hover scrolling is then skipped. A NullPointerException anywhere is logged and the event
	 * reported unhandled.
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
	    try {
		CalcViewerActivity activity = (CalcViewerActivity)getContext();

		if (activity == null || this.scrollState == null) {
			return false;
		}
		
		if (event == null) {
			return false;
		}
		
		Rect r = null;
		if (!dialogShowing) {
			CalcViewerActivity context = (CalcViewerActivity)getContext();
			if(context != null && context.getWindow() != null && context.getWindow().getDecorView() != null &&
			        getActiveSheet() != null && colHeader != null && rowHeader != null && context.getSurfaceView() != null) {
			    r = new Rect();
    			View rootView = context.getSurfaceView();
    			SamsungUtils.getVisibleBounds(rootView, r);
    			
    			r.offset(-r.left, -r.top);
    			
    			// With the action bar showing and alwaysShowActionBar off, the top edge goes below
    			// the status and action bars, e.g. 0 + 24 + 56 = 80 px; otherwise, and for a
    			// modified document, only the column header height is cut.
    			if (!context.isModified()) {
    			    ActionBar ab = context.getActionBar();
    		        FullScreener fullscreener = context.fullScreener;
    		        boolean isFullScreenStateOn = fullscreener.alwaysShowActionBar;
    		        if (ab.isShowing() && !isFullScreenStateOn) {
    		        	int statusBarHeight = r.top + DisplayUtils2.getStatusBarHeight(context);
    		            r.top = statusBarHeight + context.getActionBar().getHeight();
    		        } else {
                        r.top += colHeader.getHeight();
                    }
    			} else {
                    r.top += colHeader.getHeight();
                }
    			
                // Left-to-right sheets lose the row header width on the left, right-to-left sheets
                // on the right.
                if (!getActiveSheet().isRightToLeft()) {
                    r.left += rowHeader.getWidth();
                } else {
                    r.right -= rowHeader.getWidth();
                }
			}
		}

		// Hover move breaks out to the shared tail below; scroll and hover exit return at once;
		// any other action is left unhandled.
		switch (event.getAction()) {
		case MotionEvent.ACTION_HOVER_MOVE:
			break;
		case MotionEvent.ACTION_SCROLL:
		    // With Ctrl, Alt or Meta held the wheel zooms in steps of 0.1: a negative vertical
		    // axis value from 0.3 gives 0.2, which setZoomFactor clamps to minZoom 0.25.
		    if ((event.getMetaState() & (KeyEvent.META_CTRL_ON | KeyEvent.META_ALT_ON | KeyEvent.META_META_ON)) != 0) {

				// ** S-Pen Ctrl+Scroll Zooming **
				float currentZoomFactor = activity.getBookView().activeSheet.getZoom();
	            if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
					currentZoomFactor -= 0.1;
				}else {
					currentZoomFactor += 0.1;
				}
				this.setZoomFactor(currentZoomFactor);
			}else {
				// Without those keys a positive axis value scrolls up and a negative one down; 0
				// does nothing.
				float axisY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);

                if (axisY > 0.0f) {
					this.scrollState.scrollUp();
				}else if (axisY < 0.0f) {
					this.scrollState.scrollDown();
				}
			}
		    
            return true;
		// Hover enter starts hover scrolling and marks the scroll state's hover as active.
		case MotionEvent.ACTION_HOVER_ENTER:
            if (r != null) {
                SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getSurfaceView(), event, spenHoverListener, r, true, 1.5f);
                this.scrollState.hoverState.active = true;
            }
            break;
		// Hover exit ends the hover on the scroll state and lets full screen hide itself again.
		case MotionEvent.ACTION_HOVER_EXIT:
		    if (r != null) {
		        SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getSurfaceView(), event, spenHoverListener, r, true, 1.5f);
		        SamsungUtils.addAutoHideFullScreenForHover(activity);
		        this.scrollState.endHover();
		    }
		    return true;
		default:
			return false;
		}

		// Hover move keeps feeding the hover scroller and stops full screen from hiding while the
		// pen stays over the sheet.
		if (r != null) {
		    SamsungUtils.handleSPenHoverScrollEvent(activity, activity.getSurfaceView(), event, spenHoverListener, r, true, 1.5f);
		    SamsungUtils.removeAutoHideFullScreenForHover(activity);
		}
		return true;

	    } catch (NullPointerException ex) {
            DebugFlags.log("OnGenericMotionEvent :: " + ex.toString());
        }
	    
		return false;
	}


	/**
	 * Non-positive, positive-infinite and NaN values throw IllegalArgumentException; anything else
	 * is clamped into minZoom to maxZoom, so 5.0 becomes 4.0 with the default limits.
	 */
	private float clampZoom(float zoom) {
		checkZoomValue(zoom);
		
		if (zoom < this.minZoom) zoom = this.minZoom;
		else if (zoom > this.maxZoom) zoom = this.maxZoom;
		
		return zoom;
	}

    /**
     * Fills visibleRect, in coordinates starting after the headers, with the sheet area the finder
     * leaves free. Without a visible finder, or when the finder does not overlap this view in the
     * common ancestor's coordinates, it is the whole area after the headers; otherwise the larger
     * free band beside the finder is taken and clipped at the headers.
     */
    public void updateVisibleRect() {
        int height = this.getHeight();
        int width = this.getWidth();

        int rHeaderW = rowHeader.getWidth();
        int cHeaderH = colHeader.getHeight();

        Rectangle visibleRect = this.visibleRect;
        if (!((CalcViewerActivity) getContext()).getEventController().isFinderVisible()) {
            visibleRect.x = 0;
            visibleRect.y = 0;
            visibleRect.width = width-rHeaderW;
            visibleRect.height = height-cHeaderH;
        }
        else {
            // get parent
            BookView.getRelativeBounds(this.finderParent, this.finder, visibleRect);

            int px = visibleRect.x;
            int py = visibleRect.y;
            int pw = visibleRect.width;
            int ph = visibleRect.height;
            
            BookView.getRelativeBounds(this.finderParent, this, visibleRect);
            if (!visibleRect.intersects((double) px, (double) py, (double) pw, (double) ph)) {
                visibleRect.x = 0;
                visibleRect.y = 0;
                visibleRect.width = width-rHeaderW;
                visibleRect.height = height-cHeaderH;
            }
            else {
                int dx = px - visibleRect.x;
                int dy = py - visibleRect.y;
                // Chooses above or below the finder when more height than width is left over, else
                // left or right, then the larger side. An 800 × 1200 view with an 800 × 300 finder
                // at dy 900 leaves 900 above and 0 below, so the band is y 0, height 900; with a
                // 40 px column header the clip below trims it to 860.
                if ((height - ph) > (width - pw)) {
                    visibleRect.width = width;
                    if (dy > ( height - dy - ph)) {
                        visibleRect.y = 0;
                        visibleRect.x = 0;
                        visibleRect.height = dy;
                    }
                    else {
                        visibleRect.x = 0;
                        visibleRect.y = dy+ph;
                        visibleRect.height = height-(dy+ph);
                    }
                }
                else {
                    visibleRect.height = height;
                    if (dx > ( width - dx - pw)) {
                        visibleRect.y = 0;
                        visibleRect.x = 0;
                        visibleRect.width = dx;
                    }   
                    else {
                        visibleRect.x = dx+pw;
                        visibleRect.y = 0;
                        visibleRect.width = width-(dx+pw);
                    }
                }
                // A band starting inside the header area loses the overlap and begins at the
                // header edge, 0.
                if(visibleRect.x < rHeaderW) {
                    visibleRect.width = visibleRect.width - (rHeaderW - visibleRect.x);
                    visibleRect.x = 0;
                }
                if(visibleRect.y < cHeaderH) {
                    visibleRect.height = visibleRect.height - (cHeaderH - visibleRect.y);
                    visibleRect.y = 0;
                }
            }
        }
    }

    /**
     * Negative infinity is already caught by the value <= 0 test.
     */
    private static void checkZoomValue(float value) {
		if (value <= 0f ||
				value == Float.POSITIVE_INFINITY ||
				Float.isNaN(value)) {
			throw new IllegalArgumentException("invalid zoom value: " + value);
		}
	}

    /**
     * Writes the bounds of {@code view} relative to {@code ancestor} to {@code outBounds}
     * and returns them.
     * 
     * @param ancestor Ancestor of {@code view}
     * @param view View
     * @param outBounds the destination
     */
    private static Rectangle getRelativeBounds(ViewParent ancestor, View view, Rectangle outBounds) {
        // Starts from the view's frame in its own parent and adds each parent's left and top until
        // the given ancestor is reached, whose own offset is not added; the walk also stops once a
        // parent has no View above it. A null outBounds gets a new Rectangle.
        if (outBounds == null) {
            outBounds = new Rectangle();
        }

        int l = view.getLeft();
        int t = view.getTop();

        outBounds.setBounds(l, t, view.getRight() - l, view.getBottom() - t);

        for (View parent = (View)view.getParent(); parent != ancestor; parent = (View)parent.getParent()) {
            outBounds.x += parent.getLeft();
            outBounds.y += parent.getTop();

            if (!(parent.getParent() instanceof View)) break;
        }

        return outBounds;
    }
    
    /**
     * Builds the state on first use or re-initialises the given one for the sheet, in both cases
     * at zoom 1.0 instead of the sheet's own zoom.
     */
    public final CalcSheetView updateScrollState(CalcSheetView state, CVSheet sheet, float zoom) {
        if (state==null) {
            state = new CalcSheetView(this, sheet, 1.0f);
        } else {
            state.setup(this, sheet, 1.0f);
        }
        return state;
    }

    /**
     * Turns a rectangle in this view's coordinates into cell-anchored bounds. The header sizes are
     * taken off; x inside the frozen columns gets the frozen scroll scrollX[0] added, anything
     * further right is moved by scrollX[1] − frozenWidth. With a 50 px row header, no frozen
     * columns and scrollX[1] 1000, x 150 becomes 1100. The passed rectangle is changed in place;
     * null gives null.
     */
    public final CellAnchoredBounds toRange(Rectangle rect) { 
        CellAnchoredBounds result = null;
        if(rect==null) {
            result = null;
        }
        else {
            CalcSheetView state = this.scrollState;
            int rheadW = 0, cheadH = 0;
            if(state.bookView!=null) {
                rheadW = state.bookView.rowHeader.getWidth();
                cheadH = state.bookView.colHeader.getHeight(); 
            }
            
            int absX, absY;
            absX = rect.x - rheadW;
            absY = rect.y - cheadH;
            
            if(state.frozenWidth>0 && absX<state.frozenWidth) {
                absX = absX+state.scrollX[0];
            } else {
                absX = state.scrollX[1]-state.frozenWidth+absX;
            }
            if(state.frozenHeight>0 && absY<state.frozenHeight) {
                absY = absY+state.scrollY[0];
            } else {
                absY = state.scrollY[1]-state.frozenHeight+absY;
            }               
            
            rect.x = absX;
            rect.y = absY;
            
            result = state.rectToBounds(rect, false);
        }
        return result;
    }
    
    /**
     * Same mapping as toRange for float rectangles, through rectFToBounds; only left and top are
     * rewritten.
     */
    @Deprecated
    public final CellAnchoredBounds toRangeFromRectF(RectF rect) { 
        CellAnchoredBounds result = null;
        if(rect==null) {
            result = null;
        }
        else {
            CalcSheetView state = this.scrollState;
            float x = rect.left, y = rect.top;
            float w = 0, h = 0;
            if(state.bookView!=null) {
                w = state.bookView.rowHeader.getWidth();
                h = state.bookView.colHeader.getHeight();
            }
            x = x-w;
            y = y-h;
            
            if(state.frozenWidth>0 && x<state.frozenWidth) {
                x = x+state.scrollX[0];
            } else {
                x = state.scrollX[1]-state.frozenWidth+x;
            }
            if(state.frozenHeight>0 && y<state.frozenHeight) {
                y = y+state.scrollY[0];
            } else {
                y = state.scrollY[1]-state.frozenHeight+y;
            }
            
            rect.left = x;
            rect.top = y;
            
            result = state.rectFToBounds(rect, false);
        }
        return result;
    }

    /**
     * Unlike toRangeFromRectF, no header size is taken off, and the pane is chosen from the
     * rectangle's centre rather than its left or top edge; offsetTo moves the whole rectangle,
     * keeping its size.
     */
    public final CellAnchoredBounds toRangeFromRectF2(RectF rect) { 
        CellAnchoredBounds result = null;
        if(rect==null) {
            result = null;
        }
        else {
            CalcSheetView state = this.scrollState;
            float x = rect.left, y = rect.top;
            
            if(state.frozenWidth>0 && rect.centerX()<state.frozenWidth) {
                x = x+state.scrollX[0];
            } else {
                x = x+(state.scrollX[1]-state.frozenWidth);
            }
            if(state.frozenHeight>0 && rect.centerY()<state.frozenHeight) {
                y = y+state.scrollY[0];
            } else {
                y = y+(state.scrollY[1]-state.frozenHeight);
            }
            
            rect.offsetTo(x,y);
            result = state.rectFToBounds(rect, false);
        }
        return result;
    }

    /**
     * Inverse of toRange: the sheet-absolute rectangle from boundsToRect stays in the frozen pane
     * when x is left of frozenWidth + frozenOffsetX, else it is shifted by frozenWidth −
     * scrollX[1], and then the header sizes are added. x 1100 with nothing frozen, scrollX[1] 1000
     * and a 50 px row header gives 150.
     */
    public final Rectangle toRect(CellAnchoredBounds range) {
        Rectangle result = null;
        if(range==null) {
            result = null;
        }
        else {
            CalcSheetView state = this.scrollState;
            result = state.boundsToRect(range, false);
            int x = result.x;
            int y = result.y;
            
            if(x<state.frozenWidth+state.frozenOffsetX) {
                x = x-state.scrollX[0];
            } else {
                x = x+(state.frozenWidth-state.scrollX[1]);
            }
            if(y<state.frozenHeight+state.frozenOffsetY) {
                y = y-state.scrollY[0];
            } else {
                y = y+(state.frozenHeight-state.scrollY[1]);
            }
            int rheadW = 0, cheadH = 0;
            if(state.bookView!=null) {
                rheadW = state.bookView.rowHeader.getWidth();
                cheadH = state.bookView.colHeader.getHeight(); 
            }
            y = y+cheadH;
            x = x+rheadW;
            
            result.x = x;
            result.y = y;
        }
        return result;
    }
    
    /**
     * Float form of toRect that rewrites left and top of the RectF from boundsToRectF.
     */
    @Deprecated
    public final RectF toRectF(CellAnchoredBounds range) {
        RectF result = null;
        if(range==null) {
            result = null;
        }
        else {
            CalcSheetView state = this.scrollState;
            result = state.boundsToRectF(range, false);
            float x = result.left;
            float y = result.top;
            
            if(x<state.frozenWidth+state.frozenOffsetX) {
                x = x-state.scrollX[0];
            } else {
                x = x+(state.frozenWidth-state.scrollX[1]);
            }
            if(y<state.frozenHeight+state.frozenOffsetY) {
                y = y-state.scrollY[0];
            } else {
                y = y+(state.frozenHeight-state.scrollY[1]);
            }
            float rheadW = 0, cheadH = 0;
            if(state.bookView!=null) {
                rheadW = state.bookView.rowHeader.getWidth();
                cheadH = state.bookView.colHeader.getHeight(); 
            }
            y = y+cheadH;
            x = x+rheadW;
            
            result.left = x;
            result.top = y;
        }
        return result;
    }

    /**
     * Same mapping as toRectF, but offsetTo moves the whole rectangle so its width and height stay
     * as computed.
     */
    public final RectF toRectFOffset(CellAnchoredBounds range) {
        RectF result = null;
        if(range==null) {
            result = null;
        }
        else {
            CalcSheetView state = this.scrollState;
            result = state.boundsToRectF(range, false);
            float x = result.left;
            float y = result.top;
            
            if(x<state.frozenWidth+state.frozenOffsetX) {
                x = x-state.scrollX[0];
            } else {
                x = x+(state.frozenWidth-state.scrollX[1]);
            }
            if(y<state.frozenHeight+state.frozenOffsetY) {
                y = y-state.scrollY[0];
            } else {
                y = y+(state.frozenHeight-state.scrollY[1]);
            }
            float rheadW = 0, cheadH = 0;
            if(state.bookView!=null) {
                rheadW = state.bookView.rowHeader.getWidth();
                cheadH = state.bookView.colHeader.getHeight(); 
            }
            y = y+cheadH;
            x = x+rheadW;
            
            result.offsetTo(x, y);
        }
        return result;
    }

    /**
     * Toggles frozen panes on the active sheet. Unfreezing clears the split and a flag bit.
     * Freezing uses the active cell when it is not the first cell, its active range lies within
     * the rows and columns shown, and the sheet is not already split at that cell; otherwise the
     * split goes to the middle of the cells shown in the main pane. A NullPointerException is
     * printed and the sheet is still refreshed and laid out.
     */
    public void setFreezePanes(boolean freeze) {
        CVSheet sheet = this.getActiveSheet();
        apply: {
            try {
                if (sheet.isFrozen()) {
                    sheet.setFrozen(false, 0, 0);
                    sheet.flags &= ~0x800;
                } else {
                    SheetSelection selection = sheet.getSelection();
                    int activeRow = selection.getActiveRow();
                    int activeCol = selection.getActiveCol();
                    if (activeRow != 0 || activeCol != 0) {
                        CalcSheetView state = this.scrollState;
                        CellRange range = selection.getActiveRange();
                        int firstRow = range.firstRow;
                        int lastRow = range.lastRow;
                        short firstCol = range.firstCol;
                        short lastCol = range.lastCol;
                        // whether the active range lies in the visible panes
                        boolean visible;
                        // visible turns false when the range's rows run outside the first and last
                        // row items of the pane in use, or its columns outside those of the column
                        // pane checked.
                        if (state.rowsFrozen) {
                            if (firstRow < ((RowItem) state.rowPanes[0].items[0]).index
                                    || lastRow > ((RowItem) state.rowPanes[0].last()).index) {
                                visible = false;
                            } else if (state.colsFrozen) {
                                visible = !(firstCol < ((RowItem) state.rowPanes[0].items[0]).index
                                        || lastCol > ((ColumnItem) state.colPanes[0].last()).index);
                            } else {
                                visible = !(firstCol < ((ColumnItem) state.colPanes[1].items[0]).index
                                        || firstCol > ((ColumnItem) state.colPanes[1].last()).index);
                            }
                        } else if (firstRow < ((RowItem) state.rowPanes[1].items[0]).index
                                || lastRow > ((RowItem) state.rowPanes[1].last()).index) {
                            visible = false;
                        } else if (state.colsFrozen) {
                            visible = !(firstCol < ((RowItem) state.rowPanes[0].items[0]).index
                                    || lastCol > ((ColumnItem) state.colPanes[0].last()).index);
                        } else {
                            visible = !(firstCol < ((ColumnItem) state.colPanes[1].items[0]).index
                                    || firstCol > ((ColumnItem) state.colPanes[1].last()).index);
                        }
                        if (visible && (sheet.getFrozenRow() != selection.getActiveRow()
                                || sheet.getFrozenCol() != selection.getActiveCol())) {
                            sheet.setFrozen(true, activeCol, activeRow);
                            // Leaving the labelled block skips the midpoint fallback below.
                            break apply;
                        }
                    }
                    // freezes at the middle of the visible cells
                    CalcSheetView state = this.scrollState;
                    int firstVisibleCol = ((ColumnItem) state.colPanes[1].items[0]).index;
                    int midCol = (((ColumnItem) state.colPanes[1].last()).index + firstVisibleCol) / 2;
                    int firstVisibleRow = ((RowItem) state.rowPanes[1].items[0]).index;
                    int midRow = (((RowItem) state.rowPanes[1].last()).index + firstVisibleRow) / 2;
                    Point point = new Point(midCol, midRow);
                    sheet.setFrozen(true, point.x, point.y);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Runs even after a caught exception, so the panes get the sheet's current frozen state.
        this.onSheetChanged(sheet);
        this.requestLayout();
    }
    
    /**
     * Update shape trackers.
     */
    public void updateShapeTrackers(){
        // Each pane's tracker, when there is one, is refreshed against the shape list it already
        // targets.
        ShapeTracker tracker = this.topLeftSheet.getShapeTracker();
        if (tracker != null) {
            tracker.update((ShapeList) tracker.getTarget());
        }
        
        tracker = this.topRightSheet.getShapeTracker();
        if (tracker != null) {
            tracker.update((ShapeList) tracker.getTarget());
        }
        
        tracker = this.bottomLeftSheet.getShapeTracker();
        if (tracker != null) {
            tracker.update((ShapeList) tracker.getTarget());
        }
        
        tracker = this.bottomRightSheet.getShapeTracker();
        if (tracker != null) {
            tracker.update((ShapeList) tracker.getTarget());
        }
    }
    
	public void onSheetChanged(CVSheet sheet) {

        // Re-initialises the shared scroll state for the sheet at its own zoom, then hands that
        // same object to the four panes and four row and column headers so they scroll together.
        float zoom = sheet.getZoom();

        CalcSheetView state = this.scrollState;
        state.setup(this, sheet, zoom);

        // selection range
        if(sheet.getEditMode() != 2){
            this.selectionView.setRange(sheet.getSelection());
        }

        this.topLeftSheet.setScrollState(state);
        this.topRightSheet.setScrollState(state);
        this.bottomLeftSheet.setScrollState(state);
        this.bottomRightSheet.setScrollState(state);
        
        this.frozenRowHeader.setScrollState(state);
        this.rowHeader.setScrollState(state);
        this.frozenColHeader.setScrollState(state);
        this.colHeader.setScrollState(state);
        this.sheetHeader.invalidate();
    }
	
	
    
	////////////////////////////////////////
	///////// event listener
	////////////////////////////////////////
	
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // An event consumed by handlePropertyChange stops here; any other goes first to the scroll
        // state and then to the panes, headers and helper layer. Most branches below do their work
        // and still let the event through.
        String prop = evt.getPropertyName();

        boolean handled = this.handlePropertyChange(prop, evt);
        if(!handled) {
            this.scrollState.propertyChange(evt);
            this.propertySupport.firePropertyChange(evt);
        }
    }

    /**
     * Handles a property change event.
     * 
     * @param propertyName The name of property
     * @param evt PropertyChangeEvent
     * @return true if the event has been consumed, otherwise false 
     */
    public boolean handlePropertyChange(String propertyName, PropertyChangeEvent evt) {
        // Only activeBook, and zoom while a pivot zoom runs, set handled to true.
        boolean handled = false;
        
        // A scroll shows the scroll bars and redraws the selection.
        if ("movedBy".equals(propertyName)) {
            this.awakenScrollBars();
            this.selectionView.invalidate();
        } else if ("selction".equals(propertyName)) {
            // Re-reads the selection; in selection mode with no shapes selected, a hidden
            // selection view is made visible through a cellSelectionVisibility event.
            if(this.selectionView!=null){
                this.selectionView.setRange(this.activeSheet.getSelection());
                this.selectionView.invalidate();
            }
            
            if(this.isSelectingCells() &&
                ((CalcViewerActivity)this.getContext()).getShapeRange()==null &&
                !this.isCellSelectionVisible()) {
                fireCellSelectionVisible(true);
            }
        } else if ("activeSheet".equals(propertyName)) {
            // A null new sheet is ignored.
            CVSheet activeSheet = (CVSheet) evt.getNewValue();
            if (activeSheet != null) {
                this.setActiveSheet(activeSheet);
            }
        } else if ("activeBook".equals(propertyName)) {
            // With no context mode active the headers get back their own long-click handlers. The
            // drawing state is dropped so the next layoutDrawingObjects builds a fresh one, and
            // bookPostprocessed is announced with the book as source.
            CalcViewerActivity context = (CalcViewerActivity) this.getContext();
            if (!context.isContextActive()) {
                // restores the headers' long-click listeners
                this.frozenColHeader.setOnLongClickListener(this.frozenColHeader);
                this.colHeader.setOnLongClickListener(this.colHeader);
                this.frozenRowHeader.setOnLongClickListener(this.frozenRowHeader);
                this.rowHeader.setOnLongClickListener(this.rowHeader);
                this.frozenColHeader.setOnLongClickListener(this.frozenColHeader);
                this.frozenRowHeader.setOnLongClickListener(this.frozenRowHeader);
                this.colHeader.setOnLongClickListener(this.colHeader);
                this.rowHeader.setOnLongClickListener(this.rowHeader);
            }
            
            this.drawingContext = null;
            
            PropertyChangeEvent event = CVMutableEvent.create(this.book, "bookPostprocessed", null, null);
            this.notifyEvent(event);
            handled = true;
        } else if ("zoom".equals(propertyName)) {
            // Intermediate zoom changes during a pivot zoom are kept from the scroll state and the
            // children.
            if(this.pivotZooming) {
                handled = true;
            }
        } else if ("pivotZoomStarted".equals(propertyName)) {
            this.pivotZooming = true;
        } else if ("pivotZoomAdjusting".equals(propertyName)) {
            // Each step's zoom is applied through setZoomFactor, which clamps it.
            float factor = ((Float)evt.getNewValue()).floatValue();
            this.setZoomFactor(factor);
        } else if ("pivotZoomAdjusted".equals(propertyName)) {
            // Final zoom of a pivot zoom; pivotZooming is cleared so later zoom events are
            // forwarded again.
            float zoom = ((Float)evt.getNewValue()).floatValue();
            this.setZoomFactor(zoom);
            this.pivotZooming = false;
        } else if("cellSelectionVisibility".equals(propertyName)) {
            this.setCellSelectionVisible(((Boolean)evt.getNewValue()).booleanValue());
        } else if ("x".equals(propertyName) ||
                "y".equals(propertyName) ||
                "sheetFrozen".equals(propertyName)) {
            // Changes to x, y or the frozen state need the panes laid out again.
            this.requestLayout();
        } else if ("selectionMode".equals(propertyName)) {
            this.selectingCells = ((Boolean)evt.getNewValue()).booleanValue();
        } else if ("cellContent".equals(propertyName)) {
            this.requestLayout();
        } else if("shapeFlipChanged".equals(propertyName) ||
                "shapeBounds".equals(propertyName) ||
                "shapeRotation".equals(propertyName)){
            // Moved, resized, rotated or flipped shapes need their trackers refreshed.
            this.updateShapeTrackers();
        } else if("autofilterConditionChanged".equals(propertyName)){
            // A changed autofilter re-initialises the scroll state, since row layout can change,
            // and lays out again.
            this.onSheetChanged(this.activeSheet);
            this.requestLayout();
        }
        
        return handled;
    }

    /** Shows the sheet (again, when it is the active one). */
    public final void showSheet(CVSheet sheet) {
        setActiveSheet(sheet);
    }

    /** A sheet has been read: the active one is laid out again. */
    public final void loadSheet(CVSheet sheet) {
        // Sheets other than the active one are ignored.
        if (sheet == this.activeSheet) {
            this.onSheetChanged(sheet);
            requestLayout();
        }
    }

    /**
     * Sets the active sheet to the give sheet.
     * @param sheet CVSheet
     */
    private void setActiveSheet(CVSheet sheet) {
        // The test holds both for a new sheet and for the same sheet again, so showSheet can
        // refresh the active sheet. The sheet is set up, the activity's freeze menu updated, the
        // selection visibility re-sent and a layout requested.
        CVSheet prevSheet = this.activeSheet;

        if (prevSheet!=sheet || prevSheet.getIndex()==sheet.getIndex()) {
            this.activeSheet = sheet;
            this.onSheetChanged(sheet);
            CalcViewerActivity context = (CalcViewerActivity)this.getContext();
            context.updateFreezeMenu();
            this.refreshSelection();
            requestLayout();
        }

    }

    /**
     * Fires a cellSelectionVisible event with the current visibility flag.
     */
    public void refreshSelection() {
        fireCellSelectionVisible(this.cellSelectionVisible);
    }

    /** Call this method to fire a cellSelectionVisible event. */
    public final void fireCellSelectionVisible(boolean visibility) {
    	this.notifyEvent(CVMutableEvent.create(this, "cellSelectionVisibility", null, Boolean.valueOf(visibility)));
    }
    
    /**
     * Passes the event to the {@code eventNotifier}, if there is one.
     * 
     * @param event PropertyChangeEvent
     */
    public final void notifyEvent(PropertyChangeEvent event) {
    	// Events are dropped while no notifier is set; setEventNotifier supplies one.
    	EventNotifier notifier = this.eventNotifier;
    	if (notifier!=null) {
    		notifier.fireEvent(event);
    	}
    }
    
	////////////////////////////////////////
	///////// layout
	////////////////////////////////////////

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh ) {
		super.onSizeChanged(w, h, oldw, oldh);
		
        // Nothing happens unless both width and height change and the new ratio is neither square
        // nor equal to the old one. 800 × 1280 turning into 1280 × 800 changes 0.625 to 1.6, so
        // full screen is switched on through a post to the activity's handler. On the first sizing
        // the old sizes are 0, the old ratio is NaN and compares unequal, so full screen is
        // requested then too.
        if ( w == oldw || h == oldh) {
            return;
        }

        float originalRatio = (float)oldw/oldh;
        float ratio = (float) w/h;

        if (ratio == 1f || originalRatio == ratio) {
            return;
        }

        // handle resize
        final CalcViewerActivity context = (CalcViewerActivity) getContext();
        context.getHandler().post(new Runnable() {
            @Override
            public void run() {
                context.fullScreener.setFullScreen(true);
            }
        });
    }
	
    /**
     * Forces layoutReady and lays the children out again with the last bounds onLayout received;
     * before any layout those bounds are all 0.
     */
    public final void relayout() {
        this.layoutReady = true;
    	this.onLayout(true, this.layoutLeft, this.layoutTop, this.layoutRight, this.layoutBottom);
    }

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are stored before the layoutReady test so relayout can replay them later.
        this.layoutLeft = l;
        this.layoutTop = t;
        this.layoutRight = r;
        this.layoutBottom = b;

        if (!this.layoutReady) {
            return;
        }
		
		int width = r-l;
		int height = b-t;

		Rect fix = this.frozenBounds;
		CalcSheetView state = this.scrollState;
		// the panes' rows and columns follow the size laid out (a sheet set up before the first
		// layout has none)
		state.updateViewport();

		// The frozen rectangle runs from the header edges to the end of the frozen rows and
		// columns: a 40 px column header, a 60 px row header and nothing frozen give the empty
		// rectangle at (60, 40). The row header width is asked for with the height left below the
		// frozen rows.
		int top = colHeader.getHeaderHeight();
		int bottom = state.frozenHeight + top;
		int left = rowHeader.getHeaderWidth(height - bottom);
		int right = state.frozenWidth + left;
        
		fix.left = left;
        fix.top = top;
        fix.right = right;
        fix.bottom = bottom;

		// select functionality
		this.helperLayer.layout(0, 0, width, height);
        
        // headers, selection and sheet frames
        try {
        
        // Right-to-left sheets mirror every x: the corner and row header sit at the right edge and
        // the main pane at the left. A NullPointerException here is printed and layout continues
        // with the frozen panes.
        if (getActiveSheet().isRightToLeft()) {
            this.selectionView.layout(
                    0, top, width, height);
            this.sheetHeader.layout(
                    width-left, 0, width, top);
            this.rowHeader.layout(
                    width-left, bottom, width, height);
            this.colHeader.layout(
                    0, 0, width-right, top);
            this.bottomRightSheet.layout(
                    0, bottom, width-right, height);
        } else {
            this.selectionView.layout(left, top, width, height);
            this.sheetHeader.layout(0, 0, left, top);
            this.rowHeader.layout(0, bottom, left, height);
            this.colHeader.layout(right, 0, width, top);
            this.bottomRightSheet.layout(right, bottom, width, height);
        }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // sheet panes
        
        if (getActiveSheet().isRightToLeft()) {
            // Frozen headers and the three side panes go through layoutView, which hides those
            // with no area; with nothing frozen all five are hidden.
            this.layoutView(this.frozenColHeader, width - right, 0,
                    width - left, top);
            this.layoutView(this.frozenRowHeader, width - left, top,
                    width, bottom);
            this.layoutView(this.bottomLeftSheet, width - right, bottom,
                    width - left, height);
            this.layoutView(this.topRightSheet, 0, top,
                    width - right, bottom);
            this.layoutView(this.topLeftSheet, width - right, top,
                    width - left, bottom);
            // A frozen point of 0 on an axis tells the helper layer there is no split on that
            // axis.
            this.helperLayer.setFrozenPoint(right == left ? 0 : width-right, bottom==top ? 0 : bottom);
        }
        else {
            this.layoutView(this.frozenColHeader, left, 0,
                    right, top);
            this.layoutView(this.frozenRowHeader, 0, top,
                    left, bottom);
            this.layoutView(this.bottomLeftSheet, left, bottom,
                    right, height);
            this.layoutView(this.topRightSheet, right, top,
                    width, bottom);
            this.layoutView(this.topLeftSheet, left, top,
                    right, bottom);
            this.helperLayer.setFrozenPoint(right == left ? 0 : right, bottom == top ? 0 : bottom);
        }
        
        this.helperLayer.invalidate();
        this.selectionView.invalidate();
    }

    private static void layoutView(View view, int left, int top, int right, int bottom) {
        // Laid out even when empty, so the bounds stay current; a zero width or height such as
        // (60, 40, 60, 1000) makes the view GONE.
        view.layout(left, top, right, bottom);
        if (left<right &&
                top<bottom) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    // keyboard feature
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are left unhandled here.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
       // Children get the event first, then this view's detectors see it whatever the children
       // did, and the event is always reported consumed.
       super.dispatchTouchEvent(event);
       onTouchEvent(event);
       return true;
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector gets an event only when the gesture detector did not handle it. An
		// exception from either detector is printed and logged with the pointer count, and the
		// event is reported unhandled.
		boolean handled = false;
		
		try {
		    handled = this.gestureDetector.onTouchEvent(event);
		    if (!handled) 
		        handled = this.scaleDetector.onTouchEvent(event);
    	} catch(Exception ex) {
    	    ex.printStackTrace();
    	    DebugFlags.log("TouchEvent :: " + event.toString() + " pointer=" + event.getPointerCount());
    	    handled = false;
        }
		return handled;
	}

	/**
	 * Ends the pinch with the final clamped zoom as pivotZoomAdjusted, e.g. start 1.0 with span
	 * 600 over pinchSpan 400 gives 1.5. A gesture marked ignoreScale only has its flag reset.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		this.scaling = false;
		
		if (this.ignoreScale) {
			this.ignoreScale = false;
		}else {
			CalcViewerActivity activity = (CalcViewerActivity)getContext();
			if(activity.isContextActive()) {
			    return;
			}
            
			if(this.pivotState == null) return;
			this.zoomChanged = false;
			float newZoom = this.pivotState.startZoom * (detector.getCurrentSpan() / this.pinchSpan);
			this.notifyEvent(this.mutableEvent.update("pivotZoomAdjusted", null, Float.valueOf(this.clampZoom(newZoom))));
		}
	}

    public final void startDragSelection(){
        
        // Starts a system drag of the selection from the activity's surface view. Nothing happens
        // while a header is being resized or a cell edited. Selected shapes are dragged as an
        // image file URI, a multi-cell range as an image of the range and a single cell as plain
        // text; when the image file cannot be written no drag starts.
        CalcViewerActivity act = (CalcViewerActivity) this.getContext();
        
        if(this.frozenRowHeader.resizing || this.rowHeader.resizing ||
           this.frozenColHeader.resizing || this.colHeader.resizing ||
           act.getEventController().isEditing())
        {
            return;
        }
        
        ClipData dragData = null;
        Uri uri = null;
        Drawable dr = null;
        File file = null;
        
        if(act.getShapeRange()!=null && act.getShapeRange().size() > 0){
            file = ShareImageHelper.saveShareImage( act, true);
            if(file==null) return;
            uri = Uri.fromFile(file);
            dragData = ClipData.newUri(act.getContentResolver(), 
                    CalcDocUtils.getClipLabel(), 
                    uri);
            dr = act.getResources().getDrawable(com.estrong.office.document.editor.global.R.drawable.drag_individual);
        }
        else {
            // Only the first range of the selection is used; whole-row or whole-column selections
            // are not dragged.
            CellRange selRg = this.activeSheet.getSelection().getRange(0);
            
            if(selRg.isEntireRow(this.activeSheet) || selRg.isEntireColumn(this.activeSheet)) return;
            
            if(selRg.getRowCount() != 1 || selRg.getColumnCount() != 1) {
                file = ShareImageHelper.saveShareImage( act, false);
                if(file==null) return;
                uri = Uri.fromFile(file);
                
                dragData = ClipData.newUri(act.getContentResolver(), 
                        CalcDocUtils.getClipLabel(), 
                        uri);
                dr = act.getResources().getDrawable(com.estrong.office.document.editor.global.R.drawable.drag_text_individual);
            }
            else {
                CVSheet sheet = this.activeSheet;
                String text = null; 
                
                if(sheet==null || selRg==null) {
                    text = "";
                }
                else {
                    int ri = selRg.firstRow;
                    int rj = selRg.lastRow;
                    int c1 = selRg.firstCol;
                    int c2 = selRg.lastCol;
                    StringBuilder result = new StringBuilder();
                    // Cells in a row are joined by spaces and rows by newlines, and an empty
                    // result becomes a single newline; here the range is one cell, so the text is
                    // that cell's value or the newline.
                    for(; ri<=rj; ++ri) {
                        for(int ci=c1; ci<=c2; ++ci) {
                            Object cellValue = sheet.getCellValue(ri, ci);
                            if(cellValue!=null) {
                                result.append(cellValue);
                            }
                            if(ci<c2) result.append(' ');
                        }
                        if(ri<rj) result.append('\n');
                    }
                    if(result.length()==0) {
                        result.append('\n');
                    }
                    text = result.toString();
                }
                if(text==null) text = "";
                
                dr = act.getResources().getDrawable(com.estrong.office.document.editor.global.R.drawable.drag_text);
                dragData = ClipData.newPlainText(CalcDocUtils.getClipLabel(), text);
            }
        }
        
        // The shadow is 100 dp square, 200 px at density 2; this view is passed as the drag's
        // local state.
        int dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, act.getResources().getDisplayMetrics());
        act.getSurfaceView().startDrag(dragData, 
                new com.tf.thinkdroid.common.widget.DragShadowBuilder(this, dr, dim, dim), 
                this, 0);
    }
    
    /**
     * Returning false declines drag events in this view.
     */
    public boolean onDragEvent(DragEvent event) {
        return false;
    }

    public final int getColHeaderHeight() {
        return this.colHeader.getHeight();
    }
    
    /**
     * Scrolls the main pane so the cell, or the merged range holding it, lies inside visibleRect,
     * and returns whether a scroll was started.
     */
    public final boolean scrollIntoView(int row, int col, boolean smooth) {
        this.updateVisibleRect();                   // Updates the visible area
        Rectangle area = this.visibleRect;
        CalcSheetView state = this.scrollState;
        Point newScroll = this.tempPoint;
        if(newScroll==null) newScroll = new Point();
        int x,y,lx,ty,rx,by,left,top,right,bottom;
        
        left = area.x;
        top = area.y;
        right = area.width;
        bottom = area.height;
        
        int hp, vp;
        // The visible area is moved into the coordinates of the pane holding the cell: for a cell
        // right of the frozen columns, an area starting inside the frozen part loses the overlap
        // and starts at 0, otherwise its left is measured from the frozen edge. Rows are handled
        // the same way below.
        if(col<state.frozenCols) {
            hp = 0;
            right = state.viewportWidth[0]-left;
        } else {
            hp = 1;
            if(left<state.viewportWidth[0]) { // if this column crosses the fix horizontally
                right = right-(state.viewportWidth[0]-left);
                left = 0;
            } else {
                left = left-state.viewportWidth[0];
            }
        }
        
        if(row<state.frozenRows) {
            vp = 0;
            bottom = state.viewportHeight[0]-top;
        } else {
            vp = 1;
            if(top<state.viewportHeight[0]) { // if this row crosses the fix vertically
                bottom = bottom-(state.viewportHeight[0]-top);
                top = 0;
            } else {
                top = top-state.viewportHeight[0];
            }
        }
        
        rx = state.viewportWidth[hp];
        by = state.viewportHeight[vp];
        lx = state.scrollX[hp];
        ty = state.scrollY[vp];
        
        // When the area is empty or starts past the pane, the current scroll is kept.
        if(left<=rx && top<=by && right>0 && bottom>0) {
            x = lx+left;
            y = ty+top;
            
            int h, w;
            
            if(state.sheet.getMergedRange(row, col) != null) {
                CellRange range = state.sheet.getMergedRange(row, col);
                row = range.firstRow;
                col = range.firstCol;
                h = state.rowsHeight(row, range.lastRow, false);
                w = state.columnsWidth(col, range.lastCol, false);
            }
            else {
                h = state.rowHeight(row, false);
                w = state.columnWidth(col, false);
            }
            
            int cy = state.rowTop(row, false);
            int cx = state.columnLeft(col, false);
            
            // A cell below the area is centred when it fits: area 600 tall, cell 20 at cy 1700,
            // scroll 1000 gives 1700 > 1580, so y = (20 − 600) / 2 + 1700 = 1410 and the cell sits
            // 290 px down. A taller cell is top-aligned, as is a cell above the area.
            if(cy>(y+bottom-h)) { // the row is bottom most
                if(h<bottom) {
                    y = (h-bottom)/2+cy;
                } else {
                    y = cy;
                }
            } else if(cy<y) { // the row is top most
                y = cy;
            }
            
            // A cell right of the area is right-aligned when it fits: area 800 wide, cell 100 at
            // cx 1000 and scroll 0 give x = 1000 + (100 − 800) = 300, putting it at 700 to 800.
            if(cx>(x+right-w)) { // the column is right most
                if(w<right) {
                    x = cx+(w-right);
                } else {
                    x = cx;
                }
            } else if(cx<x) { // the column is left most
                x = cx;
            }

            newScroll.x = x;
            newScroll.y = y;
            
            // The area's own offset is taken off so the cell lands inside the area and not at the
            // pane edge.
            if(left>0) {
                newScroll.x = newScroll.x-left;
            }
            
            if(top>0) {
                newScroll.y = newScroll.y-top;
            }
        } else {
            // We don't need scrolling.
            newScroll.x = lx;
            newScroll.y = ty;
        }
        
        // The target is compared with the main pane's scroll, index 1, whichever pane the cell is
        // in; true means a scroll was started.
        boolean visible = state.scrollX[1]!=newScroll.x || state.scrollY[1]!=newScroll.y;
        if(visible) {
            if(smooth) {
                state.smoothScrollTo(this.bottomRightSheet, newScroll.x, newScroll.y);
            } else {
                state.scrollTo(newScroll.x, newScroll.y);
            }
        }
        
        return visible;
    }

    /**
     * Works like scrollIntoView, but keeps a margin of w2 and h2 clear on each side, bottom-aligns
     * a cell below the area instead of centring it, and scrolls smoothly.
     */
    public final boolean scrollRectIntoView(int row, int col, int w2, int h2, boolean smooth) {
        // Updates the visible area
        this.updateVisibleRect();
        Rectangle area = this.visibleRect;
        // An 800 px area with w2 50 becomes x 50, width 700; non-positive margins leave the area
        // as it is.
        if(w2>0) {
            area.x += w2;
            area.width -= (w2*2);
        }
        
        if(h2>0) { 
            area.y += h2;
            area.height -= (h2*2);
        }
        CalcSheetView state = this.scrollState;
        Point newScroll = this.tempPoint;
        if(newScroll==null) newScroll = new Point();
        int x,y,lx,ty,rx,by,left,top,right,bottom;
        
        left = area.x;
        top = area.y;
        right = area.width;
        bottom = area.height;
        
        int hp, vp;
        if(col<state.frozenCols) {
            hp = 0;
            right = state.viewportWidth[0]-left;
        } else {
            hp = 1;
            if(left<state.viewportWidth[0]) { // if this column crosses the fix horizontally
                right = right-(state.viewportWidth[0]-left);
                left = 0;
            } else {
                left = left-state.viewportWidth[0];
            }
        }
        
        if(row<state.frozenRows) {
            vp = 0;
            bottom = state.viewportHeight[0]-top;
        } else {
            vp = 1;
            if(top<state.viewportHeight[0]) { // if this row crosses the fix vertically
                bottom = bottom-(state.viewportHeight[0]-top);
                top = 0;
            } else {
                top = top-state.viewportHeight[0];
            }
        }
        
        rx = state.viewportWidth[hp];
        by = state.viewportHeight[vp];
        lx = state.scrollX[hp];
        ty = state.scrollY[vp];
        
        if(left<=rx && top<=by && right>0 && bottom>0) {
            x = lx+left;
            y = ty+top;
            
            int h, w;
            
            if(state.sheet.getMergedRange(row, col) != null) {
                CellRange range = state.sheet.getMergedRange(row, col);
                row = range.firstRow;
                col = range.firstCol;
                h = state.rowsHeight(row, range.lastRow, false);
                w = state.columnsWidth(col, range.lastCol, false);
            }
            else {
                h = state.rowHeight(row, false);
                w = state.columnWidth(col, false);
            }
            
            int cy = state.rowTop(row, false);
            int cx = state.columnLeft(col, false);
            
            // Bottom-aligned: area 600, cell 20 at cy 1700 gives y = 1700 + 20 − 600 = 1120.
            if(cy>(y+bottom-h)) { // the row is bottom most
                if(h<bottom) {
                    y = cy+(h-bottom);
                } else {
                    y = cy;
                }
            } else if(cy<y) { // the row is top most
                y = cy;
            }
            
            if(cx>(x+right-w)) { // the column is right most
                if(w<right) {
                    x = cx+(w-right);
                } else {
                    x = cx;
                }
            } else if(cx<x) { // the column is left most
                x = cx;
            }

            newScroll.x = x;
            newScroll.y = y;
            
            if(left>0) {
                newScroll.x = newScroll.x-left;
            }
            
            if(top>0) {
                newScroll.y = newScroll.y-top;
            }
        } else {
            // We don't need scrolling.
            newScroll.x = lx;
            newScroll.y = ty;
        }
        
        boolean visible = state.scrollX[1]!=newScroll.x || state.scrollY[1]!=newScroll.y;
        if(visible) {
            state.smoothScrollTo(this.bottomRightSheet, newScroll.x, newScroll.y);
        }
        
        return visible;
    }

    /**
     * Computes the top-left corner point of a specific cell from book's top-left corner.
     * 
     * @param row Row of the cell
     * @param col Column of the cell
     * @return A point indicating the top-left corner of the cell
     */
    public final Point getCellLocation(int row, int col, Point reuse) {
        Point loc = new Point();
        
        final CVSheet sheet = this.activeSheet;
        final CalcSheetView state = this.scrollState;
        
        // The location is the header size plus the cell's position from the scroll state; the
        // bottom-left pane's width or the top-right pane's height is added when that pane is
        // visible and col or row is at least sheet.x or sheet.y.
        int x = this.rowHeader.getWidth() + state.columnX(col);
        int y = this.colHeader.getHeight() + state.rowY(row);
        
        if(col>=sheet.x && this.bottomLeftSheet.getVisibility()==View.VISIBLE) {
            // bottom left is activated
            x += this.bottomLeftSheet.getWidth();
        }
        if(row>=sheet.y && this.topRightSheet.getVisibility()==View.VISIBLE) {
            // top right is activated
            y += this.topRightSheet.getHeight();
        }
        
        loc.x = x;
        loc.y = y;
        
        return loc;
    }

    public final int getRowHeaderWidth() {
        return this.rowHeader.getWidth();
    }

    public final boolean isCellSelectionVisible() {
        // Read from the selection view's visibility, not from the cellSelectionVisible field.
        return this.selectionView!=null && this.selectionView.getVisibility()==View.VISIBLE;
    }

    public final SheetHeaderView getSheetHeader() {
        return this.sheetHeader;
    }

    /** Returns the sheet view of the active pane of the active sheet. */
    public final SheetView getActiveSheetView() {
        SheetView active = null;
        CVSheet sheet = this.getActiveSheet();
        
        // Panes 0, 1 and 2 map to top-left, top-right and bottom-left; any other value gives
        // bottom-right.
        short index = sheet.activePane;
        if(index==0) {
            active = this.topLeftSheet;
        }
        else if(index==1) {
            active = this.topRightSheet;
        }
        else if(index==2) {
            active = this.bottomLeftSheet;
        }
        else {
            active = this.bottomRightSheet;
        }
        
        return active;
    }

    public final SheetView getSheet(int index) {
        SheetView sheet;
        // Indexes outside 0 to 3 give the bottom-right pane.
        switch (index) {
            case 0:
                sheet = this.topLeftSheet;
                break;
            case 1:
                sheet = this.topRightSheet;
                break;
            case 2:
                sheet = this.bottomLeftSheet;
                break;
            case 3:
                sheet = this.bottomRightSheet;
                break;
            default:
                sheet = this.bottomRightSheet;
                break;
        }
        return sheet;
    }

    public final ShapeList getSelectedShapes(){
        CalcViewerActivity act = (CalcViewerActivity) this.getContext();
        return act.getShapeRange();
    }
    
    public final void scrollToCell(int row, int col, boolean animate) {
        CalcSheetView state = this.scrollState;
        
        int x = state.columnLeft(col, false);
        int y = state.rowTop(row, false);
        
        state.smoothScrollTo(this.bottomRightSheet, x, y);
    }

    public final void scrollToRow(int row) {
        if (this.isCellSelectionVisible()) {
            this.updateVisibleRect();
            int y = this.scrollState.rowTop(row, true);
            this.scrollState.smoothScrollTo(this.bottomRightSheet, this.scrollState.scrollX[1], y);    
        }
    }

    public final void scrollToColumn(int col) {
        if (this.isCellSelectionVisible()) {
            this.updateVisibleRect();
            int x = this.scrollState.columnLeft(col, true);
            this.scrollState.smoothScrollTo(this.bottomRightSheet, x, this.scrollState.scrollY[1]);    
        }
    }
    

    
    public final int getSheetHeight(int index) {
        // Indexes outside 0 to 3 give 0, as does getSheetWidth.
        return (index==3) ? this.bottomRightSheet.getHeight() : 
            (index==1) ? this.topRightSheet.getHeight() : 
                (index==2) ? this.bottomLeftSheet.getHeight() : 
                    (index == 0) ? this.topLeftSheet.getHeight() : 0;
    }
    
    public final int getSheetWidth(int index) {
        return (index==3) ? this.bottomRightSheet.getWidth() : 
            (index==1) ? this.topRightSheet.getWidth() : 
                (index==2) ? this.bottomLeftSheet.getWidth() : 
                    (index == 0) ? this.topLeftSheet.getWidth() : 0;
    }
    
    
    
	/**
	 * Sets the zoom factor of the active sheet, clamped to the zoom limits.
	 * @param zoom the zoom factor
	 */
	public void setZoomFactor(float zoom) {
        // Invalid values such as 0 or NaN throw IllegalArgumentException from clampZoom before the
        // sheet is touched.
        this.activeSheet.setZoom(this.clampZoom(zoom));
	}
	
	public final void selectSheet(int visibleIndex) {
		CVBook book = this.book;
		// The book switches its active sheet first, then the activity's event controller is told
		// the index.
		book.activateSheet(this.activeSheet, visibleIndex);
		
		((CalcViewerActivity)this.getContext()).getEventController().selectSheet(visibleIndex);
	}
    
    public final void selectCell(int firstRow, int lastRow) {
        // The range spans every column of the book, 0 to getMaxColumn, over the given rows; its
        // type comes from the active sheet's selection.
        ChartDataRange chartRange = new ChartDataRange();
        CellRange range1 = new CellRange(0, 0, 0, this.book.getMaxColumn());
        chartRange.addRange(range1);
        chartRange.getRange(0).setFirstRow(firstRow);
        chartRange.getRange(0).setLastRow(lastRow);

        short type = SheetUtils.selectionType(this.book.getActiveSheet());
        chartRange.type = type;

        this.pivotHelper.selectRange(chartRange);
    }

    public final void scrollLeft() {
        this.scrollState.scrollLeft();
    }

    public final void scrollRight() {
        this.scrollState.scrollRight();
    }

    public final void scrollPageUp() {
        this.scrollState.scrollPageUp();
    }

    public final void scrollPageDown() {
        this.scrollState.scrollPageDown();
    }

    public final void scrollUp() {
        this.scrollState.scrollUp();
    }

    public final void scrollDown() {
        this.scrollState.scrollDown();
    }
    
	public final void scrollReset() {
	    this.scrollState.scrollReset();
	}

    /** Fits the columns of the sheet shown to their content and redraws. */
    public final void autofit() {
        // Fits over the sheet's used range, then lays out and redraws the panes so the new widths
        // show.
        new AutofitHelper(book, true).autofit(getCurrentSheet().getUsedRange());
        refreshPanes();
    }

    public final void scrollToHome() {
        this.scrollState.scrollToHome();
    }
	
    public final void scrollToEnd() {
        this.scrollState.scrollToEnd();
    }
    
    public final void scrollToBottom() {
        this.scrollState.scrollToBottom();
    }

    public void restoreZoom() {
        CVSheet sheet = this.getActiveSheet();
        // If the active sheet is hidden, the next visible sheet is selected, or the previous one
        // when none follows; the preference for showing hidden sheets is passed to both lookups.
        if (sheet.isHidden()) {
            int visibleSheetIndex = book.nextVisibleSheet(sheet.getIndex(), CalcPreferences.isShowHiddenSheets(getContext()));
            if (visibleSheetIndex < 0) {
                visibleSheetIndex = book.previousVisibleSheet(sheet.getIndex(), CalcPreferences.isShowHiddenSheets(getContext()));
            }            
            this.selectSheet(visibleSheetIndex);
        }
    }
    
    /**
     * Creates a new SheetHeaderView instance.
     * 
     * @param context Context
     * @return the new SheetHeaderView instance
     */
    public SheetHeaderView createSheetHeaderView(Context context){
        // Overridable factory called from initViews during construction, so an override runs
        // before the fields of a subclass are initialised.
        return new SheetHeaderView(context, this);
    }
    
    /**
     * Creates a new RowHeaderView instance.
     * 
     * @param context Context
     * @param position pane index
     * @return the new RowHeaderView instance
     */
    public RowHeaderView createRowHeaderView(Context context, int position){
        return new RowHeaderView(context, position);
    }
    
    /**
     * Creates a new ColHeaderView instance.
     * 
     * @param context Context
     * @param position pane index
     * @return the new ColHeaderView instance
     */
    public ColHeaderView createColHeaderView(Context context, int position){
        return new ColHeaderView(context, position);
    }

    public SheetView createSheetView(Context context, int position) {
        return new SheetView(this, context, position);
    }

    public final int indexOfSheet(SheetView sheetView) {
        // Any unknown view counts as the bottom-right pane, 3.
        if(this.topLeftSheet==sheetView) {
            return 0;
        } else if(this.topRightSheet==sheetView) {
            return 1;
        } else if(this.bottomLeftSheet==sheetView) {
            return 2;
        } else {
            return 3;
        }
    }

    public SelectionView createSelectionView(Context context) {
        return new SelectionView(this, context);
    }


    /**
     * The EventNotifier works on this book view and other associated components.
     * @param eventNotifier EventNotifier.
     */
    public void setEventNotifier(EventNotifier eventNotifier) {

        // The selection view and the helper layer are not given the notifier here.
        this.eventNotifier = eventNotifier;

        this.frozenRowHeader.setEventNotifier(eventNotifier);
        this.rowHeader.setEventNotifier(eventNotifier);
        this.frozenColHeader.setEventNotifier(eventNotifier);
        this.colHeader.setEventNotifier(eventNotifier);
        this.topLeftSheet.setEventNotifier(eventNotifier);
        this.topRightSheet.setEventNotifier(eventNotifier);
        this.bottomLeftSheet.setEventNotifier(eventNotifier);
        this.bottomRightSheet.setEventNotifier(eventNotifier);
        this.sheetHeader.setEventNotifier(eventNotifier);
    }
 
    /**
     * Sets the zoom min, max value.
     * @param minV minimum zoom
     * @param maxV maximum zoom
     */
    public void setZoomLimits(float minV, float maxV) {
        // Equal limits are accepted and fix the zoom; the current zoom is not re-clamped here.
        checkZoomValue(minV);
        checkZoomValue(maxV);
        
        if (minV > maxV) {
            throw new IllegalArgumentException("min value greater than max value: " + minV + " > " + maxV);
        }
        
        this.minZoom = minV;
        this.maxZoom = maxV;
    }

    public void setShowDialog(boolean showDialog) {
        dialogShowing = showDialog;
        
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
    
    public final void startPivotZoom(int pivotX, int pivotY, float initialZoom, float newZoom) {
        
        // Starts and finishes a pivot zoom in one call. The pivot is given in pane coordinates and
        // stored with the header sizes added, the pane is taken as the main one, 3, and on
        // unfrozen sheets the cell under it is anchored as in onScaleBegin. newZoom is sent
        // unclamped; the pivotZoomAdjusted branch of handlePropertyChange clamps it through
        // setZoomFactor.
        if(this.pivotState==null) this.pivotState = new PivotZoomState();
        
        this.pivotState.startZoom = initialZoom;
        this.pivotState.pivotX = this.rowHeader.getWidth()+pivotX;
        this.pivotState.pivotY = this.colHeader.getHeight()+pivotY;
        this.pivotState.pane = 3;
        
        if(!this.getActiveSheet().isFrozen()) {
            float x, y;
            if(this.getActiveSheet().isRightToLeft()) {
                x = SheetUtils.rtlX(pivotX, 0, this.getWidth());
                y = pivotY;
            } else {
                x = pivotX;
                y = pivotY;
            }
            
            ColPosition hitColumnPoint = this.scrollState.columnAt(this.pivotState.pane, (int)x);
            CategoryRange hitRowPoint = this.scrollState.rowAt(this.pivotState.pane, (int)y);
            
            this.pivotState.column = hitColumnPoint.index;
            this.pivotState.row = hitRowPoint.index;
            
            int columnWidth = this.scrollState.columnWidth(hitColumnPoint.index, false);
            int rowHeight = this.scrollState.rowHeight(hitRowPoint.index, false);
            this.pivotState.columnOffset = columnWidth > 0 ? (int)((hitColumnPoint.offset << 10) / columnWidth + 0.5) : 0;
            this.pivotState.rowOffset = rowHeight > 0 ? (int)((hitRowPoint.offset << 8) / rowHeight + 0.5) : 0;
        }
        
        this.notifyEvent(this.mutableEvent.update("pivotZoomStarted", null, this.pivotState));
        this.notifyEvent(this.mutableEvent.update("pivotZoomAdjusted", null, Float.valueOf(newZoom)));
    }

    public void setFinder(FinderView finder) {
        // Null or the same finder changes nothing; a new one has its common ancestor with this
        // view stored for updateVisibleRect.
        if(finder!=null && finder!=this.finder) {
            this.finder = finder;
            this.finderParent = ViewUtils.findCommonAncestor(this, finder);
        }
    }
    
    public final void layoutDrawingObjects(CVSheet sheet) {
        
        // While a chart is being edited only that chart is laid out; otherwise each shape of the
        // sheet is placed from its rectangle in the zoom-1.0 drawing state.
        ChartElement currentEvent = sheet.editingChart;
        
        if(currentEvent!=null) {
            sheet.layoutChart(currentEvent);
        }
        else {            
            // drawing, chart and other objects
            ShapeList shapeList = sheet.getShapes();
            int size = shapeList.size();
            IShape shape;
            if(size>0) {
                this.drawingContext = this.updateScrollState(this.drawingContext, sheet, 1.0f);
                
                for(int i=0; i<size; ++i) {
                    
                    shape = shapeList.get(i);
                    Rectangle rc = this.drawingContext.shapeRect(shape, true);
                    
                    layoutShape(this.drawingContext, shape, rc, null);
                }
            }
        }
    }
    
    /**
     * Recursively stores bounds for a shape and its children. A sideways rotation swaps the owner
     * rectangle's width and height first, and children are laid out against that swapped
     * rectangle. Group members and the shapes of a hosted chart get ratio bounds inside their
     * parent's rectangle; a top-level shape, with rawRange null, gets cell-anchored bounds from
     * the drawing state. Children get their bounds before their parent.
     */
    private static void layoutShape(CalcSheetView state, IShape shape, final Rectangle ownerRect, Rectangle rawRange) {
        Rectangle dest;
        
        if(RotationUtil.isSideways(shape.getRotation())) {
            RotationUtil.swapDimensions(ownerRect);
        }
        dest = ownerRect;
        if(shape instanceof GroupShape) {
            GroupShape group = (GroupShape)shape;
            ShapeRange figures = group.getChildRange();
            int ci=0;
            for(; ci<figures.size(); ++ci) {
                IShape child = figures.get(ci);
                ChildBounds childBnd = (ChildBounds)child.getBounds();
                
                Rectangle rc = childBnd.toAbsolute(ownerRect);
                
                layoutShape(state, child, rc, ownerRect);
            }
        } else if(shape instanceof CVHostControlShape) {
            CVHostControlShape chart = (CVHostControlShape)shape;
            ChartDoc chartModel = chart.getChartDoc();
            if(chartModel!=null) {
                ShapeList figures = chartModel.getShapes();
                int ci=0; int cz = figures.size();
                for(; ci<cz; ++ci) {
                    IShape child = figures.get(ci);
                    ChildBounds childBnd = (ChildBounds)child.getBounds();
                    
                    Rectangle rc = childBnd.toAbsolute(ownerRect);
                    
                    layoutShape(state, child, rc, ownerRect);
                }
            }
        }
        
        ShapeBounds dbnds = null;
        if(rawRange==null) {
            dbnds = state.rectToBounds(dest, true);
        }
        else {
            // A child's bounds are stored as proportions of its parent's rectangle rawRange.
            RatioBounds bnd = ShapeFillUtil.ratioBounds(rawRange, dest);
            dbnds = new ChildBounds(bnd);
        }
        shape.setBounds(dbnds);
    }

    public void setCellSelectionVisible(boolean newVisibility) {
        if (this.selectionView != null) {
            // Only the selection view's visibility changes; the cellSelectionVisible field keeps
            // its value.
            int visibility = newVisibility ? View.VISIBLE : View.GONE;
            this.selectionView.setVisibility(visibility);
        }
    }
    public boolean isSelectingCells() {
        return this.selectingCells;
    }

    public void setShapeTrackerTarget(ShapeList list) {
    	CalcShapeTracker tracker = null;
    	// Each pane's tracker has to be a non-null CalcShapeTracker; the same list goes to all
    	// four.
    	tracker = (CalcShapeTracker)this.topLeftSheet.getShapeTracker();
    	tracker.setShapeList(list);
    	tracker = (CalcShapeTracker)this.topRightSheet.getShapeTracker();
    	tracker.setShapeList(list);
    	tracker = (CalcShapeTracker)this.bottomLeftSheet.getShapeTracker();
    	tracker.setShapeList(list);
    	tracker = (CalcShapeTracker)this.bottomRightSheet.getShapeTracker();
    	tracker.setShapeList(list);
    }

	// An editor's classes reach the book view under these names.

	public CVSheet getCurrentSheet() {
		return getActiveSheet();
	}

	/** Lays the panes out again and redraws them, as after the sheet's frozen panes changed. */
	public void refreshPanes() {
		// relayout places the children directly with the last bounds; invalidate then redraws this
		// view.
		relayout();
		invalidate();
	}
}
