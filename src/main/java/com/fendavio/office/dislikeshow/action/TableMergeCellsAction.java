/*
 * Merges the rectangular block of selected cells in the table shape at index 0 of the editor's
 * drawing source into one cell, and records the change as one undoable edit. It opens a compound
 * edit and a drawing update, then snapshots the table grid, the row list and the selected indices.
 * Next it rewrites the span and merge flags, folds the selected cells' text into one document,
 * runs the table optimizer and snapshots again. Both snapshots feed a ShowTableMergeEdit. The
 * slide is then repainted and the table popup switches from merge to split.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableOptimizeHandler;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableMergeEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableSelectionModel;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.BasePopupView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This action merges the table cells.
 */
public final class TableMergeCellsAction extends ShowAction {

	@Override
	protected final boolean runFallback(ActionExtras extras) {
		// This stays false unless the activity is an editor, so any other activity does nothing
		// here.
		boolean ret = false;
		ShowActivity activity = getShowActivity();
		if(activity instanceof ShowEditorActivity) {
			ShowEditorActivity editorActivity = (ShowEditorActivity)activity;
			ShowTableShape srcShape = (ShowTableShape)editorActivity.getDrawingSource().getShape(0);
			ShowUndoManager2 undoManager = editorActivity.getUndoManager2();
			// The compound edit and the drawing update opened here are closed in reverse order
			// below: the drawing update ends first, then the merge edit is posted, then the
			// compound edit ends.
			undoManager.createCompoundEdit();
			ShowUndoManager drawingUndoManager = undoManager.slideEdits;
			drawingUndoManager.beginUpdate();
			
			// for undo
			TableGrid oldGrid = srcShape.tableGrid.copyTableGrid();
			TableElementList oldRowList = srcShape.getTableRowList().copyList();
			// The indices are taken before any selection flag changes, so the undo edit sees the
			// selection as the user made it.
			ArrayList indecies = ShowTableUtils.getSelectedCellIndices(srcShape);		
			
			TableSelectionModel model = TableSelectionModel.createSelectionModel(srcShape);
			// If the selection is not a rectangle, no cell is changed, but the table is still
			// optimized and an undo edit is still posted.
			if (model.isRectangle()) {
				int selectedWidth = model.getWidth();
				int selectedHeight = model.getHeight();
				
				boolean isTableWidthSelected = (selectedWidth > 1);
				boolean isTableHeightSelected = (selectedHeight > 1);
				boolean isAllCellSelected = ((srcShape.getRowSize() == selectedHeight) && (srcShape
						.getColumnSize() == selectedWidth));
				
				// The loop calls next() exactly height times width times and never checks hasNext,
				// so the cell list must hold that many cells in row-major order.
				Iterator enumCells = model.toCellList().iterator();
				// Example for a selection 2 rows high and 3 columns wide: the top-left cell ends
				// with row span 2 and grid span 3. The other two top-row cells keep row span 2 but
				// get grid span 0 and the horizontal merge flag. The bottom row gets row span 0
				// and the vertical merge flag, and its second and third cells also get grid span
				// 0.
				for (int r = 0; r < selectedHeight; r++) {
					for (int c = 0; c < selectedWidth; c++) {
						TableCell tmpCell = (TableCell)enumCells.next();
						// Select the only one cell
						if ((r == 0) && (c == 0)) {
							// After the merge only the top-left cell stays selected, so the merged
							// cell becomes the selection.
							tmpCell.setSelected(true);

						} else {
							tmpCell.setSelected(false);

						}
						
						// for vertical merge
						if (isTableHeightSelected) {
							if (r == 0) {
								// first cell
								tmpCell.setRowSpan(selectedHeight);

							} else {
								// cells to merge
								tmpCell.setRowSpan(0);
								tmpCell.setVerticalMerge(true);

							}
						}
						
						// for horizontal merge
						if (isTableWidthSelected) {
							if (c == 0) {
								// first cell
								tmpCell.setGridSpan(selectedWidth);

							} else {
								// cells to merge
								tmpCell.setGridSpan(0);
								tmpCell.setHorizontalMerge(true);

							}
						}
					}// end for

				} // end for
				
				if (isAllCellSelected) {
					TableElementList rowList = srcShape.getTableRowList();
					
					// right_border of very right cell
					(((TableRow)rowList.get(0)).getTableCellList().get((srcShape.getColumnSize() - 1)))
							.getTableCellProperties().getRightBorderLineProperties();
							
					// bottom_border of very left cell
					(((TableRow)rowList.get(srcShape.getRowSize() - 1)).getTableCellList().get(0))
							.getTableCellProperties().getBottomBorderLineProperties();

				} 
				
				// The cell list comes from a model built after the selection flags above were
				// changed, and its order sets the order in which the texts are joined.
				ArrayList selectedCells = TableSelectionModel.createSelectionModel(srcShape).toCellList();
				DefaultStyledDocument[] docs = new DefaultStyledDocument[selectedCells.size()];
				for (int i = 0; i < selectedCells.size(); i++) {
					TableCell cell = (TableCell)selectedCells.get(i);
					docs[i] = cell.getTextBody().doc;
				}
				
				// the merged text goes into the first cell
				DefaultStyledDocument resultDoc = TextFormatUtils.mergeDocuments(docs);
				// The merged document is tied to the table shape, then takes the first cell's
				// properties before it replaces that cell's text.
				resultDoc.setShape(srcShape);
				for (int i = 0; i < selectedCells.size(); i++) {
					TableCell cell = (TableCell)selectedCells.get(i);
					// Only index 0 receives the merged document and the first cell's properties;
					// the other cells keep their own text bodies.
					if (i == 0) {
						resultDoc.cellProperties = cell.getTableCellProperties();
						cell.getTextBody().doc = resultDoc;

					}
				}
				
				
			} // end if rectangle

			// Optimization runs on both paths, before the second snapshot, so the undo edit stores
			// the optimized grid and rows.
			TableOptimizeHandler.optimize(srcShape);
			
			// for undo
			TableGrid newGrid = srcShape.tableGrid.copyTableGrid();
			TableElementList newRowList = srcShape.getTableRowList().copyList();
			// commit a table cell merge undo for the current slide
			ShowTableMergeEdit mergeEdit = new ShowTableMergeEdit(editorActivity,
					srcShape, indecies, oldGrid, newGrid, oldRowList, newRowList);
			// The drawing update ends before the edit is posted, and the compound edit is closed
			// last, so the posted merge edit falls inside the compound edit.
			drawingUndoManager.endUpdate();
			undoManager.postEdit(mergeEdit);
			undoManager.endCompoundEdit();

			// make table repainted.
			srcShape.fireTableCellChangeEvent();
			
			// Repaint It
			int slidePosition = activity.getCurrentSlide().getSlideIndex();
			activity.getViewManager().refreshSlide(slidePosition, false);
			
			EditorSpopup spopup = editorActivity.getSpopupViewManager();
			BasePopupView view = spopup.tableMenu;
			if (view != null) {
				// After a merge, the merge row and the merge button are disabled and the split
				// item shows its label.
				view.setItemEnabled(R.id.show_ui_table_merge_button_row, false);
				view.setItemEnabled(R.id.show_action_table_merge_cells, false);
				view.setSelectedObject(R.id.show_action_table_split_cells, activity.getResources().getString(R.string.show_label_table_split_cells));

			}
			// True is returned for any editor activity, even when the selection was not
			// rectangular.
			ret = true;

		}
		return ret;

	}

	public TableMergeCellsAction(ShowActivity activity, int id) {
		super(activity, R.id.show_action_table_merge_cells);
		
		
	}

}
