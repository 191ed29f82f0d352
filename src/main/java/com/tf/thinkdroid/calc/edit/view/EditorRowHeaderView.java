/*
 * Adds long-press handling to a row header. Every touch is fed to a GestureDetector and consumed.
 * A long press selects the pressed row when needed and tells listeners the selection changed. It
 * then opens the row popup with the press point, the row, and whether any row in the range is
 * hidden.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.RowHeaderView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

/** The row header of an editor pane. */
public final class EditorRowHeaderView extends RowHeaderView {

	private final GestureDetector gestures;

	public EditorRowHeaderView(EditorBookView bookView, Context context, int position) {
		super(context, position);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				EditorRowHeaderView.this.onLongPress(e);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		// This always returns true, so the header keeps the whole gesture and the detector can see
		// the long press.
		return true;
	}

	/** A long press on a row's number selects the row (unless the selected rows hold it) and shows the rows' menu (4) there. */
	public void onLongPress(MotionEvent e) {
		CVSheet sheet = scrollState.sheet;
		// The touch y is used as it is for the row lookup, unlike the column header, which
		// converts x with startX first.
		int row = scrollState.rowAt(position, (int) e.getY()).index;
		CellRange range = sheet.getSelection().getActiveRange();
		// A whole-row selection that already holds the pressed row is kept, so a long press inside
		// several selected rows acts on all of them.
		if (!range.isEntireRow(sheet) || !range.containsRows(row, row)) {
			range = new CellRange(row, 0, row, sheet.getMaxCol());
			// A copy is handed to the selection, so the selection and range do not share one
			// object.
			sheet.getSelection().select(range.copy());
			sheet.getSelection().setActiveCell(row, 0);
			// Listeners are told only when the selection was changed here.
			eventNotifier.fireEvent(CVMutableEvent.create(this, "selction", null, sheet.getSelection()));
		}
		boolean hidden = false;
		// The loop stops at the first hidden row, so hidden ends true if any row of the range is
		// hidden.
		for (int r = range.firstRow; r <= range.lastRow && !hidden; r++)
			hidden = sheet.isRowHidden(r);
		ActionExtras extras = new ActionExtras();
		extras.put("pressedX", Integer.valueOf((int) e.getX()));
		extras.put("pressedY", Integer.valueOf((int) e.getY()));
		extras.put("row", Integer.valueOf(row));
		extras.put("hidden", Boolean.valueOf(hidden));
		((CalcEditorActivity) getContext()).getEditorState().showPopup(4, extras);
	}
}
