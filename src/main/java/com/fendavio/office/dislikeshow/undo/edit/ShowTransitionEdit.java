package com.fendavio.office.dislikeshow.undo.edit;

import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.undo.SUndoableEdit;
import com.tf.show.doc.ShowDocProvider;
import com.tf.show.doc.SlideTransition;

/**
 * Undo record for slide transition settings. It copies effect, direction, speed and delay into the
 * model.
 */
public class ShowTransitionEdit extends SUndoableEdit {

    private ShowDocProvider transitionModel;
    private SlideTransition oldProps;
    private SlideTransition newProps;

    public ShowTransitionEdit(ShowEditorActivity presetEditor,
                              ShowDocProvider transitionModel, SlideTransition _oldProps, SlideTransition _newProps) {
        super(presetEditor);
        this.oldProps = _oldProps;
        this.newProps = _newProps;
        this.transitionModel = transitionModel;
    }

	@Override
	public final void undo() {
        super.undo();
		// The four fields are read from the stored snapshot, so neither snapshot may be null.
		final int effect = oldProps.effect;
		final int direction = oldProps.direction;
		final float speed = oldProps.speed;
		final int delay = oldProps.delay;
		
		this.transitionModel.setTransition(effect, direction, speed, delay);
	}
	@Override
	public final void redo() {
        super.redo();
		final int effect = newProps.effect;
		final int direction = newProps.direction;
		final float speed = newProps.speed;
		final int delay = newProps.delay;
		
		this.transitionModel.setTransition(effect, direction, speed, delay);
	}

}
