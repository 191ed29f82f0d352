/*
 * Applies a drag reorder from the slides view to the document. It moves the slide within the
 * document's slide list, records an undoable move, fires a slide event to document listeners, and
 * then selects the slide at its new index.
 */
package com.fendavio.office.dislikeshow.view;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.common.view.SlideMoveListener;
import com.fendavio.office.dislikeshow.undo.edit.MoveSlideEdit;
import com.tf.show.doc.Slide;

import java.util.ArrayList;

/**
 * SlidesView에서 슬라이드의 위치가 변경되었을 경우에 호출되는 Listener
 * 
 *
 */
public final class SlideArrangeFinishListener implements SlideMoveListener {
	
	final SlideStateManager slideStateManager;
	final ShowEditorActivity activity;
	
	public SlideArrangeFinishListener(SlideStateManager slideStateManager, ShowEditorActivity activity){
		this.activity = activity;
		this.slideStateManager = slideStateManager;
	}
	
	/**
	 * 슬라이드의 위치가 바뀌었을 경우 불려지는 메소드.
	 * 변화된 슬라이드 리스트에 따라 Selection을 업데이트 한다 (선택된 slide 번호 변경)
	 */
	@Override
	public final void onSlideMoved(int oldIndex, int newIndex) {
		ArrayList<Slide> slideList = slideStateManager.getDocument().document.getSlides();
		int max = slideList.size();
		
		// Only a real move inside the list is applied. With 5 slides, moving from 1 to 5 or from 2
		// to 2 changes nothing.
		if ((max > 0) && (oldIndex != newIndex) && (oldIndex < max) && (newIndex < max)) {
			// Removing first and then inserting at newIndex leaves the slide at newIndex in the
			// final list: moving 0 to 2 in [A,B,C] gives [B,C,A].
			Slide slide = slideList.remove(oldIndex);
			slideList.add(newIndex, slide);
			
			MoveSlideEdit edit = new MoveSlideEdit(activity, slide, oldIndex, newIndex);
			activity.getUndoManager2().slideEdits.addEdit(edit);
			activity.getController().getDocumentHolder().fireSlideEvent(this, 4, oldIndex, newIndex, slide);
			
			/* Set the selection. */
			slideStateManager.changeSlideFull(newIndex, false, false, true, true, true);
		}
	}
}
