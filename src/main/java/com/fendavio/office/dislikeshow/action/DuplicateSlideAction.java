/*
 * Inserts a copy of the current slide directly after it and then makes the copy current. The copy
 * gets a new id from nextSlideId, keeps the source slide's sourceIndex and is marked modified. Its
 * insertion and the matching InsertSlideEdit are wrapped in one compound undo edit. After that
 * edit closes, the document holder fires event type 1 for the slide read back from its new
 * position.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.InsertSlideEdit;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.SlideUtils;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class DuplicateSlideAction extends ShowAction {

	public DuplicateSlideAction(ShowEditorActivity activity, int actionID) {
		super(activity, R.id.show_action_duplicate_slide);
	}

	@Override
	protected boolean runFallback(ActionExtras extras) {
		ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
		
		final SlideStateManager control = activity.getController();
		final ShowDoc doc = control.getDocumentHolder().owner.document;
		Slide currentSlide = control.getCurrentSlide();
		// This is the insertion position, one past the current slide: for example, current index 2
		// inserts at 3.
		final int sourceIndex = control.currentIndex + 1;
		
		// slide 의 추가적인 초기화. 
		
		final ShowUndoManager2 undoManager = activity.getUndoManager2();

		// copy slide
		undoManager.createCompoundEdit();
		
		Slide newSlide = SlideUtils.copySlide(doc, currentSlide);
		// slideId is always overwritten from nextSlideId, so the copy does not keep the source
		// slide's id.
		newSlide.slideId = 0;
		newSlide.slideId = doc.nextSlideId();
		
		newSlide.sourceIndex = currentSlide.sourceIndex;
		newSlide.modified = true;
		
		doc.insertSlide(newSlide, sourceIndex);

		InsertSlideEdit edit = new InsertSlideEdit(activity, newSlide, sourceIndex);
		undoManager.postEdit(edit);

		undoManager.endCompoundEdit();

		if (sourceIndex >= 0) {
			ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
			final SlideStateManager controller = showActivity.getController();
			final Slide slide = controller.getDocumentHolder().owner.getSlide(sourceIndex);
			
			showActivity.getController().getDocumentHolder().fireEvent(this, 1, sourceIndex, slide);
			
			// goToSlide is called only when the controller is not already on the new slide's
			// index.
			if (sourceIndex != controller.currentIndex) {
				controller.goToSlide(sourceIndex);
			}
		}
		// Returns false.
		return false;
	}
}
