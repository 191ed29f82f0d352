/*
 * Describes the styling of one table part by pairing a text style under "tcTxStyle" and a cell
 * style under "tcStyle", each stored as its own attribute and read back by a typed getter.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class TablePartStyle extends TableElement {
	


	@ElementInfo("com.tf.show.doc.table.style.TableStyleTextStyle")
	private final static String TableCellTextStyle = "tcTxStyle";
	@ElementInfo("com.tf.show.doc.table.style.TableStyleCellStyle")
	private final static String TableCellStyle = "tcStyle";

	public TablePartStyle(String localName) {
		super(localName);
	}

	public void setTableCellTextStyle(TableStyleTextStyle cellTextStyle) {
	    setAttribute(TableCellTextStyle, cellTextStyle);
	}

	/**
	 * Null if no text style was set; the two styles are independent, so either may be present
	 * without the other.
	 */
	public TableStyleTextStyle getTableCellTextStyle() {
	    Object value = getAttribute(TableCellTextStyle);
	    return value == null ? null : (TableStyleTextStyle)value;
	}

	public void setTableCellStyle(TableStyleCellStyle cellStyle) {
	    setAttribute(TableCellStyle, cellStyle);
	}

	public TableStyleCellStyle getTableCellStyle() {
	    Object value = getAttribute(TableCellStyle);
        return value == null ? null : (TableStyleCellStyle)value;
	}
}
