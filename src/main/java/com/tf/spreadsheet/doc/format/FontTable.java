/*
 * Looks fonts up by the index of the book cell format that carries them, adding a format for a new
 * font, so every font index is also a format index.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.doc.CVBook;

/**
 * The fonts of a book by index, which runs of rich text name: the font of each of the book's cell
 * formats (index 0, the default format's, first).
 */
public class FontTable extends FormatTable {

	private final CVBook book;
	/** The name of the default font. */
	public String defaultName;

	public FontTable(CVBook book) {
		super(book);
		this.book = book;
		// Read once here; later changes to format 0 leave it as it was.
		defaultName = book.getFormat(0).font.name;
	}

	public int size() {
		return book.getFormatCount();
	}

	/** The index of an equal font, a format of the default one in that font being added when none has it. */
	public int indexOf(FontFormat font) {
		// A linear scan over every format; on no match, the book's addFormat supplies the index
		// and size grows by one.
		for (int i = 0; i < size(); i++)
			if (book.getFormat(i).font.equals(font))
				return i;
		CellFormat format = new CellFormat();
		format.font = font.copy();
		return book.addFormat(format);
	}

	public int getFontIndex(FontFormat font) {
		return indexOf(font);
	}
}
