/*
 * Performs one redo step. onPreExecute runs on the UI thread, takes the editor from the owning
 * action and shows a progress dialog. doInBackground applies the redo and refreshes the active
 * sheet. onPostExecute closes the dialog, repaints and resets the editor state.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.CalcDocUtils;

/**
 * Runs the redo in the background while a progress dialog is shown.
 */
public final class RedoTask extends AsyncTask {
	
	private CalcEditorActivity activity;
	private ProgressDialog progressDialog;
	final RedoAction owner;
	
	public RedoTask(RedoAction redoAction) {
		super();
		owner = redoAction;
	}
	
	@Override
	protected final void onPreExecute() {
		// The editor is captured here, so doInBackground and onPostExecute rely on this having run
		// first.
		activity = owner.getEditorActivity();
		if (progressDialog == null) {
			progressDialog = CalcDocUtils.createProgressDialog(activity, progressDialog);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		activity.undoListener.redo();
		activity.getEventController().refreshSheet(activity.getBook().getActiveSheetIndex());
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		activity.getBookView2().invalidate();
		
		owner.refreshEditor();
		
		if (activity.getEditorState().popupManager.isPopupShowing()) {
			activity.getEditorState().popupManager.hidePopup();
		}
		
		// Paste-format is disabled after a redo, and action 7 runs before the edit state is
		// refreshed.
		activity.getEditorState().setItemEnabled(R.id.calc_act_paste_format, false);
		activity.getActionController().getAction(7).run();
		activity.refreshEditState();
	}
}
