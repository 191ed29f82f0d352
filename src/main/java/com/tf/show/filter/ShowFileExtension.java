/*
 * Ties each presentation extension to its format family and numeric type code; fromPath maps a
 * file path to one of them.
 */
package com.tf.show.filter;

import java.util.Locale;

/**
 * The file name extensions of presentations, each with its file format family and type code.
 */
public enum ShowFileExtension {
	PPT(ShowFileType.BINARY, 301), POT(ShowFileType.BINARY, 302), PPS(ShowFileType.BINARY, 303),
	PPTX(ShowFileType.OOXML, 304), POTX(ShowFileType.OOXML, 305), PPSX(ShowFileType.OOXML, 306);

	public final ShowFileType format;
	public final int type;

	ShowFileExtension(ShowFileType format, int type) {
		this.format = format;
		this.type = type;
	}

	/**
	 * The extension of the given path; a path with another or no extension counts as .pptx.
	 */
	public static ShowFileExtension fromPath(String path) {
		int dot = path == null ? -1 : path.lastIndexOf('.');
		if (dot >= 0) {
			// Only the text after the last dot counts, uppercased in the root locale so
			// "deck.PpTx" matches PPTX; "a.b/file" yields "B/FILE" and falls back to PPTX.
			String ext = path.substring(dot + 1).toUpperCase(Locale.ROOT);
			for (ShowFileExtension e : values()) {
				if (e.name().equals(ext)) {
					return e;
				}
			}
		}
		return PPTX;
	}
}
