/*
 * Turns attribute values read from a chart part into booleans and colours through static helpers,
 * and RGBColor wraps a resolved java.awt.Color back into an MSOColor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;

import java.awt.Color;

/** Values of a chart part's attributes. */
final class XlsxReadUtil {

	private XlsxReadUtil() {
	}

	/** A boolean element's val: true when it is left out (the schema's default), "1" or "true". */
	static boolean isTrue(String val) {
		// The test is case-sensitive, so "0", "false" and "TRUE" all give false, while a null val
		// gives true.
		return val == null || val.equals("1") || val.equals("true");
	}

	/** The colour as an RGB one (a scheme colour by the default scheme) for the sheet. */
	static RGBColor getMSORGBColor(MSOColor color, CVSheet sheet) {
		return new RGBColor(color.toColor((IShape) null));
	}

	/** An RGB colour of a sheet's drawing. */
	static class RGBColor extends MSOColor {

		RGBColor(Color color) {
			super(color);
		}

		Color toColor(CVSheet sheet, int alpha) {
			return toColor((IShape) null, alpha);
		}
	}
}
