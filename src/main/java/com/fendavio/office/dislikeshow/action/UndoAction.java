/*
 * Performs one undo step in the editor. First it switches an open comment editor's mode and
 * commits pending text edits. It then undoes, with the undo manager's enabled flag raised only
 * around that call. Afterwards it restores the text selection and refreshes the notes, the shape
 * list and the popup. notifyChanged also refreshes the undo state through the state manager.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.comment.CommentPopupManager;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.thinkdroid.common.app.ActionExtras;

import javax.swing.undo.CannotUndoException;

/**
 * UNDO Action Class
 *
 */
public final class UndoAction extends ShowAction {

	@Override
	protected final boolean runFallback(ActionExtras extras) {
		ShowEditorActivity activity = (ShowEditorActivity)getShowActivity();
		
		CommentPopupManager commentPopupManager = activity.getCommentController();
		if (commentPopupManager != null && commentPopupManager.contentEdit.isEditing()) {
			// switch the comment editor mode
			commentPopupManager.contentEdit.setMode(1);
		}
		
		ShowUndoManager2 undoManager = activity.getUndoManager2();
		SelectableRootView editingContainer = undoManager.activity.getStateManager().getSelectableRootView();
		if (editingContainer != null) {
			// When a text container is being edited, its pending edit is committed through the
			// activity's undo manager before the general commit below.
			undoManager.activity.getUndoManager2().commitTextEdit();
		}
		undoManager.commitTextEdit();
		undoManager.enabled = true;
		
		try {
			// The redo presentation name is read before undo() is called, and it is passed to
			// afterFindReplace together with the editing container.
			String shapeIDString = undoManager.undoManager.getRedoPresentationName();
			undoManager.undoManager.undo();
			undoManager.afterFindReplace(shapeIDString, editingContainer);
			
		} catch (CannotUndoException e) {
			// A failed undo is only logged; the flag reset and the refreshes below still run.
			TFLog.d(TFLog.Category.SHOW, "can not UNDO :: " + e.getMessage(), e);

		}
		undoManager.enabled = false;
		if (editingContainer != null) {
			editingContainer.restoreSelection();
			undoManager.applyTextInsets();
			undoManager.activity.getStateManager().getEditController().refresh();
			
		}
		undoManager.activity.onNotesToggled(true);
		if (!(activity.getStateManager().isEditing())) {
			// The shape list is rebuilt only when the editor is not in an editing state.
			updateShapeList();
		}
		
		activity.getSpopupViewManager().refresh();
		// True is returned even when the undo failed.
		return true;
	}
	
	public UndoAction(ShowActivity activity, int actionId) {
		super(activity, R.id.show_action_undo);
	}

	@Override
	protected final void notifyChanged() {
		super.notifyChanged();
		((ShowEditorActivity)getShowActivity()).getStateManager().updateUndoState();
		
	}

}
