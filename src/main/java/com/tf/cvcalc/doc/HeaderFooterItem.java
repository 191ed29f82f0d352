/*
 * Stores one header or footer run as text or one of the field codes, with the index of its font.
 * getText resolves the sheet-name and file-name codes against a book. Any other content is
 * returned as its text form.
 */
package com.tf.cvcalc.doc;

/**
 * A run of a page header or footer: text, or a field (the page number, the page count, the
 * sheet's or file's name) shown in the font of formatIndex.
 */
public class HeaderFooterItem implements Cloneable {

	public static final String PAGE_NUMBER = "&P";
	public static final String PAGE_COUNT = "&N";
	public static final String SHEET_NAME = "&A";
	public static final String FILE_NAME = "&F";

	public Object content;
	public int formatIndex;

	public HeaderFooterItem(Object content, int formatIndex) {
		this.content = content;
		this.formatIndex = formatIndex;
	}

	@Override
	public Object clone() {
		try {
			// Object.clone copies fields one by one, so the copy shares the same content object.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text a run shows in the book (a field's value; the text itself otherwise). */
	public static String getText(CVBook book, HeaderFooterItem item, boolean printing) {
		if (SHEET_NAME.equals(item.content))
			return book.getActiveSheet().getName();
		if (FILE_NAME.equals(item.content)) {
			BookContext context = book.getBookContext();
			// A missing context or missing fileName property both give an empty string.
			Object name = context == null ? null : context.getProperty("fileName");
			return name == null ? "" : name.toString();
		}
		// Plain text and codes not handled above, such as the page number and page count, come
		// back as their text form.
		return String.valueOf(item.content);
	}
}
