/*
 * Holds a table style as named, optional attributes inherited from TableElement: six keys typed as
 * TableBackgroundStyle (the whole table, four bands and the table background) and eight typed as
 * TablePartStyle (first and last row, first and last column, and the four corner cells). Each key
 * has the same trio of methods: hasX reports whether the key is set, setX stores a value under it,
 * and getX returns the value cast to its type or null when absent. Except for "tblBg", every key
 * string also appears as a name in TableStyleElement.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class TableStyle extends TableElement {
	
	// Whole table
	@ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
	private static final String WholeTableStyle = "wholeTbl";
	
	// Band
	@ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
	private static final String Band1Horizontal = "band1H";
	/**
	 * Each band key stores its own TableBackgroundStyle; setting one band leaves the others
	 * untouched.
	 */
	@ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
	private static final String Band2Horizontal = "band2H";
	@ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
	private static final String Band1Vertical = "band1V";
	@ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
	private static final String Band2Vertical = "band2V";
	
	// Part
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String LastColumn = "lastCol";
	/**
	 * Part keys: last and first column, last and first row, and the four corner cells, each
	 * storing a TablePartStyle.
	 */
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String FirstColumn = "firstCol";
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String LastRow = "lastRow";
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String NortheastCell = "neCell";
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String NorthwestCell = "nwCell";
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String SoutheastCell = "seCell";
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String SouthwestCell = "swCell";
	@ElementInfo("com.tf.show.doc.table.style.CT_TablePartStyle")
	private static final String FirstRow = "firstRow";
	
	/**
	 * Background of the whole table, kept under its own key "tblBg", separate from the "wholeTbl"
	 * style.
	 */
	@ElementInfo("com.tf.show.doc.table.style.CT_TableBackgroundStyle")
	private static final String TableBackGroundStyle = "tblBg";
    
	/**
	 * Passes the element name on to TableElement.
	 */
	public TableStyle(String name) {
		super(name);
	}

	/**
	 * Lets callers test for the background before reading it instead of null-checking the getter
	 * result.
	 */
	public boolean hasTableBackgroundStyle() {
	    return hasAttribute(TableBackGroundStyle);
	}
	
	/**
	 * @param tableBackgroundStyle
	 */
	public void setTableBackgroundStyle(TableBackgroundStyle tableBackgroundStyle) {
	    setAttribute(TableBackGroundStyle, tableBackgroundStyle);
	}

	public TableBackgroundStyle getTableBackgroundStyle() {
	    Object value = getAttribute(TableBackGroundStyle);
	    // Null when unset; otherwise the stored value is cast to TableBackgroundStyle, the type
	    // the setter accepts.
	    return value == null ? null : (TableBackgroundStyle)value;
	}

    /**
     * The whole-table style sits under "wholeTbl", the same string as
     * TableStyleElement.Whole_Table.
     */
    public boolean hasWholeTableStyle() {
        return hasAttribute(WholeTableStyle);
    }    

	public void setWholeTableStyle(TableBackgroundStyle backGroundStyle) {
	    setAttribute(WholeTableStyle, backGroundStyle);
	}

	public TableBackgroundStyle getWholeTableStyle() {
        Object value = getAttribute(WholeTableStyle);
        return value == null ? null : (TableBackgroundStyle)value;
	}

    /**
     * First horizontal band, key "band1H"; paired with "band2H" below.
     */
    public boolean hasBand1Horizontal() {
        return hasAttribute(Band1Horizontal);
    }
    
	public void setBand1Horizontal(TableBackgroundStyle backGroundStyle) {
	    setAttribute(Band1Horizontal, backGroundStyle);
	}

	public TableBackgroundStyle getBand1Horizontal() {
	    Object value = getAttribute(Band1Horizontal);
        return value == null ? null : (TableBackgroundStyle)value;
	}

    public boolean hasBand2Horizontal() {
        return hasAttribute(Band2Horizontal);
    }
    
	public void setBand2Horizontal(TableBackgroundStyle backGroundStyle) {
	    setAttribute(Band2Horizontal, backGroundStyle);
	}

	public TableBackgroundStyle getBand2Horizontal() {
	    Object value = getAttribute(Band2Horizontal);
        return value == null ? null : (TableBackgroundStyle)value;
	}

    /**
     * Vertical bands use "band1V" and "band2V", mirroring the horizontal pair.
     */
    public boolean hasBand1Vertical() {
        return hasAttribute(Band1Vertical);
    }
    
	public void setBand1Vertical(TableBackgroundStyle backGroundStyle) {
	    setAttribute(Band1Vertical, backGroundStyle);
	}

	public TableBackgroundStyle getBand1Vertical() {
	    Object value = getAttribute(Band1Vertical);
        return value == null ? null : (TableBackgroundStyle)value;
	}

    public boolean hasBand2Vertical() {
        return hasAttribute(Band2Vertical);
    }
    
	public void setBand2Vertical(TableBackgroundStyle backGroundStyle) {
	    setAttribute(Band2Vertical, backGroundStyle);
	}

	/**
	 * Second vertical band, or null when it was never set.
	 */
	public TableBackgroundStyle getBand2Vertical() {
	    Object value = getAttribute(Band2Vertical);
        return value == null ? null : (TableBackgroundStyle)value;
	}

    /**
     * From here on the accessors store and return TablePartStyle instead of TableBackgroundStyle.
     */
    public boolean hasLastColumn() {
        return hasAttribute(LastColumn);
    }
    
	public void setLastColumn(TablePartStyle partStyle) {
	    setAttribute(LastColumn, partStyle);
	}

	public TablePartStyle getLastColumn() {
	    Object value = getAttribute(LastColumn);
        return value == null ? null : (TablePartStyle)value;
	}

    public boolean hasFirstColumn() {
        return hasAttribute(FirstColumn);
    }
    
	public void setFirstColumn(TablePartStyle partStyle) {
	    setAttribute(FirstColumn, partStyle);
	}

	public TablePartStyle getFirstColumn() {
	    Object value = getAttribute(FirstColumn);
        return value == null ? null : (TablePartStyle)value;
	}

    /**
     * Last row, key "lastRow"; its first-row counterpart is declared further down.
     */
    public boolean hasLastRow() {
        return hasAttribute(LastRow);
    }
    
	public void setLastRow(TablePartStyle partStyle) {
	    setAttribute(LastRow, partStyle);
	}

	public TablePartStyle getLastRow() {
	    Object value = getAttribute(LastRow);
        return value == null ? null : (TablePartStyle)value;
	}

    /**
     * Corner cells use compass keys: "seCell" and "swCell" here, "neCell" and "nwCell" at the end.
     */
    public boolean hasSoutheastCell() {
        return hasAttribute(SoutheastCell);
    }
    
	public void setSoutheastCell(TablePartStyle partStyle) {
	    setAttribute(SoutheastCell, partStyle);
	}

	public TablePartStyle getSoutheastCell() {
	    Object value = getAttribute(SoutheastCell);
        return value == null ? null : (TablePartStyle)value;
	}

    public boolean hasSouthwestCell() {
        return hasAttribute(SouthwestCell);
    }
    
	public void setSouthwestCell(TablePartStyle partStyle) {
	    setAttribute(SouthwestCell, partStyle);
	}

	public TablePartStyle getSouthwestCell() {
	    Object value = getAttribute(SouthwestCell);
        return value == null ? null : (TablePartStyle)value;
	}

    /**
     * First row, key "firstRow", kept in its own attribute independent of "lastRow".
     */
    public boolean hasFirstRow() {
        return hasAttribute(FirstRow);
    }
    
	public void setFirstRow(TablePartStyle partStyle) {
	    setAttribute(FirstRow, partStyle);
	}

	public TablePartStyle getFirstRow() {
	    Object value = getAttribute(FirstRow);
        return value == null ? null : (TablePartStyle)value;
	}

    public boolean hasNortheastCell() {
        return hasAttribute(NortheastCell);
    }

	public void setNortheastCell(TablePartStyle partStyle) {
	    setAttribute(NortheastCell, partStyle);
	}

	/**
	 * Reads "neCell" and casts it to TablePartStyle, or returns null when absent.
	 */
	public TablePartStyle getNortheastCell() {
        Object value = getAttribute(NortheastCell);
        return value == null ? null : (TablePartStyle)value;
	}

    public boolean hasNorthwestCell() {
        return hasAttribute(NorthwestCell);
    }

	public void setNorthwestCell(TablePartStyle partStyle) {
	    setAttribute(NorthwestCell, partStyle);
	}

	public TablePartStyle getNorthwestCell() {
	    Object value = getAttribute(NorthwestCell);
        // Null when no northwest cell style has been set, as with every getter here.
        return value == null ? null : (TablePartStyle)value;
	}

}
