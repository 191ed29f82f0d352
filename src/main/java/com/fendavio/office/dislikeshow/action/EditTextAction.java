/*
 * Puts the first selected shape into text editing. It reuses the state manager's current text
 * document or, when there is none, has the presenter create one for that shape; the shape is null
 * when nothing is selected. For a table shape, editing starts at the first selected cell, found
 * through the slide view's tracker. For any other shape, no cell is passed.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

public final class EditTextAction extends ShowAction {

	public EditTextAction(ShowEditorActivity activity, int actionID) {
		super(activity,  R.id.show_action_edit_text);
	}

	/**
	 * @see com.fendavio.office.dislikeshow.action.ShowAction#runFallback(com.tf.thinkdroid.common.app.ActionExtras)
	 */
	@Override
	protected boolean runFallback(ActionExtras extras) {
		ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
		DefaultStyledDocument doc = activity.getStateManager().getTextDocument(activity);

		ShapeList drawingList = getShowActivity().getDrawingSource();
		IShape selectedShape = drawingList.getShapeCount() > 0 ? drawingList.getShape(0) : null;
		// This cast requires the state manager to be a ShowEditorPresenter.
		if (doc == null) {
			doc = ((ShowEditorPresenter) activity.getStateManager()).createTextDocument(activity, selectedShape);
		}

		// If no document exists or can be created, nothing is selected, and the action still
		// returns false.
		if (doc != null) {
			if (selectedShape instanceof ShowTableShape) {
				SlideView slideView = activity.getCurrentSlideView();
				// The extra data of tracker 0 is read as the table's selection controller, and its
				// first selected cell becomes the editing position.
				ShapeTracker tracker = (ShapeTracker) slideView.getTracker(0);
				TableSelectionController rManager = (TableSelectionController) tracker.getExtraData();
				CellInfo cellInfo = rManager.getFirstSelectedCell();
				// 즉시 편집 상태로 DefaultStyledDocument를 설정한다.
				activity.getStateManager().selectAt(doc, cellInfo, null, true);
			} else {
				activity.getStateManager().selectAt(doc, null, null, true);
			}
		}

		return false;
	}
}
