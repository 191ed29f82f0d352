/*
 * Maps an extension to an int code for the module that opens it, testing the kinds through
 * FileExtUtil in a fixed order; plain text goes to WRITE together with word files.
 */
package com.tf.thinkdroid.common.util;

/**
 * The document formats by module, from a file extension.
 */
public final class FileFormats {
	public static final int UNKNOWN = 0;
	public static final int WRITE = 1;
	public static final int CALC = 2;
	public static final int SHOW = 3;
	public static final int PDF = 4;
	public static final int HWP = 5;

	private FileFormats() {
	}

	public static int getFormat(String ext) {
		if (FileExtUtil.isWordExtension(ext) || FileExtUtil.isTextExtension(ext)) {
			return WRITE;
		} else if (FileExtUtil.isExcelExtension(ext)) {
			return CALC;
		} else if (FileExtUtil.isPowerPointExtension(ext)) {
			return SHOW;
		} else if (FileExtUtil.isPdfExtension(ext)) {
			return PDF;
		} else if (FileExtUtil.isHwpExtension(ext)) {
			return HWP;
		}
		// Images, HTML, null and any extension that isn't listed give UNKNOWN (0).
		return UNKNOWN;
	}
}
