/*
 * Shows the table row/column popup after setting which of its items are enabled. computeResult and
 * applySelection do nothing, so showDialog does all the work. Delete and split items are enabled
 * only when the table selection controller of tracker 0 has a first selected cell, and merge items
 * start disabled. When the first selected shape is a table with several selected cells,
 * ShowTableUtils.updateTableMenu is then called with true. Insert items depend on the table's row
 * and column counts.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.util.List;

/**
 * This class shows Spopup for table column/row.
 * 
 */
public final class TableEditRowAction extends SingleSlideAction {

	public TableEditRowAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_table_edit_row_spopup);
	}
	
	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#computeResult(java.lang.Object)
	 */
	@Override
	protected Object computeResult(Object param) {
		// No result is computed; showDialog receives null.
		return null;
	}

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#applySelection(java.util.List, java.lang.Object, com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean applySelection(List idList, Object result, ActionExtras extras) {
		// Returns false without changing anything.
		return false;
	}

	/**
	 * @see com.fendavio.office.dislikeshow.action.SingleSlideAction#showDialog(android.content.Context, java.lang.Object)
	 */
	@Override
	protected void showDialog(Context context, Object result) {
		EditorSpopup spopup = ((ShowEditorActivity) getShowActivity()).getSpopupViewManager();

		// The return value is ignored; every item below is set through spopup.tableMenu.
		spopup.getTableMenu();
		
		boolean enabled = false;
		// This cast requires tracker 0 to be a ShapeTracker; a null tracker leaves every item in
		// this group disabled.
		ShapeTracker theTracker = (ShapeTracker) spopup.activity.getCurrentSlideView().getTracker(0);
		if (theTracker != null) {
			TableSelectionController selectionController = (TableSelectionController) theTracker.getExtraData();
			if (selectionController.getFirstSelectedCell() != null) {
				enabled = true;
			}
		}
		// Merge stays disabled even when a cell is selected; only the multiple-cell check further
		// down calls updateTableMenu.
		if (enabled) {
			spopup.tableMenu.setItemEnabled(R.id.show_ui_table_delete_list_item, true);
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_delete_row, true);
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_delete_column, true);
			
			spopup.tableMenu.setItemEnabled(R.id.show_ui_table_merge_button_row, false);
			spopup.tableMenu.setItemEnabled(R.id.show_action_table_merge_cells, false);
			
			spopup.tableMenu.setItemEnabled(R.id.show_ui_table_split_button_row, true);
			spopup.tableMenu.setItemEnabled(R.id.show_action_table_split_cells, true);
		} else {
			spopup.tableMenu.setItemEnabled(R.id.show_ui_table_delete_list_item, false);
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_delete_row, false);
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_delete_column, false);
			
			spopup.tableMenu.setItemEnabled(R.id.show_ui_table_merge_button_row, false);
			spopup.tableMenu.setItemEnabled(R.id.show_action_table_merge_cells, false);
			
			spopup.tableMenu.setItemEnabled(R.id.show_ui_table_split_button_row, false);
			spopup.tableMenu.setItemEnabled(R.id.show_action_table_split_cells, false);
		}
		
		// Only the first shape in the drawing source is examined. A non-table shape leaves
		// tableShape null, and the insert items keep their previous state.
		ShapeList drawingSource = spopup.activity.getDrawingSource();
		ShowTableShape tableShape = null;
		if (drawingSource.getShapeCount() > 0) {
			IShape oshape = drawingSource.getShape(0);
			
			if (oshape instanceof ShowTableShape) {
				tableShape = (ShowTableShape) oshape;				
				if (ShowTableUtils.hasMultipleSelectedCells(tableShape)) {
					ShowTableUtils.updateTableMenu(spopup.activity, true);
				}		
			}
		}
		
		if (tableShape != null) {
			int rowSize = tableShape.getRowSize();
			int colSize = tableShape.getColumnSize();
			
			// Inserting is enabled only while the table has fewer than 30 rows: 29 rows enables
			// both insert-row items, and 30 disables them. Columns follow the same rule with
			// colSize.
			boolean canInsertRow = rowSize < 30;
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_row_up,
					canInsertRow);
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_row_below,
					canInsertRow);
			
			boolean canInsertCol = colSize < 30;
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_column_left,
					canInsertCol);
			spopup.tableMenu.setItemEnabled(R.id.show_action_format_shape_table_insert_column_right,
					canInsertCol);
		}
		// The popup opens at the fourth entry of itemIds, on its own (single) tab.
		spopup.spopupManager.show(spopup.spopupManager.getPopup(spopup.activity.itemIds[3]), -1);
	}
}
