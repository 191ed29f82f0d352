/*
 * Works out which rows and columns fit on one printed page starting at startRow and startCol. It
 * adds scaled row heights and column widths until the printable size is exceeded, the used range
 * is passed, or a page break is met. The scale is exporter.scales[zoomIndex] times the layout's
 * print scale, index 1 for rows and 0 for columns. endRow and endCol end up exclusive.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.PageBreakUtils;

public final class VisibleRangeCalculator {
	int endCol;
	int endRow;
	private float rowOffset;
	private float colOffset;
	private int zoomIndex;
	int startCol;
	int startRow;
	final SheetExportTask exporter;

	public final void setStartRow(int startRow, CVSheet sheet) {
        this.startRow = startRow;
        sheet.printState.startRow = startRow;
    }

    public final void setStartCol(int startCol, CVSheet sheet) {
        this.startCol = startCol;
        sheet.printState.startCol = startCol;
    }

    public final void computeVisibleRange(CVSheet sheet) {
    	// 비교의 오류를 줄이기 위해 +0.5를 해 준다.
		// computing visible row range
		this.endRow = this.startRow;
		// rowOffset ends as the height of the rows before the last one measured.
		this.rowOffset = 0;
		float printableHeight = (float) sheet.pageLayout.getPrintableHeight();
		int lastRow = sheet.getUsedRange().lastRow;
		float usedHeight = 0;
		while (true) {
			// Example: printable height 100, rows of 40 at scale 1. Used height goes 0, 40, 80,
			// 120, so endRow reaches start+3, and then the step back gives start+2: two rows. If a
			// single row is taller than the page, endRow falls back to startRow and is restored,
			// so at least one row is kept.
			if (!(usedHeight <= printableHeight) || this.endRow > lastRow + 1) {
				this.endRow -= 1;
				if (this.startRow == this.endRow) {
					this.endRow += 1;
				}
				break;
			}
			this.rowOffset = usedHeight;
			int rowHeight = sheet.getRowHeight(this.endRow);
			this.endRow++;
			// A break before endRow ends the page there; the row just added is kept only if the
			// rounded total still fits in the rounded printable height.
			if (!PageBreakUtils.isPageBreak(sheet, this.endRow, true)) {
				usedHeight += rowHeight * ((float) exporter.scales[zoomIndex] * sheet.pageLayout.printScales[1]);
				continue;
			}
			/* endRow 변수는 1만큼 초과한 row 가 검사되였다. */
			int endRowHeight = (int)(usedHeight + (float)(rowHeight * (exporter.scales[zoomIndex] * sheet.pageLayout.printScales[1]) + 0.5));
			if (endRowHeight > (int)(printableHeight + 0.5)) {
				this.endRow -= 1;
			}
			break;
		}
		
		// When only one column was measured, endCol is not reduced, so the column range never ends up empty.

		// computing visible column range
		this.endCol = this.startCol;
		this.colOffset = 0;
		float printableWidth = (float) sheet.pageLayout.getPrintableWidth();
		short lastCol = sheet.getUsedRange().lastCol;
		float usedWidth = 0;
		// Same rules as for rows, using column widths and the horizontal print scale.
		while (usedWidth <= printableWidth && this.endCol <= lastCol + 1) {
			this.colOffset = usedWidth;
			short colWidth = sheet.getColumns().getWidth(this.endCol);
			this.endCol++;
			if (!PageBreakUtils.isPageBreak(sheet, this.endCol, false)) {
				usedWidth += colWidth * (exporter.scales[zoomIndex] * sheet.pageLayout.printScales[0]);
				continue;
			}
			// 행높이에 대한 정의와 같다.
			int endColWidth = (int)(usedWidth + (float)(colWidth * (exporter.scales[zoomIndex] * sheet.pageLayout.printScales[0])) + 0.5);
			if (endColWidth > (int)(printableWidth + 0.5)) {
				this.endCol -= 1;
			}
			// Returning here skips the final adjustment below, because the page-break branch has
			// already settled endCol.
			return;
		}

		this.endCol -= (this.startCol + 1 == this.endCol) ? 0 : 1;
    }
    
    public VisibleRangeCalculator(SheetExportTask exporter, int zoomIndex) {
    	this.exporter = exporter;
    	this.zoomIndex = zoomIndex;
    }
}
