/*
 * Describes one cell's display and protection settings as plain public fields, with defaults for a
 * new format (General code, Arial 10, bottom aligned, locked). copy deep-copies the font and
 * border arrays, and equals compares every setting except extendedFormatIndex, which lets
 * FormatStore keep each format once. getProtection, getFillColors and setAttributes pack and
 * unpack the same protection bits and colour pair, so values read from one format can be written
 * into another.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Arrays;

/**
 * How a cell shows: number format code, font, alignment, wrap, indent, rotation, fill, borders
 * and protection. Borders and their colours are held left, right, top, bottom.
 */
public class CellFormat {

	public static final byte ALIGN_GENERAL = 0;
	public static final byte ALIGN_LEFT = 1;
	public static final byte ALIGN_CENTER = 2;
	public static final byte ALIGN_RIGHT = 3;
	public static final byte VALIGN_TOP = 0;
	public static final byte VALIGN_CENTER = 1;
	public static final byte VALIGN_BOTTOM = 2;

	public String numberFormat = "General";
	public FontFormat font = new FontFormat();
	public byte horizontalAlignment = ALIGN_GENERAL;
	public byte verticalAlignment = VALIGN_BOTTOM;
	public boolean wrapText;
	public boolean shrinkToFit;
	public byte indent;
	public int rotation;
	/** ARGB; 0 is no fill. */
	public int fillColor;
	public int patternColor;
	public byte fillPattern;
	public byte[] borders = new byte[4];
	public int[] borderColors = new int[4];
	public boolean locked = true;
	public boolean hidden;
	public boolean merged;
	/** The format's index in its book's format store (the file formats' extended format index). */
	public int extendedFormatIndex;

	public boolean isLocked() {
		return locked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isWrapText() {
		return wrapText;
	}

	public boolean isWrapped() {
		return wrapText;
	}

	public boolean isMerged() {
		return merged;
	}

	/**
	 * The alignment as the editor's menus read it: horizontal in bits 23 to 29 (left 1, centre 2,
	 * right 4), vertical in bits 19 to 22 (top 0, centre 1, bottom 2).
	 */
	public int getAlignment() {
		// Example: centre with top gives 2 << 23, which is 16777216; right with bottom gives 4 <<
		// 23 | 2 << 19, which is 34603008. General leaves the horizontal bits at 0.
		int h = horizontalAlignment == ALIGN_LEFT ? 1 : horizontalAlignment == ALIGN_CENTER ? 2
				: horizontalAlignment == ALIGN_RIGHT ? 4 : 0;
		return h << 23 | verticalAlignment << 19;
	}

	/** The cell style the format is based on: the book's one style, 0. */
	public short getStyle() {
		return 0;
	}

	public byte getIndent() {
		return indent;
	}

	public CellFormat copy() {
		// The copy owns its own font and border arrays, so changing them leaves this format alone;
		// the immutable number format string is shared.
		CellFormat f = new CellFormat();
		f.numberFormat = numberFormat;
		f.font = font.copy();
		f.horizontalAlignment = horizontalAlignment;
		f.verticalAlignment = verticalAlignment;
		f.wrapText = wrapText;
		f.shrinkToFit = shrinkToFit;
		f.indent = indent;
		f.rotation = rotation;
		f.fillColor = fillColor;
		f.patternColor = patternColor;
		f.fillPattern = fillPattern;
		f.borders = borders.clone();
		f.borderColors = borderColors.clone();
		f.locked = locked;
		f.hidden = hidden;
		f.merged = merged;
		return f;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CellFormat))
			return false;
		CellFormat f = (CellFormat) o;
		return f.numberFormat.equals(numberFormat) && f.font.equals(font) && f.horizontalAlignment == horizontalAlignment
				&& f.verticalAlignment == verticalAlignment && f.wrapText == wrapText && f.shrinkToFit == shrinkToFit
				&& f.indent == indent && f.rotation == rotation && f.fillColor == fillColor && f.patternColor == patternColor
				&& f.fillPattern == fillPattern && Arrays.equals(f.borders, borders)
				&& Arrays.equals(f.borderColors, borderColors) && f.locked == locked && f.hidden == hidden
				&& f.merged == merged;
	}

	@Override
	public int hashCode() {
		// Built only from fields that equals compares, so equal formats always hash alike.
		return numberFormat.hashCode() * 31 + font.hashCode() + fillColor;
	}

	/** Locked (bit 0) and hidden (bit 1), as the file formats keep a cell's protection. */
	public byte getProtection() {
		// Example: locked and not hidden gives 1; locked and hidden gives 3.
		return (byte) ((locked ? 1 : 0) | (hidden ? 2 : 0));
	}

	/** The fill's colour and pattern colour. */
	public int[] getFillColors() {
		return new int[] { fillColor, patternColor };
	}

	/** Sets the alignment, borders, fill and protection together (as getProtection and getFillColors give them). */
	public void setAttributes(byte protection, byte horizontalAlignment, byte verticalAlignment, boolean wrapText,
			int rotation, byte indent, boolean shrinkToFit, byte[] borders, int[] borderColors, byte fillPattern,
			int[] fillColors) {
		// borders and borderColors are cloned, so the caller may reuse its arrays; fillColors
		// needs at least two entries, fill colour then pattern colour.
		locked = (protection & 1) != 0;
		hidden = (protection & 2) != 0;
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
		this.wrapText = wrapText;
		this.rotation = rotation;
		this.indent = indent;
		this.shrinkToFit = shrinkToFit;
		this.borders = borders.clone();
		this.borderColors = borderColors.clone();
		this.fillPattern = fillPattern;
		fillColor = fillColors[0];
		patternColor = fillColors[1];
	}
}
