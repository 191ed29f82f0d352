package com.tf.cvcalc.filter.xlsx.reader;

/** Values of a chart part's attributes. */
final class XlsxReadUtil {

	private XlsxReadUtil() {
	}

	/** A boolean element's val: true when it is left out (the schema's default), "1" or "true". */
	static boolean isTrue(String val) {
		return val == null || val.equals("1") || val.equals("true");
	}
}
