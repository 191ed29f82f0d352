/*
 * Draws and drives one of four panes over a shared CalcSheetView. Bit 0 of position picks the
 * scrolling columns and bit 1 the scrolling rows. onDraw fills a ChartDrawer from the state and
 * paints the cells through ViewportRenderer, then the shapes through ChartViewer, then the shape
 * tracker on top. Touches go through a GestureDetector. A tap selects a cell or opens an
 * autofilter list, a drag scrolls the shared state along the pane's scrolling axes, and a long
 * press selects and opens the action mode. Selection changes leave as events through the
 * EventNotifier, which works only once set.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.PlaceholderControl;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.EventNotifier;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.TrackerHost;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/**
 * One of the four panes of a book view (0 top left, 1 top right, 2 bottom left, 3 bottom right):
 * paints its cells and drawing objects, scrolls the sheet when dragged and selects the cell
 * tapped.
 */
public class SheetView extends View implements CellViewListener, TrackerHost, GestureDetector.OnGestureListener {

	protected final BookView bookView;
	protected final int position;
	protected CalcSheetView scrollState;
	protected EventNotifier eventNotifier;
	private final ViewportRenderer renderer;
	private final ChartViewer chartViewer;
	private final ChartDrawer drawer = new ChartDrawer();
	private final GestureDetector gestureDetector;
	private ShapeTracker shapeTracker;

	public SheetView(BookView bookView, Context context, int position) {
		super(context);
		this.bookView = bookView;
		this.position = position;
		this.renderer = new ViewportRenderer(context, position);
		this.chartViewer = new ChartViewer(context);
		this.gestureDetector = new GestureDetector(context, this);
		// createShapeTracker runs during construction, so an override must not rely on its own
		// class's fields, which are not yet assigned.
		this.shapeTracker = createShapeTracker();
	}

	/** The tracker of the shapes selected in this pane; an editing pane makes its own. */
	protected ShapeTracker createShapeTracker() {
		return new CalcShapeTracker(this);
	}

	public ShapeTracker getShapeTracker() {
		return shapeTracker;
	}

	/** Which of the four panes this is (0 top left ... 3 bottom right). */
	public int getActivePane() {
		return position;
	}

	/** The pane's zoom in percent. */
	public int getZoom() {
		// Converts the sheet's zoom factor to percent. For example, 1.25 gives 125.
		return Math.round(getSheet().getZoom() * 100);
	}

	/** The view that draws this pane's shape tracker, where an editing pane has one. */
	public View getTrackerView() {
		return null;
	}

	public void setScrollState(CalcSheetView state) {
		this.scrollState = state;
		invalidate();
	}

	public void setEventNotifier(EventNotifier notifier) {
		this.eventNotifier = notifier;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CalcSheetView state = scrollState;
		// Drawing waits until a state with a sheet and a scrolling row pane exists.
		if (state == null || state.sheet == null || state.rowPanes[1] == null)
			return;
		drawer.setSheet(state.sheet);
		drawer.setSheetView(state);
		// Position 3 takes row pane 1 and column pane 1. Position 2 takes row pane 1 and column
		// pane 0.
		drawer.rowRange = state.rowPanes[(position & 2) != 0 ? 1 : 0];
		drawer.columnRange = state.colPanes[(position & 1) != 0 ? 1 : 0];
		drawer.setActiveIndex(position);
		drawer.gridOptions = state.sheet.viewOptions.getGridOptions();
		renderer.setSheetView(state);
		renderer.setSize(getWidth(), getHeight());
		chartViewer.setSize(getWidth(), getHeight());
		// Cells are painted before shapes, and the tracker is painted last, so shapes cover cells
		// and handles cover both.
		renderer.draw(canvas, drawer);
		chartViewer.draw(canvas, drawer);
		if (shapeTracker != null && shapeTracker.getTarget() != null)
			shapeTracker.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector, which calls the listener methods below.
		return gestureDetector.onTouchEvent(event);
	}

	/** The shape under a point of this pane, the topmost first, or null. */
	@Override
	public Object findShapeAt(float x, float y) {
		CalcSheetView state = scrollState;
		if (state == null)
			return null;
		// Converts the pane point to sheet coordinates by adding the scroll of the pane's column
		// and row panes.
		int sx = state.startX(position, (int) x) + ((position & 1) != 0 ? state.scrollX[1] : state.scrollX[0]);
		int sy = (int) y + ((position & 2) != 0 ? state.scrollY[1] : state.scrollY[0]);
		ShapeList shapes = state.sheet.getShapes();
		// Walks the list from the end, so the shape painted last, which lies on top, is found
		// first.
		for (int i = shapes.size() - 1; i >= 0; i--) {
			IShape shape = shapes.get(i);
			Rectangle r = state.shapeRect(shape, false);
			if (r.contains(sx, sy))
				return shape;
		}
		return null;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap on an autofilter's drop-down button (a host control holding a PlaceholderControl, on
	 * its header cell) shows the filter's list under the button, which the list's x, y and width
	 * place (from the panes' origin).
	 */
	protected boolean showAutoFilter(MotionEvent e) {
		IShape shape = findShape((int) e.getX(), (int) e.getY());
		if (!(shape instanceof CVHostControlShape) || !(((CVHostControlShape) shape).getContent() instanceof PlaceholderControl))
			return false;
		CalcSheetView state = scrollState;
		Rectangle r = state.shapeRect(shape, false);
		// x and y count from the panes' origin. For a right or bottom pane the frozen width or
		// height is added back after the scroll is removed. y is the shape's bottom, so the list
		// opens under the button.
		int x = r.x - state.scrollX[position & 1] + ((position & 1) != 0 ? state.frozenWidth : 0);
		int y = r.y + r.height - state.scrollY[position >> 1] + ((position & 2) != 0 ? state.frozenHeight : 0);
		((CalcViewerActivity) getContext()).showAutoFilterMenu(shape, (PlaceholderControl) ((CVHostControlShape) shape).getContent(), x, y, r.width);
		return true;
	}

	/** Selects the cell tapped (the whole merged area it belongs to), or shows the autofilter's list of a drop-down tapped. */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		CalcSheetView state = scrollState;
		// Returns false with no state, and true once an autofilter list has been shown, which
		// skips the cell selection.
		if (state == null || showAutoFilter(e))
			return state != null;
		CVSheet sheet = state.sheet;
		ColPosition col = state.columnAt(position, state.startX(position, (int) e.getX()));
		CategoryRange row = state.rowAt(position, (int) e.getY());
		// A tap inside a merged area selects the whole merge, but the active cell is still the one
		// tapped.
		CellRange range = sheet.getMergedRange(row.index, col.index);
		if (range == null)
			range = new CellRange(row.index, col.index);
		sheet.getSelection().select(range.copy());
		sheet.getSelection().setActiveCell(row.index, col.index);
		notifyEvent(CVMutableEvent.create(this, "selction", null, sheet.getSelection()));
		// The event goes out before the book view is asked to make the selection visible.
		bookView.fireCellSelectionVisible(true);
		return true;
	}

	/** Scrolls the sheet along the axes that this pane scrolls. */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		CalcSheetView state = scrollState;
		if (state == null)
			return false;
		// A pane scrolls horizontally only on the right (bit 0) and vertically only at the bottom
		// (bit 1), so frozen panes never scroll. On right-to-left sheets the horizontal drag is
		// reversed.
		int dx = (position & 1) != 0 ? Math.round(state.isRightToLeft() ? -distanceX : distanceX) : 0;
		int dy = (position & 2) != 0 ? Math.round(distanceY) : 0;
		// The state's shared scroll offsets are moved, so every pane that reads them follows.
		state.scrollTo(state.scrollX[1] + dx, state.scrollY[1] + dy);
		return true;
	}

	/** A long press selects the cell and shows the viewer's action mode on it (copy, share, freeze). */
	@Override
	public void onLongPress(MotionEvent e) {
		// The action mode opens only when the tap handling succeeded. That includes a tap that
		// opened an autofilter list.
		if (onSingleTapUp(e))
			((CalcViewerActivity) getContext()).showActionMode();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false means a fling adds no momentum.
		return false;
	}

	protected void notifyEvent(PropertyChangeEvent event) {
		// Without a notifier, events are dropped.
		if (eventNotifier != null)
			eventNotifier.fireEvent(event);
	}

	// An editing pane's classes reach the pane under these names.

	public BookView getBookView() {
		return bookView;
	}

	/** The sheet that the pane shows. */
	public CVSheet getSheet() {
		// Falls back to the book view's active sheet before a scroll state is set.
		return scrollState != null ? scrollState.sheet : bookView.getActiveSheet();
	}

	public int getSheetIndex() {
		return getSheet().getSheetIndex();
	}

	public IShape findShape(int x, int y) {
		return (IShape) findShapeAt(x, y);
	}

	public ShapeTracker getSelectionTarget() {
		return shapeTracker;
	}
}
