/*
 * A chart model tied to the sheet it is placed on. It also records the sheet that supplies its
 * data, an optional external workbook relationship, and an optional data range reference. The
 * constructor stores only actionInfo, and the other fields are set afterwards.
 */
package com.tf.cvcalc.doc;

/** A chart on a sheet as the sheet edits it: the sheet it lies on. */
public class ChartElement extends com.tf.cvchart.doc.ChartModel {

	public CVSheet document;
	/** The sheet that the chart's data comes from. */
	public com.tf.spreadsheet.doc.ChartActionInfo actionInfo;
	/** The workbook outside the document that the chart's data comes from, if it has one. */
	public com.tf.common.openxml.types.Relationship externalBookRelationship;
	/** The range of the sheet that the chart's data comes from, null when the chart holds its data alone. */
	private String dataReference;

	/** A chart of the drawing (which gives its theme) drawn from the sheet. */
	public ChartElement(com.tf.drawing.DrawingDocument drawing, com.tf.spreadsheet.doc.ChartActionInfo actionInfo) {
		// document, externalBookRelationship and dataReference stay null until a caller sets them.
		this.actionInfo = actionInfo;
	}

	public String getDataReference() {
		return dataReference;
	}

	public void setDataReference(String dataReference) {
		this.dataReference = dataReference;
	}
}
