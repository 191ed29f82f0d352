/*
 * Carries a word-processor document's theme alongside the drawing its imported chart belongs to;
 * the theme is kept untyped and cannot be replaced once constructed.
 */
package com.tf.cvchart;

import com.tf.drawing.DrawingDocument;

/**
 * The drawing that a chart imported into a word-processor document belongs to, with the document's
 * theme, from which the chart's shapes take their colours and fonts.
 */
public class ChartDrawingDocument extends DrawingDocument {

	/** The document's DrawingML theme as the theme importer gives it. */
	public final Object theme;

	public ChartDrawingDocument(Object theme) {
		this.theme = theme;
	}
}
