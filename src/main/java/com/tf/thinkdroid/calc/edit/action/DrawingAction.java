/*
 * doIt is a template: subclasses put their change in performAction, and doIt brackets it with
 * begin and end on the drawing undo manager when there is one, then updates the shape trackers and
 * redraws the view.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.ctrl.CalcControl;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * An action on the drawing objects of the sheet: what it changes is one undo step, and the sheet
 * is redrawn after it.
 */
public abstract class DrawingAction extends BaseEditorAction {

	public DrawingAction(TFActivity activity, int actionId) {
		super(activity, actionId);
	}

	public DrawingAction(TFActivity activity, int actionId, CalcControl[] controls) {
		super(activity, actionId, controls);
	}

	/** Changes the drawing objects. */
	protected abstract void performAction(ActionExtras extras);

	@Override
	protected void doIt(ActionExtras extras) {
		CalcEditorActivity activity = getEditorActivity();
		DrawingUndoManager undo = activity.getDrawingUndoManager();
		if (undo != null)
			undo.begin();
		try {
			performAction(extras);
		} finally {
			if (undo != null)
				undo.end();
		}
		// Trackers and view are refreshed only after a normal return; when performAction throws,
		// both are skipped.
		activity.getEditorBookView().updateShapeTrackers();
		activity.getEditorBookView().invalidateView();
	}
}
