/*
 * Runs an InsDelAction edit off the UI thread while a progress dialog is shown. doInBackground
 * widens the selection and finds the merged ranges the shift would touch. It then either asks the
 * user on the UI thread whether to go on, with both answers handled by DialogConfirmListener, or
 * calls doInsDel directly. onPostExecute closes the dialog when doInBackground returns, which on
 * the confirmation path is before the user has answered.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.calc.doc.util.MessageResources;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.util.CalcDocUtils;

/**
 * Deleting/Inserting Async Task
 */
public final class InsDelAsyncTask extends AsyncTask {

	private ProgressDialog progressDialog;
	
	final InsDelAction owner;
	
	/**
	 * @param owner the action to run
	 */
	protected InsDelAsyncTask(InsDelAction owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = CalcDocUtils.createProgressDialog(owner.getEditorActivity(), progressDialog);
		}
		
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		// params[0] is the expanded selection passed by save; adjustRange works on a copy and
		// widens it to whole rows or columns for the edit type.
		SheetSelection selection = owner.adjustRange((SheetSelection) params[0]);
        CellRange[] shiftedRanges = owner.getShiftedRanges(selection);
        
        // The confirmation is shown only when hasMergedCells is false and getShiftedRanges returns
        // non-null; otherwise the edit runs at once.
        if (!owner.hasMergedCells() && shiftedRanges != null) {
            
            // doInBackground runs on a worker thread, so the dialog is built and shown on the UI
            // thread.
            owner.getEditorActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AlertDialog.Builder b = new AlertDialog.Builder(
                            owner.getEditorActivity());
                    b.setTitle(R.string.tfcalc);
                    b.setMessage(MessageResources.getString("ID_MSG_SOME_MERGED_CELLS_WOULD_BE_UNMERGED"));
                    b.setPositiveButton(R.string.yes,
                            new DialogConfirmListener(owner));
                    b.setNeutralButton(R.string.no,
                            new DialogConfirmListener(owner));
                    b.create();
                    b.show();
                }
            });
        } else {
            owner.doInsDel();
        }
        
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}
	
	
}
