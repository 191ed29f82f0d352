/*
 * A single static setter that writes the type code straight into the trendline's public field;
 * values outside 0..5 are stored as given.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.rec.TrendlineRec;

/** Sets a trendline's type. */
public final class TrendlineUtil {

	private TrendlineUtil() {
	}

	/** The type: 0 linear, 1 logarithmic, 2 polynomial, 3 power, 4 exponential, 5 moving average. */
	public static void setType(TrendlineRec trendline, byte type) {
		trendline.type = type;
	}
}
