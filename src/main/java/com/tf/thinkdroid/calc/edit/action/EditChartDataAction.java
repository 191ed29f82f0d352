/*
 * Puts the editor into chart-data editing for the selected chart. It finds the sheet and cell
 * range the chart takes its data from, then disables and hides chart-related action bar items. It
 * also deselects the chart, activates the data sheet, marks the chart as the one being edited, and
 * fires chartDataSelectionAdjusting with that range. A chart with a data range uses that range's
 * sheet and bounds. A chart with no data source uses the current sheet with all bounds at 0. In
 * any other case targetSheet stays null and nothing happens.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.spreadsheet.doc.SheetSelection;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVBook;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;

public final class EditChartDataAction extends BaseEditorAction {
    public EditChartDataAction(TFActivity activity, int actionID) {
    	// The passed actionID is ignored in favor of the chart-edit-data ID.
    	super(activity, R.id.act_chart_edit_data);
    }

	@Override
	protected final void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		EditorBookView bookView = activity.getBookView2();
		
		// The cast assumes the selected shape, when present, is a CVHostControlShape whose content
		// is a ChartElement.
		CVHostControlShape chartShape = (CVHostControlShape) activity.getSelectedShape();
		
		if(chartShape != null) {
			CVBook book = bookView.getDocument();
			ChartElement ce = (ChartElement)chartShape.getContent();
			
			// the sheet in which the chart data is selected
			CVSheet targetSheet = null;

			// get the range of the start and the end
			int startRow = 0, startCol = 0, endRow = 0, endCol = 0;
			ChartDataRange dataRange = ChartDataHelper.getDataRange(ce);
			if (dataRange!= null) {
				// The range resolves its sheet index against the book, and its first row and
				// column are read relative to that sheet.
				targetSheet = book.getSheet(dataRange.getSheetIndex(book));
				startRow = dataRange.getFirstRow(targetSheet);
				startCol = dataRange.getFirstCol(targetSheet);
				endRow = dataRange.getLastRow();
				endCol = dataRange.getLastCol();
			} else if(ce.getDataSource() == null) {
				targetSheet = bookView.getSheetDoc();
			}				
			
			if (targetSheet != null) {
				// Any bound of -1 stops the action and leaves both the selection and the action
				// bar unchanged.
				if (startRow != -1 && startCol != -1 && endRow != -1 && endCol != -1) {
					ActionBarManager actionbarManager = activity.getActionbarManager();
					if( actionbarManager!= null ){
						
						// Format-shape is disabled but stays visible, while both chart property
						// menus and the multi-selection menu are hidden.
						actionbarManager.setEnabledActionItem(R.id.calc_act_format_shape,
								false);
						actionbarManager.setEnabledActionItem(R.id.act_chart_property_menu,
								false);
						actionbarManager.setEnabledActionItem(R.id.calc_act_multi_selection_menu, 
								false);
						
						actionbarManager.setVisibilityActionItem(R.id.calc_act_format_shape,
								View.VISIBLE);
						actionbarManager.setVisibilityActionItem(R.id.act_chart_property_menu,
								View.GONE);
						actionbarManager.setVisibilityActionItem(R.id.act_chart_property_menu_other,
								View.GONE);
						actionbarManager.setVisibilityActionItem(R.id.calc_act_multi_selection_menu,
								View.GONE);
						
					}
					chartShape.setSelected(false);
					
					firePropertyChange(this, "shapeSelectionUpdate", null, null);
					
					// The active sheet changes only when the data is on a different sheet from the
					// one shown.
					if(bookView.getSheetDoc() != targetSheet) {
						book.setActiveSheet(targetSheet.getIndex());
					}
					bookView.setCurrentEditingChartShape(chartShape);
					bookView.clearSelectionRange();
					
					// The event carries both a CellRange and a SheetSelection, tied to the target
					// sheet's index, for the same bounds.
					SheetSelection sbSelection = new SheetSelection();
					sbSelection.sheetIndex = targetSheet.getSheetIndex();
					sbSelection.setRange(startRow, startCol, endRow, endCol);
					
					firePropertyChange(targetSheet, "chartDataSelectionAdjusting", null, 
							new Object[] { new CellRange(startRow, startCol, endRow, endCol), sbSelection });
				}
			}
		}
	}
}
