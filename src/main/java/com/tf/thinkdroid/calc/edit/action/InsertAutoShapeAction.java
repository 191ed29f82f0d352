/*
 * Reads the shape type that the shape grid put in its answer intent, and creates an autoshape of
 * that type on the current sheet. The shape is sized to 100 dp and placed with getAnchorRect. The
 * popup is marked to close. The old first selected shape is deselected, the new one is selected,
 * and a "shapeSelectionUpdate" event tells the editor.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.drawing.edit.ShapeFactory;

import java.awt.Rectangle;

/**
 * Puts the autoshape picked in the shape grid (its value is the shape type) at the active cell,
 * or by the selected shapes, and selects it.
 */
public final class InsertAutoShapeAction extends PopupAnchorAction {

	public InsertAutoShapeAction(TFActivity activity, int actionId) {
		super(activity, R.id.calc_act_insert_autoshape);
	}

	@Override
	protected final void performAction(ActionExtras extras) {
		// the shapes grid hands the type of the cell picked as its answer's value
		android.content.Intent answer = getExtraIntent(extras);
		// If there is no answer intent, no type was picked, and nothing is created.
		if (answer == null)
			return;
		CalcEditorActivity editor = getEditorActivity();
		// The close flag is set as soon as a pick is known, before the shape is built.
		setExtraClosePopup(extras, true);
		CVSheet sheet = editor.getBookView().getCurrentSheet();
		// If the answer does not carry "selectedGridItem", type 1 is used.
		IShape shape = ShapeFactory.createAutoShape(sheet.getDrawingHost(), answer.getIntExtra("selectedGridItem", 1));
		// The side is the same physical size on every screen: 100 dp converted to pixels for this
		// display.
		int size = (int) DensityUtils.dpToPx(100.0F);
		shape.setBounds(getAnchorRect(new Rectangle(size, size), editor.getEditorBookView()));
		// Only the shape at position 0 of the current shape range is deselected here.
		if (editor.getShapeRange() != null)
			editor.getShapeRange().getShape(0).setSelected(false);
		shape.setSelected(true);
		// The event lets the editor update to the new shape selection.
		editor.propertyChange(CVMutableEvent.create(this, "shapeSelectionUpdate", null, null));
	}
}
