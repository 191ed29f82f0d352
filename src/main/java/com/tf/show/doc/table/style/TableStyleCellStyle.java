/*
 * A plain holder whose two public fields start null and are set directly rather than stored in the
 * inherited attribute map.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * The cell look of a part of a table style (a:tcStyle): its fill and border colours (ARGB); null
 * where the part has none.
 */
public class TableStyleCellStyle extends TableElement {

	public Integer fillColor;
	public Integer borderColor;

	public TableStyleCellStyle(String name) {
		super(name);
	}
}
