package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.view.View;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.thinkdroid.calc.edit.EditorShapeTracker;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

/** A sheet pane of the editor. */
public class EditorSheetView extends SheetView {
	/** The range that autofill would fill, while its handle is dragged. */
	public CellRange autoFillRange;
	/** The cell that a selection by touch grows from. */
	public CellRange selectionAnchor;

	public EditorSheetView(BookView bookView, Context context, int position) {
		super(bookView, context, position);
	}

	private CalcEditorTrackerView trackerView;

	/** Draws the pane's shape tracker while the drawing is enabled. */
	@Override
	public View getTrackerView() {
		if (trackerView == null)
			trackerView = new CalcEditorTrackerView(getContext());
		return trackerView;
	}

	@Override
	protected ShapeTracker createShapeTracker() {
		return new EditorShapeTracker(this);
	}
}
