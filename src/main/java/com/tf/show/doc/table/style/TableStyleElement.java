/*
 * Enumerates thirteen table style parts, each carrying its key string; getTableStyleElement looks
 * one up by that string.
 */
package com.tf.show.doc.table.style;

public enum TableStyleElement {

	Whole_Table("wholeTbl"),
	Band_1_Horizontal("band1H"),
	Band_2_Horizontal("band2H"),
	Band_1_Vertical("band1V"),
	Band_2_Vertical("band2V"),
	Last_Colume("lastCol"),
	First_Colume("firstCol"),
	First_Row("firstRow"),
	Last_Row("lastRow"),
	NorthEast_Cell("neCell"),
	NorthWest_Cell("nwCell"),
	SouthEast_Cell("seCell"),
	SouthWest_Cell("swCell");
	
	private TableStyleElement(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public static TableStyleElement getTableStyleElement(String name) {
		TableStyleElement element = null;
		
		for(TableStyleElement str : TableStyleElement.values()) {
			// Scans every constant with no early exit, keeping the last match; the result is null
			// when none matches, including for a null name.
			element = str.getName().equals(name) ? str : element;
		}
		
		return element;
	}
	
	private String name;
}
