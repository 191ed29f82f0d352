/*
 * Paints one pane's visible cells in passes over the drawer's row and column ranges: background,
 * fills, gridlines, merged-area cover, then borders and values. Each pass sits on top of the ones
 * before it. Row and column positions arrive already in pane pixels. The sheet view supplies zoom,
 * merged-area extents and right-to-left direction, so setSheetView must be called before any draw.
 * The Paint and Rect objects are reused on every call rather than allocated per cell.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.calc.view.data.ColumnItem;
import com.tf.thinkdroid.calc.view.data.ItemRange;
import com.tf.thinkdroid.calc.view.data.RowItem;

/**
 * Paints the cells of a sheet area that a {@link ChartDrawer} describes: fills, gridlines, borders
 * and the values as shown, in their fonts and alignments; merged cells paint as one.
 */
public class ViewportRenderer {

	private final Context context;
	private final int pane;
	/**
	 * Pane size in pixels; it bounds the background and, right to left, the right end of row
	 * gridlines.
	 */
	private int width;
	private int height;
	/**
	 * When set, gridlines are left out.
	 */
	private boolean printMode;
	private boolean exportMode;
	private final Paint fill = new Paint();
	private final Paint line = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect cell = new Rect();

	public ViewportRenderer(Context context, int pane) {
		this.context = context;
		this.pane = pane;
	}

	private CalcSheetView sheetView;

	public void setSheetView(CalcSheetView sheetView) {
		this.sheetView = sheetView;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPrintMode(boolean printMode) {
		this.printMode = printMode;
	}

	public void setExportMode(boolean exportMode) {
		this.exportMode = exportMode;
	}

	public void draw(Canvas canvas, ChartDrawer drawer) {
		draw(canvas, drawer, true);
	}

	/** Paints the area; the background too when withBackground is true. */
	public void draw(Canvas canvas, ChartDrawer drawer, boolean withBackground) {
		// The drawer's own sheet wins; the sheet view's current sheet is the fallback.
		CVSheet sheet = drawer.sheet != null ? drawer.sheet : sheetView.sheet;
		ItemRange rows = drawer.rowRange;
		ItemRange cols = drawer.columnRange;
		// Without both ranges nothing is painted, not even the background.
		if (rows == null || cols == null)
			return;
		if (withBackground) {
			fill.setColor(drawer.background);
			canvas.drawRect(0, 0, width, height, fill);
		}
		float zoom = sheetView.pixelScale();
		// fills
		for (int r = 0; r < rows.count; r++) {
			RowItem row = (RowItem) rows.items[r];
			for (int c = 0; c < cols.count; c++) {
				ColumnItem col = (ColumnItem) cols.items[c];
				// Looked up through the sheet's conditional formats for each cell. A null format
				// or a zero fillPattern both mean no fill.
				CellFormat f = sheet.conditionalFormats.getDisplayFormat(sheet, row.index, col.index);
				if (f != null && f.fillPattern != 0) {
					// OR-ing 0xff000000 sets the alpha byte, so a colour stored without alpha
					// paints opaque.
					fill.setColor(f.fillColor | 0xff000000);
					canvas.drawRect(col.position, row.position, col.position + col.size, row.position + row.size, fill);
				}
			}
		}
		// gridlines
		if ((drawer.gridOptions & 1) != 0 && !printMode) {
			line.setColor(0xffd0d7e5);
			line.setStrokeWidth(0);
			RowItem lastRow = (RowItem) rows.last();
			ColumnItem lastCol = (ColumnItem) cols.last();
			// Column lines stop at the bottom of the last shown row; with no rows they have zero
			// length.
			int bottom = lastRow == null ? 0 : lastRow.position + lastRow.size;
			int right = lastCol == null ? 0 : lastCol.position + lastCol.size;
			// right to left, the last column shown is the leftmost
			int left = sheetView.isRightToLeft() && lastCol != null ? lastCol.position : 0;
			// Right to left, row lines run from the left edge of the last (leftmost) column to the
			// pane's right edge.
			if (sheetView.isRightToLeft())
				right = width;
			for (int r = 0; r < rows.count; r++) {
				RowItem row = (RowItem) rows.items[r];
				// Each line sits on the row's last pixel: a row at 20 with height 18 gets its line
				// at y = 37.
				canvas.drawLine(left, row.position + row.size - 1, right, row.position + row.size - 1, line);
			}
			for (int c = 0; c < cols.count; c++) {
				ColumnItem col = (ColumnItem) cols.items[c];
				canvas.drawLine(col.position + col.size - 1, 0, col.position + col.size - 1, bottom, line);
			}
		}
		// merged areas cover the gridlines inside them
		for (CellRange m : sheet.mergeTable.ranges) {
			if (bounds(m, rows, cols, cell)) {
				CellFormat f = sheet.conditionalFormats.getDisplayFormat(sheet, m.firstRow, m.firstCol);
				fill.setColor(f != null && f.fillPattern != 0 ? f.fillColor | 0xff000000 : drawer.background);
				canvas.drawRect(cell.left, cell.top, cell.right - 1, cell.bottom - 1, fill);
			}
		}
		// borders and values
		for (int r = 0; r < rows.count; r++) {
			RowItem row = (RowItem) rows.items[r];
			for (int c = 0; c < cols.count; c++) {
				ColumnItem col = (ColumnItem) cols.items[c];
				CellFormat f = sheet.conditionalFormats.getDisplayFormat(sheet, row.index, col.index);
				// Borders are drawn for every cell, the covered cells of a merge included, before
				// the checks that skip values.
				if (f != null)
					drawBorders(canvas, f, col.position, row.position, col.position + col.size, row.position + row.size);
				CellRange merged = sheet.getMergedRange(row.index, col.index);
				// Only a merge's top-left cell draws the value; the other cells of the merge are
				// skipped.
				if (merged != null && (merged.firstRow != row.index || merged.firstCol != col.index))
					continue;
				if (sheet.isEmptyCell(row.index, col.index))
					continue;
				cell.set(col.position, row.position, col.position + col.size, row.position + row.size);
				// The value gets the whole merged rectangle, so alignment and clipping use the
				// merged size.
				if (merged != null)
					bounds(merged, rows, cols, cell);
				drawValue(canvas, sheet, row.index, col.index, f, cell, zoom);
			}
		}
	}

	/** The rectangle of a range whose first cell is shown; false when it is not. */
	private boolean bounds(CellRange range, ItemRange rows, ItemRange cols, Rect out) {
		// Searches the shown rows and columns in turn for the range's first row and first column.
		RowItem first = null;
		ColumnItem firstCol = null;
		for (int r = 0; r < rows.count; r++)
			if (((RowItem) rows.items[r]).index == range.firstRow)
				first = (RowItem) rows.items[r];
		for (int c = 0; c < cols.count; c++)
			if (((ColumnItem) cols.items[c]).index == range.firstCol)
				firstCol = (ColumnItem) cols.items[c];
		if (first == null || firstCol == null)
			return false;
		out.left = firstCol.position;
		out.top = first.position;
		// Width and height come from the sheet view over the whole range, so the rectangle may run
		// past the pane when the range's other cells are off screen.
		out.right = out.left + sheetView.columnsWidth(range.firstCol, range.lastCol, false);
		out.bottom = out.top + sheetView.rowsHeight(range.firstRow, range.lastRow, false);
		// right to left, the area runs leftwards from its first column
		if (sheetView.isRightToLeft())
			out.offset(firstCol.size - out.width(), 0);
		return true;
	}

	private void drawBorders(Canvas canvas, CellFormat f, int left, int top, int right, int bottom) {
		// left, right, top, bottom
		int[][] sides = { { left, top, left, bottom }, { right - 1, top, right - 1, bottom },
				{ left, top, right, top }, { left, bottom - 1, right, bottom - 1 } };
		for (int i = 0; i < 4; i++) {
			// A zero style means no line on that side.
			if (f.borders[i] == 0)
				continue;
			line.setColor(f.borderColors[i] | 0xff000000);
			// Styles of 2 and above draw two pixels wide; a stroke width of 0 is Android's
			// one-pixel hairline.
			line.setStrokeWidth(f.borders[i] >= 2 ? 2 : 0);
			canvas.drawLine(sides[i][0], sides[i][1], sides[i][2], sides[i][3], line);
		}
	}

	private void drawValue(Canvas canvas, CVSheet sheet, int row, int col, CellFormat f, Rect r, float zoom) {
		String value = sheet.getDisplayValue(row, col);
		if (value == null || value.length() == 0)
			return;
		// Without a format, a default FontFormat supplies the font.
		FontFormat font = f != null ? f.font : new FontFormat();
		text.setColor(font.color | 0xff000000);
		// points to pixels at 96 dpi
		text.setTextSize(font.size * 4f / 3f * zoom);
		int style = (font.bold ? Typeface.BOLD : 0) | (font.italic ? Typeface.ITALIC : 0);
		text.setTypeface(Typeface.create(font.name, style));
		text.setUnderlineText(font.underline != FontFormat.UNDERLINE_NONE);
		text.setStrikeThruText(font.strikeout);
		int align = f != null ? f.horizontalAlignment : CellFormat.ALIGN_GENERAL;
		// General alignment puts text cells left and every other value right.
		if (align == CellFormat.ALIGN_GENERAL)
			align = sheet.isTextCell(row, col) ? CellFormat.ALIGN_LEFT : CellFormat.ALIGN_RIGHT;
		float pad = 2 * zoom;
		float w = text.measureText(value);
		float x;
		// Example: cell 100..200 at zoom 1, text 40 wide, right-aligned: x = 200 - 2 - 40 = 158.
		if (align == CellFormat.ALIGN_CENTER)
			x = (r.left + r.right - w) / 2;
		else if (align == CellFormat.ALIGN_RIGHT)
			x = r.right - pad - w;
		else
			x = r.left + pad + (f != null ? f.indent * 8 * zoom : 0);
		Paint.FontMetrics fm = text.getFontMetrics();
		int valign = f != null ? f.verticalAlignment : CellFormat.VALIGN_BOTTOM;
		float y;
		// Ascent is negative, so r.top - ascent puts the tops of the glyphs on the cell's top
		// edge. The bottom case leaves pad plus the descent below the baseline.
		if (valign == CellFormat.VALIGN_TOP)
			y = r.top - fm.ascent;
		else if (valign == CellFormat.VALIGN_CENTER)
			y = (r.top + r.bottom - fm.ascent - fm.descent) / 2;
		else
			y = r.bottom - pad - fm.descent;
		// save and restore keep this cell's clip from reaching later cells.
		canvas.save();
		// text runs over empty neighbours on its side, as far as the area drawn
		if (!sheet.isTextCell(row, col) || (f != null && f.wrapText))
			canvas.clipRect(r);
		// The value is drawn on one line whether or not it wraps.
		canvas.drawText(value, x, y, text);
		canvas.restore();
	}

	/**
	 * Does the same painting as draw.
	 */
	public void drawForPdf(Canvas canvas, ChartDrawer drawer, boolean withBackground) {
		draw(canvas, drawer, withBackground);
	}
}
