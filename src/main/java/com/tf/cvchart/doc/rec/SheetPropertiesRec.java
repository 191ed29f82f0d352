/*
 * Holds a chart's sheet flags and its empty cell mode; the three setters each change one bit
 * through FlagUtil and keep the other bits.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.FlagUtil;

/**
 * A chart's sheet properties: flags (1 series placed by hand, 2 only visible cells plotted, 4 not
 * sized with the window, 8 plot area placed by hand) and how empty cells are drawn (0 gaps, 1 zero,
 * 2 interpolated).
 */
public class SheetPropertiesRec {

	public short flags;
	public short emptyCellMode;

	public void setManualSeriesAllocation(boolean on) {
		flags = FlagUtil.setFlag(flags, (short) 1, on);
	}

	public void setNotSizeWithWindow(boolean on) {
		// The mask is 4, so flags 9 with this switched on become 13.
		flags = FlagUtil.setFlag(flags, (short) 4, on);
	}

	public void setManualPlotArea(boolean on) {
		flags = FlagUtil.setFlag(flags, (short) 8, on);
	}
}
