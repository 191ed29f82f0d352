/*
 * Splits the selected cells of the table in the editor's drawing source into a chosen number of
 * rows and columns. A dialog with two spinners (ids 16 and 17, values 1 to 5) produces an Integer
 * pair. applySelection reads that pair from the action extras, splits vertically first, then
 * rebuilds the selection and splits horizontally, and finally marks every resulting cell selected.
 * Unmerged cells are split by inserting grid lines and re-marking merges in splitRowRange and
 * splitColumnRange. Merged cells are first unmerged where their inner lines lie near an even
 * share. Grid and row list are copied before and after, so one ShowTableSplitEdit is posted inside
 * a compound edit.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.ShowTableUtils.AddDirection;
import com.fendavio.office.dislikeshow.table.TableOptimizeHandler;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableSplitEdit;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableSelectionModel;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dialog-driven action whose list and result hooks return null, so all the table work happens in
 * applySelection.
 */
public final class SplitTableCellsAction extends DialogAction {

	/**
	 * paramInt is not used; the activity is cast, so it must be a ShowEditorActivity.
	 */
	public SplitTableCellsAction(ShowActivity paramShowActivity, int paramInt) {
		super((ShowEditorActivity)paramShowActivity, R.id.show_action_table_split_cells);
	}

	@Override
	protected final boolean runFallback(ActionExtras paramActionExtras) {
		return super.runFallback(paramActionExtras);
	}

	@Override
	protected final List getItems() {
		return null;
	}

	@Override
	protected final Object computeResult(Object paramObject) {
		return null;
	}

	/**
	 * The list and object arguments are not used for input; the counts come from the extras, and
	 * the method returns false only when no counts or no shape are available.
	 */
	@Override
	protected final boolean applySelection(List paramList, Object paramObject, ActionExtras paramActionExtras) {
		// The dialog value is stored under this key by the dialog framework; it overwrites the
		// paramObject argument.
		paramObject = paramActionExtras.get("thinkdroid.action.selected");

		// A missing value (null) or any other type leaves the table untouched.
		if (!(paramObject instanceof Integer[])) {
			return false;
		}

		Integer[] arrayOfInteger =(Integer[])paramObject;
		// Index 0 is the row count (vertical split) and index 1 the column count, in the order
		// getDialogValue builds them.
		int verticalCount = arrayOfInteger[0].intValue();
		int horizontalCount = arrayOfInteger[1].intValue();

		ShowActivity showActivity = getShowActivity();
		ShowEditorActivity editorActivity = (ShowEditorActivity)showActivity;

		ShapeList paramShapeList = editorActivity.getDrawingSource();

		// With no shape there is nothing to split, and the slide is not refreshed.
		if ((paramShapeList == null) || (paramShapeList.size() <= 0)) {
			return false;
		}

		// Only the first shape is used, and it is cast, so it must be a ShowTableShape.
		ShowTableShape showTableShape = (ShowTableShape)paramShapeList.get(0);

		// Taken before any change so the undo edit records the selection as the user made it.
		ArrayList selectedCells = ShowTableUtils.getSelectedCellIndices(showTableShape);

		try {

			ShowUndoManager2 Test1 = editorActivity.getUndoManager2();
			// The compound edit groups everything below; the suspended flag is set so the many
			// intermediate row and column inserts are not posted as separate edits.
			Test1.createCompoundEdit();

			Test1.suspended = true;

			// Copies of the table before splitting; paired with the copies taken after optimizing,
			// they let ShowTableSplitEdit restore either state.
			TableGrid preTableGrid = showTableShape.tableGrid.copyTableGrid();
			TableElementList preTableElementList = showTableShape.getTableRowList().copyList();

			// One layout is computed up front; the split helpers read cell rectangles from it, and
			// the merged-cell paths lay it out again after each inner split.
			TableLayout2 tableLayout = new TableLayout2();
			tableLayout.layoutTable( showActivity, showTableShape );

			TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(showTableShape);

			// Without a selection no split is done, but the table is still optimized and an edit
			// is still posted.
			if(!selectionModel.hasSelection()) {
			} else {
				//Vertical
				if(verticalCount > 1 && selectionModel.hasSelection()) {
					// View locations are Points with x as row index and y as column index.
					ArrayList selectedLocation = selectionModel.toViewLocationList();
					// Collects the cells to mark selected at the end, starting with the selection
					// plus every row covered by a row span.
					ArrayList locations = expandSelection(showTableShape, selectedLocation);

					// preIndex and tempShift let later selected rows be remapped after earlier
					// splits have inserted rows.
					int preIndex = ((Point)selectedLocation.get(0)).x;
					int tempShift = 0;
					int curRowSize = showTableShape.getRowSize();

					for (int i = 0; i < selectedLocation.size(); ++i)
					{
						// A copy, so shifting cell.x does not alter the stored selection.
						Point cell = ((Point)selectedLocation.get(i)).getLocation();

						// rows inserted by earlier splits move the following selection down
						if (preIndex != cell.x)
						{
							preIndex = cell.x;
							// Example: rows 1 and 3 are selected and split into 3 rows each. Row 1
							// adds 2 rows, so on reaching row 3, tempShift is 2 and the split is
							// applied at row 5.
							tempShift = showTableShape.getRowSize() - curRowSize;
						}

						cell.x += tempShift;

						splitCellVertically(showTableShape, verticalCount, cell, tableLayout);
						int rowOffset = 0;

						// Walks the rows produced by the split and adds each real, single-row cell
						// in this column to the final selection; merge continuation cells are
						// skipped.
						for (int j = 0; j < verticalCount; j++)
						{
							int curCellRow = cell.x + rowOffset;
							// Stops at the end of the table, since a split near the bottom may
							// produce fewer reachable rows.
							if (curCellRow >= showTableShape.getTableRowList().size()) {
								break;
							}

							TableRow currentRow = showTableShape.getTableRowList().get(curCellRow);
							TableCell curCell = currentRow.getTableCellList().get(cell.y);
							if (curCell.isVerticalMerge()) {
							} else {
								int rowSpan = curCell.getRowSpan();
								if (rowSpan == 1) {
									for (int k = curCellRow; k < curCellRow + rowSpan; ++k)
									{
										Point toAdd = new Point(k, cell.y);
										if (!(locations.contains(toAdd)))
										{
											locations.add(toAdd);
										}

									}

									rowOffset += rowSpan - 1;
								}
							}
							rowOffset++;
						}

						// When the split cell also spans columns, the other columns of that block
						// must be split into the same rows.
						TableCell curCell = showTableShape.getTableRowList().get(cell.x).getTableCellList().get(cell.y);
						if (curCell.getGridSpan() > 1) {
							int cIndex = cell.y + 1;
							int rowIndex = cell.x;

							// If the next column's cell here is a vertical continuation, walk up
							// to the row holding its span head, stopping at row 0.
							if (showTableShape.getTableRowList().get(rowIndex).getTableCellList().get(cIndex).isVerticalMerge())
							{
								while (showTableShape.getTableRowList().get(rowIndex).getTableCellList().get(cIndex).getRowSpan() <= 1)
								{
									rowIndex--;
									if (rowIndex <= 0)
								{
									break;
								}

								}

							}

							// Each column of the span whose cell at rowIndex still spans rows is
							// split as well and added to the selection.
							while (cIndex < cell.y + curCell.getGridSpan())
							{
								TableCell targetCell = showTableShape.getTableRowList().get(rowIndex).getTableCellList().get(cIndex);
								if (targetCell.getRowSpan() > 1) {
									splitCellVertically(showTableShape, verticalCount, new Point(rowIndex, cIndex), tableLayout);
									locations.add(new Point(rowIndex, cIndex));
								}

								cIndex += 1;
							}
						}
					}

					TableRow row;
					// Marks every collected cell selected, so the whole split area stays selected
					// and the horizontal pass can rebuild its selection from it.
					for (Point curCell : (ArrayList<Point>) locations)
					{
						row = showTableShape.getTableRowList().get(curCell.x);
						TableCell cur = row.getTableCellList().get(curCell.y);

						if (!(cur.isSelected()))
						{
							cur.setSelected(true);
						}
					}
					//end vertically

				}
				//Horizontal
				if (horizontalCount > 1) {
					// Rebuilt from the cell flags, because the vertical pass changed row indices
					// and selected the new cells.
					TableSelectionModel selectionModel1 = TableSelectionModel.createSelectionModel(showTableShape);

					if(!selectionModel1.hasSelection()) {
					} else {
						ArrayList selectedLocation = selectionModel1.toViewLocationList();

						ArrayList locations = expandSelection(showTableShape, selectedLocation);

						// The shift bookkeeping below updates only when the column index changes,
						// so the order set by PointOrderComparator matters.
						Collections.sort(selectedLocation, new PointOrderComparator());

						int preIndex = ((Point)selectedLocation.get(0)).y;
						int tempShift = 0;
						int curColumnSize = showTableShape.getColumnSize();

						for (int i = 0; i < selectedLocation.size(); ++i)
						{
							Point cell = ((Point)selectedLocation.get(i)).getLocation();

							// columns inserted by earlier splits move the following selection right
							if (preIndex != cell.y)
							{
								preIndex = cell.y;
								// Example: columns 0 and 2 are selected and split into 2. Column 0
								// adds one column, so tempShift becomes 1 and the second split
								// lands on column 3.
								tempShift = showTableShape.getColumnSize() - curColumnSize;
							}

							cell.y += tempShift;

							splitCellHorizontally(showTableShape, horizontalCount, cell, tableLayout);

							int colOffset = 0;
							// Adds the single-column cells produced to the right of the split cell
							// in this row; horizontal continuation cells are skipped.
							for (int j = 0; j < horizontalCount; j++) {
								int curCellColumn = cell.y + colOffset;
								TableRow currentRow = showTableShape.getTableRowList().get(cell.x);
								TableElementList currentRowCellList = currentRow.getTableCellList();
								if (curCellColumn >= currentRowCellList.size()) {
									break;
								}

								TableCell curCell = (TableCell)currentRowCellList.get(curCellColumn);
								if (curCell.isHorizontalMerge()) {
								} else {
									int colSpan = curCell.getGridSpan();

									if (colSpan == 1) {
										for (int k = curCellColumn; k < curCellColumn + colSpan; ++k)
										{
											Point toAdd = new Point(cell.x, k);
											if (!(locations.contains(toAdd)))
											{
												locations.add(toAdd);
											}

										}

										colOffset += colSpan - 1;
									}
								}
								colOffset++;
							}
							// A cell that also spans rows has other rows in its block that must
							// get the same column split.
							TableCell curCell = showTableShape.getTableRowList().get(cell.x).getTableCellList().get(cell.y);

							if (curCell.getRowSpan() > 1) {
								int rIndex = cell.x + 1;
								int cIndex = cell.y;
								// If the cell below is a horizontal continuation, move left to the
								// column whose cell there carries a grid span, stopping at column
								// 0.
								if (showTableShape.getTableRowList().get(rIndex).getTableCellList().get(cIndex).isHorizontalMerge())
								{
									while (showTableShape.getTableRowList().get(rIndex).getTableCellList().get(cIndex).getGridSpan() <= 1)
									{
										cIndex--;
										if (cIndex <= 0)
									{
										break;
									}

									}

								}

								// Splits each row of the span whose cell still spans columns and
								// records it once.
								while (rIndex < cell.x + curCell.getRowSpan())
								{
									TableCell targetCell = showTableShape.getTableRowList().get(rIndex).getTableCellList().get(cIndex);
									if (targetCell.getGridSpan() > 1) {
										Point localPoint2 = new Point(rIndex, cIndex);
										splitCellHorizontally(showTableShape, horizontalCount, localPoint2, tableLayout);
										if (!(locations.contains(localPoint2)))
										{
											locations.add(localPoint2);
										}

									}

									rIndex++;
								}

							}

						}

						// Same final marking as the vertical pass, using the locations gathered in
						// this pass.
						TableElementList tablelist = showTableShape.getTableRowList();
						for (Point localPoint2 : (ArrayList<Point>) locations)
						{
							TableCell cur = ((TableRow)tablelist.get(localPoint2.x)).getTableCellList().get(localPoint2.y);

							if (!(cur.isSelected()))
							{
								cur.setSelected(true);
							}

						}
					}
				}
			}

			// The table is optimized and change listeners are notified before the after-snapshot,
			// so the edit stores the optimized result.
			TableOptimizeHandler.optimize(showTableShape);
			showTableShape.fireTableCellChangeEvent();

			// State after splitting, the redo side of the edit.
			TableGrid curTableGrid = showTableShape.tableGrid.copyTableGrid();
			TableElementList curTableElementList = showTableShape.getTableRowList().copyList();

			// The edit receives the original selection, both counts and the before/after grid and
			// row lists.
			ShowTableSplitEdit paramAnonymousString = new ShowTableSplitEdit(editorActivity,
					showTableShape, selectedCells,
					verticalCount, horizontalCount,
					preTableGrid, curTableGrid,
					preTableElementList, curTableElementList
			);

			// The flag is cleared before posting, so this one edit is what the compound edit
			// records.
			Test1.suspended = false;
			Test1.postEdit(paramAnonymousString);

			Test1.endCompoundEdit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Redraws the current slide so inserted rows and columns become visible.
		int page = showActivity.getCurrentSlide().getSlideIndex();
		showActivity.getViewManager().refreshSlide(page, false);

		// When either count is above 1 the cells were split, so the merge entries of the table
		// popup are enabled and the split item shows its label.
		if ((verticalCount != 1) || (horizontalCount != 1)) {
			BasePopupView popupView = editorActivity.getSpopupViewManager().tableMenu;
			if (popupView != null) {
				popupView.setItemEnabled(R.id.show_ui_table_merge_button_row, 
					true);
				popupView.setItemEnabled(R.id.show_action_table_merge_cells,
					true);
				popupView.setSelectedObject(R.id.show_action_table_split_cells,
					showActivity.getResources().getString(R.string.show_label_table_split_cells));
			}
		}

		return true;
	}

	@Override
	protected final int getTitleRes() {
		return R.string.show_label_split_cells_dialog;
	}

	/**
	 * Builds two label/spinner rows; the spinner ids 16 and 17 are how getDialogValue finds them
	 * again.
	 */
	@Override
	protected final android.view.View createDialogView(android.content.Context paramContext, Object paramObject, android.app.AlertDialog paramAlertDialog)
	{
	    // -2 is WRAP_CONTENT for width and height, with weight 1 so the label column takes spare
	    // space.
	    android.widget.TableRow.LayoutParams rowParams = new android.widget.TableRow.LayoutParams(-2, -2, 1.0F);

	    android.widget.TableLayout spinnerTable = new android.widget.TableLayout(paramContext);
	    spinnerTable.setColumnStretchable(1, true);
	    spinnerTable.setColumnShrinkable(0, true);
	    spinnerTable.setColumnStretchable(0, true);

	    android.widget.TableRow firstRow = new android.widget.TableRow(paramContext);
	    // Gravity 16 is CENTER_VERTICAL, aligning label and spinner in the row.
	    firstRow.setGravity(16);

	    android.widget.TableRow secondRow = new android.widget.TableRow(paramContext);
	    secondRow.setGravity(16);

	    TextView rowsLabel = createLabel(paramContext, R.string.show_label_split_cells_dialog_rows);
	    TextView columnsLabel = createLabel(paramContext, R.string.show_label_split_cells_dialog_columns);
	    firstRow.addView(rowsLabel, rowParams);
	    secondRow.addView(columnsLabel, rowParams);

	    Spinner spRow = createCountSpinner(paramContext, 16);
	    // Index 0 is the value 1, so by default rows are not split.
	    spRow.setSelection(0);
	    firstRow.addView(spRow);

	    Spinner spCol = createCountSpinner(paramContext, 17);
	    // Index 1 is the value 2, so the dialog opens proposing a split into two columns.
	    spCol.setSelection(1);
	    secondRow.addView(spCol);

	    android.widget.TableLayout.LayoutParams layoutParams = new android.widget.TableLayout.LayoutParams(-2, -2);

	    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, 6);

	    spinnerTable.addView(firstRow);
	    spinnerTable.addView(secondRow);
	    // Padding is in pixels, applied on all sides.
	    spinnerTable.setPadding(33, 33, 33, 33);

	    return spinnerTable;
	  }


	  /**
	   * Returns {rows, columns} for applySelection; if either spinner has no selected item, the
	   * superclass value is used and cast to Integer[].
	   */
	  @Override
	  protected final Object getDialogValue(AlertDialog dlg)
	  {
	    Object[] result = null;

	    // Looked up by the ids assigned in createDialogView.
	    Spinner r = (Spinner)dlg.findViewById(16);
	    Spinner c = (Spinner)dlg.findViewById(17);

	    Integer rows = (Integer)r.getSelectedItem();
	    Integer cols = (Integer)c.getSelectedItem();

	    if (rows != null && cols != null) {
	      result = new Integer[] { rows, cols };
	    } else {
	      result = (Integer[])super.getDialogValue(dlg);
	    }

	    return result;
	  }

	/**
	 * Builds a label from a string resource; setTextSize(float) is in scaled pixels, so labels are
	 * 20sp.
	 */
	private static TextView createLabel(Context paramContext, int paramInt) {
		TextView label = new TextView(paramContext);
		label.setText(paramInt);
		label.setTextAppearance(paramContext, android.R.attr.textAppearanceMedium);
		label.setTextSize(20.0F);
		return label;
	}

	/**
	 * The adapter holds the Integers 1 to 5, so selection index i stands for count i + 1 and
	 * getSelectedItem returns an Integer.
	 */
	private static Spinner createCountSpinner(Context paramContext, int paramInt) {
		Spinner sp = new Spinner(paramContext);
		sp.setPadding(0, 0, 0, 0);
		sp.setId(paramInt);
		ArrayList rowCounts = new ArrayList();

		for (int i = 1; i <= 5; i++) {
			rowCounts.add(Integer.valueOf(i));
		}
		sp.setAdapter(new ArrayAdapter(paramContext,
				android.R.layout.simple_spinner_dropdown_item, rowCounts));

		return sp;
	}


	/**
	 * Copies each point and, for a cell spanning rows, also adds every row it covers. Example:
	 * (2,1) with row span 3 gives (2,1), (2,1), (3,1), (4,1); the repeat only leads to setting a
	 * cell selected again.
	 */
	private static ArrayList expandSelection(ShowTableShape showTableShape, ArrayList paramArrayList)
	{
		ArrayList newSelection = new ArrayList();
		for (Point cellLoc : (ArrayList<Point>) paramArrayList)
		{
			Point newPoint = cellLoc.getLocation();
			newSelection.add(newPoint);

			TableRow row = showTableShape.getTableRowList().get(cellLoc.x);
			TableCell cell = row.getTableCellList().get(cellLoc.y);
			if (cell.getRowSpan() > 1) {
				for (int j = 0; j < cell.getRowSpan(); ++j) {
					Point cell2 = new Point(cellLoc.x + j, cellLoc.y);
					newSelection.add(cell2);
				}
			}
		}
		return newSelection;
	}


	/**
	 * Inserts paramInt rows or columns beside the selected cell and returns the insertion index,
	 * or -1 for a direction not listed.
	 */
	private int insertGridLine(ShowTableShape showTableShape, Point selected, AddDirection paramAddDirection, int paramInt) {
		int i;
		switch (paramAddDirection) {
		case Upper:
			// Upper and Left insert at the selected row or column, clamped to 0; with no selection
			// they insert at the start.
			i = (selected != null) ? selected.x : 0;
			i = (i > 0) ? i : 0;
			break;
		case Below:
			// Below and Right insert after a block of paramInt cells starting at the selection, or
			// at the end of the table when selected is null. Example: selected (2,3), Right, 1
			// gives index 4.
			i = (selected != null) ? selected.x + paramInt : showTableShape.getRowSize();
			break;
		case Left:
			i = (selected != null) ? selected.y : 0;
			i = (i > 0) ? i : 0;
			break;
		case Right:
			i = (selected != null) ? selected.y + paramInt : showTableShape.getColumnSize();
			break;
		default:
			i = -1;
			break;
		}

		// Row and column inserts report to the undo manager's shapeEdits listener; applySelection
		// suspends the manager while it splits.
		com.fendavio.office.dislikeshow.undo.ShowUndoListener undoListener = ((ShowEditorActivity)getShowActivity()).getUndoManager2().shapeEdits;

		switch (paramAddDirection) {
		case Upper:
			com.fendavio.office.dislikeshow.table.ShowTableUtils.insertRows(undoListener, showTableShape, selected != null ? selected.x : 0, i, paramInt);
			break;
		case Below:
			// The second argument is the reference row, the last row of the block; for (2,3) Below
			// with 1 it is row 2 and the insert index is 3.
			com.fendavio.office.dislikeshow.table.ShowTableUtils.insertRows(undoListener, showTableShape, selected != null ? selected.x + paramInt - 1 : showTableShape.getRowSize() - 1, i, paramInt);
			break;
		case Left:
			com.fendavio.office.dislikeshow.table.ShowTableUtils.insertColumns(undoListener, showTableShape, selected != null ? selected.y : 0, i, paramInt);
			break;
		case Right:
			com.fendavio.office.dislikeshow.table.ShowTableUtils.insertColumns(undoListener, showTableShape, selected != null ? selected.y + paramInt - 1 : showTableShape.getColumnSize() - 1, i, paramInt);
			break;
		}

		// Listeners learn the table size changed before the caller adjusts widths, heights and
		// merge flags.
		showTableShape.fireTableBoundsChangeEvent();
		return i;
	}


	/**
	 * Makes the vertical continuation cell at row paramInt1, column paramInt2 the head of its own
	 * span, covering itself and the continuation cells below it; the head above loses those rows.
	 * paramInt3 is the lowest row searched for that head. A cell that is not a continuation is
	 * left alone.
	 */
	private static void removeRowSpan(ShowTableShape showTableShape, int paramInt1, int paramInt2, int paramInt3)
	{
		TableElementList tableRowList = showTableShape.getTableRowList();
		TableRow curRow = (TableRow)tableRowList.get(paramInt1);
		TableCell curCell = curRow.getTableCellList().get(paramInt2);

		if (curCell.isVerticalMerge()) {
			int beforeRowSpan = 1;
			int rowIndex = paramInt1 + 1;
			// Example: a head at row 0 spans 4 rows and this is called for row 2. Row 3 is also a
			// continuation, so beforeRowSpan is 2, row 2 gets span 2 and the head is reduced to 2.
			while (rowIndex <= showTableShape.getRowSize() - 1
					&& ((TableRow)tableRowList.get(rowIndex)).getTableCellList().get(paramInt2).isVerticalMerge()) {
				++rowIndex;
				++beforeRowSpan;
			}

			curCell.setVerticalMerge(false);
			curCell.setRowSpan(beforeRowSpan);
			// shrink the span of the cell above that used to cover this one
			rowIndex = paramInt1 - 1;
			for(; ; rowIndex--) {
				TableCell topCell = ((TableRow)tableRowList.get(rowIndex)).getTableCellList().get(paramInt2);
				if (topCell.getRowSpan() > 1) {
					topCell.setRowSpan(topCell.getRowSpan() - beforeRowSpan);
					break;
				}
				if (rowIndex - 1 < paramInt3) {
					break;
				}
			}

		}
	}


	/**
	 * Unlike removeRowSpan, this cuts after column paramInt2: the cell at paramInt2 + 1 becomes a
	 * head spanning itself and the continuation cells after it, and the head at or left of
	 * paramInt2 loses that many columns. Nothing changes in the last column.
	 */
	private static void removeColumnSpan(ShowTableShape showTableShape, int paramInt1, int paramInt2, int paramInt3)
	{
		TableElementList cells = showTableShape.getTableRowList().get(paramInt1).getTableCellList();

		if (paramInt2 != showTableShape.getColumnSize() - 1) {
			TableCell adjCell = (TableCell)cells.get(paramInt2 + 1);
			int beforeColumnSpan = 1;
			int columnIndex = paramInt2 + 2;
			// Example: a head at column 0 spans 4 and the call is for column 1. Column 3 is a
			// continuation, so column 2 gets span 2, and the scan left reaches column 0 and cuts
			// it to 2.
			while (columnIndex <= showTableShape.getColumnSize() - 1
					&& ((TableCell)cells.get(columnIndex)).isHorizontalMerge())
			{
				++columnIndex;
				++beforeColumnSpan;
			}

			adjCell.setHorizontalMerge(false);
			adjCell.setGridSpan(beforeColumnSpan);
			// shrink the span of the cell on the left that used to cover the next one
			columnIndex = paramInt2;
			for(; ; columnIndex--) {
				TableCell curCell = (TableCell)cells.get(columnIndex);
				if (curCell.getGridSpan() > 1) {
					curCell.setGridSpan(curCell.getGridSpan() - beforeColumnSpan);
					break;
				}
				if (columnIndex - 1 < paramInt3) {
					break;
				}
			}
		}
	}


	/**
	 * Inserts one grid column to the right of paramPoint1's column and splits that column's width.
	 * Rows from paramPoint1.x to paramPoint2.x get two real cells; other rows keep one cell that
	 * now covers both columns. paramInteger is the left part's width; null means half the cell's
	 * layout width.
	 */
	private void splitColumnRange(int paramInt, ShowTableShape showTableShape, Point paramPoint1, Point paramPoint2, Integer paramInteger, TableLayout2 paramTableLayout2)
	{
		Integer yb;
		Integer ye;
		if (paramPoint1.x < paramPoint2.x) {
			yb = paramPoint1.x;
			ye = paramPoint2.x;
		} else {
			yb = paramPoint2.x;
			ye = paramPoint1.x;
		}

		Long widthDiv;
		if (paramInteger != null) {
			widthDiv = Long.valueOf(paramInteger.intValue());
		} else
		{
			int parent = getCellBounds(showTableShape, paramPoint1.x, paramPoint1.y, paramTableLayout2, false).getWidth() / 2;
			widthDiv = Long.valueOf(parent);
		}

		// Widths are copied before the insert so they can be written back around the new column.
		TableElementList preList = showTableShape.tableGrid.copyTableGrid().getGridColumnList();

		insertGridLine(showTableShape, paramPoint1, AddDirection.Right, 1);

		int eleIndex = 0;
		TableElementList tableGridColumnList = showTableShape.tableGrid.getGridColumnList();
		// restore the previous widths, skipping the inserted column
		for (TableGridColumn preCol : (Iterable<TableGridColumn>) preList)
		{
			if (eleIndex >= tableGridColumnList.size()) {
				break;
			}
			// Only index paramPoint1.y is skipped, so old widths from that column on land one
			// index further right; columns y and y + 1 are rewritten just below.
			while (eleIndex >= paramPoint1.y && eleIndex < paramPoint1.y + 2 - 1) {
				eleIndex++;
			}

			((TableGridColumn)tableGridColumnList.get(eleIndex++)).setWidth(preCol.getWidth().copy());
		}

		// Column y gets widthDiv and column y + 1 the old width minus widthDiv; both are raised to
		// MIN_COLUMN_WIDTH if smaller. Example: old 1000 and widthDiv 600 give 600 and 400.
		for (int k = paramPoint1.y; k < paramPoint1.y + 2; ++k)
		{
			Long splitedWidth;
			if (k == paramPoint1.y)
				splitedWidth = widthDiv;
			else {
				splitedWidth = Long.valueOf(((TableGridColumn)preList.get(paramPoint1.y)).getWidth().getValue().longValue() - widthDiv.longValue());
			}

			if (splitedWidth.longValue() < com.fendavio.office.dislikeshow.table.TableConstants.MIN_COLUMN_WIDTH) {
				splitedWidth = Long.valueOf((long) com.fendavio.office.dislikeshow.table.TableConstants.MIN_COLUMN_WIDTH);
			}

			STCoordinate Cell = STCoordinate.valueOf(splitedWidth);
			((TableGridColumn)tableGridColumnList.get(k)).setWidth(Cell);
		}

		// The shape's width is reset to the sum of all column widths, since clamping can make the
		// two parts exceed the old width.
		int Cell = 0;

		for (TableGridColumn Cols : (Iterable<TableGridColumn>) showTableShape.tableGrid.getGridColumnList()) {
			Cell += Cols.getWidth().getValue().intValue();
		}

		RectangularBounds rb = (RectangularBounds)showTableShape.getBounds();
		rb.setWidth(Cell);

		TableElementList tableRowList = showTableShape.getTableRowList();

		for (int nRow = 0; nRow < showTableShape.getRowSize(); nRow++) {
			TableRow myRow = (TableRow)tableRowList.get(nRow);
			TableElementList tabelrow = myRow.getTableCellList();

			// Rows inside the split range keep the new column as a separate cell; in every other
			// row it becomes a continuation of the cell on its left.
			if (nRow >= yb && nRow <= ye) {
				continue;
			}

			for (int j = paramPoint1.y + 1; j < paramPoint1.y + 2; ++j)
			{
				((TableCell)tabelrow.get(j)).setHorizontalMerge(true);
			}

		}

		for (int nRow = 0; nRow < showTableShape.getRowSize(); nRow++) {
			TableRow myRow = (TableRow)tableRowList.get(nRow);
			TableElementList tabelrow = myRow.getTableCellList();
			TableCell currentCell = (TableCell)tabelrow.get(paramPoint1.y);
			if (nRow >= yb && nRow <= ye) {
				// A span head moves its remaining span to the new cell on its right and becomes
				// one column wide.
				if (currentCell.getGridSpan() > 1)
				{
					TableCell nexthorCell = (TableCell)tabelrow.get(paramPoint1.y + 1);
					nexthorCell.setHorizontalMerge(false);
					nexthorCell.setGridSpan(currentCell.getGridSpan() - 1);
					currentCell.setGridSpan(1);

				}
				else if (currentCell.isHorizontalMerge())
				{
				    TableCell nexthorCell = (TableCell)tabelrow.get(paramPoint1.y + 1);
				    int horindex = paramPoint1.y + 2;
				    int span = 1;

				    while (horindex <= showTableShape.getColumnSize() - 1
				            && ((TableCell)tabelrow.get(horindex)).isHorizontalMerge()) {
				      horindex++;
				      span++;
				    }

				    nexthorCell.setHorizontalMerge(false);
				    nexthorCell.setGridSpan(span);

				    if (span > 1)
				    {
				      horindex = paramPoint1.y - 1;
				      while (true) {
				        TableCell topHorCell = (TableCell)tabelrow.get(horindex);
				        if (topHorCell.getGridSpan() > 1) {
				          topHorCell.setGridSpan(topHorCell.getGridSpan() - span);
				          break;
				        }
				        horindex--;
				      }
				    }
				  }
			}
			else
			{
			    if (currentCell.getGridSpan() > 1) {
			      continue;
			    }

			    // Outside the range, a continuation's head is found to the left and stretched to
			    // the last continuation column. Example: head at 0, split at 1, new column 2
			    // merged, column 3 not merged: the head's span becomes 2 - 0 + 1 = 3.
			    if (currentCell.isHorizontalMerge())
			    {
			      int horindex = paramPoint1.y + 1;
			      int gridSpan = 0;
			      while (true) { if (horindex == showTableShape.getColumnSize())
			        {
			          gridSpan = horindex - 1;
			          break;
			        }

			        TableCell currentHorCell = showTableShape.getTableRowList().get(nRow).getTableCellList().get(horindex);
			        if (!(currentHorCell.isHorizontalMerge())) {
			          gridSpan = horindex - 1;
			          break;
			        }
			        horindex++;
			      }

			      horindex = paramPoint1.y - 1;
			      while (true) { TableCell topHorCell = showTableShape.getTableRowList().get(nRow).getTableCellList().get(horindex);
			        if (topHorCell.getGridSpan() <= 1) {
			          horindex--;
			        }
			        else {
			          topHorCell.setGridSpan(gridSpan - horindex + 1);
			          break;
			        }
			      }

			      continue;
			    }
			    // A plain cell outside the range spans 2 to cover the new column.
			    currentCell.setGridSpan(2);
			  }
		}

		showTableShape.fireTableCellChangeEvent();
	}


	/**
	 * Inserts one row below paramPoint1's row and splits its height. Columns from paramPoint1.y to
	 * paramPoint2.y get two real cells; other columns keep one cell spanning both rows.
	 * paramInteger is the upper part's height; null means half the cell's layout height.
	 */
	private void splitRowRange(int paramInt, ShowTableShape showTableShape, Point paramPoint1, Point paramPoint2, Integer paramInteger, TableLayout2 paramTableLayout2)
	{
		Integer xb;
		Integer xe;
		TableElementList tableRowList = showTableShape.getTableRowList();

		if (paramPoint1.y < paramPoint2.y) {
			xb = paramPoint1.y;
			xe = paramPoint2.y;
		} else {
			xb = paramPoint2.y;
			xe = paramPoint1.y;
		}

		Long heightDiv;
		if (paramInteger != null) {
			heightDiv = Long.valueOf(paramInteger.intValue());
		} else {
			heightDiv = Long.valueOf(getCellBounds(showTableShape, paramPoint1.x, paramPoint1.y, paramTableLayout2, false).getHeight() / 2);
		}

		insertGridLine(showTableShape, paramPoint1, AddDirection.Below, 1);

		TableRow curRow = (TableRow)tableRowList.get(paramPoint1.x);
		// The original row takes heightDiv; the inserted row is reduced by the same amount further
		// down.
		curRow.setRowHeight(STCoordinate.valueOf(heightDiv));

		TableElementList tabelrow = curRow.getTableCellList();

		for (int j = 0; j < tabelrow.size(); ++j) {
			TableCell currentCell = (TableCell)tabelrow.get(j);
			if ((j >= xb) && (j <= xe)) {
				// A head in the range hands its whole span to the new row's cell, since the block
				// grew by the inserted row. Example: span 3 becomes 1 in this row plus 3 starting
				// below.
				if (currentCell.getRowSpan() > 1) {
					TableCell nextverCell = ((TableRow)tableRowList.get(paramPoint1.x + 1)).getTableCellList().get(j);
					nextverCell.setRowSpan(currentCell.getRowSpan());
					nextverCell.setVerticalMerge(false);

					currentCell.setRowSpan(1);
				} else if (currentCell.isVerticalMerge()) {
					TableCell nextverCell = ((TableRow)tableRowList.get(paramPoint1.x + 1)).getTableCellList().get(j);

					if (nextverCell.isVerticalMerge()) {
						int index = paramPoint1.x + 2;
						int span = 1;
						while (index <= showTableShape.getRowSize() - 1
								&& ((TableRow)tableRowList.get(index)).getTableCellList().get(j).isVerticalMerge()) {
							index++;
							span++;
						}

						nextverCell.setVerticalMerge(false);
						nextverCell.setRowSpan(span);

						index = paramPoint1.x - 1;
						while (true) {
							TableElementList localObject = showTableShape.getTableRowList();
							TableCell topverCell = ((TableRow)localObject.get(index)).getTableCellList().get(j);
							if (topverCell.getRowSpan() > 1) {
								topverCell.setRowSpan(topverCell.getRowSpan() - span);
								break;
							}
							index--;
						}
					}
				}

			}
			else if (currentCell.getRowSpan() > 1) {
				// Outside the range, a head already spanning rows grows by one, because the new
				// row lies inside its block.
				currentCell.setRowSpan(currentCell.getRowSpan() + 1);
			}
			else if (!(currentCell.isVerticalMerge())) {
				// A plain cell outside the range spans 2; the matching cell in the new row is
				// marked a continuation below.
				currentCell.setRowSpan(2);
			}

		}

		for (int i = paramPoint1.x + 1; i < paramPoint1.x + 2; ++i)
		{
			TableRow nextRow = showTableShape.getTableRowList().get(i);
			// The new row's height is whatever insertRows gave it, minus heightDiv.
			nextRow.setRowHeight(STCoordinate.valueOf(Long.valueOf(nextRow.getRowHeight().getValue().longValue() - heightDiv.longValue())));
			tabelrow = nextRow.getTableCellList();

			for (int j = 0; j < tabelrow.size(); ++j) {
				if ((j < xb) || (j > xe)) {
					((TableCell)tabelrow.get(j)).setVerticalMerge(true);
				}
			}

		}

		showTableShape.fireTableCellChangeEvent();
	}


	/**
	 * Splits one cell into paramInt columns. Horizontal continuation cells are ignored, since only
	 * span heads own content.
	 */
	private void splitCellHorizontally(ShowTableShape showTableShape, int paramInt, Point paramPoint, TableLayout2 paramTableLayout2)
	{
		TableCell targetCell = showTableShape.getTableRowList().get(paramPoint.x).getTableCellList().get(paramPoint.y);
		if (targetCell.isHorizontalMerge()) {
			return;
		}
		if (targetCell.getGridSpan() == 1) {
			Integer widthLine = showTableShape.tableGrid.getGridColumnList().get(paramPoint.y).getWidth().getValue().intValue();
			// Example: width 900 into 3 gives a share of 300. Step 0 splits column y into 600 and
			// 300, and step 1 splits the 600 into 300 and 300.
			Integer cellWidthDiv = widthLine.intValue() / paramInt;
	
			Point pt1 = paramPoint.getLocation();
			if (targetCell.getRowSpan() > 1) {
				// For a cell spanning rows, the range extends to its last row so every row of the
				// block gets separate cells.
				pt1.x += targetCell.getRowSpan() - 1;
			}
			int k = 0;
			while (k < paramInt - 1) {
				int cellWidth = widthLine.intValue() - cellWidthDiv.intValue() * (k + 1);
				splitColumnRange(2, showTableShape, paramPoint, pt1, Integer.valueOf(cellWidth), paramTableLayout2);
				++k;
			}
		} else {
			// Share of the merged cell's full layout width for each resulting cell.
			int cellWidthDiv = getCellBounds(showTableShape, paramPoint.x, paramPoint.y, paramTableLayout2, true).getWidth() / paramInt;
			boolean adjustNeeded;
			if (paramInt != targetCell.getGridSpan()) {
				adjustNeeded = true;
				Point proc = paramPoint.getLocation();
				int y = proc.y;
				int nSpanY = y + targetCell.getGridSpan() - 1;
	
				// unmerge at the grid lines that already lie close to an even split
				int l = 0;
				// Scans from the left, adding column widths; where the running width is within 10
				// of one share, the span is cut after that column and the reset sum restarts the
				// count. Example: 300 over columns of 100 into 3 cuts after the first and second
				// columns.
				for (y = proc.y; y < nSpanY; y++)
				{
					l += getCellBounds(showTableShape, proc.x, y, paramTableLayout2, false).getWidth();
					if (Math.abs(cellWidthDiv - l) >= 10)
					{
						continue;
					}
	
					removeColumnSpan(showTableShape, paramPoint.x, y, paramPoint.y);
					paramInt--;
					l = 0;
	
					if (paramInt <= 1)
					{
						break;
					}
				}
	
				if (paramInt > 1) {
					TableCell preCell = showTableShape.getTableRowList().get(paramPoint.x).getTableCellList().get(paramPoint.y);
	
					Point lastPoint = paramPoint.getLocation();
					y = lastPoint.y;
					nSpanY = y + preCell.getGridSpan() - 1;
					l = 0;
					// Same cut search from the right edge for any shares still needed.
					for (; nSpanY > lastPoint.y; nSpanY--)
					{
						l += getCellBounds(showTableShape, lastPoint.x, nSpanY, paramTableLayout2, false).getWidth();
						if (Math.abs(cellWidthDiv - l) < 10)
						{
							removeColumnSpan(showTableShape, paramPoint.x, nSpanY - 1, paramPoint.y);
							paramInt--;
							l = 0;
						}
					}
				}
	
			} else {
				// When the count equals the span, every inner grid line is reused by unmerging
				// right to left, with no measuring.
				for (int i = paramPoint.y + targetCell.getGridSpan() - 2; i >= paramPoint.y; i--) {
					removeColumnSpan(showTableShape, paramPoint.x, i, paramPoint.y);
				}
				adjustNeeded = false;
			}
	
			if ((paramInt > 1) && (adjustNeeded)) {
				// Each remaining share is found by moving right until the running width first
				// exceeds (k + 1) shares, then splitting that column inside. Example: share 150
				// with running width 200 and a column of 100 leaves a left part of 50.
				for (int k = 0; k < paramInt - 1; k++)
				{
					Point Point = paramPoint.getLocation(); 
					for (;;) {
						int rectangularBounds = 0;
						for (int j = paramPoint.y; j <= Point.y; j++)
						{
							rectangularBounds += getCellBounds(showTableShape, paramPoint.x, j, paramTableLayout2, false)
									.getWidth();
						}
	
						if (rectangularBounds > (k + 1) * cellWidthDiv) {
							int cellWidth = getCellBounds(showTableShape, Point.x, Point.y, paramTableLayout2, false).getWidth();
							int getSpiltModification = rectangularBounds - (k + 1) * cellWidthDiv;
							int widthWillSpilt = cellWidth - getSpiltModification;
							// The layout width is converted to base units, the units
							// splitColumnRange writes into the grid.
							int widthWillSpiltPts = (int)ShowUtils.toBaseUnits(widthWillSpilt);
							splitColumnRange(2, showTableShape, Point, Point, Integer.valueOf(widthWillSpiltPts), paramTableLayout2);
							// Re-laid out so the next share is measured against the new columns.
							paramTableLayout2.layoutTable(getShowActivity(),showTableShape);
							break;
						}
						++Point.y;
					}
				}
			}
		}
	}


	/**
	 * Splits one cell into paramInt rows the same way splitCellHorizontally splits columns;
	 * vertical continuation cells are ignored.
	 */
	private void splitCellVertically(ShowTableShape showTableShape, int paramInt, Point pt, TableLayout2 paramTableLayout2) {
		TableCell targetCell = showTableShape.getTableRowList().get(pt.x).getTableCellList().get(pt.y);
		if (targetCell.isVerticalMerge()) {
			return;
		}

		if (targetCell.getRowSpan() == 1) {
			Integer heightLine = showTableShape.getTableRowList().get(pt.x).getRowHeight().getValue().intValue();
			// Example: row height 900 into 3 gives steps with upper parts 600 then 300, ending in
			// three rows of 300.
			Integer rowHeightDiv = heightLine.intValue() / paramInt;
			Point lastPoint = pt.getLocation();
			// The range spans all columns of a merged cell so each of them is split.
			if (targetCell.getGridSpan() > 1) {
				lastPoint.y += targetCell.getGridSpan() - 1;
			}
			for (int j = 0; j < paramInt - 1; j++) {
				int cellHeight = heightLine.intValue() - rowHeightDiv.intValue() * (j + 1);

				splitRowRange(2, showTableShape, pt, lastPoint, Integer.valueOf(cellHeight), paramTableLayout2);
			}
		} else {
			int rowHeightDiv = getCellBounds(showTableShape, pt.x, pt.y, paramTableLayout2, true).getHeight() / paramInt;

			boolean adjustNeeded = true;
			if (paramInt != targetCell.getRowSpan()) {
				adjustNeeded = true;
				Point proc = pt.getLocation();
				int x = proc.x;
				int nSpanX = x + targetCell.getRowSpan() - 1;
				// unmerge at the row lines that already lie close to an even split
				int l = 0;
				for (x = proc.x; x < nSpanX; x++)
				{
                    l += getCellBounds(showTableShape, x, proc.y, paramTableLayout2, false).getHeight();

                    if (Math.abs(rowHeightDiv - l) >= 10)
                    {
                        continue;
                    }
                    // Passes x + 1 because removeRowSpan makes the given row a new head, so the
                    // cut falls below row x.
                    removeRowSpan(showTableShape, x + 1, pt.y, pt.x);
                    l = 0;

                    paramInt--;
                    if (paramInt <= 1)
                    {
                        break;
                    }
				}

				if (paramInt > 1) {
					TableCell preCell = showTableShape.getTableRowList().get(pt.x).getTableCellList().get(pt.y);

					l = 0;
					Point lastPoint = pt.getLocation();
					x = lastPoint.x;
					nSpanX = x + preCell.getRowSpan() - 1;
					for (; nSpanX > lastPoint.x; nSpanX--)
					{
						l += getCellBounds(showTableShape, nSpanX, lastPoint.y, paramTableLayout2, false).getHeight();
						if (Math.abs(rowHeightDiv - l) < 10)
						{
							// From the bottom, the row at nSpanX becomes the head of its own part
							// when the summed heights below it match one share.
							removeRowSpan(showTableShape, nSpanX, pt.y, pt.x);
							l = 0;
							paramInt--;
						}
					}
				}

			} else {
				adjustNeeded = false;
				// When the count equals the span, each row below the top becomes its own cell,
				// working upward.
				for (int i = pt.x + targetCell.getRowSpan() - 1; i > pt.x; i--) {
					removeRowSpan(showTableShape, i, pt.y, pt.x);
				}
			}

			if ((paramInt > 1) && (adjustNeeded)) {
				for (int k = 0; k < paramInt - 1; k++)
				{
					Point Point = pt.getLocation(); 
					for (;;) {
						int rectangularBounds = 0;
						for (int j = pt.x; j <= Point.x; j++)
						{
							rectangularBounds += getCellBounds(showTableShape, j, pt.y, paramTableLayout2, false)
									.getHeight();
						}

						if (rectangularBounds > (k + 1) * rowHeightDiv) {
							int cellWidth = getCellBounds(showTableShape, Point.x, Point.y, paramTableLayout2, false).getHeight();
							int getSpiltModification = rectangularBounds - (k + 1) * rowHeightDiv;
							int heightWillSpilt = cellWidth - getSpiltModification;
							// The layout height is converted to base units, as splitRowRange
							// stores heights in grid units.
							int heightWillSpiltPts = (int)ShowUtils.toBaseUnits(heightWillSpilt);
							splitRowRange(2, showTableShape, Point, Point,
									Integer.valueOf(heightWillSpiltPts), paramTableLayout2);
							paramTableLayout2.layoutTable(getShowActivity(),showTableShape);
							break;
						}
						++Point.x;
					}
				}
			}

		}
	}

	/**
	 * Returns the layout rectangle of the cell at row paramInt1, column paramInt2, placed from the
	 * shape origin in device units and cut to ints; paramBoolean is passed to getCellRectAt
	 * unchanged.
	 */
	private static RectangularBounds getCellBounds(ShowTableShape showTableShape, int paramInt1, int paramInt2,
			TableLayout2 paramTableLayout2, boolean paramBoolean)
	{
		RectangularBounds findBound = (RectangularBounds)showTableShape.getBounds();
		float boundX = ShowUtils.toDeviceUnits(findBound.getX());
		float boundY = ShowUtils.toDeviceUnits(findBound.getY());
		Rectangle2D rect = paramTableLayout2.getCellRectAt(showTableShape.getTableRowList().get(paramInt1).getTableCellList(), boundX, boundY, paramInt1, paramInt2, paramBoolean);

		return new RectangularBounds(new Rectangle(
				(int)rect.getX(), (int)rect.getY(),
				(int)rect.getWidth(), (int)rect.getHeight()
			));
	}

}
