/*
 * Cuts the selected shapes of the show editor by running other registered actions instead of
 * editing the document itself. Every copy and delete runs inside one compound undo edit, so a
 * single undo restores the whole cut, and the shape popup is dismissed afterwards.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.action.EditorAction;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class CutShapeAction extends EditorAction {

    public CutShapeAction(ShowEditorActivity activity, int layout) {
        super(activity, R.id.show_action_cut);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        final ShapeList drawingList = getEditorActivity().getDrawingSource();
        EditableRootView cannonView = getEditableRootView();
        ShowEditorActivity showActivity = getEditorActivity();

        // The compound edit must be opened before any delegated action posts its edits and closed
        // after the loop, or each copy and delete would undo separately.
        showActivity.getUndoManager2().createCompoundEdit();
        for (int i = 0; i < drawingList.getShapeCount(); i++) {
            IShape selectedShape = drawingList.getShape(i);
            if ((selectedShape != null) && selectedShape.isSelected()) {
                // When the editing text view has a text selection, the text and the shape are
                // copied and the text is deleted backward; the shape itself is not removed.
                if (cannonView != null && cannonView.getTextEditor().getCaret().hasSelection()) {
                    showActivity.getAction(R.id.show_action_text_copy).action(extras);
                    showActivity.getAction(R.id.show_action_copy).action(extras);
                    showActivity.getAction(R.id.show_action_edit_text_delete_backward).action(extras);
                } else {
                    showActivity.getAction(R.id.show_action_copy).action(extras);
                    showActivity.getAction(R.id.show_action_delete_shape).action(extras);
                }
            }
        }
        showActivity.getUndoManager2().endCompoundEdit();
        showActivity.getSpopupViewManager().dismissIfVisible();
    }

}
