/*
 * Cuts the primary selection by running the copy action and then the delete-backward action, with
 * the delete wrapped in a compound edit. Without a selection nothing is copied or deleted.
 */
package com.fendavio.office.dislikeshow.text.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * Cut Action.
 */
public final class CutAction extends EditorAction {

	public CutAction(ShowEditorActivity showEditorActivity, int id) {
		// The id argument is ignored, and the cut resource id is always used.
		super(showEditorActivity, R.id.show_action_edit_text_cut);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		TextSelection sel = getEditableRootView().getSelection().getPrimary();

		if (sel.hasSelection()) {
			getEditorActivity().getAction(R.id.show_action_text_copy).action(extras);
			getEditorActivity().getUndoManager2().createCompoundEdit();
			getEditorActivity().getAction(R.id.show_action_edit_text_delete_backward).action(extras);
			getEditorActivity().getUndoManager2().endCompoundEdit();
		}
	}

}
