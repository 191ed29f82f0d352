package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbooks that the book's references point into, in the order the file lists them.
 */
public class SheetRefTable {

	public final List<SupBookData> supBooks = new ArrayList<SupBookData>();

	public void addSupBook(SupBookData supBook) {
		supBooks.add(supBook);
	}
}
