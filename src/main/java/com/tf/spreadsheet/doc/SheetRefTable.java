/*
 * Holds the book's SUPBOOK entries and its table of sheet-range references. indexOf looks a
 * reference up by its first and last sheet and adds it when it is missing, so repeated requests
 * for the same pair return the same index.
 */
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

	/** The references into the book's own sheets, first and last sheet index each (the file's XTI entries). */
	public final List<int[]> sheetRanges = new ArrayList<int[]>();

	/** The index of the reference to the sheets first to last of the book, added when there is none. */
	public int indexOf(int first, int last) {
		// Linear search. On a miss the pair is appended: on an empty table, indexOf(0, 0) gives 0,
		// and indexOf(1, 2) then gives 1.
		for (int i = 0; i < sheetRanges.size(); i++)
			if (sheetRanges.get(i)[0] == first && sheetRanges.get(i)[1] == last)
				return i;
		sheetRanges.add(new int[] { first, last });
		return sheetRanges.size() - 1;
	}
}
