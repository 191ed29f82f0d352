/*
 * Wraps the legend record that holds its position; the record object itself is never replaced.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendRec;

/** A chart's legend, laid out at its position. */
public class Legend {

	public final LegendRec layout;

	public Legend(byte position) {
		layout = new LegendRec(position);
	}
}
