/*
 * Pairs a default text record, whose id starts at 0, with a type 0 title that holds its text and
 * font.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DefaultTextRec;

/** The default text of a chart's labels (2 all text, 3 the data labels and legend): its font. */
public class DefaultText {

	public final DefaultTextRec defaultTextRec = new DefaultTextRec();
	public final ChartTitle textDoc = new ChartTitle((short) 0);

	public DefaultText(ChartModel chart) {
	}
}
