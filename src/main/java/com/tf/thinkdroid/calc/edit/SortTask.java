/*
 * Sorts the first range of the filter context's selection on a worker thread, as one undoable
 * "Sort" edit. onPreExecute shows a progress popup, which onPostExecute dismisses. The task takes
 * one Boolean, which is true for ascending order. A failed sort aborts the book view's edit, and
 * some failures also show a message. A "cellContent" change is fired after the attempt, whether it
 * succeeded or failed.
 */
package com.tf.thinkdroid.calc.edit;

import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.SelectionModel;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.exception.NonSortableException;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.ProgressPopup;

final public class SortTask extends AsyncTask {

	/**
	 * Holds the filter context and shows messages; editorActivity supplies the undo manager and
	 * book view.
	 */
	final CalcEditorActivity activity;
	CalcEditorActivity editorActivity;
	ProgressPopup progressDialog;
	
	private Void sortCells(Boolean... params) {
		final SelectionModel model = activity.filterContext.selection;
		final CVSheet activeSheet = model.getSheet();
		final CellRange sel = model.getRanges().get(0);
		SheetSelection selection = new SheetSelection(com.tf.spreadsheet.doc.util.SheetUtils.getSheetIndex(activeSheet), sel);

		if (sel != null) {
			// Pending undo work is committed before the before-state is taken.
			editorActivity.getUndoManager().commitPending();
			final EditorBookView bv = editorActivity.getEditorBookView();
			final GeneralCEdit undoable = new GeneralCEdit(editorActivity, "Sort", activeSheet, selection.getRanges());
			// The cells are stored before editing begins, so undo brings back their unsorted
			// state.
			undoable.storeBefore();
			bv.beginEdit();
			try {
				// A missing parameter throws here, inside the try, and is caught by the Throwable
				// branch, which aborts the edit.
				boolean ascOrder = params[0].booleanValue();
				activity.filterContext.sort(ascOrder);

				// On success the edit is closed and added; every catch branch calls abortEdit
				// instead.
				undoable.end();
				bv.addUndoableEdit(undoable);
				bv.endEdit();
			} catch (OutOfMemoryError e) {
				activity.showMessageDialog(activity.getResources().getString(R.string.tfcalc), false);
				bv.abortEdit();
			} catch(StackOverflowError e){
				e.printStackTrace();
				bv.abortEdit();
			} catch (NonSortableException se) {
			    // Only the "INVALID_MERGED_CELL" reason shows a message; other non-sortable
			    // reasons, and circular references, abort without one.
			    if(se.getMessage().equals("INVALID_MERGED_CELL")){
			        activity.showMessage(activity.getString(R.string.calc_msg_requires_identical_sized_cells), false);
			    }
				bv.abortEdit();
			} catch (CircularRefException e) {
				bv.abortEdit();
			} catch (Throwable e) {
				activity.showErrorMessage(activity.getResources().getString(R.string.tfcalc));
				bv.abortEdit();
			}

			activity.propertyChange(CVMutableEvent.obtain(this, "cellContent", null, selection));
		}
		
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public SortTask(CalcEditorActivity viewActivity, CalcEditorActivity editorActivity) {
		super();
		this.activity = viewActivity;
		this.editorActivity = editorActivity;
		
		progressDialog = new ProgressPopup(editorActivity, activity.getString(R.string.calc_sorting));
	}		
	
	@Override
	protected final Object doInBackground(Object[] p1) {
		return sortCells((Boolean[])p1);
	}
	
	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground; onPostExecute nulls the popup after
		// dismissing it.
		progressDialog.show();
	}
}
