/*
 * Holds what one drawing of a sheet area needs. SheetView refills it before each draw, and
 * ViewportRenderer and ChartViewer then read it. The fields are public and may also be set
 * directly.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.view.data.ItemRange;

/**
 * What one drawing of a sheet area takes: the sheet and its scroll state, the rows and columns
 * shown (from startRow and startColumn), the grid options, the pane drawn (activeIndex; -1 when
 * the drawing is not of a pane on screen) and the background colour.
 */
public class ChartDrawer {

	public CVSheet sheet;
	public CalcSheetView sheetView;
	/**
	 * ChartViewer paints nothing when this or columnRange is null or empty, because it takes its
	 * origin from the first item of each.
	 */
	public ItemRange rowRange;
	public ItemRange columnRange;
	public int startRow;
	public int startColumn;
	/** Bit 0: gridlines shown. */
	public int gridOptions = 1;
	public int activeIndex = -1;
	public int background = 0xffffffff;

	public void setSheet(CVSheet sheet) {
		this.sheet = sheet;
	}

	public void setSheetView(CalcSheetView sheetView) {
		this.sheetView = sheetView;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public void setActiveIndex(int activeIndex) {
		this.activeIndex = activeIndex;
	}

	public void setBackground(int background) {
		this.background = background;
	}
}
