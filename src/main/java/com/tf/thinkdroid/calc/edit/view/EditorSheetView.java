/*
 * An editor pane that adds editing to SheetView's touch handling. A tap can put a cell reference
 * into a formula being typed, open an autofilter list, or select and deselect shapes. A long press
 * raises a context-menu event for the activity. In autofill mode, scrolling grows autoFillRange
 * from the selection, which the selection view outlines, and lifting the finger fills that range
 * as one undoable edit. A touch on selected shapes also goes to the shape tracker through a
 * tracker view that is made on first use and takes the rest of the gesture once dragging starts.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.util.EditorUtils;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calc.edit.EditorShapeTracker;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

/** A sheet pane of the editor. */
public class EditorSheetView extends SheetView {
	/** The range that autofill would fill, while its handle is dragged. */
	public CellRange autoFillRange;
	/** The cell that a selection by touch grows from. */
	public CellRange selectionAnchor;

	public EditorSheetView(BookView bookView, Context context, int position) {
		super(bookView, context, position);
		// Focusable in touch mode, so that requestFocus in onSingleTapUp can take the focus.
		setFocusableInTouchMode(true);
	}

	/**
	 * Made on first request and then reused. The dragging branch of onTouchEvent reads this field
	 * directly, relying on the down branch having called getTrackerView.
	 */
	private CalcEditorTrackerView trackerView;

	/** Draws the pane's shape tracker while the drawing is enabled. */
	@Override
	public View getTrackerView() {
		if (trackerView == null)
			trackerView = new CalcEditorTrackerView(getContext());
		return trackerView;
	}

	/** A cell tapped while a formula is typed in the cell input goes into it as a reference, at the cursor. */
	private boolean putReference(MotionEvent e) {
		CalcEditorActivity activity = (CalcEditorActivity) getContext();
		// This acts only while the cell input has the focus and holds a formula; otherwise the tap
		// is left to the usual handling.
		if (scrollState == null || !activity.isCellEditFocused() || !((EditorBookView) bookView).isFormulaEditing())
			return false;
		// The cell under the tap: the x is converted with startX and the y is used as it is.
		CellRange cell = new CellRange(scrollState.rowAt(position, (int) e.getY()).index,
				scrollState.columnAt(position, scrollState.startX(position, (int) e.getX())).index);
		// a cell of another sheet than the formula's goes in after its sheet's name
		com.tf.cvcalc.doc.CVBook book = bookView.getBook();
		int sheet = ((EditorBookView) bookView).formulaCellState.sheetIndex, active = book.getActiveSheetIndex();
		// A formula cell whose sheet index is below 0, or that is on the shown sheet, gets a plain
		// reference.
		String ref = sheet < 0 || sheet == active ? cell.toString() : com.tf.spreadsheet.doc.ReferenceFormatter.format(book,
				new com.tf.spreadsheet.doc.SheetCellRange((short) book.sheetRefs.indexOf(active, active), cell), false, 0, 0);
		android.widget.EditText edit = activity.getEditText();
		// The selection ends may come in either order or be -1, so the smaller is clamped to 0 and
		// the end is never before it. Example: a selection from 7 to 3 replaces characters 3 to 7,
		// and with no selection the text goes in at 0.
		int start = Math.max(0, Math.min(edit.getSelectionStart(), edit.getSelectionEnd()));
		edit.getText().replace(start, Math.max(start, Math.max(edit.getSelectionStart(), edit.getSelectionEnd())), ref);
		return true;
	}

	/** In autofill mode a drag marks the selection grown to the cell under the finger, down, up, right or left. */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!((EditorBookView) bookView).autoFillMode || scrollState == null)
			return super.onScroll(e1, e2, distanceX, distanceY);
		// The fill grows from the current selection range; the finger's cell is compared with its
		// edges.
		CellRange source = scrollState.sheet.getSelection().getRange();
		int row = scrollState.rowAt(position, (int) e2.getY()).index;
		int col = scrollState.columnAt(position, scrollState.startX(position, (int) e2.getX())).index;
		// These are the distances beyond the range in rows and columns, 0 or less inside it.
		// Example: with source rows 1-2 and columns 1-2 and the finger on row 6, column 3, rows is
		// 4 and cols is 1, so the fill covers rows 1-6 over columns 1-2.
		int rows = Math.max(row - source.lastRow, source.firstRow - row);
		int cols = Math.max(col - source.lastCol, source.firstCol - col);
		// Rows win a tie, so a diagonal drag fills up or down. When there is no growth the result
		// is the source itself.
		CellRange fill = rows >= cols && rows > 0
				? new CellRange(Math.min(row, source.firstRow), source.firstCol, Math.max(row, source.lastRow), source.lastCol)
				: cols > 0 ? new CellRange(source.firstRow, Math.min(col, source.firstCol), source.lastRow, Math.max(col, source.lastCol))
				: source;
		// An identity check: only the unchanged source means there is no range to fill.
		autoFillRange = fill == source ? null : fill;
		// The selection view draws autoFillRange, so it is redrawn.
		bookView.selectionView.invalidate();
		return true;
	}

	@Override
	public void setScrollState(CalcSheetView state) {
		super.setScrollState(state);
		((EditorShapeTracker) getShapeTracker()).setTracker(state);
	}

	/** Set while the selected shapes' handles are dragged: the touches go to the shape tracker. */
	private boolean dragging;

	/**
	 * A touch on the selected shapes goes to their tracker (through the tracker view) too; once it
	 * drags them, the gesture is the tracker's. Lifting the finger fills the range marked from the
	 * selection, as one undo step, and ends autofill mode.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ShapeTracker shapes = getShapeTracker();
		int action = event.getActionMasked();
		// A down event on a pane with a shape target is also fed to the tracker view, which is
		// first set to this pane's tracker.
		if (action == MotionEvent.ACTION_DOWN && shapes.getTarget() != null) {
			CalcEditorTrackerView view = (CalcEditorTrackerView) getTrackerView();
			if (view.getTracker() != shapes)
				view.setTracker(shapes);
			view.onTouchEvent(event);
		} else if (action == MotionEvent.ACTION_MOVE && !dragging && shapes.getMode() != ShapeTracker.MODE_NONE) {
			dragging = true;
			// A copy is changed, not the event itself, because the event still goes to the tracker
			// below.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
		}
		if (dragging) {
			trackerView.onTouchEvent(event);
			// Dragging ends with the up or cancel event, and that event still reaches the tracker.
			dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_UP)
			shapes.resetTracker();
		boolean handled = super.onTouchEvent(event);
		CellRange fill = autoFillRange;
		// Only a lift with a marked range fills; every other event returns the parent's result.
		if (event.getActionMasked() != MotionEvent.ACTION_UP || fill == null)
			return handled;
		CalcEditorActivity activity = (CalcEditorActivity) getContext();
		EditorBookView view = activity.getBookView2();
		CalcSheet sheet = view.getSheetDoc();
		// The fill is bracketed by beginEdit and endEdit, and storeBefore runs before autofill
		// changes the cells.
		view.beginEdit();
		GeneralCEdit edit = new GeneralCEdit(activity, "autofill", sheet, fill);
		edit.storeBefore();
		try {
			// The fill source is the current selection, read before the selection is replaced
			// below.
			sheet.autofill(sheet.getSelection().getRange(), fill);
		} catch (CircularRefException e) {
			// A circular reference only shows a message; the selection, undo entry and mode change
			// below still take place.
			activity.showMessage(activity.getString(R.string.calc_msg_formula_circular_ref), false);
		}
		sheet.getSelection().select(fill.copy());
		view.addUndoableEdit(edit);
		view.endEdit();
		// Autofill mode ends after every fill.
		view.setAutoFillMode(false);
		// A cellContent event covering the filled range is passed to the activity.
		activity.propertyChange(CVMutableEvent.obtain(sheet, "cellContent", null, new SheetSelection(sheet.getSheetIndex(), fill)));
		EditorUtils.notifyEdited(activity);
		return true;
	}

	/**
	 * A tap on a shape selects it (while several are picked, it joins the selection or leaves it);
	 * elsewhere the shapes are let go and the cell is selected. An autofilter's drop-down shows its list.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Putting a reference into a formula, or opening an autofilter, ends the tap there.
		if (putReference(e) || showAutoFilter(e))
			return true;
		// the pane tapped takes the focus, so that a keyboard's typing starts an entry in its cell
		requestFocus();
		IShape shape = findShape((int) e.getX(), (int) e.getY());
		// on frozen panes the freeze-pane tracker holds the picking of several that the shapes' menu starts (MultiSelectionAction)
		boolean several = (getSheet().isFrozen() ? ((EditorBookView) bookView).freezePaneTracker.tracker : getShapeTracker()).multiSelection;
		// changed starts true when a shape was hit and becomes true if any shape had been
		// selected; it decides whether listeners are told.
		boolean changed = shape != null;
		// With single selection every shape is unselected first, so the shape that was hit ends up
		// the only one selected.
		if (!several)
			for (IShape s : getSheet().getShapes()) {
				changed |= s.isSelected();
				s.setSelected(false);
			}
		if (shape != null)
			shape.setSelected(!several || !shape.isSelected());
		if (changed)
			notifyEvent(CVMutableEvent.create(this, "shapeSelectionUpdate", null, null));
		// Only a tap that hits no shape goes on to the parent's cell handling.
		return shape != null || super.onSingleTapUp(e);
	}

	/** A long press on a cell (or a shape) selects it and asks the editor (handleTargetEvent) for the cells' context menu there (or a chart's data menu). */
	@Override
	public void onLongPress(MotionEvent e) {
		// while a chart's cells are picked (Edit data) the menu is the one that applies the cells selected to it (32)
		boolean chartData = ((EditorBookView) bookView).isChartEditing();
		// on a shape it selects the shape and asks for the shapes' menu (1)
		boolean shape = !chartData && onSingleTapUp(e) && findShape((int) e.getX(), (int) e.getY()) != null;
		// Calling onSingleTapUp above selects whatever is under the press before the menu kind is
		// chosen; it is skipped while chart data is being picked.
		ActionExtras extras = new ActionExtras();
		extras.put("pressedX", Integer.valueOf((int) e.getX()));
		extras.put("pressedY", Integer.valueOf((int) e.getY()));
		// The active range is copied, so later changes to the selection do not alter what the menu
		// gets.
		if (chartData)
			extras.put("currentRange", getSheet().getSelection().getActiveRange().copy());
		CVMutableEvent event = CVMutableEvent.create(this, "action_cxtmenu", null, new ContextMenuData(chartData ? 32 : shape ? 1 : 2, extras));
		event.setPropagationId("target:activity");
		notifyEvent(event);
	}

	@Override
	protected ShapeTracker createShapeTracker() {
		// Panes use the editor's tracker; setScrollState casts the tracker to EditorShapeTracker
		// and relies on this.
		return new EditorShapeTracker(this);
	}
}
