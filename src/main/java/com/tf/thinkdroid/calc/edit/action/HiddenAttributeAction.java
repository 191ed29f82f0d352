/*
 * Base for actions that hide or show parts of the active sheet. doIt hands the book view's sheet
 * and selection to the subclass's applyHiddenAttribute. It fires hiddenAttributeChanged with the
 * selection only when that call returns true. applyHiddenToShapes is a shared helper that sets the
 * hidden flag on the shapes indexed inside a range.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ShapeEntry;
import com.tf.cvcalc.doc.CVBook;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.Iterator;

public abstract class HiddenAttributeAction extends BaseEditorAction {

	public HiddenAttributeAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		EditorBookView bookView = getEditorActivity().getBookView2();
		CVSheet sheet = bookView.getSheetDoc();
		SheetSelection sel = sheet.getSelection();
		
		boolean needEvent = applyHiddenAttribute (sheet, sel);
		if (needEvent) {
			firePropertyChange(this, "hiddenAttributeChanged", null, sel);
		}
	}

	/**
	 * Returns true when the hiddenAttributeChanged event should be fired for this selection.
	 */
	abstract protected boolean applyHiddenAttribute (CVSheet sheet, SheetSelection sel);
	
	static void applyHiddenToShapes(CVSheet sheet, CellRange range, boolean hidden){

		// The shape index is asked only for shapes inside the given range.
		Iterator cit = sheet.getShapeIndex().getShapesIn(range);			

		while (cit.hasNext()) {
			ShapeEntry pi = (ShapeEntry) cit.next();
			// Entries without a shape are skipped, and a shape already in the wanted state is left
			// untouched, so setHidden runs only when the flag actually changes.
			if (pi.hasShape) {
				IShape ps = pi.shape;
				if (hidden != ps.isHidden()) {
					ps.setHidden(hidden);
				}
			}
		}
	}
}
