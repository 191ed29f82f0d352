/*
 * Holds one cell font as public fields, with Arial 10 in opaque black as the default. The script
 * byte drives isSuperscript and isSubscript, and copy and equals let CellFormat copy and compare
 * whole formats, as FontTable's lookup relies on.
 */
package com.tf.spreadsheet.doc.format;

/**
 * A cell font: name, size in points, colour (ARGB) and style flags.
 */
public class FontFormat {

	public static final byte UNDERLINE_NONE = 0;
	public static final byte UNDERLINE_SINGLE = 1;
	public static final byte UNDERLINE_DOUBLE = 2;

	public String name = "Arial";
	public float size = 10;
	public int color = 0xff000000;
	public boolean bold;
	public boolean italic;
	public boolean strikeout;
	public byte underline;
	/** 0 normal, 1 superscript, 2 subscript. */
	public byte script;
	/** The character set of the font's name (1: the default, as .xls fonts mark it). */
	public byte charset = 1;

	public FontFormat() {
	}

	/** A font of the name and size in points, its colour an index of the default palette. */
	public FontFormat(String name, float size, byte colorIndex, boolean bold, boolean italic, byte underline,
			boolean strikeout, byte script) {
		this.name = name;
		this.size = size;
		// colorIndex must lie in 0 to 55, or the array lookup throws; charset keeps its default of
		// 1.
		this.color = DefaultPalette.COLORS[colorIndex];
		this.bold = bold;
		this.italic = italic;
		this.underline = underline;
		this.strikeout = strikeout;
		this.script = script;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isStrikeout() {
		return strikeout;
	}

	public byte getUnderline() {
		return underline;
	}

	public boolean isSuperscript() {
		return script == 1;
	}

	public boolean isSubscript() {
		return script == 2;
	}

	public FontFormat copy() {
		FontFormat f = new FontFormat();
		f.name = name;
		f.size = size;
		f.color = color;
		f.bold = bold;
		f.italic = italic;
		f.strikeout = strikeout;
		f.underline = underline;
		f.script = script;
		f.charset = charset;
		return f;
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FontFormat))
			return false;
		FontFormat f = (FontFormat) o;
		// charset is left out, so fonts that differ only in it are equal and FontTable reuses the
		// first one found.
		return f.name.equals(name) && f.size == size && f.color == color && f.bold == bold && f.italic == italic
				&& f.strikeout == strikeout && f.underline == underline && f.script == script;
	}

	@Override
	public int hashCode() {
		// Uses only compared fields; the size is truncated, so 10 and 10.5 share a hash part while
		// still being unequal.
		return name.hashCode() ^ (int) size ^ color;
	}
}
