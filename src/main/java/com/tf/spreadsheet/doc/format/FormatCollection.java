/*
 * Gathers format parts and applies them in order to a fresh default cell format.
 */
package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of a cell format given by attribute (as the .xls format numbers them: 2 fill colour,
 * 5 font colour, 25 font weight, 26 underline, 28 italic, 29 strikeout), which the book's format
 * table turns into a cell format.
 */
public class FormatCollection {

	/** One attribute of a format. */
	public interface Part {
		void applyTo(CellFormat format, DefaultPalette palette);
	}

	public final List<Part> parts = new ArrayList<Part>();

	public void add(Part part) {
		parts.add(part);
	}

	/** The default format with the parts over it. */
	public CellFormat toCellFormat(DefaultPalette palette) {
		CellFormat format = new CellFormat();
		// Parts apply in list order, so a later part for the same attribute overrides an earlier
		// one; with no parts the result is the default format.
		for (Part p : parts)
			p.applyTo(format, palette);
		return format;
	}
}
