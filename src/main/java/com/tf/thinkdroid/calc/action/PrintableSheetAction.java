/*
 * Prints the active sheet of the open book page by page through the PdfPrintAction framework. doIt
 * first computes a print scale for every sheet, from fit-to-page settings or the zoom.
 * collectRanges then splits the active sheet's print area, or its used area, into page-sized cell
 * ranges with a per-sheet RangeCursor, in over-then-down or down-then-over order, and drops
 * trailing pages with neither non-empty cells nor a qualifying shape. draw renders one such range:
 * it points the sheet's view property at the page, draws headers and footers through a TextLayout,
 * then charts and cells clipped to the page size. The scales, cursors, range vectors and view
 * property are shared state, so doIt must run before getTotalPage or draw.
 */
package com.tf.thinkdroid.calc.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.CancellationSignal;
import android.print.PrintAttributes;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.HeaderFooter;
import com.tf.cvcalc.doc.PrintProperty;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.ViewProperty;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellIterator;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.util.UnitUtils;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.ChartDrawer;
import com.tf.thinkdroid.calc.view.ChartViewer;
import com.tf.thinkdroid.calc.view.ViewportRenderer;
import com.tf.thinkdroid.calc.view.data.ColumnData;
import com.tf.thinkdroid.calc.view.data.RowData;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.common.action.PdfPrintAction;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PrintPageSession;

import java.awt.Dimension;
import java.util.TreeSet;
import java.util.Vector;

public final class PrintableSheetAction extends PdfPrintAction implements PrintPageConfig {

    /**
     * The single page recorded for a sheet whose type is 2, which is not split into cell pages.
     */
    public static final CellRange EMPTY_RANGE = new CellRange(0, 0, 0, 0);

    /**
     * One cursor per sheet index, created in collectRanges; appendRanges uses the entry for its
     * sheet, so it must run after that creation.
     */
    private transient RangeCursor[] cursors = null;

    Paint paint;

    /**
     * Per-sheet print scale from computeAdjustScale, indexed by sheet index and handed by
     * reference to each RangeCursor.
     */
    double[] scales;

    /**
     * Canvas scale chosen in draw; it stays 0 until the first draw call.
     */
    float scale;

    private CVBook document = null;

    /**
     * Page ranges per sheet, filled by appendRanges and trimmed from the end in collectRanges.
     */
    private Vector[] sheetRanges = null;

    /**
     * Last used row and column, written by findLastCell and read by collectRanges for the
     * no-print-area case and for entire-column ranges.
     */
    private int lastRow = 0;
    private int lastColumn = 0;
    private int totalRangeCount;

    private ChartElement[] charts = null;

    /**
     * Lays out and draws the header and footer sections; doIt sets its pageCount and draw sets its
     * pageNumber before drawing.
     */
    private TextLayout pageRenderer = null;

    private Boolean hasPages = null;
    /**
     * Page ranges of the active sheet, a copy of its sheetRanges entry; the position in the vector
     * is the zero-based page index.
     */
    private Vector pages = new Vector();

    private short unit = 0;

    private int lastIndex = 0;

    private PrintPageSession printSettings = null;

    private int counter = 0;

    public PrintableSheetAction(ActionFrameWorkActivity activity, int actionId) {
        super(activity, R.id.calc_menu_kitkat_calc_print);

        this.paint = PaintUtils.create();

        this.document = ((CalcViewerActivity)getActivity()).getBook();

        // The header and footer layout is bound to the sheet that is active at construction.
        this.pageRenderer = new TextLayout(this.document.getActiveSheet(), this);
    }

    @Override
    public final boolean canExportPdf() {
        // No PDF export is offered; exportPdfFile below returns true without writing a file.
        return false;
    }

    @Override
    public final void doIt(com.tf.thinkdroid.common.app.ActionExtras extra) {

        // Resets the active sheet's view property, which appendRanges and draw overwrite with page
        // bounds.
        this.document.getActiveSheet().viewProperty.reset();

        this.document = ((CalcViewerActivity)getActivity()).getBook();

        this.scales = new double[this.document.getSheetCount()];

        this.cursors = new RangeCursor[this.document.getSheetCount()];
        this.sheetRanges = new Vector[this.document.getSheetCount()];

        // Scales are computed for every sheet before collectRanges, which reads them through the
        // RangeCursor and viewProperty.setScale.
        for (int i = 0; i < this.document.getSheetCount(); ++i) {
            this.document.getSheet(i).refresh();
            this.scales[i] = computeAdjustScale(this, i);
            this.sheetRanges[i] = new Vector();
        }

        if (this.pages != null) this.pages.clear();


        if (this.document.getActiveSheet().hasPageBreakFlag()) {
            this.document.getActiveSheet().setViewFlag((byte) 16);
        }

        // Only the active sheet is paginated; its print area, which may be null, chooses what is
        // printed.
        this.pages = this.collectRanges(this.document.getActiveSheetIndex(), this.document.getActiveSheet().getPrintArea(), false);
        this.pageRenderer.pageCount = this.pages.size();
        // An empty page list shows the empty-sheet message instead of passing on to
        // PdfPrintAction.doIt.
        if (this.pages != null && this.pages.size() == 0) {
            (((CalcViewerActivity)this.getActivity())).showMessage(this.getActivity().getString(R.string.calc_msg_empty_sheet), false);
        } else {
            super.doIt(extra);
        }
    }

    @Override
    public final void draw(int pageIndex, Canvas g, PrintAttributes attributes) {
    	attributes.getMediaSize().getHeightMils();

        // retrieve the page range according to pageIndex

        this.pageRenderer.pageNumber = pageIndex + 1;

    	// pageIndex is zero-based and must be below pages.size(), while the header and footer page
    	// number set above is one-based.
    	CellRange pageRange = (CellRange)this.pages.get(pageIndex);

        CalcViewerActivity activity = (CalcViewerActivity)getActivity();

        // tweak visible range of current sheet
        ViewProperty viewProperty = this.document.getActiveSheet().viewProperty;
        PrintProperty property = this.document.getActiveSheet().printProperty;

        // Pointing the view property at the page and recalculating produces the alignment offsets
        // and the page size read below.
        viewProperty.firstRow = pageRange.firstRow;
        viewProperty.firstColumn = pageRange.firstCol;
        viewProperty.setLastCell(pageRange.lastRow, pageRange.lastCol);
        viewProperty.recalculate();

        int offsetX = this.document.getActiveSheet().viewProperty.offsetX; // offset for horizontal alignment
        int offsetY = this.document.getActiveSheet().viewProperty.offsetY; // offset for vertical alignment
        // Save canvas status
        int saved = g.save(Canvas.CLIP_SAVE_FLAG);

        // A meanScale of 1.5, for example, gives a canvas scale of 48, or about 36.67 in the
        // Samsung case below.
        scale = 72.0F / DisplayConfig.meanScale;

        // Samsung devices on KitKat or later use a smaller scale when print option 0x20 is set
        if( DeviceUtils.isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            
        	// Tests whether bit 0x20 of the print options is set.
        	if((property.printOptions & 0x20) == 32){
        		scale = 55.0F / DisplayConfig.meanScale;
        	}else{
        		scale = 72.0F / DisplayConfig.meanScale;
        	}
        	
        }

        g.scale(scale, scale);

        g.drawColor(Color.WHITE);

        ViewportRenderer renderer = new ViewportRenderer(activity, 3);
        ChartViewer chartViewer = new ChartViewer(activity);
        chartViewer.printMode = true;

        renderer.setPrintMode(true);

        // Page size in view units, as computed by recalculate above.
        int estimatedWidth = ( this.document.getActiveSheet().viewProperty.width);
        int estimatedHeight = ( this.document.getActiveSheet().viewProperty.height);

        // create renderers
        CalcSheetView calcSheetView = new CalcSheetView(activity.getBookView(), this.document.getActiveSheet(), (float)this.scales[this.document.getActiveSheet().getIndex()]);
        calcSheetView.setOrigin(pageRange.firstRow, pageRange.firstCol);
        ChartDrawer chartDrawer = new ChartDrawer();
        chartDrawer.setSheet(activity.getBookView().getActiveSheet());

        // link
        renderer.setSheetView(calcSheetView);
        chartDrawer.setSheetView(calcSheetView);

        // Clamps the drawing width to the page's scaled column widths so the clip below ends at
        // the last page column.
        int visibleWidth = (int) (document.getActiveSheet().getColumnsWidth(pageRange.firstCol, pageRange.lastCol) * calcSheetView.scale);
        if (estimatedWidth > visibleWidth) estimatedWidth = visibleWidth;
        chartViewer.setSize(estimatedWidth,  estimatedHeight);

        renderer.setSize(estimatedWidth,  estimatedHeight);

        // reserve resources and connect them to the renderer
        CategoryRange catDources = new CategoryRange();
        ColPosition cPosition = new ColPosition();

        catDources.index = pageRange.firstRow;
        cPosition.index = pageRange.firstCol;

        chartDrawer.setBackground(Color.WHITE);
        chartDrawer.gridOptions = this.document.getActiveSheet().printProperty.getGridOption();
        // The row and column ranges cover exactly the page: rows 10 to 29 give a count of 20 and
        // an exclusive end of 30.
        chartDrawer.rowRange = calcSheetView.createRange(3, pageRange.lastRow + 1, catDources);
        chartDrawer.columnRange = calcSheetView.createRange(3, pageRange.lastCol + 1, cPosition);
        ((RowData)chartDrawer.rowRange.getData()).end = pageRange.lastRow + 1;
        chartDrawer.rowRange.count = pageRange.lastRow - pageRange.firstRow + 1;
        chartDrawer.startColumn = pageRange.firstCol;
        ((ColumnData)chartDrawer.columnRange.getData()).end = pageRange.lastCol + 1;
        chartDrawer.columnRange.count = pageRange.lastCol - pageRange.firstCol + 1;
        chartDrawer.setStartRow(catDources.index);
        chartDrawer.startColumn = cPosition.index;

        // header & footer

        this.pageRenderer.canvas = g;

        // Headers and footers are drawn only while PdfExporter is not suspended.
        if (!PdfExporter.isSuspended()) {
            // top margin
            HeaderFooter header = property.header;
            // verticalAlign -1 is used for the header and 1 for the footer. horizontalAlign -1, 0
            // and 1 take the left, center and right sections, each laid out before it is drawn.
            this.pageRenderer.verticalAlign = -1;
            if (header != null) {
                this.pageRenderer.horizontalAlign = -1;
                this.pageRenderer.setRuns(header.left);
                this.pageRenderer.layout(g);
                this.pageRenderer.draw(g);

                this.pageRenderer.horizontalAlign = 0;
                this.pageRenderer.setRuns(header.center);
                this.pageRenderer.layout(g);
                this.pageRenderer.draw(g);

                this.pageRenderer.horizontalAlign = 1;
                this.pageRenderer.setRuns(header.right);
                this.pageRenderer.layout(g);
                this.pageRenderer.draw(g);
            }

            // bottom margin
            HeaderFooter footer = property.footer;
            this.pageRenderer.verticalAlign = 1;
            if (footer != null) {
                this.pageRenderer.horizontalAlign = -1;
                this.pageRenderer.setRuns(footer.left);
                this.pageRenderer.layout(g);
                this.pageRenderer.draw(g);

                this.pageRenderer.horizontalAlign = 0;
                this.pageRenderer.setRuns(footer.center);
                this.pageRenderer.layout(g);
                this.pageRenderer.draw(g);

                this.pageRenderer.horizontalAlign = 1;
                this.pageRenderer.setRuns(footer.right);
                this.pageRenderer.layout(g);
                this.pageRenderer.draw(g);
            }
        }



        // apply offset for alignment

        g.translate(offsetX, offsetY);

        // The alignment offsets move only the clipped sheet body, because headers and footers were
        // drawn before the translate.
        saved = g.save(Canvas.CLIP_SAVE_FLAG);

        g.clipRect(0, 0, estimatedWidth,  estimatedHeight);

        // Charts are drawn before cells, both inside the page-sized clip.
        chartViewer.draw(g, chartDrawer);
        renderer.draw(g, chartDrawer, false);
        g.restoreToCount(saved);

        renderer.setPrintMode(false);
        chartViewer.printMode = false;

    }

    /**
     * Margins are taken from the active sheet's print property and converted with
     * UnitUtils.convert.
     */
    public final double getBottomMargin() {
        return UnitUtils.convert(this.document.getActiveSheet().printProperty.bottomMargin, false);
    }

    public final double getLeftMargin() {
        return UnitUtils.convert(this.document.getActiveSheet().printProperty.leftMargin, false);
    }

    /** Adjusting various factor for printing **/
    private double computeAdjustScale(PrintableSheetAction action, int sheetIndex) {

        // Returns the print scale for one sheet and, under fit-to-page, also rewrites the sheet's
        // print zoom.
        double computedScale = 1.0;

        CVSheet currentSheet = action.document.getSheet(sheetIndex);
        PrintProperty property = currentSheet.printProperty;

        // Without fit-to-page the scale is the zoom percentage: zoom 75 gives 0.75.
        if (!property.isFitToPage()) {
            computedScale = (property.zoom) / 100.0;
            return computedScale;
        }

        ChartDataRange range = currentSheet.getPrintArea();
        // An empty print area is cleared on the sheet itself, a lasting side effect.
        if (range != null && range.size() == 0) {
            currentSheet.setPrintArea((ChartDataRange)null);
            range = null;
        }

        short wScale = (short) property.fitWidth;
        // A fit count of 0 or less means no page limit in that direction; 0x7FFF pages makes the
        // allowed size effectively unbounded.
        if (wScale <= 0) wScale = 0x7FFF;
        short hScale = (short) property.fitHeight;
        if (hScale <= 0) hScale = 0x7FFF;
        // The allowed size is the paper size times the allowed page count: width 600 over 2 pages
        // allows 1200.
        int maxWidth = property.getPaperSize().width * wScale;
        int maxHeight = property.getPaperSize().height * hScale;

        int width = 0;
        int height = 0;

        int[] end;

        // With a print area only its last range is measured; otherwise everything from row 0,
        // column 0 through the last used cell is measured.
        if (range != null) {
            ChartDataRange qReadOnly = range.copy();
            CellRange last = qReadOnly.get(qReadOnly.size() - 1);
            width = currentSheet.getScaledColumnsWidth(last.firstCol, last.lastCol + 1, 1.0F);
            height = currentSheet.getScaledRowsHeight(last.firstRow, last.lastRow + 1, 1.0F);
            end = new int[]{0, 0};
        } else {
            end = findLastCell(currentSheet);
            width = currentSheet.getScaledColumnsWidth(0, end[1] + 1, 1.0F);
            height = currentSheet.getScaledRowsHeight(0, end[0] + 1, 1.0F);
        }

        // Margins count against the allowed paper area.
        width += property.leftMargin + property.rightMargin;
        height += property.topMargin + property.bottomMargin;

        if (width > maxWidth || height > maxHeight) {
            double factor = 1.0;
            Dimension drawingSize = new Dimension((int)(width / factor), (int)(height / factor));
            Dimension availableSize = new Dimension((int)(maxWidth / factor), (int)(maxHeight / factor));
            // f is the larger overflow ratio, so dividing by it makes both dimensions fit: content
            // of 2000 by 1000 against 1000 by 1000 gives f = 2 and d.width = 1000.
            double f = Math.max((double)drawingSize.width / availableSize.width, (double)drawingSize.height / availableSize.height);
            Dimension d = new Dimension((int)(drawingSize.width / f), (int)(drawingSize.height / f));

            // The width ratio is truncated to two decimals: 1000 / 2000 gives 0.5, and 0.678 would
            // give 0.67.
            factor = (int)((double)d.width / width * 100.0 + 0.0) / 100.0;
            // Scales below 0.1 (the float value) are raised to 0.1 and recorded as zoom 10.
            if (factor < 0.10000000149011612) {
                factor = 0.10000000149011612;
                property.zoom = 10;
            } else {
                float s = (float)factor;

                // Lowers s in steps of 0.1 until the content measured from row 0, column 0 through
                // end fits. The zoom stores s as a percentage, while factor is what gets returned.
                while (maxWidth < currentSheet.getScaledColumnsWidth(0, end[1] + 1, s) || maxHeight < currentSheet.getScaledRowsHeight(0, end[0] + 1, s)) {
                    s -= 0.1;
                }
                property.zoom = (int)(s * 100);
            }
            computedScale = factor;
        } else {
            // Content that already fits prints at full size, recorded as zoom 100.
            computedScale = 1.0;
            property.zoom = 100;
        }

        return computedScale;
    }

    /**
     * Scale of the active sheet; it is only filled once doIt has run.
     */
    public final double getScale() {
        CVSheet sheet = this.document.getActiveSheet();
        return this.scales[sheet.getIndex()];
    }

    public final float getCanvasScale() {
        return scale;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final double getTopMargin() {
        return UnitUtils.convert(this.document.getActiveSheet().printProperty.topMargin, false);
    }

    @Override
    public final boolean exportPdfFile(TreeSet pages, String pdfPath, CancellationSignal cancellationSignal) {
    	return true;
    }

    @Override
    public final int getPreparedColorModel() {
    	return -1;
    }

    @Override
    public final PrintAttributes.MediaSize getPreparedMediaSize() {
        return null;
    }

    @Override
    public final PrintAttributes.Margins getPreparedMinMargins() {
        return null;
    }

    /**
     * mediaSize is not used; the count comes from the ranges doIt collected, and is 0 when pages
     * is null.
     */
    @Override
    public final int getTotalPage(PrintAttributes.MediaSize mediaSize) {
        if (this.pages != null) {
            return this.pages.size();
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isSameDirectionWithMedia(int orientation, boolean isMediaLandscape) {
    	return true;
    }

    /**
     * Builds the page list for one sheet into sheetRanges, trims trailing empty pages and returns
     * a copy of it.
     */
    private Vector collectRanges(int document_sheetIndex, ChartDataRange range, boolean support) {
        CVSheet sheet = this.document.getSheet(document_sheetIndex);
        // A sheet of type 2 contributes EMPTY_RANGE as its only page and skips the cell layout.
        if (sheet.getSheetType() == 2) {
            this.sheetRanges[document_sheetIndex].add(EMPTY_RANGE);
        } else {
            float zoom = sheet.getZoom();

            if (range != null && range.size() == 0) {
                sheet.setPrintArea((ChartDataRange)null);
                range = null;
            }
            // The last cell is found at zoom 1 and the sheet's own zoom restored; the view
            // property then takes the print scale for layout.
            sheet.setZoom(1.0F);
            findLastCell(sheet);
            sheet.setZoom(zoom);
            sheet.viewProperty.setScale((float)this.scales[document_sheetIndex]);

            this.cursors[document_sheetIndex] = new RangeCursor(this.scales, document_sheetIndex);

            if (range == null) {
                // With no print area, the used area from row 0, column 0 to the last used cell is
                // split into pages.
                this.appendRanges(document_sheetIndex, new CellRange(0, 0, this.lastRow, this.lastColumn), sheet);
            } else {
                for (int i = 0, count = range.size(); i < count; ++i) {
                    CellRange cellRange = range.get(i);
                    // startRow and endRow end up holding the range's last row and last column; -1
                    // in either makes appendRanges skip the range.
                    int startRow = -1;
                    int endRow = cellRange.lastCol;

                    // For an entire-column range the last row becomes the highest row, at or below
                    // both the range's last row and the sheet's last used row, for which getRow is
                    // non-null, or -1 if there is none.
                    if (cellRange.isEntireColumn(sheet)) {
                        int r = cellRange.firstCol;
                        while (r <= endRow) {
                            for (int row = Math.min(cellRange.lastRow, this.lastRow); row >= 0; --row) {
                                if (sheet.getRow(row) != null) {
                                    if (row > startRow) startRow = row;
                                    break;
                                }
                            }
                            ++r;
                        }
                    } else {
                        startRow = cellRange.lastRow;
                    }

                    // For an entire-row range the last column becomes the greatest last column
                    // among the existing rows in it, or -1 when none exist.
                    if (cellRange.isEntireRow(sheet)) {
                        int c = cellRange.firstRow;
                        endRow = -1;
                        while (c <= cellRange.lastRow) {
                            CVRow cell = sheet.getRow(c);
                            if (cell != null) {
                                if (cell.getLastColumn() > endRow) endRow = cell.getLastColumn();
                            }
                            ++c;
                        }
                    }

                    cellRange = new CellRange(cellRange.firstRow, cellRange.firstCol, startRow, endRow);
                    this.appendRanges(document_sheetIndex, cellRange, sheet);
                }
            }
            // Adds this sheet's page count to a running total across calls.
            this.totalRangeCount += this.sheetRanges[document_sheetIndex].size();
        }

        Vector ranges = this.sheetRanges[document_sheetIndex];

        // Trims pages from the end backwards, never the first one, and stops at the first page
        // (counting from the end) that holds a non-empty cell.
        for (int i = ranges.size() - 1; i > 0; --i) {
            CellRange cr = (CellRange)ranges.get(i);
            CellIterator cursor = this.document.getSheet(document_sheetIndex).getCellIterator(
                    (byte) 127, cr.firstRow, cr.firstCol, cr.lastRow, cr.lastCol);
            boolean topRowOnly = true;
            while (cursor.next()) {
                if (!cursor.current.getCell().isEmpty()) {
                    topRowOnly = false;
                    break;
                }
            }
            // stop at the last range that has cell content
            if (!topRowOnly) break;

            CVSheet cvs = this.document.getSheet(document_sheetIndex);
            ShapeList list = cvs.getShapes();
            int shapeCount = list.size();
            boolean shown = false;
            for (int j = 0; j < shapeCount; ++j) {
                IShape shape = list.get(j);
                // Form-control AutoShapes are ignored unless the object print mode is 4096, and
                // hidden shapes are ignored; only the first remaining shape is tested.
                if (shape instanceof AutoShape && shape.isDefined(IShape.FORM_CONTROL) && cvs.printProperty.getObjectPrintMode() != 4096) continue;
                if (shape.isHidden()) continue;
                CellAnchoredBounds bounds = (CellAnchoredBounds) shape.getBounds();
                CellAnchor anchor = bounds.anchor;
                // The page is kept when its first row or first column is below the shape anchor's
                // first row or column; with no shape left to test the page is removed.
                shown = (cr.firstRow < anchor.firstRow) || (cr.firstCol < anchor.firstCol);
                break;
            }
            if (!shown) ranges.remove(i);
        }

        // return the cloned vector
        return (Vector)ranges.clone();
    }

    /**
     * Splits the range into page-sized ranges of the sheet.
     */
    private void appendRanges(int sheetId, CellRange range, CVSheet sheet) {
        // A last row or column of -1 marks a range with nothing to print.
        if (range.lastRow == -1 || range.lastCol == -1) return;
        // renderPosX walks rows and renderPosY walks columns.
        int renderPosX = range.firstRow;
        int renderPosY = range.firstCol;

        // Setting the cursor start also moves the view property's first row and column, which
        // recalculate uses.
        cursors[sheetId].setStartRow(renderPosX, sheet);
        cursors[sheetId].setStartColumn(renderPosY, sheet);

        ViewProperty viewProperty = sheet.viewProperty;
        viewProperty.setLastCell(range.lastRow, range.lastCol);
        viewProperty.recalculate();

        PrintProperty property = sheet.printProperty;

        // rowLimit holds the sheet's maximum column and colLimit its maximum row; they bound the
        // column walk and the row walk respectively.
        short rowLimit = sheet.getLimits().getMaxColumn();
        int colLimit = sheet.getLimits().getMaxRow();

        // Over-then-down fills a band of rows across all columns before moving down; otherwise
        // each band of columns is filled down all rows first.
        if (property.isOverThenDown()) {
            while (renderPosX <= range.lastRow && renderPosX <= colLimit) {
                while (renderPosY <= range.lastCol && renderPosY <= rowLimit) {
                    // layoutPage sets endRow and endColumn as exclusive ends of what fits from the
                    // cursor start, and the page is clipped to the range: endRow 41 with range
                    // last row 30 gives 30.
                    cursors[sheetId].layoutPage(sheet);

                    int endX = Math.min(range.lastRow, cursors[sheetId].endRow - 1);
                    int endY = Math.min(range.lastCol, cursors[sheetId].endColumn - 1);
                    CellRange adjustRange = new CellRange(cursors[sheetId].startRow,
                            cursors[sheetId].startColumn, endX, endY);
                    this.sheetRanges[sheetId].addElement(adjustRange);

                    // endX is -1 only when layoutPage left endRow at 0; splitting then stops.
                    if (endX == -1) return;

                    // The next page starts at the exclusive end column, so pages do not overlap.
                    renderPosY = cursors[sheetId].endColumn;
                    cursors[sheetId].setStartColumn(renderPosY, sheet);
                    viewProperty.recalculate();
                }
                // After a band, columns restart at the range's first column and rows advance to
                // the band's end.
                renderPosY = range.firstCol;
                cursors[sheetId].setStartColumn(renderPosY, sheet);
                renderPosX = cursors[sheetId].endRow;
                cursors[sheetId].setStartRow(renderPosX, sheet);
                viewProperty.recalculate();
            }
        } else {
            while (renderPosY <= range.lastCol && renderPosY <= rowLimit) {
                while (renderPosX <= range.lastRow && renderPosX <= colLimit) {
                    cursors[sheetId].layoutPage(sheet);

                    int endX = Math.min(range.lastRow, cursors[sheetId].endRow - 1);
                    int endY = Math.min(range.lastCol, cursors[sheetId].endColumn - 1);

                    // When a page reaches the range's last column, endY is widened by the columns
                    // that still fit in the view width. extra grows while the width from the start
                    // column through endY + extra stays within room, and extra - 1 is then added.
                    if (endY == range.lastCol) {
                        int room = document.getActiveSheet().viewProperty.width;
                        int extra = 0;
                        do {
                            ++extra;
                        } while (room >= document.getActiveSheet().getColumnsWidth(cursors[sheetId].startColumn, endY + extra));
                        endY += extra == 0 ? 0 : extra - 1;
                    }

                    CellRange adjustRange = new CellRange(cursors[sheetId].startRow,
                            cursors[sheetId].startColumn, endX, endY);
                    this.sheetRanges[sheetId].addElement(adjustRange);

                    if (endX == -1) return;

                    renderPosX = cursors[sheetId].endRow;
                    cursors[sheetId].setStartRow(renderPosX, sheet);
                    viewProperty.recalculate();
                }
                renderPosX = range.firstRow;
                cursors[sheetId].setStartRow(renderPosX, sheet);
                renderPosY = cursors[sheetId].endColumn;
                cursors[sheetId].setStartColumn(renderPosY, sheet);

                viewProperty.recalculate();
            }
        }
    }

    /**
     * Stores the last used row and column of the sheet and returns them.
     */
    private int[] findLastCell(CVSheet sheet) {
        // Also sets the view property's last cell; collectRanges calls this at zoom 1.
        this.lastRow = sheet.getLastRow();
        this.lastColumn = CalcDocUtils.getLastColumn(sheet, this.lastRow);
        sheet.viewProperty.setLastCell(this.lastRow, this.lastColumn);
        return new int[] { this.lastRow, this.lastColumn };
    }
}
