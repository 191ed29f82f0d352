/*
 * A task run once editing is allowed. With modified set and a DocumentContext found for the book,
 * it marks the document modified and shows both save items; the action bar is refreshed in every
 * case.
 */
package com.tf.thinkdroid.calc.edit;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;

/**
 * Runs once the editor has found that the document may be edited: a change (modified true) marks
 * the document as to be saved and shows the save items; the action bar is brought up to date.
 */
final class EditPermissionTask implements Runnable {

	private final CalcEditorActivity activity;
	private final boolean modified;

	EditPermissionTask(CalcEditorActivity activity, boolean modified) {
		this.activity = activity;
		this.modified = modified;
	}

	@Override
	public void run() {
		DocumentContext context = DocumentContext.get(activity.getBook());
		// Without a context the save items stay as they were, but the refresh below still runs.
		if (modified && context != null) {
			context.setModified(true);
			activity.setActionItemVisible(R.id.calc_menu_save, true);
			activity.setActionItemVisible(R.id.calc_act_save, true);
		}
		activity.refreshActionBar();
	}
}
