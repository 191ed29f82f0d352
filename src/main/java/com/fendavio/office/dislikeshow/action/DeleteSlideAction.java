/*
 * Deletes one slide from the open presentation, chosen by an optional "index" extra or else the
 * current slide. In the editor, a compound undo edit is opened before the slide is removed and
 * closed only after listeners are told, so the deletion undoes as one step. After removal, the
 * current slide moves back one when the deleted slide was the last. The document holder then fires
 * event type 2 with the old index and the removed slide.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowLog;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.DeleteSlideEdit;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class DeleteSlideAction extends ShowAction {

	public DeleteSlideAction(ShowActivity activity, int actionID) {
		super(activity, R.id.show_action_delete_slide);
	}

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#runFallback(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean runFallback(ActionExtras extras) {
		// -1 means no index was given; a missing extra, a non-Integer value or an out-of-range
		// value all fall back to the controller's current index.
		int index = -1;

		if (extras != null) {
			Object res = extras.get("index");

			if (res instanceof Integer) {
				index = (Integer) res;
			}
		}

		// Hiding the comment popup is best effort: a failure is only printed, and the deletion
		// still goes ahead.
		try {
			getShowActivity().getCommentController().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ShowActivity activity = getShowActivity();
		final SlideStateManager control = activity.getController();
		ShowDoc doc = control.getDocumentHolder().owner.document;
		
		int slideCount = control.getDocumentHolder().owner.getSlideCount();
		
		if (index < 0 || index > slideCount - 1) {
			index = control.currentIndex;
		}

		// The fallback index is checked again, since currentIndex may itself lie outside the slide
		// count; in that case nothing is removed and only a debug line is logged.
		if (index >= 0 && index < slideCount) {
			Slide deletedSlide = doc.getSlide(index);

			ShowUndoManager2 undoManager = null;
			if (activity instanceof ShowEditorActivity) {
				undoManager = ((ShowEditorActivity) activity).getUndoManager2();
				undoManager.createCompoundEdit();
				undoManager.postEdit(new DeleteSlideEdit((ShowEditorActivity) activity, deletedSlide));
			}

			doc.removeSlide(deletedSlide);

			// slideCount is the count before removal. With 5 slides, deleting index 4 moves to 3,
			// while deleting index 2 stays at 2, which now holds the former slide 3. Deleting the
			// only slide gives -1.
			int currentIndex = (index >= slideCount - 1) ? index - 1 : index;

			if (currentIndex != control.currentIndex) {
				control.goToSlide(currentIndex);
			}

			// the change is told once the current slide is one that stands (the view manager's
			// refresh looks the current slide's view up)
			activity.getController().getDocumentHolder().fireEvent(this, 2, index, deletedSlide);

			if (undoManager != null) {
				undoManager.endCompoundEdit();
			}

		} else {
			ShowLog.debug("Failed to delete slide: Invalid index: " + index);
		}

		// The result is false whether or not a slide was deleted.
		return false;
	}
}
