/*
 * Changes which cells of the table shape at index 0 of the drawing source are selected, depending
 * on the action ID. The choices are a band of rows, a band of columns, all cells, the table
 * itself, or leaving text editing for the cell. The row and column choices start from the current
 * selection's origin and extent, and they clear every cell outside that band. Every path except
 * whole-table selection then refreshes the slide view's selected target and posts a context menu
 * at the last touch point; the popup type depends on whether several cells are selected.
 * Whole-table selection swaps the cell selection for a shape selection, retargets the tracker and
 * returns early.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.tracker.ShowTracker;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableSelectionModel;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This action selects and deselects the cell and other table elements.
 */
public final class TableSelectAction extends ShowAction {

	@SuppressWarnings("unchecked")
	@Override
	protected final boolean runFallback(ActionExtras extras) {
		ShowActivity activity = getShowActivity();
		if(activity instanceof ShowEditorActivity) {
			
			ShapeList drawingSource= activity.getDrawingSource();
			// A null or empty drawing source, or a first shape that is not a table, skips
			// everything and goes straight to the base action.
			if (drawingSource != null && drawingSource.size() != 0) {

				IShape shape = drawingSource.getShape(0);				
				if (shape instanceof ShowTableShape) {
					ShowTableShape selectedTableShape = (ShowTableShape)shape;
					TableSelectionModel entireSelModel = TableSelectionModel.createSelectionModel(selectedTableShape);
					SlideView slideView = activity.getCurrentSlideView();
					int actionId = getActionID(); 
					if (actionId == R.id.show_action_table_select_row) {
						// With no selection, the row action changes no cell, but the refresh and
						// popup below still run.
						if (entireSelModel.hasSelection()) {
							int rowIdx = entireSelModel.getRow();
							// The band is inclusive: a selection that starts at row 1 with height
							// 2 gives rowIdx 1 and endRowIdx 2, so every cell in rows 1 and 2 is
							// selected and all other rows are cleared.
							int endRowIdx = entireSelModel.getHeight() + rowIdx - 1;
							// iterate table rows
							int ri = 0;
							for (TableRow tableRow : (Iterable<TableRow>)selectedTableShape.getTableRowList()) {
								TableElementList cells = tableRow.getTableCellList();
								if (ri >= rowIdx && ri <= endRowIdx) {
									for (TableCell cell : (Iterable<TableCell>)cells) {
										cell.setSelected(true);
									}
									
								} else {
									// unselect the unnecessary cells
									for (TableCell cell : (Iterable<TableCell>)cells) {
										cell.setSelected(false);
									}
								}
								ri++;
							}
							
						}
						
					} else if (actionId == R.id.show_action_table_select_column) {
						if (entireSelModel.hasSelection()) {
							int columnIdx = entireSelModel.getCol();
							// A column is counted by the cell's position in its row list, reset to
							// 0 for each row; a selection at column 2 with width 1 selects only
							// the third cell of every row.
							int endColumnIdx = entireSelModel.getWidth() + columnIdx - 1;
							// iterate rows
							for (TableRow row : (Iterable<TableRow>)selectedTableShape.getTableRowList()) {
								// iterate cells
								int ci = 0;
								for (TableCell cell : (Iterable<TableCell>)row.getTableCellList()) {
									if (ci >= columnIdx && ci <= endColumnIdx) {
										cell.setSelected(true);
										
									} else {
										// unselect the unnecessary cells
										cell.setSelected(false);
										
									}
									ci++;
									
								}
								
							}
							
						}
						
					} else if (actionId == R.id.show_action_table_select_cell) {
						((ShowEditorPresenter)getShowActivity().getStateManager()).exitTextEditing();
						
					} else if (actionId == R.id.show_action_table_select_all_cells) {
						// This path selects every cell in every row, but only when some cell is
						// already selected.
						if (entireSelModel.hasSelection()) {
							
							// iterate rows
							Iterator enumRows = selectedTableShape.getTableRowList().iterator();
							while (enumRows.hasNext()) {
								// iterate cells
								TableRow tableRow = (TableRow)enumRows.next();
								Iterator enumCells = tableRow.getTableCellList().iterator();
								
								while (enumCells.hasNext()) {
									TableCell cell = (TableCell)enumCells.next();
									cell.setSelected(true);
									
								}
								
							}// end while						
						}
						
					} else if (actionId == R.id.show_action_table_select_table) {
						
						// * select Table
						// 1. Unselect the cells.
						getShowActivity().getController().applySelectedShapes(null, true);
						// The table shape's ID is boxed as a Long and made the only selected
						// shape, after the call above cleared the shape selection.
						ArrayList shapeIDList = new ArrayList();
						shapeIDList.add(Long.valueOf(selectedTableShape.getShapeID()));
						getShowActivity().getController().setSelectedShapes(shapeIDList);						
						
						// 2. Select the Table
						if (entireSelModel.hasSelection()) {
							// iterate rows
							Iterator enumRows = selectedTableShape.getTableRowList().iterator();
							while (enumRows.hasNext()) {
								// iterate cells
								TableRow row = (TableRow)enumRows.next();
								Iterator enumCells = row.getTableCellList().iterator();
								while (enumCells.hasNext()) {
									TableCell cell = (TableCell)enumCells.next();
									// Every cell is cleared, so the table as a shape, not any of
									// its cells, is the selection.
									cell.setSelected(false);
									
								}
								
							}
							
						}

						Tracker tracker = ((ShowEditorActivity)getShowActivity()).getCurrentSlideView().getTracker(0);
						// Only a ShowTracker is pointed at the new selected shape range; any other
						// tracker is left unchanged.
						if (tracker instanceof ShowTracker) {
							((ShowTracker)tracker)
							.setTarget(getShowActivity().getController().getSelectedShapeRange());

						}
						// popup for the whole table selection
						showSelectionPopup(activity, 3, slideView);
						// Returning here skips the refresh and the cell-based popup below, so
						// popup type 3 is the only menu shown on this path.
						return super.runFallback(extras);
					}
					// This line is reached for the row, column, cell and all-cells IDs, and for
					// any other ID, once the first shape is a table.
					slideView.refreshSelectedTarget();
					int menuID;
					boolean hasMultipleSelectedCells = ShowTableUtils.hasMultipleSelectedCells(selectedTableShape);
					// Popup type 15 is used when more than one cell is selected, and type 4
					// otherwise.
					if (hasMultipleSelectedCells) {
						menuID = 15;
						showSelectionPopup(activity, menuID, slideView);
						
					} else {
						menuID = 4;
						showSelectionPopup(activity, menuID, slideView);
					}
				}
			}
		}
			
		// Every path except whole-table selection ends here and returns the base action's result.
		return super.runFallback(extras);
	}

	public TableSelectAction(ShowActivity activity, int actionID) {
		super(activity, actionID);
		
	}
	
	/**
	 * Any visible popup is dismissed at once, and the menu is shown later through the activity's
	 * handler rather than inline. Tracker 0 must be a ShapeTracker whose extra data is a
	 * TableSelectionController, or the casts fail.
	 */
	private void showSelectionPopup(final ShowActivity activity, final int popupType,
			final SlideView slideView) {
		ShapeTracker selectionTracker = (ShapeTracker)activity.getCurrentSlideView().getTracker(0);
		final TableSelectionController tableController = (TableSelectionController)selectionTracker.getExtraData();
		EditorSpopup spopup = ((ShowEditorActivity)activity).getSpopupViewManager();
		spopup.dismissIfVisible();
		activity.postToHandler(new Runnable() {
			@Override
			public final void run() {
				// get the context menu to show
				ContextMenuController menu = activity.getThumbnailBar();
				// show the context menu
				Float[] dragPoint = tableController.getLastTouchPoint();
				// The last touch point is rounded to whole numbers before it is passed on; for
				// example, 120.6 and 44.4 become 121 and 44.
				menu.showContextMenu(popupType, slideView,
						2, Math
								.round(dragPoint[0].floatValue()), Math
								.round(dragPoint[1].floatValue()),
						Integer.valueOf(0), Integer.valueOf(0));

				menu.skipNextDismiss = true;
			}
		});

	}

}
