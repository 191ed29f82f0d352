/*
 * Adds long-press handling to a column header. Every touch is fed to a GestureDetector and
 * consumed. A long press selects the pressed column when needed and tells listeners the selection
 * changed. It then opens the column popup with the press point, the column, and whether any column
 * in the range is hidden.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.ColHeaderView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

/** The column header of an editor pane. */
public final class EditorColHeaderView extends ColHeaderView {

	private final GestureDetector gestures;

	public EditorColHeaderView(EditorBookView bookView, Context context, int position) {
		super(context, position);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				EditorColHeaderView.this.onLongPress(e);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		// This always returns true, so the header keeps the whole gesture and the detector can see
		// the long press; the parent's own touch handling is never called.
		return true;
	}

	/** A long press on a column's letter selects the column (unless the selected columns hold it) and shows the columns' menu (8) there. */
	public void onLongPress(MotionEvent e) {
		CVSheet sheet = scrollState.sheet;
		// The touch x is first turned into this pane's sheet x with startX, and then the column
		// under it is looked up.
		int col = scrollState.columnAt(position, scrollState.startX(position, (int) e.getX())).index;
		CellRange range = sheet.getSelection().getActiveRange();
		// A whole-column selection that already holds the pressed column is kept, so a long press
		// inside several selected columns acts on all of them.
		if (!range.isEntireColumn(sheet) || !range.containsColumns(col, col)) {
			range = new CellRange(0, col, sheet.getMaxRow(), col);
			// A copy is handed to the selection, so the selection and range do not share one
			// object.
			sheet.getSelection().select(range.copy());
			sheet.getSelection().setActiveCell(0, col);
			// Listeners are told only when the selection was changed here.
			eventNotifier.fireEvent(CVMutableEvent.create(this, "selction", null, sheet.getSelection()));
		}
		boolean hidden = false;
		// The loop stops at the first hidden column, so hidden ends true if any column of the
		// range is hidden.
		for (int c = range.firstCol; c <= range.lastCol && !hidden; c++)
			hidden = sheet.isColumnHidden(c);
		ActionExtras extras = new ActionExtras();
		extras.put("pressedX", Integer.valueOf((int) e.getX()));
		extras.put("pressedY", Integer.valueOf((int) e.getY()));
		extras.put("col", Integer.valueOf(col));
		extras.put("hidden", Boolean.valueOf(hidden));
		((CalcEditorActivity) getContext()).getEditorState().showPopup(8, extras);
	}
}
