/*
 * Measures how many rows and columns of a sheet fit on one printed page from a given start cell.
 * PrintableSheetAction keeps one per sheet: it sets the start row and column, which also moves the
 * sheet's view property, then calls layoutPage. It reads endRow and endColumn as exclusive page
 * ends and starts the next page from them. Row heights and column widths are scaled by the sheet's
 * entry in the shared scales array and by the print property's scale factors, and page breaks end
 * a page early.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.PageBreakUtils;

public final class RangeCursor {

    private int sheetIndex = 0;

    /**
     * The start and end fields are package-private so PrintableSheetAction reads them directly;
     * end values are exclusive.
     */
    int startRow;

    int startColumn;

    int endRow;

    int endColumn;

    private float usedWidth;
    private float usedHeight;

    /**
     * Constructor.
     */
    public RangeCursor(double[] scales, int id) {
        this.scales = scales;
        this.sheetIndex = id;
    }

    /**
     * Same array object PrintableSheetAction fills; layoutPage reads only the entry at sheetIndex.
     */
    final double[] scales;

    /**
     * Sets the first row of the page.
     */
    public final void setStartRow(int x, CVSheet sheet) {
        this.startRow = x;
        // Keeping the view property in step lets the caller's recalculate see the page start.
        sheet.viewProperty.firstRow = x;
    }

    /**
     * Sets the first column of the page.
     */
    public final void setStartColumn(int y, CVSheet sheet) {
        this.startColumn = y;
        sheet.viewProperty.firstColumn = y;
    }

    /**
     * Finds the rows and columns that fit on one page from the start cell.
     */
    public final void layoutPage(CVSheet sheet) {
        // Rows are measured against the printable height, held in destWidth, and columns against
        // the printable width, each with its own scale factor.
        float currTotalWidth = 0;

        this.endRow = this.startRow;
        this.usedHeight = 0;

        final float destWidth = (float) sheet.printProperty.getPrintableHeight();
        int cellWidth;
        short unit = 1;
        int rightBorder = sheet.getLimits().getMaxRow();

        while (true) {
            // Once the total exceeds the printable height the last added row is dropped, but a
            // page keeps at least one row: height 100 with 30-unit rows from row s ends with
            // endRow s + 3, three rows.
            if (!(currTotalWidth <= destWidth) || this.endRow > rightBorder + unit) {
                --this.endRow;
                if (this.startRow == this.endRow) ++this.endRow;
                break;
            }
            this.usedHeight = currTotalWidth;

            cellWidth = sheet.getRowHeight(this.endRow++);

            // A page break before endRow ends the page; the row just measured stays unless adding
            // it would overflow the height after rounding.
            if (PageBreakUtils.isPageBreak(sheet, this.endRow, true)) {
                if ((int)(currTotalWidth + (float)(cellWidth * (scales[this.sheetIndex] * sheet.printProperty.scaleFactors[1]) + 0.5)) > (int)(destWidth + 0.5)) --this.endRow;
                break;
            } else {
                currTotalWidth += cellWidth * ((float) scales[this.sheetIndex] * sheet.printProperty.scaleFactors[1]);
            }
        }


        currTotalWidth = 0.0f;
        this.endColumn = this.startColumn;
        this.usedWidth = 0.0f;

        int currCellHeight;

        final float rightMargin = (float) sheet.printProperty.getPrintableWidth();
        final short bottomBoder = sheet.getLimits().getMaxColumn();

        while (currTotalWidth <= rightMargin && this.endColumn <= bottomBoder + unit) {
            this.usedWidth = currTotalWidth;

            currCellHeight = sheet.getColumns().getWidth(this.endColumn++);

            if (PageBreakUtils.isPageBreak(sheet, this.endColumn, false)) {
                if ((int)(currTotalWidth + (float)(currCellHeight * (scales[this.sheetIndex] * sheet.printProperty.scaleFactors[0])) + 0.5) > (int)(rightMargin + 0.5)) --this.endColumn;
                return;
            } else {
                currTotalWidth += currCellHeight * (scales[this.sheetIndex] * sheet.printProperty.scaleFactors[0]);
            }
        }

        // The overflowing column is dropped unless the page holds only one column.
        if (this.endColumn != this.startColumn + 1) --this.endColumn;
    }
}
