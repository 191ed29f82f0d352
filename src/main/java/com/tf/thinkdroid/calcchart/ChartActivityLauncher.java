/*
 * Turns editor actions into changes on a ChartModel. Each public entry finds the selected chart
 * through ActivityCallback and the CVHostControlShape that holds it, and finds the sheet its data
 * sits on. It then calls beforeChartAction, changes the chart, and calls afterChartAction. Editing
 * data takes two calls: the first packs the cells into a GridControlSheetInfo and starts the grid
 * activity, and a later call with the grid's result writes them back through writeData, which also
 * resets the chart's data range. A new chart gets its own one-sheet CVBook of sample rows and is
 * added to the page as an undoable edit.
 */
package com.tf.thinkdroid.calcchart;

import android.app.Activity;
import android.content.Intent;

import com.tf.calc.doc.CalcSheet;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartActionInfo;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calcchart.gridcontrol.view.data.GridControlSheetInfo;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.awt.Rectangle;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

/**
 * Carries out the chart actions of the editors on a chart: a type or style picked in the
 * choosers (their intent in the action's extras), rows and columns switched, the data edited in
 * the data grid (GridControlActivity, whose answer comes back to the same action), a new chart
 * put on a page. Each change is told to the listener before and after it is made.
 */
public final class ChartActivityLauncher {

	/**
	 * Key of the GridControlSheetInfo in both directions. ExitAction writes the same key as a
	 * literal, so the two must change together.
	 */
	static final String EXTRA_GRID = "gridControl";
	/**
	 * Byte extras read from the chooser's result intent. When an extra is absent, the chart's
	 * current value serves as the default, so the value stays as it was.
	 */
	private static final String EXTRA_TYPE = "chart_type_chooser";
	private static final String EXTRA_STYLE = "chart_style_chooser";

	private ChartActivityLauncher() {
	}

	/** Sets the type picked in the type chooser on the chart. */
	public static void showChartType(ActionExtras extras, ChartActionListener listener, ChartModel chart) {
		// Without the chooser's intent or a selected chart, nothing happens and the listener hears
		// nothing.
		Intent data = Action.getExtraIntent(extras);
		if (data == null || chart == null) {
			return;
		}
		// The listener is told before the change, so it still sees the old type. The info is the
		// ChartElement's actionInfo, and null for any other ChartModel.
		listener.beforeChartAction(chart, getActionInfo(chart));
		chart.setChartType(data.getByteExtra(EXTRA_TYPE, chart.getChartType()));
		listener.afterChartAction(chart);
	}

	/** Sets the style picked in the style chooser, with the type that it belongs to, on the chart. */
	public static void showChartStyle(ActionExtras extras, ChartActionListener listener, CalcSheet sheet,
			ChartModel chart) {
		Intent data = Action.getExtraIntent(extras);
		if (data == null || chart == null) {
			return;
		}
		// A sheet that is itself a ChartActionInfo is passed as it is; otherwise the info is
		// looked up from the chart, as in showChartType.
		listener.beforeChartAction(chart, sheet instanceof ChartActionInfo ? (ChartActionInfo) sheet : getActionInfo(chart));
		// The type is set first and then the style within it. Each falls back to the chart's
		// current value when the intent lacks it.
		chart.setChartType(data.getByteExtra(EXTRA_TYPE, chart.getChartType()));
		chart.setChartStyle(data.getByteExtra(EXTRA_STYLE, chart.getChartStyle()));
		listener.afterChartAction(chart);
	}

	/**
	 * Works on the chart selected in the activity. A null chart (no ActivityCallback, no host
	 * shape, or content that is not a chart) makes the call return early.
	 */
	public static void showChartType(Activity activity, ActionExtras extras, ChartActionListener listener) {
		showChartType(extras, listener, getSelectedChart(activity));
	}

	public static void showChartStyle(Activity activity, ActionExtras extras, ChartActionListener listener) {
		ChartModel chart = getSelectedChart(activity);
		// getDataSheet(null) yields null, and showChartStyle then returns on the null chart before
		// it uses the sheet.
		showChartStyle(extras, listener, getDataSheet(chart), chart);
	}

	/**
	 * Same effect as showChartType(activity, extras, listener).
	 */
	public static void changeChartType(Activity activity, ActionExtras extras, ChartActionListener listener) {
		showChartType(activity, extras, listener);
	}

	/**
	 * Same effect as showChartStyle(activity, extras, listener).
	 */
	public static void changeChartStyle(Activity activity, ActionExtras extras, ChartActionListener listener) {
		showChartStyle(activity, extras, listener);
	}

	/** Makes each column of the data a series where each row was one, or the other way round. */
	public static void switchRowColumn(ChartActionListener listener, CVBook book, CVSheet sheet, ChartModel chart,
			ChartDataRange dataRange) {
		// Only the orientation flag flips; the cells and the data range stay as they are.
		listener.beforeChartAction(chart, sheet);
		chart.setSeriesInRows(!chart.isSeriesInRows());
		listener.afterChartAction(chart);
	}

	/**
	 * Needs both a data range and a data sheet. Without either, the listener is never called.
	 */
	public static void switchRowColumn(Activity activity, ChartActionListener listener) {
		ChartModel chart = getSelectedChart(activity);
		ChartDataRange range = ChartDataHelper.getDataRange(chart);
		CVSheet sheet = getDataSheet(chart);
		if (range != null && sheet != null) {
			switchRowColumn(listener, sheet.getBook(), sheet, chart, range);
		}
	}

	/**
	 * This two-argument launch only switches rows and columns.
	 */
	public static void launch(Activity activity, ChartActionListener listener) {
		switchRowColumn(activity, listener);
	}

	/**
	 * Without an answer in the extras, opens the data grid on the selected chart's data for the
	 * request code; with the grid's answer, puts the data edited back into the chart's cells.
	 */
	public static void editChartData(Activity activity, ActionExtras extras, int requestCode,
			ChartActionListener listener) {
		// The chart must have a data sheet, meaning a ChartElement whose actionInfo is a CVSheet.
		// Otherwise neither pass does anything.
		ChartModel chart = getSelectedChart(activity);
		CVSheet sheet = getDataSheet(chart);
		if (sheet == null) {
			return;
		}
		Intent data = Action.getExtraIntent(extras);
		// First pass: there is no result yet, so the current cells go to GridControlActivity. The
		// grid's answer later comes back through this same method, with extras that carry its
		// intent and result code.
		if (data == null) {
			Intent intent = new Intent().setClassName(activity, "com.tf.thinkdroid.calcchart.gridcontrol.GridControlActivity");
			intent.putExtra(EXTRA_GRID, readData(sheet, ChartDataHelper.getDataRange(chart)));
			activity.startActivityForResult(intent, requestCode);
			return;
		}
		// Second pass: only a RESULT_OK answer with cells is applied. A cancelled grid or missing
		// cells leave the chart untouched.
		Integer resultCode = Action.getExtraResultCode(extras);
		GridControlSheetInfo info = data.getParcelableExtra(EXTRA_GRID);
		if (info == null || resultCode == null || resultCode.intValue() != Activity.RESULT_OK) {
			return;
		}
		listener.beforeChartAction(chart, sheet);
		// writeData runs between the two notifications, so the listener sees the old cells and
		// range first.
		writeData(sheet, chart, info);
		listener.afterChartAction(chart);
	}

	/**
	 * This four-argument launch is editChartData under another name.
	 */
	public static void launch(Activity activity, ActionExtras extras, int requestCode, ChartActionListener listener) {
		editChartData(activity, extras, requestCode, listener);
	}

	/**
	 * Puts a new chart of the type picked (the extras' intent) on the page within the bounds, drawn
	 * from a table of sample data of its own that the data grid then edits; the insertion is one
	 * undoable edit when an undo manager is given.
	 */
	public static void launch(Activity activity, ActionExtras extras, final DrawingDocument page,
			DrawingUndoManager undoManager, ShapeBounds bounds) {
		// The new chart gets a fresh book with one sheet as its data store.
		CVBook book = new CVBook();
		CVSheet sheet = book.addSheet();
		// Row 0 holds the series names and column 0 the category names. writeData turns the number
		// texts into Doubles. If the chart has no earlier range, this block lands at A1:D5 as the
		// chart's data.
		String[][] sample = {
				{ "", "Series 1", "Series 2", "Series 3" },
				{ "Category 1", "4.3", "2.4", "2" },
				{ "Category 2", "2.5", "4.4", "2" },
				{ "Category 3", "3.5", "1.8", "3" },
				{ "Category 4", "4.5", "2.8", "5" } };
		ChartElement chart = new ChartElement(page, sheet);
		chart.document = sheet;
		writeData(sheet, chart, new GridControlSheetInfo(sample));
		Intent data = Action.getExtraIntent(extras);
		if (data != null) {
			// If the intent lacks the type extra, type 0 is used. Without an intent, setChartType
			// is not called at all.
			chart.setChartType(data.getByteExtra(EXTRA_TYPE, (byte) 0));
		}
		final CVHostControlShape shape = new CVHostControlShape();
		shape.setContent(chart);
		shape.setBounds(bounds);
		// The shape is added before the undo record, so the page already holds the chart when the
		// edit is registered.
		page.getShapeList().add(shape);
		if (undoManager != null) {
			// one ended compound edit, which an editor's history takes alone as well as in an update
			CompoundEdit insertion = new CompoundEdit();
			insertion.addEdit(new AbstractUndoableEdit() {
				@Override
				public void undo() {
					// super.undo() throws CannotUndoException unless the edit is in its done
					// state, so a repeated undo cannot remove the shape twice. redo is guarded the
					// same way by super.redo().
					super.undo();
					page.getShapeList().remove(shape);
				}

				@Override
				public void redo() {
					super.redo();
					page.getShapeList().add(shape);
				}
			});
			// A CompoundEdit still in progress refuses undo, so it is ended before it reaches the
			// manager.
			insertion.end();
			undoManager.addEdit(insertion);
		}
	}

	/** A new chart's place on a page of the size: half its width and height, in its middle. */
	public static Rectangle createBounds(int pageWidth, int pageHeight) {
		// Uses integer division. An 800 x 600 page gives x 200, y 150, width 400 and height 300;
		// odd sizes round down.
		return new Rectangle(pageWidth / 4, pageHeight / 4, pageWidth / 2, pageHeight / 2);
	}

	/**
	 * Returns null when the activity is not an ActivityCallback, the selected shape is not a
	 * CVHostControlShape, or its content is not a ChartModel.
	 */
	private static ChartModel getSelectedChart(Activity activity) {
		if (!(activity instanceof ActivityCallback)) {
			return null;
		}
		IShape shape = ((ActivityCallback) activity).getSelectedShape();
		if (!(shape instanceof CVHostControlShape)) {
			return null;
		}
		HostControlContent content = ((CVHostControlShape) shape).getContent();
		return content instanceof ChartModel ? (ChartModel) content : null;
	}

	private static ChartActionInfo getActionInfo(ChartModel chart) {
		// Only a ChartElement carries actionInfo; any other ChartModel, or null, gives null.
		return chart instanceof ChartElement ? ((ChartElement) chart).actionInfo : null;
	}

	private static CVSheet getDataSheet(ChartModel chart) {
		ChartActionInfo info = getActionInfo(chart);
		// The data sheet is the action info when that info is a CVSheet, and null otherwise.
		return info instanceof CVSheet ? (CVSheet) info : null;
	}

	/** The texts of the cells of the range (one empty cell when there is none). */
	static GridControlSheetInfo readData(CVSheet sheet, ChartDataRange range) {
		if (range == null) {
			return new GridControlSheetInfo(new String[][] { { "" } });
		}
		// A range of B2:D4 (rows 1 to 3, columns 1 to 3) gives a 3 x 3 array. cells[0][0] is the
		// text of B2 and cells[2][2] the text of D4.
		int firstRow = range.getFirstRow(sheet);
		int firstCol = range.getFirstCol(sheet);
		String[][] cells = new String[range.getLastRow() - firstRow + 1][range.getLastCol() - firstCol + 1];
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				cells[r][c] = sheet.getCellText(firstRow + r, firstCol + c);
			}
		}
		return new GridControlSheetInfo(cells);
	}

	/**
	 * Puts the grid's cells on the sheet from the first cell of the chart's data (A1 when it has
	 * none), numbers as numbers, clears what the old data held beyond them, and makes the new block
	 * the chart's data.
	 */
	static void writeData(CVSheet sheet, ChartModel chart, GridControlSheetInfo info) {
		ChartDataRange old = ChartDataHelper.getDataRange(chart);
		// With no earlier range, the block starts at row 0, column 0.
		int firstRow = old == null ? 0 : old.getFirstRow(sheet);
		int firstCol = old == null ? 0 : old.getFirstCol(sheet);
		if (old != null) {
			// Only the first CellRange of the old data is cleared. Cells that the new block covers
			// are overwritten in the loop anyway.
			sheet.clearContents(old.get(0));
		}
		for (int r = 0; r < info.getRowCount(); r++) {
			for (int c = 0; c < info.cells[r].length; c++) {
				String text = info.cells[r][c];
				// Empty or null texts clear the cell. "4.3" becomes the Double 4.3, while
				// "Category 1" stays a String.
				sheet.setCell(firstRow + r, firstCol + c, text == null || text.length() == 0 ? null : new Cell(toValue(text)));
			}
		}
		ChartDataRange range = new ChartDataRange(sheet.getIndex());
		// The range spans the rows written and the width of row 0, with at least one column. The 5
		// x 4 sample at A1 gives rows 0 to 4 and columns 0 to 3.
		range.add(new CellRange(firstRow, firstCol, firstRow + info.getRowCount() - 1,
				firstCol + Math.max(info.getColumnCount(), 1) - 1));
		chart.setDataSource(range);
	}

	private static Object toValue(String text) {
		try {
			// Double.valueOf also accepts forms such as "1e3" (1000.0), text with spaces around
			// it, and "NaN", so these also become numbers.
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return text;
		}
	}
}
