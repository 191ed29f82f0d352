/*
 * Exports the active sheet of a spreadsheet book as PNG page images or a PDF on a background
 * thread. The constructor first works out a print scale for every sheet from its page setup, using
 * either a fixed zoom or fit-to-pages. doInBackground unpacks its arguments and calls exportPages.
 * exportPages has collectPrintRanges and splitRange cut the print area into page-sized cell
 * ranges, then draws each range through drawPage onto a canvas taken from a PNG or PDF page
 * writer. When the pages are done, the output is merged into a PDF, zipped, or shared with a send
 * intent. The per-sheet arrays (scales, rowCursors, cellRanges) and the lastRow/lastColumn fields
 * set by computeLastCell are shared between these steps.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.ViewProperty;
import com.tf.cvcalc.doc.PrintProperty;
import com.tf.cvcalc.doc.HeaderFooter;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.CellIterator;
import com.tf.spreadsheet.doc.util.UnitUtils;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.xml.XmlParserFactory;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.ViewportRenderer;
import com.tf.thinkdroid.calc.view.ChartViewer;
import com.tf.thinkdroid.calc.view.ChartDrawer;
import com.tf.thinkdroid.calc.view.data.ColumnData;
import com.tf.thinkdroid.calc.view.data.RowData;
import com.tf.thinkdroid.calcchart.view.data.ColPosition;
import com.tf.thinkdroid.calcchart.view.data.CategoryRange;
import com.tf.thinkdroid.common.concurrent.BackgroundTask;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PrintPageSession;
import com.tf.thinkdroid.print.pdf.PdfDocumentWriter;
import com.tf.thinkdroid.print.png.PngDocumentWriter;
import com.seltatec.io.StreamUtils;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import androidx.core.content.FileProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Also serves as the PrintPageConfig handed to the TextLayout in the constructor. The margin,
 * scale, canvas-scale and paint getters below feed the header and footer renderer.
 */
public final class SheetExportTask extends BackgroundTask implements PrintPageConfig {

	/**
	 * Placeholder range that collectPrintRanges adds for a chart sheet (type 2), so that sheet
	 * still yields exactly one page.
	 */
	public static final CellRange EMPTY_RANGE = new CellRange(0, 0, 0, 0);

	/**
	 * Canvas scale for the page writer, set in exportPages from the dpi choice. It is separate
	 * from the per-sheet scales array and stays 0 until an export starts.
	 */
	float scale;
	/**
	 * Checked before each page is drawn and again after endPage. When set, exportPages returns the
	 * page count early and skips merging, zipping and sharing.
	 */
	public boolean cancelled;
	/**
	 * Grows by the number of split ranges each time collectPrintRanges handles a non-chart sheet.
	 * Nothing shown resets it.
	 */
	private int itemCount;

	/**
	 * One cursor per sheet index. collectPrintRanges creates it, and splitRange uses it, so
	 * splitRange must run only after collectPrintRanges has set the entry.
	 */
	private transient RangeCursor[] rowCursors = null;
	private CVBook document = null;
	/**
	 * Page ranges per sheet index. splitRange appends to these vectors and nothing shown clears
	 * them, so ranges pile up across calls.
	 */
	private Vector[] cellRanges = null;

	/**
	 * Set by computeLastCell. collectPrintRanges reads them for the default whole-sheet range and
	 * to cap entire-column ranges.
	 */
	private int lastRow = 0;
	private int lastColumn = 0;
	
	Paint paint = PaintUtils.create();
	/**
	 * Lays out and draws the header and footer runs. exportPages sets pageCount and pageNumber on
	 * it before each page is drawn.
	 */
	private TextLayout pageRenderer = null;
	private Boolean printOption = null;

	/**
	 * Copy of the active sheet's page ranges, indexed by zero-based page number.
	 */
	Vector printRanges = new Vector();
	/** 
	 * outputFormat: 0 means PNG image files, 1 means a PDF file.
	 */
	short outputFormat = 0;

	/** shareMode: 1 means a ZIP file of the PNG files, 0 means sharing the PNG files */
	int shareMode = 0;

	/** printer draws the pages of the sheet. */
	private PrintPageSession printer = null;

	/** 0 means 72dpi, 1 means 150dpi, 2 means 300dpi*/
	int dpi = 0;

	/**
	 * Works out scales[i] for every sheet. Without fit-to-page the scale is zoom/100, so a zoom of
	 * 75 gives 0.75. With fit-to-page the used size plus margins is compared with the total paper
	 * area the fit counts allow.
	 */
	public SheetExportTask(CVBook document)
	{
		this.document = document;

		// All three arrays are indexed by sheet index and sized before the loop fills them.
		scales = new double[document.getSheetCount()];
		rowCursors = new RangeCursor[document.getSheetCount()];
		cellRanges = new Vector[document.getSheetCount()];

		for (int i = 0; i < document.getSheetCount(); i++) {
			document.getSheet(i).refresh();

			double scale = 0;

			CVSheet sheet = document.getSheet(i);
			PrintProperty pageSetup = sheet.printProperty;
			if (pageSetup.isFitToPage() == false) {
				// scale
				scale = pageSetup.zoom / 100.;
			} else {
				ChartDataRange vr = sheet.getPrintArea();

				// fit to width or height
				short fw = (short) pageSetup.fitWidth;
				// A fit count of zero or less means no limit in that direction. Short.MAX_VALUE
				// makes that side's page area so large it never constrains the scale.
				fw = (fw <= 0? Short.MAX_VALUE: fw);
				short fh = (short) pageSetup.fitHeight;
				fh = (fh <= 0? Short.MAX_VALUE: fh);
				int pw = fw * pageSetup.getPaperSize().width;
				int ph = fh * pageSetup.getPaperSize().height;

				int lastRow = 0;
				int lastCol = 0;
				int w;
				int h;

				// size of the last print area, or of the cells up to the last cell
				if (vr != null) {
					// Only the last range of the normalized print area is measured. If the count
					// is 0, the index is clamped to 0.
					ChartDataRange cr = vr.getNormalized();
					int ccnt = cr.getCount();
					int lastRange = ccnt - 1;
					if (lastRange < 0) {
						lastRange = 0;
					}
					CellRange range = cr.getRange(lastRange);
					w = sheet.getScaledColumnsWidth(range.firstCol, range.lastCol + 1, 1.0F);
					h = sheet.getScaledRowsHeight(range.firstRow, range.lastRow + 1, 1.0F);
				} else {
					// With no print area, the sheet is measured from A1 to its last used cell.
					// Only in this branch do the locals lastRow/lastCol get values; otherwise they
					// stay 0 when passed to fitScale.
					int lastCell[] = computeLastCell(sheet);
					lastRow = lastCell[0];
					lastCol = lastCell[1];
					w = sheet.getScaledColumnsWidth(0, lastCol + 1, 1.0F);
					h = sheet.getScaledRowsHeight(0, lastRow + 1, 1.0F);
				}

				w += pageSetup.leftMargin + pageSetup.rightMargin; // add margins
				h += pageSetup.topMargin + pageSetup.bottomMargin;

				// The content already fits, so it prints at 100% and zoom is set to 100 to match.
				if ((w <= pw) && (h <= ph)) {
					scale = 1;
					pageSetup.zoom = 100;
				} else {
					Dimension size = new Dimension(w, h);
					Dimension page = new Dimension(pw, ph);

					// calculate scale factor
					double ax = size.width / (double) page.width;
					double ay = size.height / (double) page.height;

					double aspectRatio = Math.max(ax, ay);
					size.width /= aspectRatio;
					size.height /= aspectRatio;

					double scaleCandidate = 0.0f;
					scaleCandidate += ((double) size.width / w * 100);
					scaleCandidate = ((int) scaleCandidate / 100.0);

					// check scale
					if (scaleCandidate < 0.1f) {
						scaleCandidate = 0.1f;
						pageSetup.zoom = 10;
					} else {
						fitScale(sheet, pw, ph, lastRow, lastCol, (float) scaleCandidate);
					}
					scale = scaleCandidate;
				}
			}

			scales[i] = scale;
			cellRanges[i] = new Vector();
		}

		// Header and footer layout is bound to the sheet that is active at construction time.
		pageRenderer = new TextLayout(document.getActiveSheet(), this);
	}

	/**
	 * @return a left margin
	 */
	public final double getLeftMargin()
	{
		// Read from the active sheet's page setup on every call rather than cached.
		return UnitUtils.convert(document.getActiveSheet().printProperty.leftMargin, false);
	}

	/**
	 * @return a right margin
	 */
	public final double getRightMargin()
	{
		return UnitUtils.convert(document.getActiveSheet().printProperty.rightMargin, false);
	}

	/**
	 * @return a top margin
	 */
	public final double getTopMargin()
	{
		return UnitUtils.convert(document.getActiveSheet().printProperty.topMargin, false);
	}

	/**
	 * Returns the number of page ranges on the active sheet, or 0 when there are none, after
	 * writing and post-processing the output at filePath.
	 */
	private int exportPages(CalcViewerActivity ctx, String filePath, final Bundle extras) throws IOException
	{
		List<Integer> selectedPages = null;
		if (extras != null) {
			// settings[1] holds the page-range text, such as "1-3,5", which becomes [1,2,3,5]. A
			// reversed range such as "5-3" adds nothing. A parse error is printed and leaves the
			// pages parsed so far.
			String[] settings = parsePrintSettings(extras);
			if (settings[1] != null) {
				try {
					selectedPages = new ArrayList<Integer>();
					String[] ranges = settings[1].split(",");

					for (int i = 0; i<ranges.length; i++)
					{
						int pos = ranges[i].indexOf("-");
						if (pos != -1)
						{
							int begin = Integer.parseInt(ranges[i].substring(0, pos));
							int end = Integer.parseInt(ranges[i].substring(pos+1));

							for (int j = begin; j <= end; j++)
							{
								selectedPages.add(j);
							}
						}
						else
						{
							selectedPages.add(Integer.parseInt(ranges[i]));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		PdfExporter.setContext(ctx.getApplicationContext());

		if (document.getActiveSheet().hasPageBreakFlag()) {
			document.getActiveSheet().setViewFlag((byte) 16);
		}

		// Splits the active sheet's print area, or its used range, into page ranges.
		printRanges = collectPrintRanges(document.getActiveSheetIndex(), document.getActiveSheet().getPrintArea(), false);
		if(printRanges.size() != 0)
		{
			// The directory part of the path, up to the last '/'. A path without '/' makes
			// substring throw, and doInBackground returns that exception.
			String docTitle = filePath.substring(0, filePath.lastIndexOf("/"));

			// Scale is the target dpi divided by the display dpi. For example, 150 dpi on a 320
			// dpi display gives about 0.47. Any other dpi value gives 1.
			if (dpi == 2) {
				scale = 300.0F / DisplayMetricsUtil.getDpi();
			} else if (dpi == 1) {
				scale = 150.0F / DisplayMetricsUtil.getDpi();
			} else if (dpi == 0) {
				scale = 72.0F / DisplayMetricsUtil.getDpi();
			} else {
				scale = 1;
			}

			if (outputFormat == 0) {
				printer = new PngDocumentWriter(filePath, docTitle);
			} else if (outputFormat == 1) {
				printer = new PdfDocumentWriter(filePath);
				if (DeviceUtils.isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					scale = 0.08f;
				}
			}
			// drawPage skips headers and footers while the exporter is suspended, so PDF output
			// has none.
			if (outputFormat == 1)
			{
				PdfExporter.setSuspended(true);
			}
			else
			{
				PdfExporter.setSuspended(false);
			}

			// With extras, only the selected 1-based pages are drawn, so page 1 maps to index 0.
			// The settings must contain a page range; otherwise selectedPages is null and size()
			// throws. An index outside printRanges fails inside the try, and that page is still
			// finished.
			if(extras != null)
			{
				Canvas g = null;

				for(int p=0; p<selectedPages.size(); p++)
				{
					int printPage = selectedPages.get(p) -1;
					int pageWidth = (int)(document.getActiveSheet().printProperty.getPaperSize().width * scale);
					int pageHeight = (int)(document.getActiveSheet().printProperty.getPaperSize().height * scale);

					g = printer.startPage2(pageWidth, pageHeight);
					g.scale(scale, scale);

					try
					{
						drawPage(g, (CellRange) printRanges.get(printPage), ctx);
					}
					catch( Exception ex )
					{
					}

					// Progress always reports the full range count as the total, even when only
					// some pages are selected.
					this.onProgressUpdate(new Integer[] { printRanges.size(), p+1 } );
					printer.finishPage(g);
				}
			}
			else
			{
				Dimension paper = null;
				if (outputFormat == 1) {
					paper = document.getActiveSheet().printProperty.getPaperSize(); // paper size
				}
				Canvas g = null;
				pageRenderer.pageCount = printRanges.size();

				for( int p = 0; p < printRanges.size(); p++ )
				{
					if (outputFormat == 1) {
						if (PdfExporter.isSdkSupported()) {
							// The PDF writer takes the page size in thousandths of an inch.
							int printWidth = (int) (UnitUtils.convert(paper.width, false) * 1000);
							int printHeight = (int) (UnitUtils.convert(paper.height, false) * 1000);
							g = printer.startPage2(printWidth, printHeight);
							if (DeviceUtils.isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
							{
								g.scale(scale, scale);
							}
							else
							{
								// Both PDF branches start the page in thousandths of an inch but
								// use different fixed canvas scales.
								g.scale(0.15f, 0.15f);
							}
						} else if (!PdfExporter.isSdkSupported()) {
							int printWidth = (int) (document.getActiveSheet().printProperty.getPaperSize().width * scale);
							int printHeight = (int) (document.getActiveSheet().printProperty.getPaperSize().height * scale);
							g = printer.startPage2(printWidth, printHeight);
							g.scale(scale, scale);
						}
					} else {
						int printWidth = (int) (document.getActiveSheet().printProperty.getPaperSize().width * scale);
						int printHeight = (int) (document.getActiveSheet().printProperty.getPaperSize().height * scale);
						g = printer.startPage2(printWidth, printHeight);
						g.scale(scale, scale);
					}

					try
					{
						// Cancel is checked after startPage2 but before finishPage, so the page
						// just started is neither finished nor followed by endPage.
						if (cancelled)
						{
							return printRanges.size();
						}
						// One-based page number for header and footer fields.
						pageRenderer.pageNumber = p + 1;
						drawPage(g, (CellRange) printRanges.get(p), ctx);
					}
					catch( Exception ex )
					{
					}

					this.onProgressUpdate(new Integer[] { printRanges.size(), p+1 } );
					printer.finishPage(g);
				}
			}
			// Closes the page sequence before any merging, zipping or sharing reads the writer's
			// output.
			printer.endPage();

			if (cancelled) {
				return printRanges.size();
			}

			// PDF output is merged into filePath. For PNG, shareMode decides between a ZIP at
			// filePath and sharing the image files directly.
			if (outputFormat == 1) {
				((PdfDocumentWriter) printer).saveMerged(filePath);
			} else if(outputFormat == 0 && shareMode == 1) {
				// Entries are named spreadSheet1.png, spreadSheet2.png and so on, in the order of
				// the writer's file list. Any I/O error is swallowed.
				PngDocumentWriter p = (PngDocumentWriter) printer;

				List<File> paths = p.files;

				File f;
				try {
					f = new File(filePath);
					FileOutputStream fos = new FileOutputStream(f);
					ZipOutputStream zos = new ZipOutputStream(fos);
					int i = 1;
					for (File zipFile : paths) {
						InputStream zipIn = new FileInputStream(zipFile);
						String entryName = String.valueOf(i++);
						zos.putNextEntry(new ZipEntry("spreadSheet" + entryName + ".png"));
						StreamUtils.copy(zipIn, zos);
						zipIn.close();
					}
					zos.close();
				} catch (Exception ex) {
				}
			}
			else if (outputFormat == 0 && shareMode == 0)
			{
				// Plain file URIs are turned into FileProvider content URIs under the authority
				// package name + ".fileprovider" before being sent.
				PngDocumentWriter p = (PngDocumentWriter) printer;
				List<File> paths = p.files;
				ArrayList<Uri> contentUris = new ArrayList<Uri>();
				for (int i = 0; i < paths.size(); i++) {
					File f = paths.get(i);
					contentUris.add(Uri.fromFile(f));
				}
				String subject = DocumentContext.getInstance(ctx.getBook()).getDocumentName();
				ArrayList<Uri> sharedUris = new ArrayList<Uri>();
				for (int i = 0; i < contentUris.size(); i++) {
					final Uri uri = contentUris.get(i);
					Uri convertedUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(uri.getPath()));
					sharedUris.add(convertedUri);
				}

				Intent sharineIntent = IntentHelper.createSendMultipleIntent(ctx, sharedUris, subject, "image/*");
				// Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app
				// read the content URIs.
				sharineIntent.addFlags(1);

				try {
					IntentHelper.startActivityChecked(ctx, sharineIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return printRanges.size();
		}
		else
		{
			// No page ranges were found: the user is told the sheet is empty, and 0 is returned.
			ctx.showMessage(ctx.getString(R.string.calc_msg_empty_sheet), false);
		}
		return 0;
	}

	/**
	 * Points the active sheet's shared viewProperty at the page range and fills the page white. It
	 * draws the header and footer unless the exporter is suspended. It then shifts to the view
	 * offset and draws the charts and cells, clipped to the view size.
	 */
	private void drawPage(Canvas g, CellRange pageRange, CalcViewerActivity ctx)
	{
		ViewProperty printState = document.getActiveSheet().viewProperty;
		printState.firstRow = pageRange.firstRow;
		printState.firstColumn = pageRange.firstCol;
		printState.setLastCell(pageRange.lastRow, pageRange.lastCol);

		// Recalculating is what updates offsetX/offsetY and width/height for the new range, so it
		// must come before they are read.
		printState.recalculate();

		int x = document.getActiveSheet().viewProperty.offsetX;
		int y = document.getActiveSheet().viewProperty.offsetY;

		int oldState = g.save(2);

		// filled the page
		{
			g.drawColor(Color.WHITE);
		}

		g.restoreToCount(oldState);

		ViewportRenderer vpRenderer= new ViewportRenderer(ctx, 3);
		ChartViewer chartViewer = new ChartViewer(ctx);
		chartViewer.printMode = true;
		vpRenderer.setPrintMode(true);

		int width = document.getActiveSheet().viewProperty.width;
		int height = document.getActiveSheet().viewProperty.height;

		chartViewer.setSize(width, height);
		vpRenderer.setSize(width, height);

		// The sheet view uses the per-sheet scale from the constructor, not the dpi canvas scale.
		CalcSheetView sheetLevelView = new CalcSheetView(ctx.getBookView(), document.getActiveSheet(), (float) scales[document.getActiveSheet().getIndex()]);
		sheetLevelView.setOrigin(pageRange.firstRow, pageRange.firstCol);

		ChartDrawer chartDrawer = new ChartDrawer();
		chartDrawer.setSheet(ctx.getBookView().getActiveSheet());

		vpRenderer.setSheetView(sheetLevelView);
		chartDrawer.setSheetView(sheetLevelView);
		CategoryRange categoryRange = new CategoryRange();
		ColPosition colPosition = new ColPosition();

		categoryRange.index = pageRange.firstRow;
		colPosition.index = pageRange.firstCol;

		chartDrawer.setBackground(Color.WHITE);
		chartDrawer.gridOptions = document.getActiveSheet().printProperty.getGridOption();
		// Row and column ends are exclusive, and counts cover the page only. For example, rows 10
		// to 39 give end 40 and count 30.
		chartDrawer.rowRange = sheetLevelView.createRange(3, pageRange.lastRow + 1, categoryRange);
		chartDrawer.columnRange = sheetLevelView.createRange(3, pageRange.lastCol + 1, colPosition);

		RowData categoryColumn = (RowData) chartDrawer.rowRange.getData();
		categoryColumn.end = pageRange.lastRow + 1;
		chartDrawer.rowRange.count = pageRange.lastRow - pageRange.firstRow + 1;

		chartDrawer.startColumn = pageRange.firstCol;

		ColumnData attributeRow = (ColumnData) chartDrawer.columnRange.getData();
		attributeRow.end = pageRange.lastCol + 1;

		chartDrawer.columnRange.count = pageRange.lastCol - pageRange.firstCol + 1;

		// Start row and column come from the cursors' indexes, which equal the page's first row
		// and column.
		chartDrawer.setStartRow(categoryRange.index);
		chartDrawer.startColumn = colPosition.index;

		// draw header
		pageRenderer.canvas = g;
		if (!PdfExporter.isSuspended()) {

			PrintProperty pageSetup = document.getActiveSheet().printProperty;
			HeaderFooter pageHF = pageSetup.header; // Page Header/Footer information

			// section: -1 is the header, 1 is the footer
			pageRenderer.verticalAlign = -1;

			// Each of the left, center and right parts goes through setRuns, then layout, then
			// draw. Layout has to run before draw for each part.
			if (pageHF != null) {
				// alignment: -1 is left, 0 is center, 1 is right
				pageRenderer.horizontalAlign = -1;
				pageRenderer.setRuns(pageHF.left);
				pageRenderer.layout(g);
				pageRenderer.draw(g);

				pageRenderer.horizontalAlign = 0;
				pageRenderer.setRuns(pageHF.center);
				pageRenderer.layout(g);
				pageRenderer.draw(g);

				pageRenderer.horizontalAlign = 1;
				pageRenderer.setRuns(pageHF.right);
				pageRenderer.layout(g);
				pageRenderer.draw(g);
			}

			// draw footer
			pageHF = pageSetup.footer;

			pageRenderer.verticalAlign = 1;

			if (pageHF != null) {
				pageRenderer.horizontalAlign = -1;
				pageRenderer.setRuns(pageHF.left);
				pageRenderer.layout(g);
				pageRenderer.draw(g);

				pageRenderer.horizontalAlign = 0;
				pageRenderer.setRuns(pageHF.center);
				pageRenderer.layout(g);
				pageRenderer.draw(g);

				pageRenderer.horizontalAlign = 1;
				pageRenderer.setRuns(pageHF.right);
				pageRenderer.layout(g);
				pageRenderer.draw(g);
			}
		}

		// draw objects
		g.translate(x, y);

		oldState = g.save(2);

		// A chart sheet is clipped to the printable area instead of the view size.
		if (document.getActiveSheet().getSheetType() == 2)
		{
			width = (int) document.getActiveSheet().printProperty.getPrintableWidth();
			height = (int) document.getActiveSheet().printProperty.getPrintableHeight();
		}

		g.clipRect(0, 0, width, height);

		// chartViewer draws first, so vpRenderer's output lands on top of it.
		chartViewer.draw(g, chartDrawer);
		vpRenderer.draw(g, chartDrawer, false);

		g.restoreToCount(oldState);

		vpRenderer.setPrintMode(false);
		chartViewer.printMode = false;
	}

	/**
	 * @param sheetIndex
	 * @param vr
	 * @return a copy of the ranges collected for the sheet
	 */
	public final Vector collectPrintRanges(int sheetIndex, ChartDataRange vr, boolean isFittedSheet)
	{
		CVSheet sheet = document.getSheet(sheetIndex);

		boolean printingChart = sheet.getSheetType() == 2;
		if (printingChart) {
			cellRanges[sheetIndex].add(EMPTY_RANGE);

		} else {
			// Zoom is forced to 1 while the last cell is measured, and the original zoom is
			// restored afterwards.
			float sz = sheet.getZoom();
			sheet.setZoom(1.0F);

			// check lastCell
			computeLastCell(sheet);
			sheet.setZoom(sz);

			sheet.viewProperty.setScale((float) scales[sheetIndex]);
			rowCursors[sheetIndex] = new RangeCursor(scales, sheetIndex);

			if (vr != null && vr.getCount() > 0) {
				int rangeCount = vr.getCount();
				for (int i = 0; i < rangeCount; i++) {
					CellRange range = vr.getRange(i);
					int firstRow = range.firstRow;
					int lastRow = range.lastRow;
					int firstCol = range.firstCol;
					int lastCol = range.lastCol;
					int printLastRow = lastRow;

					// Whole columns are cut at the last defined row, capped by the sheet's last
					// row. For example, if the last row is 120 and rows 118 to 120 are undefined,
					// the cut is 117. The result is -1 when no row exists.
					if (range.isEntireColumn(sheet)) {
						// last defined row over the columns of the range
						int maxLastRow = -1;
						for (int col = firstCol; col <= lastCol; col++)
						{
							int curLastRow = Math.min(range.lastRow, this.lastRow);
							while (curLastRow >= 0 && sheet.getRow(curLastRow) == null)
								curLastRow--;

							maxLastRow = Math.max(maxLastRow, curLastRow);
						}
						printLastRow = maxLastRow;
					}
					// Whole rows are cut at the largest last column of their defined rows, or -1
					// if there are none. splitRange then produces no pages.
					if (range.isEntireRow(sheet)) {
						// last defined column over the rows of the range
						int maxLastColumn = -1;
						for (int row = firstRow; row <= lastRow; row++)
						{
							CVRow curRow = sheet.getRow(row);
							if (curRow != null)
							{
								int curLastColumn = curRow.getLastColumn();
								maxLastColumn = Math.max(maxLastColumn, curLastColumn);
							}
						}
						lastCol = maxLastColumn;
					}
					splitRange(sheetIndex, new CellRange(range.firstRow, range.firstCol, printLastRow, lastCol), sheet);
				}
			} else { // default: whole range which has values
				// Default range from A1 to the last cell stored by computeLastCell.
				splitRange(sheetIndex, new CellRange(0, 0, lastRow, lastColumn), sheet);
			}
			this.itemCount += cellRanges[sheetIndex].size();
		}

		{
			// in case of real empty sheet, delete the split range that contains only
			// default borders and paddings.
			final Vector tmp = cellRanges[sheetIndex];
			BORDER_CHECK:
			{
				// Walks backwards from the end and stops at the first range holding a non-empty
				// cell. The labelled break leaves the whole block there. Index 0 is never checked,
				// so at least one range always remains.
				for (int i = tmp.size()-1; i > 0; i--) {
					CellRange rng = (CellRange) tmp.get(i);
					CellIterator fr =
						document.getSheet(sheetIndex).getCellIterator((byte) 127,
						rng.firstRow, rng.firstCol,
						rng.lastRow, rng.lastCol);
					while (fr.next()) {
						if (!fr.current.getCell().isEmpty()) {
							break BORDER_CHECK;
						}
					}
					boolean exist = false;
					// check objects exist.
					final CVSheet sheet0 = document.getSheet(sheetIndex);
					ShapeList shapes = sheet0.getShapes();
					for (int shIDX = 0, length = shapes.size(); shIDX < length; shIDX++) {
						IShape sh = shapes.get(shIDX);
						// Hidden shapes are ignored. So are form-control AutoShapes unless the
						// object print mode is 4096.
						if (sh instanceof AutoShape && sh.isDefined(IShape.FORM_CONTROL) && sheet0.printProperty.getObjectPrintMode() != 4096 || sh.isHidden()) {
							continue;
						}
						CellAnchoredBounds bounds = (CellAnchoredBounds)sh.getBounds();
						int lRow = bounds.anchor.firstRow;
						int lCol = bounds.anchor.firstCol;
						// only the first printed shape is checked
						exist = rng.firstRow < lRow || rng.firstCol < lCol;
						break;
					}
					if (!exist) {
						tmp.remove(i);
					}
				}
			}
		}
		// A shallow copy: callers get their own Vector, but the CellRange objects are shared.
		return (Vector) cellRanges[sheetIndex].clone();
	}

	/**
	 * Lays out one page at a time with the sheet's cursor, whose endRow and endColumn are
	 * exclusive. A lastRow or lastCol of -1 means there is nothing to print.
	 */
	private final void splitRange(int sheetIndex, CellRange range, CVSheet sheet)
	{
		if (range.lastRow == -1 || range.lastCol == -1) {
			return;
		}
		int startx = range.firstRow;
		int starty = range.firstCol;

		rowCursors[sheetIndex].setStartRow(startx , sheet);
		rowCursors[sheetIndex].setStartColumn(starty , sheet);

		ViewProperty printState = sheet.viewProperty;
		printState.setLastCell(range.lastRow, range.lastCol);
		printState.recalculate();

		PrintProperty pageSetup = sheet.printProperty;

		// splits into visible range at the range
		final int maxColumn = sheet.getLimits().getMaxColumn();
		final int maxRow = sheet.getLimits().getMaxRow();
		// Over-then-down finishes a band of rows across all columns before moving down. For a
		// range two pages wide and two tall the order is (r0,c0), (r0,c1), (r1,c0), (r1,c1). The
		// other branch runs down first.
		if (pageSetup.isOverThenDown()) {
			while (startx <= range.lastRow && startx <= maxRow) {
				while (starty <= range.lastCol && starty <= maxColumn) {
					rowCursors[sheetIndex].layoutPage(sheet);
					int lr, lc;

					// The segment is clamped to the range. Subtracting 1 turns the cursor's
					// exclusive end into an inclusive last cell.
					lr = Math.min(range.lastRow, rowCursors[sheetIndex].endRow - 1);
					lc = Math.min(range.lastCol, rowCursors[sheetIndex].endColumn - 1);
					CellRange seg = new CellRange(rowCursors[sheetIndex].startRow, rowCursors[sheetIndex].startColumn, lr, lc);
					cellRanges[sheetIndex].addElement(seg);

					// An lr of -1 means the cursor ended at row 0. The segment has already been
					// added, and splitting stops.
					if (lr == -1) {
						return;
					}
					// Advancing to the cursor's end column makes the next page start right after
					// this one. The loop ends at range.lastCol or at the sheet's maxColumn.
					starty = rowCursors[sheetIndex].endColumn;
					rowCursors[sheetIndex].setStartColumn(starty , sheet);
					printState.recalculate();
				}
				starty = range.firstCol;
				rowCursors[sheetIndex].setStartColumn(starty , sheet);
				startx = rowCursors[sheetIndex].endRow;
				rowCursors[sheetIndex].setStartRow(startx , sheet);
				printState.recalculate();
			}
		} else {
			while (starty <= range.lastCol && starty <= maxColumn) {
				while (startx <= range.lastRow && startx <= maxRow) {
					rowCursors[sheetIndex].layoutPage(sheet);
					int lr, lc;

					lr = Math.min(range.lastRow, rowCursors[sheetIndex].endRow - 1);
					lc = Math.min(range.lastCol, rowCursors[sheetIndex].endColumn - 1);
					CellRange seg = new CellRange(rowCursors[sheetIndex].startRow, rowCursors[sheetIndex].startColumn, lr, lc);
					cellRanges[sheetIndex].addElement(seg);

					if (lr == -1) {
						return;
					}
					startx = rowCursors[sheetIndex].endRow;
					rowCursors[sheetIndex].setStartRow(startx , sheet);
					printState.recalculate();
				}
				startx = range.firstRow;
				rowCursors[sheetIndex].setStartRow(startx , sheet);
				starty = rowCursors[sheetIndex].endColumn;
				rowCursors[sheetIndex].setStartColumn(starty , sheet);
				printState.recalculate();
			}
		}
	}

	/**
	 * Stores the last used row and column in the fields and in the view's last cell, and returns
	 * them as {row, col}.
	 */
	private int [] computeLastCell(CVSheet sheet)
	{
		lastRow = sheet.getLastRow();
		lastColumn = CalcDocUtils.getLastColumn(sheet, lastRow);

		sheet.viewProperty.setLastCell(lastRow, lastColumn);
		return new int[] {lastRow, lastColumn};
	}

	/**
	 * Lowers the scale by 0.1 each pass until the area from A1 to lastRow/lastCol fits within pw x
	 * ph. It then stores (int)(100 * scale) as the sheet's zoom.
	 */
	private static void fitScale(CVSheet sheet, int pw, int ph, int lastRow, int lastCol, float scaleValue)
	{
		final int cx = pw, cy = ph;
		float scale = scaleValue;

		int width, height;
		while (true) {
			width = sheet.getScaledColumnsWidth(0, lastCol + 1, scale);
			height = sheet.getScaledRowsHeight(0, lastRow + 1, scale);

			if (cx >= width && cy >= height) {
				sheet.printProperty.zoom = (int) (100f * scale);
				break;
			}
			scale = (float) (scale - 0.1);
		}
	}

	/**
	 * Reads the PRINT_SETTINGS_XML extra. result[0] is the name of the first si:Option after a
	 * si:Feature named PaperSize. result[1] is the text of the first si:Value after a si:Feature
	 * named PageRange. Either one stays null if absent. Any Throwable is printed, and partial
	 * results are returned.
	 */
	private static String[] parsePrintSettings(Bundle extras)
	{
		String[] result = new String[2];
		try {
			final Set<String> keySet = extras.keySet();
			for (String key : keySet) {
				if (key.equals("com.directoffice.android.intent.extra.PRINT_SETTINGS_XML")) {
					final String xml = (String) extras.get(key);
					final XmlPullParser parser = XmlParserFactory.newPullParser(false, false);
					parser.setInput(new StringReader(xml));

					boolean paperSize = false;
					boolean pageRange = false;
					boolean pageRangeValue = false;
					while (true) {
						int type = parser.next();
						if (type == XmlPullParser.END_DOCUMENT)
							break;
						switch (type) {
						case XmlPullParser.START_TAG : {
							String name = parser.getName();
							if (name.equals("si:Feature")) {
								final int attrCount = parser.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									String attribute = parser.getAttributeName(i);
									if (attribute.equals("name")) {
										String value = parser.getAttributeValue(i);
										if (value.equals("PaperSize")) {
											paperSize = true;

										} else if (value.equals("PageRange")) {
											pageRange = true;
										}
									}
								}
							} else if (paperSize && result[0] == null && name.equals("si:Option")) {
								final int attrCount = parser.getAttributeCount();
								for (int i = 0; i < attrCount; i++) {
									String attribute = parser.getAttributeName(i);
									if (attribute.equals("name")) {
										String value = parser.getAttributeValue(i);
										result[0] = value;
										paperSize = false;
									}
								}
							} else if (pageRange && result[1] == null && name.equals("si:Value")) {
								// Only the next TEXT event is taken, so the whitespace between
								// tags before si:Value is ignored.
								pageRangeValue = true;
							}
						}
						break;
						case XmlPullParser.TEXT : {
							if (pageRange && pageRangeValue) {
								String text = parser.getText();
								result[1] = text;
								pageRangeValue = false;
								pageRange = false;
							}
						}
						break;
					}

					}
				}
			}
		}
		catch (Throwable th) {
			th.printStackTrace();
		}
		return result;
	}

	/**
	 * Per-sheet print scale from the constructor, indexed by sheet index.
	 */
	public double[] scales;

	public final double getScale()
	{
		final CVSheet sheet = document.getActiveSheet();
		return scales[sheet.getIndex()];
	}

	public final double getBottomMargin()
	{
		return UnitUtils.convert(document.getActiveSheet().printProperty.bottomMargin, false);
	}

	public final float getCanvasScale()
	{
		return scale;
	}

	public final Paint getPaint()
	{
		return paint;
	}

	/**
	 * args[0] must be a CalcViewerActivity and args[1] the destination path. args[2] is an
	 * optional Boolean, and args[6] is an optional Bundle of print settings; args[3] to args[5]
	 * are not read. Returns the page count as an Integer, the exception exportPages threw, or an
	 * IllegalArgumentException when the activity or path is missing.
	 */
	@Override
	//* Do exporting in the background thread. */
	protected final Object doInBackground(Object... args)
	{
		// arguments
		CalcViewerActivity ctx = null;
		String destdir = null;
		Bundle extras = null;
		int argc = args.length;
		if (argc > 0) {
			final Object activityArg = args[0];
			if (activityArg instanceof Activity) {
				ctx = (CalcViewerActivity) activityArg;
			}

			if (argc > 1) {
				final Object pathArg = args[1];
				if (pathArg instanceof String) {
					destdir = (String) pathArg;
				}
				if (argc > 2) {
					final Object printArg = args[2];
					if (printArg instanceof Boolean) {
						printOption = (Boolean) printArg;
					}
					// Together these checks come down to argc > 6.
					if (argc > 3 && argc > 4 && argc > 5 && argc > 6) {
						final Object settingsArg = args[6];
						if (settingsArg instanceof Bundle) {
							extras = (Bundle) settingsArg;
						}
					}
				}
			}
		}

		Object ret = null;
		if (ctx != null && destdir != null) {
			try {
				ret = exportPages(ctx, destdir, extras);
			} catch (Exception e) {
				ret = e;
			}
		} else {
			ret = new IllegalArgumentException("Activity and destination directory should be provided.");
		}
		return ret;
	}
}
