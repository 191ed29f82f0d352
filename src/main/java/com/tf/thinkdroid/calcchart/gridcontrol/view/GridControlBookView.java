/*
 * Lays out the cell grid below a column header and beside a row header, and turns touches into
 * cell selections. Events go both ways. Touches go out to the EventNotifier as named
 * PropertyChangeEvents. Events that the view receives, and new sheet info, go through
 * changeSupport to the three child views. Callers load cells with setSheetInfo and move the
 * selection with setSelectionIndex. The grid actions call setSelectionIndex after every change to
 * the rows or columns, so listeners catch up.
 */
package com.tf.thinkdroid.calcchart.gridcontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tf.thinkdroid.calcchart.EventNotifier;
import com.tf.thinkdroid.calcchart.gridcontrol.view.data.GridControlSheetInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The data grid of a chart: the column letters above, the row numbers beside and the cells. A
 * touch selects a cell; the notifier hears the touch ("touchDown"), the selection
 * ("selectionAdjusting") and a double tap ("doubleTap"), and the views hear the events it hands
 * back.
 */
public class GridControlBookView extends ViewGroup implements PropertyChangeListener {

	public final GridControlSheetView sheetView;
	public final GridControlHeaderView rowHeaderView;
	public final GridControlHeaderView columnHeaderView;
	/**
	 * Its listeners are the two headers and the sheet view. The headers copy the row and column
	 * counts from the sheet view whenever an event reaches them.
	 */
	public final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	public boolean isArabic;
	private EventNotifier notifier;
	private final int headerWidth;
	private final int headerHeight;
	private final GestureDetector gestures;

	public GridControlBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Header sizes are given in dp. At density 2 the row header is 80 px wide and the column
		// header 48 px tall.
		headerWidth = (int) (40 * density);
		headerHeight = (int) (24 * density);
		sheetView = new GridControlSheetView(context);
		rowHeaderView = new GridControlHeaderView(context, sheetView, true);
		columnHeaderView = new GridControlHeaderView(context, sheetView, false);
		addView(sheetView);
		addView(rowHeaderView);
		addView(columnHeaderView);
		changeSupport.addPropertyChangeListener(columnHeaderView);
		changeSupport.addPropertyChangeListener(rowHeaderView);
		changeSupport.addPropertyChangeListener(sheetView);
		setFocusable(true);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			// onDown must return true so that the view keeps the gesture and the detector sees the
			// taps that follow. Every touch also asks the notifier to hide the keyboard.
			@Override
			public boolean onDown(MotionEvent e) {
				fire("touchDown");
				if (notifier != null)
					notifier.hanldeSoftKeyboard(false);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				select(e);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				select(e);
				fire("doubleTap");
				return true;
			}
		});
	}

	public void setSheetInfo(GridControlSheetInfo info) {
		isArabic = info.isArabic;
		sheetView.setCells(info.cells);
		// The cells are set before the event is fired, so headers that read sheetView's counts in
		// propertyChange already get the new size.
		changeSupport.firePropertyChange(new PropertyChangeEvent(this, "sheetInfo", null, info));
	}

	public void setEventNotifier(EventNotifier notifier) {
		this.notifier = notifier;
	}

	/** Selects the cell and tells the notifier. */
	public void setSelectionIndex(int row, int column) {
		// There is no bounds check here; callers pass indexes that are already inside the grid.
		sheetView.rowSelection.index = row;
		sheetView.columnSelection.index = column;
		fire("selectionAdjusting");
	}

	private void select(MotionEvent e) {
		// With density 1 (header 24 px, cell 32 px), a touch at y 90 gives (90 - 24) / 32 = 2, the
		// third row.
		int row = (int) (e.getY() - headerHeight) / sheetView.cellHeight;
		int column = (int) (e.getX() - headerWidth) / sheetView.cellWidth;
		// The header checks matter because int division truncates toward zero. Without them, a
		// touch at y 10 would give -14 / 32 = 0 and select row 0.
		if (e.getY() >= headerHeight && e.getX() >= headerWidth && row < sheetView.rowCount && column < sheetView.columnCount)
			setSelectionIndex(row, column);
	}

	private void fire(String name) {
		if (notifier != null)
			notifier.onBookEvent(new PropertyChangeEvent(this, name, null, null));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The top-left corner, headerWidth by headerHeight, stays empty.
		columnHeaderView.layout(headerWidth, 0, width, headerHeight);
		rowHeaderView.layout(0, headerHeight, headerWidth, height);
		sheetView.layout(headerWidth, headerHeight, width, height);
	}

	/** The grid's events (its rows or columns changed) go on to its views. */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		changeSupport.firePropertyChange(event);
		invalidate();
	}
}
