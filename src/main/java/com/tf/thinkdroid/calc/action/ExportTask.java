/*
 * Draws the active sheet of a CalcViewerActivity into image files or one PDF document as a
 * background task. doInBackground unpacks the activity, the destination path and a flag.
 * renderPages then either splits the used area into page-sized cell ranges with a PageIterator or
 * takes one area, and draws each range with a ViewportRenderer, ChartViewer and ChartDrawer onto a
 * bitmap or PDF page canvas. saveImage writes or ends each page, and releaseResources closes the
 * document and recycles the bitmap. Page ranges, iterator sizes and the canvas are kept as
 * instance state between these steps.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.util.UnitConverter;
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
import com.tf.thinkdroid.common.concurrent.BackgroundTask;
import com.tf.thinkdroid.common.image.ImageOptions;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.common.font.AndroidFontExtracter;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class represents the sheet export task, which will be executed by the user action.
 */
public final class ExportTask extends BackgroundTask {
	static final public int defaultDpi;
	static {
		defaultDpi = DisplayMetricsUtil.getDpi();
	}
	/**
	 * Page size in pixels for A4 portrait (210 by 297 mm), converted through twips; PageIterator
	 * uses it as the size limit of one page and fitScale as the target area.
	 */
	final int pageWidth;
	final int pageHeight;

	{
		this.pageWidth = UnitConverter.twipsToPixels(UnitConverter.mmToTwips(210.0), false);
		this.pageHeight = UnitConverter.twipsToPixels(UnitConverter.mmToTwips(297.0), true);
	}

	/**
	 * Cell range of each page, added in drawing order, read by page index, and cleared after every
	 * run.
	 */
	@SuppressWarnings("rawtypes")
	private Vector pageRanges;
	private CellRange area;
	/**
	 * Its widths and heights lists gain one entry per computed page, so they line up with
	 * pageRanges.
	 */
	private transient PageIterator cellIterator;

	private int contentWidth;
	private int contentHeight;
	private String destDir;
	private Bitmap bitmap;

	/**
	 * Third argument of doInBackground; when true renderPages draws one area instead of
	 * paginating, and PageIterator treats null like false.
	 */
	Boolean paginate;
	private Activity activity;

	// image, pdf type.default is image.
	protected int exportType;

	String fileBaseName;
	com.tf.thinkdroid.common.dex.pdf.PdfDocument pdfDocument;
	com.tf.thinkdroid.common.dex.pdf.PdfWriter pdfPage;
	Canvas canvas;


	{
		this.pdfPage = null;
		this.pdfDocument = null;
		this.canvas = null;
		this.fileBaseName = "image";
		// Type 1 takes the bitmap path; in the code below only 32 selects PDF and only 2 switches
		// images to JPEG.
		this.exportType = 1;
		this.activity = null;
		this.paginate = null;
		this.contentHeight = 0;
		this.contentWidth = 0;
		this.cellIterator = new PageIterator(this);
		this.area = new CellRange(0, 0, 0, 0);
		this.pageRanges = new Vector();
	}


	public final void setExportType(int destExportType) {
		this.exportType = destExportType;
	}

	@Override
	protected final Object doInBackground(Object... params){
		final int nParams = params.length;
		String filepath = null;
		if (nParams > 0) {
			Object param = params[0];
			if (param instanceof Activity) {
				this.activity = (Activity) param;
			}
			if (nParams > 1) {
				param = params[1];
				if (param instanceof String) {
					filepath = (String) param;
				}
				if (nParams > 2) {
					param = params[2];
					if (param instanceof Boolean) {
						paginate = ((Boolean) param);
					}
				}
			}
		}

		Object result;
		if ((this.activity == null) || (filepath == null)) {
			result = new IllegalArgumentException("Activity and destination directory should be provided.");
		} else {
			try {
				result = this.renderPages(this.activity, filepath, paginate);
			} catch (Exception exception) {
				result = exception;
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private int renderPages(Activity hostActivity, String dir, Boolean singleArea) {
		
		if(AndroidFontExtracter.getInstance() == null) {
			Log.e("PDFTEST", "setting Native Interface2");
			AndroidFontExtracter.setInstance(new AndroidFontExtracter(hostActivity.getApplicationContext()));
		}
		
		this.destDir = dir;
		final CalcViewerActivity activity = (CalcViewerActivity) hostActivity;
		final CVSheet sheet = activity.getBook().getActiveSheet();
		Float scale = Float.valueOf(1.0F);
		this.cellIterator = new PageIterator(this);
		// Type 3 measures the whole used range, up to the greater of the two last-column values,
		// and returns -1 at once unless it fits the page both ways.
		if (!singleArea) {
			if (this.exportType == 3) {
				final int lastRow = sheet.getLastRow();
				int lastColumn = Math.max(CalcDocUtils.getLastUsedColumn(sheet, lastRow), sheet.getLastColumn());
				this.area = new CellRange(0, 0, lastRow, lastColumn);
				this.contentWidth = sumColumnWidths(sheet, this.area.firstCol, this.area.lastCol);
				this.contentHeight = sumRowHeights(sheet, this.area.firstRow, this.area.lastRow);
				Dimension areaSize = new Dimension(pageWidth, pageHeight);
				Dimension contentSize = new Dimension(this.contentWidth, this.contentHeight);
				scale = Float.valueOf((float) fitScale(areaSize, contentSize));
				if ((this.contentWidth <= pageWidth) && (this.contentHeight <= pageHeight))
					;
				else
					return -1;
			} else{
				// Other types paginate the used area from the first row and column; a last row of
				// -1 means no content and yields 0.
				final int lastRow = sheet.getLastRow();
				int lastColumn = CalcDocUtils.getLastUsedColumn(sheet, lastRow);
				if (lastRow == -1) {
					return 0;
				}
				CellRange sheetArea = new CellRange(0, 0, lastRow, lastColumn);

				CVSheet activeSheet = activity.getBook().getActiveSheet();
				int row = sheetArea.firstRow;
				short firstColumn = sheetArea.firstCol;
				this.cellIterator.setStartRow(row, activeSheet);
				this.cellIterator.setStartColumn(firstColumn, activeSheet);
				short maxColumn = activeSheet.getLimits().getMaxColumn();
				int maxRow = activeSheet.getLimits().getMaxRow();
				int column = firstColumn;
				// Pages go band by band: the inner loop walks down the rows for one band of
				// columns, then rows restart at the top and the next band begins at the iterator's
				// end column. With rows split 0..49 and 50..80 and columns 0..9 and 10..14, the
				// order is (0..49, 0..9), (50..80, 0..9), (0..49, 10..14), (50..80, 10..14).
				while ((column <= sheetArea.lastCol) && (column <= maxColumn)) {
					while ((row <= sheetArea.lastRow) && (row <= maxRow)) {
						PageIterator pageIterator = this.cellIterator;
						pageIterator.computeRowSpan(activeSheet);
						pageIterator.computeColumnSpan(activeSheet);
						// The iterator's end indices are exclusive, so one is subtracted, and the
						// page is clipped to the used area.
						int pageLastRow = Math.min(sheetArea.lastRow, cellIterator.endRow - 1);
						int pageLastColumn = Math.min(sheetArea.lastCol, cellIterator.endColumn - 1);
						CellRange pageRange = new CellRange(cellIterator.startRow, cellIterator.startColumn, pageLastRow, pageLastColumn);
						pageRanges.addElement(pageRange);
						row = cellIterator.endRow;
						cellIterator.setStartRow(row, activeSheet);
					}
					row = sheetArea.firstRow;
					cellIterator.setStartRow(row, activeSheet);
					column = this.cellIterator.endColumn;
					cellIterator.setStartColumn(column, activeSheet);
				}
			}
		} else {
			// Types other than 32 take the first selection range, stretched to the last used row
			// for whole-column selections and to the last used column for whole-row ones.
			if(exportType != 32){
				if (sheet.getSelection().getRange(0).lastRow == -1) {
					return 0;
				}    			
				area = sheet.getSelection().getRange(0);
				if (area.isEntireColumn(sheet) == true) {
					area.setLastRow(sheet.getLastRow());
				}
				if (area.isEntireRow(sheet) == true) {
					area.setLastCol(CalcDocUtils.getLastUsedColumn(sheet, sheet.getLastRow()));
				}
			}else{
				final int lastRow = sheet.getLastRow();
				area.setLastRow(lastRow);
				area.setLastCol(CalcDocUtils.getLastUsedColumn(sheet, lastRow));
			}
			contentWidth = sumColumnWidths(sheet, area.firstCol, area.lastCol);
			contentHeight = sumRowHeights(sheet, area.firstRow, area.lastRow);
			
			Dimension areaSize = new Dimension(pageWidth, pageHeight);
			Dimension contentSize = new Dimension(contentWidth, contentHeight);
			scale = Float.valueOf((float) fitScale(areaSize, contentSize));
		}

		int exported = 0;

		// With no page ranges, as on the single-area and type 3 paths, one page is drawn from
		// area.
		int rangeCount = pageRanges.size();
		int pageCount = rangeCount;
		if (rangeCount == 0) {
			pageCount = 1;
		}
		// Each direction takes the larger of content and page; this sizes the PDF document and the
		// region cleared to white.
		int areaWidth;
		if (contentWidth > pageWidth) {
			areaWidth = contentWidth;
		}
		else {
			areaWidth = pageWidth;
		}

		int areaHeight;
		if (contentHeight > pageHeight) {
			areaHeight = contentHeight;
		}
		else {
			areaHeight = pageHeight;
		}

		if (this.exportType == 3 && (contentWidth > pageWidth || contentHeight > pageHeight)) {
			return -2;
		}

		try{
			for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
				if (!singleArea && (exportType != 3)) {
					area = ((CellRange) pageRanges.get(pageIndex));
					contentWidth = ((Integer) cellIterator.widths.get(pageIndex)).intValue();
					contentHeight = ((Integer) cellIterator.heights.get(pageIndex)).intValue();
				}

				final int width = contentWidth;
				final int height = contentHeight;
				if (this.exportType == 32) {
					// The PDF document and writer are made on the first page only and shared by
					// later pages, with ImageOptions caching and scaling turned off.
					if (this.pdfDocument == null) {
						this.pdfDocument = com.tf.thinkdroid.common.dex.pdf.PdfFactory.createDocument(0.0F, 0.0F, areaWidth, areaHeight);
						this.pdfPage = com.tf.thinkdroid.common.dex.pdf.PdfFactory.createWriter(this.pdfDocument, this.destDir);
						this.pdfDocument.open();

						ImageOptions.setCacheEnabled(false);
						ImageOptions.setScaleEnabled(false);
					}

					this.canvas = pdfPage.beginPage(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, areaHeight, width, height, false, false, 0.0F);            			
				} else {
					this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
					this.canvas = new Canvas(this.bitmap);
				}
				final Canvas pageCanvas = canvas;
				int saveCount = pageCanvas.save(2);
				// The clip is widened 2000 past the area so drawColor fills the page with white
				// (-1); restoring the saved state then drops that clip.
				pageCanvas.clipRect(new RectF(0.0F, 0.0F, 2000.0F + areaWidth, 2000.0F + areaHeight));
				pageCanvas.drawColor(-1);
				pageCanvas.restoreToCount(saveCount);
				if ((singleArea) || (this.exportType == 3)) ;
				else {
					pageCanvas.scale(scale.floatValue(), scale.floatValue());
				}

				try {

					final ViewportRenderer renderer = new ViewportRenderer(activity, 3);

					final ChartViewer chartViewer = new ChartViewer(activity);
					renderer.setExportMode(true);
					chartViewer.exporting = true;
					chartViewer.drawSelection = false;
					chartViewer.setSize(contentWidth, contentHeight);
					renderer.setSize(contentWidth, contentHeight);

					CalcSheetView sheetView = new CalcSheetView(activity.getBookView(), activity.getBookView().getActiveSheet(), 1.0F);
					sheetView.setOrigin(area.firstRow, area.firstCol);

					final ChartDrawer drawer = new ChartDrawer();
					drawer.setSheet(activity.getBookView().getActiveSheet());

					renderer.setSheetView(sheetView);
					drawer.setSheetView(sheetView);
					CategoryRange rowStart = new CategoryRange();
					ColPosition columnStart = new ColPosition();
					rowStart.index = area.firstRow;
					columnStart.index = area.firstCol;

					drawer.setActiveIndex(-1);
					drawer.gridOptions = activity.getBookView().getActiveSheet().viewOptions.getGridOptions();
					// Ranges end one past the area's last index and count its length; rows 5 to 9
					// give end 10 and count 5.
					drawer.rowRange = sheetView.createRange(3, area.lastRow + 1, rowStart);
					drawer.columnRange = sheetView.createRange(3, area.lastCol + 1, columnStart);
					RowData rowData = (RowData) drawer.rowRange.getData();
					rowData.end = (1 + area.lastRow);
					drawer.rowRange.count = (area.lastRow - area.firstRow + 1);
					drawer.startColumn = area.firstCol;
					ColumnData columnData = (ColumnData) drawer.columnRange.getData();
					columnData.end = (1 + area.lastCol);
					drawer.columnRange.count = (area.lastCol - area.firstCol + 1);
					drawer.setStartRow(rowStart.index);
					drawer.startColumn = columnStart.index;

					// Charts are drawn before the sheet renderer on the same canvas; type 32 uses
					// the drawForPdf variants.
					activity.runSynchronized(new Runnable(){
						
						@Override
						public final void run() {

							if (exportType != 32) {
								chartViewer.draw(pageCanvas, drawer);
								renderer.draw(pageCanvas, drawer);
							} else {
								chartViewer.drawForPdf(pageCanvas, drawer, true, false);
								renderer.drawForPdf(pageCanvas, drawer, true);
							}
						}
					});

					// A page counts only if saveImage succeeds; an exception while drawing or
					// saving skips the page uncounted.
					boolean saved = saveImage(pageIndex, true);					
					if (saved) {
						exported++;
					}									

				} catch (Exception e) {        				
				}
			}
		} finally {
			// Runs even when drawing throws, so the PDF is closed and the next run starts with an
			// empty page list.
			pageRanges.clear();
			releaseResources();
		}
		return exported;
	}

	private void releaseResources() {

		if (this.pdfDocument != null) {

			this.pdfDocument.close();

			this.pdfDocument = null;
			this.pdfPage = null;
		}

		if (this.bitmap != null) {

			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	/**
	 * For PDF, finishes the PdfCanvas and ends the page. For bitmaps, writes destDir/image plus
	 * the page index, such as image0.png or image0.jpg for type 2, at quality 100, and returns
	 * false when compressing or writing fails.
	 */
	private boolean saveImage(int pageIndex, boolean force) {

		boolean saved = true;

		if (this.pdfDocument != null) {

			if (this.canvas instanceof com.tf.thinkdroid.common.dex.pdf.PdfCanvas) {

				com.tf.thinkdroid.common.dex.pdf.PdfCanvas pdfCanvas = (com.tf.thinkdroid.common.dex.pdf.PdfCanvas) this.canvas;
				pdfCanvas.finish();
				this.canvas = null;
			}

			this.pdfDocument.endPage();

		} else if (this.bitmap != null) {

			Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
			String fileExt = "png";

			if (this.exportType == 2) {

				compressFormat = Bitmap.CompressFormat.JPEG;
				fileExt = "jpg";
			}          		

			FileUtils.ensureDirectory(this.destDir);

			File file = new File(this.destDir, this.fileBaseName + pageIndex + '.' + fileExt);

			FileOutputStream outputStream = null;

			try {

				outputStream = new FileOutputStream(file);
				boolean compressed = this.bitmap.compress(compressFormat, 100, outputStream);

				if( !compressed ){
					saved = false;
				}

			} catch (Exception e) {			 
				saved = false;
			} finally {
				if (outputStream != null) {

					try {
						outputStream.close();
					} catch (IOException closeException) {
					}
				}
			}
		}

		return saved;
	}

	/**
	 * Inclusive sum; returns 0 when firstRow is past lastRow.
	 */
	private static int sumRowHeights(CVSheet sheet, int firstRow, int lastRow) {

		int total = 0;

		for (int row = firstRow; row <= lastRow; row++) {

			int height = sheet.getRowHeight(row);
			total += height;
		}

		return total;
	}

	private static int sumColumnWidths(CVSheet sheet, int firstColumn, int lastColumn) {

		int total = 0;

		for (int column = firstColumn; column <= lastColumn; column++) {

			int width = sheet.getColumns().getWidth(column);
			total += width;
		}

		return total;
	}

	/**
	 * Takes the smaller page-to-content ratio, capped at 1 so content only shrinks; page 800 by
	 * 1100 and content 1600 by 1100 give min(0.5, 1.0) = 0.5.
	 */
	private static double fitScale(Dimension areaSize, Dimension contentSize) {

		double widthRatio = areaSize.getWidth() / contentSize.getWidth();
		double heightRatio = areaSize.getHeight() / contentSize.getHeight();
		double min = Math.min(widthRatio, heightRatio);
		double result = min;
		if (min >= 1.0D) {
			result = 1.0D;
		}
		return result;

	}
}
