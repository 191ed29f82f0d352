/*
 * Reads the chosen colour as an ARGB int and splits it into a fill pattern and an RGB fill colour,
 * which it applies to the selection.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * Fills the selected cells with the color chosen in the menu (a solid pattern); a transparent
 * color takes the fill away.
 */
public final class PatternBackgroundAction extends BaseEditorAction {

	/** The solid fill pattern, as the file formats number it. */
	private static final byte SOLID = 1;

	public PatternBackgroundAction(TFActivity activity, int actionId, ControlFactory controlFactory) {
		super(activity, actionId);
	}

	@Override
	protected void doIt(ActionExtras extras) {
		Object value = getExtraSelected(extras);
		// A missing or non-Integer choice changes nothing.
		if (!(value instanceof Integer))
			return;
		final int color = (Integer) value;
		changeSelectionFormat("Fill", format -> {
			// A zero alpha byte means no fill: 0x00FF0000 gives pattern 0, and 0xFFFF0000 gives
			// SOLID.
			format.fillPattern = (color >>> 24) == 0 ? 0 : SOLID;
			// Only the low 24 bits are kept, so 0xFF336699 stores 0x336699.
			format.fillColor = color & 0xffffff;
		});
	}
}
