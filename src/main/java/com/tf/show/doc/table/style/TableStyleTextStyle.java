/*
 * A plain holder whose public fields start null and are set directly rather than stored in the
 * inherited attribute map.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * The text look of a part of a table style (a:tcTxStyle): bold, italic and colour (ARGB); null
 * where the part leaves it to the text.
 */
public class TableStyleTextStyle extends TableElement {

	public Boolean bold;
	public Boolean italic;
	public Integer color;

	public TableStyleTextStyle(String name) {
		super(name);
	}
}
