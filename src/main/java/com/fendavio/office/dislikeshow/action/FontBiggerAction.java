/*
 * Raises the font size of the selected shapes' text, or of the text being edited, inside a
 * compound undo edit. applySelection snapshots the shapes, asks TextActionHelper for the new size
 * text, from the editing root view or from the shapes, closes the edit and reports that size and a
 * font-size action type in the extras. onClick runs the action at once with prebuilt extras, and
 * onPrepareData leaves the popup open afterwards.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * This action increases a font size of the selected shapes.
 */
public final class FontBiggerAction extends ShapeAction {

    @Override
    protected Object computeResult(Object belongings) {
        // No value is derived from the selection; all the work is done in applySelection.
        return null;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings,
            ActionExtras extras) {
        if (shapes == null || shapes.isEmpty()) {
            return false;
        }
        // create undo object
        ShowActivity act = getShowActivity();
        ShowUndoManager2 undoManager = null;
        if (act instanceof ShowEditorActivity) {
            undoManager = ((ShowEditorActivity) act).getUndoManager2();
        }
        if (undoManager != null) {
            undoManager.createCompoundEdit();
            ShowTextCompoundEdit textMultiEdit = new ShowTextCompoundEdit(act.getController(),
                    shapes);
            // The snapshot is taken before the helper is called so that undo can restore the old
            // sizes.
            textMultiEdit.storeBeforeState();
            undoManager.postEdit(textMultiEdit);
        }

        // get a font size value
        ShowEditorPresenter presenterWithContext = (ShowEditorPresenter) getShowActivity()
                .getStateManager();
        EditableRootView rootView = (EditableRootView) presenterWithContext
                .getSelectableRootView();

        String newFontSize;
        // The helper gets the flags true, false here, where FontSmallerAction passes false, false.
        if (presenterWithContext.isEditing()) {
            newFontSize = TextActionHelper
                    .getFontSizeText(rootView, true, false);
        } else {
            newFontSize = TextActionHelper.getFontSizeOfShapes(shapes, true, false);
        }
        // The edit is closed once the helper has returned, so any text change it makes falls
        // inside this undo step.
        if (undoManager != null) {
            undoManager.endCompoundEdit();
        }
        // A null size text leaves the extras untouched and makes the action return false.
        if (newFontSize != null) {
            setExtraNewValue(extras, newFontSize);
            setExtraActionType(extras, ShowActionType.FONT_SIZE.toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPrepareData(ActionExtras extras) {
        setExtraClosePopup(extras, false);
    }

    public FontBiggerAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_bigger);
    }

    @Override
    public void onClick(View v) {
        // A one-slot extras object carrying only a selected marker is handed straight to doIt.
        ActionExtras ae = new ActionExtras(1);
        setExtraSelected(ae, "Yuppy");
        doIt(ae);
    }
}
