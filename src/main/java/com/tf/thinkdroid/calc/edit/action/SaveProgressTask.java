/*
 * AsyncTask that applies one row-height or column-width value off the UI thread while a progress
 * dialog is shown. onPreExecute creates and shows the dialog on the owner's editor activity.
 * doInBackground checks the owning RowColumnSizeAction's rowMode to choose the target: a row
 * height on the CalcSheet, or a column width on the ColumnList for the selection. onPostExecute
 * cancels the dialog if it is still showing.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.util.CalcDocUtils;

/**
 * Shows a progress dialog while setting the row height or column width.
 */
public final class SaveProgressTask extends AsyncTask {
	/**
	 * Target for row resizing
	 */
	protected CalcSheet calcDoc;

	/**
	 * Target for column resizing
	 */
	protected ColumnList cvDoc;

	/**
	 * Sheet selection.
	 */
	protected SheetSelection sheetDoc;

	/**
	 * Progress dialog shown while resizing
	 */
	protected ProgressDialog progressDialog;

	final RowColumnSizeAction editor;

	@Override
	protected final void onPostExecute(final Object result) {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.cancel();
		}
	}

	@Override
	protected final Object doInBackground(final Object[] v) {
		// rowMode has to match the constructor used, since the other target field stays null. v[0]
		// must be a Double in row mode and a Short in column mode, or the cast throws.
		if(editor.rowMode){
			calcDoc.setRowHeight(((Double) v[0]).doubleValue());
		}else{
			cvDoc.setColWidth(sheetDoc, ((Short)v[0]).shortValue());
		}
		return null;
	}

	protected SaveProgressTask(RowColumnSizeAction editor, CalcSheet doc) {
		this.editor = editor;
		this.calcDoc = doc;
	}
	
	protected SaveProgressTask(RowColumnSizeAction editor, ColumnList doc, SheetSelection selection) {
		this.editor = editor;
		this.cvDoc = doc;

		this.sheetDoc = selection;
	}

	@Override
	protected final void onPreExecute() {
		this.progressDialog =
				CalcDocUtils.createProgressDialog(this.editor.getEditorActivity(), null);

		this.progressDialog.show();
	}
}
