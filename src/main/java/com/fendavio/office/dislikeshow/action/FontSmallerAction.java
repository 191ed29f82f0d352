/*
 * Lowers the font size of the selected shapes' text, or of the text being edited, inside a
 * compound undo edit. applySelection snapshots the shapes, asks TextActionHelper for the new size
 * text, from the editing root view or from the shapes, closes the edit and reports that size with
 * a font-size action type. onClick runs the action at once with prebuilt extras, and onPrepareData
 * leaves the popup open.
 */
package com.fendavio.office.dislikeshow.action;

import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * This action makes the font size of the selected shapes SMALLER.
 */
public final class FontSmallerAction extends ShapeAction {
    @Override
    protected Object computeResult(Object belongings) {
        // No value is derived from the selection; applySelection does the work.
        return null;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings,
            ActionExtras extras) {
        if (shapes == null || shapes.isEmpty()) {
            return false;
        }

        // create undo object
        ShowUndoManager2 undoManager = null;
        ShowActivity act = getShowActivity();
        if (act instanceof ShowEditorActivity) {
            undoManager = ((ShowEditorActivity) act).getUndoManager2();
        }
        if (undoManager != null) {
            undoManager.createCompoundEdit();
            ShowTextCompoundEdit textMultiEdit = null;
            textMultiEdit = new ShowTextCompoundEdit(act.getController(), shapes);
            // Snapshotting before the helper call lets undo restore the previous sizes.
            textMultiEdit.storeBeforeState();
            undoManager.postEdit(textMultiEdit);
        }

        // get new size
        ShowBaseMode presenterWithContext = getShowActivity().getStateManager();
        EditableRootView rootView = (EditableRootView) presenterWithContext
                .getSelectableRootView();
        String newFontSize;
        // The helper gets the flags false, false here, where FontBiggerAction passes true, false.
        if (presenterWithContext.isEditing()) {
            newFontSize = TextActionHelper
                    .getFontSizeText(rootView, false, false);
        } else {
            newFontSize = TextActionHelper.getFontSizeOfShapes(shapes, false, false);
        }
        if (undoManager != null) {
            undoManager.endCompoundEdit();
        }

        // Only a non-null size text fills the extras and yields true.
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

    public FontSmallerAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_smaller);
    }

    @Override
    public void onClick(View v) {
        // A one-slot extras object with only a selected marker goes straight to doIt.
        ActionExtras ae = new ActionExtras(1);
        setExtraSelected(ae, "Yuppy ...");
        doIt(ae);
    }
}
