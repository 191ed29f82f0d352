package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.ShowDocProvider;
import com.tf.show.doc.SlideTransition;

/**
 * Undo record for slide transition settings: puts the slide's old or new transition back.
 */
public class ShowTransitionEdit extends SUndoableEdit {

    private ShowDocProvider transitionModel;
    private SlideTransition oldProps;
    private SlideTransition newProps;
    /** The slide whose transition changed (the current one when the edit is made). */
    private final int slideId;

    public ShowTransitionEdit(ShowEditorActivity presetEditor,
                              ShowDocProvider transitionModel, SlideTransition _oldProps, SlideTransition _newProps) {
        super(presetEditor);
        this.oldProps = _oldProps;
        this.newProps = _newProps;
        this.transitionModel = transitionModel;
        this.slideId = presetEditor.getCurrentSlide().slideId;
    }

	@Override
	public final void undo() {
        super.undo();
		// The slide gets its stored transition back; none (null) if it had none.
		this.transitionModel.getSlideSettings(slideId).setTransition(oldProps);
	}
	@Override
	public final void redo() {
        super.redo();
		this.transitionModel.getSlideSettings(slideId).setTransition(newProps);
	}

}
