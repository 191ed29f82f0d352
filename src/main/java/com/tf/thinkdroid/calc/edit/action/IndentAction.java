/*
 * Changes the indent of the selected cells through one format change named "Indent". The lambda
 * below is applied to each format. It works out a new level, clamps it, and left-aligns a cell
 * that gets an indent while its alignment is still general. The mode set at construction decides
 * whether the level is taken from the menu or stepped from the cell's current indent.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * The indent of the selected cells: 0 sets the level chosen in the menu, 1 decreases and 2
 * increases it by one (0 to 15); an indented cell without its own alignment is left aligned.
 */
public final class IndentAction extends BaseEditorAction {

	/**
	 * The largest indent level a format can hold; levels are clamped to 0 through this value.
	 */
	private static final int MAX_INDENT = 15;
	/**
	 * The mode is fixed when the action is built: 0 means take the level from the extra, 1 means
	 * decrease, anything else means increase.
	 */
	private final int mode;

	public IndentAction(TFActivity activity, int actionId, int mode, ControlFactory controlFactory) {
		super(activity, actionId);
		this.mode = mode;
	}

	@Override
	protected void doIt(ActionExtras extras) {
		final Object value = getExtraSelected(extras);
		// In mode 0 a chosen level is required; anything that is not a Number means nothing is
		// changed.
		if (mode == 0 && !(value instanceof Number))
			return;
		changeSelectionFormat("Indent", format -> {
			// In the step modes the level comes from each format's own indent, so cells with
			// different indents each move by one.
			int level = mode == 0 ? ((Number) value).intValue() : format.indent + (mode == 1 ? -1 : 1);
			// Clamps the level to 0..15 before the byte cast. Example: 15 stepped up gives 16,
			// which becomes 15; 0 stepped down gives -1, which becomes 0.
			format.indent = (byte) Math.max(0, Math.min(MAX_INDENT, level));
			// Only the general alignment is replaced. Cells that already have their own alignment
			// keep it, and an indent of 0 leaves alignment alone.
			if (format.indent > 0 && format.horizontalAlignment == CellFormat.ALIGN_GENERAL)
				format.horizontalAlignment = CellFormat.ALIGN_LEFT;
		});
	}
}
