/*
 * An undo step for one conditional format removed from a sheet. Undo adds the kept rule back to
 * the sheet's conditionalFormats and redo removes it again; both then send the activity a
 * cellFormat change for that sheet.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.ConditionalFormat;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

import javax.swing.undo.AbstractUndoableEdit;

/** A conditional format removed from a sheet: undo puts it back, redo removes it again. */
public class CFRemoveRuleUndoEdit extends AbstractUndoableEdit {

	private final CalcViewerActivity activity;
	private final CalcSheet sheet;
	private final ConditionalFormat rule;

	public CFRemoveRuleUndoEdit(CalcViewerActivity activity, CalcSheet sheet, ConditionalFormat rule) {
		this.activity = activity;
		this.sheet = sheet;
		this.rule = rule;
	}

	@Override
	public void undo() {
		// The base call rejects an undo that cannot be done, with a CannotUndoException, before
		// the sheet is touched.
		super.undo();
		sheet.conditionalFormats.add(rule);
		changed();
	}

	@Override
	public void redo() {
		super.redo();
		sheet.conditionalFormats.remove(rule);
		changed();
	}

	private void changed() {
		// The event is obtained, passed to the activity and recycled within this one call.
		CVMutableEvent event = CVMutableEvent.obtain(sheet, "cellFormat", null, null);
		activity.propertyChange(event);
		event.recycle();
	}
}
