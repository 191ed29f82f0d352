/*
 * Adds a chart of the type picked in the popup, and the chart's data is the first range of the
 * selection. The chart is wrapped in a host control shape, sized to 360 by 216 dp and placed with
 * getAnchorRect. It is then added to the sheet's shapes and selected, and every other selected
 * shape is deselected. A "shapeSelectionUpdate" event with this action as its new value tells the
 * editor.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calc.ctrl.ControlFactory;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DensityUtils;

import java.awt.Rectangle;

/**
 * Puts a chart of the type picked in the insert chart popup on the sheet, drawn from the selected
 * cells, at the popup anchor, and selects it.
 */
public final class InsertChartAction extends PopupAnchorAction {

	public InsertChartAction(TFActivity activity, int actionId, ControlFactory factory) {
		super(activity, R.id.act_insert_chart);
	}

	/** The insert popup's chart row only opens the chart grid, whose cell hands the type picked. */
	@Override
	protected final void doIt(ActionExtras extras) {
		// Only a call that carries the grid's answer intent goes on to performAction. A call
		// without one does nothing.
		if (getExtraIntent(extras) != null)
			super.doIt(extras);
	}

	@Override
	protected final void performAction(ActionExtras extras) {
		CalcEditorActivity editor = getEditorActivity();
		// The close flag is set before the chart is built.
		setExtraClosePopup(extras, true);
		CVSheet sheet = editor.getBookView().getCurrentSheet();
		ChartElement chart = new ChartElement(null, sheet);
		chart.document = sheet;
		// If the answer has no "chart_type_chooser" byte, type 0 is used.
		chart.setChartType(getExtraIntent(extras).getByteExtra("chart_type_chooser", (byte) 0));
		ChartDataRange data = new ChartDataRange(sheet.getIndex());
		// Only the first range of the selection becomes the chart's data, even when several ranges
		// are selected.
		data.add(sheet.getSelection().getRange(0).copy());
		chart.setDataSource(data);
		CVHostControlShape shape = new CVHostControlShape();
		shape.setContent(chart);
		// a new chart is 360 by 216 dp
		shape.setBounds(getAnchorRect(new Rectangle((int) DensityUtils.dpToPx(360F), (int) DensityUtils.dpToPx(216F)),
				editor.getEditorBookView()));
		// Every shape in the current range is deselected, so the new chart ends up as the only
		// selected shape.
		ShapeList selected = editor.getShapeRange();
		for (int i = 0; selected != null && i < selected.size(); i++)
			selected.get(i).setSelected(false);
		// The shape is added to the sheet before it is marked selected and before the event is
		// fired.
		sheet.getShapes().add(shape);
		shape.setSelected(true);
		// The new value of the event is this action.
		editor.propertyChange(CVMutableEvent.create(this, "shapeSelectionUpdate", null, this));
	}
}
