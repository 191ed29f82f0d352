/*
 * A public grid options word, where 1 (gridlines shown) is the default.
 */
package com.tf.cvcalc.doc;

/** How a sheet shows on screen: bit 0 of the grid options shows gridlines. */
public class ViewOptions {

	public int gridOptions = 1;

	public int getGridOptions() {
		return gridOptions;
	}
}
