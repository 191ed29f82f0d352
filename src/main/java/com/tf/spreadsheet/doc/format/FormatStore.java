/*
 * Keeps a book's cell formats without duplicates and maps each one to POI's built-in number format
 * id.
 */
package com.tf.spreadsheet.doc.format;

import org.apache.poi.ss.usermodel.BuiltinFormats;

import java.util.ArrayList;
import java.util.List;

/** A book's cell formats, each kept once and named by its index. */
public class FormatStore {

	public final List<CellFormat> formats = new ArrayList<CellFormat>();

	/** The index of an equal format, added when the store has none. */
	public int addFormat(CellFormat format) {
		// Matching uses CellFormat.equals, which ignores extendedFormatIndex, so the index is set
		// only when a format is really added, and then equals its position.
		int i = formats.indexOf(format);
		if (i >= 0)
			return i;
		format.extendedFormatIndex = formats.size();
		formats.add(format);
		return formats.size() - 1;
	}

	/** The built-in number format id of the format at index (-1 for a format of its own). */
	public int getFormatId(int index) {
		return BuiltinFormats.getBuiltinFormat(formats.get(index).numberFormat);
	}
}
