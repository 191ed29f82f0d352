/*
 * A drawing shape of type 201 that holds one content object. setChartElement and setChart both
 * store a chart as that content. getChartDoc returns the content only when it is a ChartDoc.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.DefaultShape;

/** A drawing object on a sheet that hosts content of its own: a chart or a control. */
public class CVHostControlShape extends DefaultShape {

	private HostControlContent content;

	/** Shape type 201: a host control. */
	public CVHostControlShape() {
		super(201);
	}

	public HostControlContent getContent() {
		return content;
	}

	public void setContent(HostControlContent content) {
		this.content = content;
	}

	/** Hosts the chart (setContent by the names the word processor's chart code uses). */
	public void setChartElement(ChartElement chart) {
		setContent(chart);
	}

	public void setChart(ChartElement chart) {
		setContent(chart);
	}

	/** The chart hosted, or null when the content is not a chart. */
	/** The drawing that this shape stands in. */
	public com.tf.drawing.DrawingDocument getDrawingContainer() {
		return getContainer();
	}

	public ChartDoc getChartDoc() {
		// The instanceof test also gives null when no content has been set.
		return content instanceof ChartDoc ? (ChartDoc) content : null;
	}
}
