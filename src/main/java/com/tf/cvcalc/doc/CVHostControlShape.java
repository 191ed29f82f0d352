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

	/** The chart hosted, or null when the content is not a chart. */
	public ChartDoc getChartDoc() {
		return content instanceof ChartDoc ? (ChartDoc) content : null;
	}
}
