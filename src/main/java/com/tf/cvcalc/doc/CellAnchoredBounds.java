/*
 * Turns a cell anchor into a pixel rectangle by adding up the sheet's current column widths and
 * row heights. The rectangle is worked out again on every call, so it follows later resizing of
 * columns and rows. The anchor stays mutable, and copy keeps the sheet but clones the anchor.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;

import java.awt.Rectangle;

/** The bounds of a drawing object on a sheet, anchored to cells; its rectangle is in pixels at 100%. */
public class CellAnchoredBounds extends ShapeBounds {

	public CellAnchor anchor;
	private final CVSheet sheet;

	public CellAnchoredBounds(CVSheet sheet, CellAnchor anchor) {
		this.sheet = sheet;
		this.anchor = anchor;
	}

	@Override
	public Rectangle getRectangle(IShape shape) {
		CellAnchor a = anchor;
		// The columns before firstCol give the base, plus a 1/1024 share of firstCol's width: with
		// 64-pixel columns, firstCol 2 and offset 512, that is 128 + (64*512 >> 10) = 160.
		int left = sheet.getColumnsWidth(0, a.firstCol - 1) + (sheet.getColumns().getWidth(a.firstCol) * a.firstColOffset >> 10);
		// Rows use 1/256 steps: with 20-pixel rows, firstRow 3 and offset 128, that is 60 +
		// (20*128 >> 8) = 70.
		int top = sheet.getRowsHeight(0, a.firstRow - 1) + (sheet.getRowHeight(a.firstRow) * a.firstRowOffset >> 8);
		int right = sheet.getColumnsWidth(0, a.lastCol - 1) + (sheet.getColumns().getWidth(a.lastCol) * a.lastColOffset >> 10);
		int bottom = sheet.getRowsHeight(0, a.lastRow - 1) + (sheet.getRowHeight(a.lastRow) * a.lastRowOffset >> 8);
		// Width and height are the differences between the two corners, so an anchor whose last
		// cell comes before its first gives negative sizes.
		return new Rectangle(left, top, right - left, bottom - top);
	}

	@Override
	public CellAnchoredBounds copy() {
		return new CellAnchoredBounds(sheet, anchor.copy());
	}
}
