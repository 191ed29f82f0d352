/*
 * Both border values are static, shared by every editor in the process, so a value set through a
 * menu holds until it is set again. The other helpers give fixed answers or forward a single call.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.CalcSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;

/**
 * The border color and line style that the border presets draw with (the border color and style
 * menus set them), and helpers of the cell editing actions.
 */
public final class BorderSettings {

	/** The border color, as the book's palette numbers it (56: automatic). */
	public static byte colorIndex = 56;
	/** The border line style (1: thin). */
	public static byte lineStyle = 1;

	private BorderSettings() {
	}

	/**
	 * Whether the selection cuts through an array formula, which can only change as a whole. The
	 * sheet keeps no array formulas (a file's array formula is read as its cells' formulas), so
	 * none is cut.
	 */
	public static boolean checkArrayFormula(CalcEditorActivity activity, CalcSheet sheet, SheetSelection selection) {
		// Always false, so callers never stop a change for an array formula.
		return false;
	}

	/**
	 * The borders of rows (or columns) hidden or shown again: the cells draw their own borders and
	 * hidden ones are not drawn, so the neighbours' borders need no change.
	 */
	public static void applyHidden(CalcSheet sheet, CellRange range, boolean hidden) {
	}

	public static void updateHiddenBorders(CalcSheet sheet, CellRange range, boolean hidden) {
		// Forwards to applyHidden, which changes nothing.
		applyHidden(sheet, range, hidden);
	}

	/** Tells the editor (and through it the views) of a change; the event is recycled after. */
	public static void firePropertyChange(CalcEditorActivity activity, Object source, String name, Object oldValue,
			Object newValue) {
		// The event comes from CVMutableEvent.obtain and goes back through recycle only after
		// propertyChange returns, so listeners should use it only within that call.
		CVMutableEvent event = CVMutableEvent.obtain(source, name, oldValue, newValue);
		activity.propertyChange(event);
		event.recycle();
	}
}
