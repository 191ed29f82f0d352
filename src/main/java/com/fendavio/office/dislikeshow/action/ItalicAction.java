/*
 * Toggles italic on the text of the selected shapes as one undoable step. getSelectionFromItems
 * reads the current italic state, from the text being edited or from the first run of each shape's
 * text, and computeResult negates it. applySelection opens a compound edit, snapshots the shapes'
 * text, applies an italic attribute set through TextActionHelper and closes the edit. showDialog
 * opens no dialog and passes its value straight to applyResult.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextAttributes;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.List;

/**
 * This action makes text of the selected shape ITALIC in the case, where the shape contains text
 * data, and vice-versa.
 */
public final class ItalicAction extends ShapeAction {
    /**
     * The actionId argument is unused; the fixed italic action id is registered instead.
     */
    public ItalicAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_italic);
    }

    @Override
    protected Object computeResult(Object belongings) {
        // Expects a non-null Boolean and returns its negation, so a selection that is italic gives
        // false.
        Boolean reverseItalic = !((Boolean) belongings);
        return reverseItalic;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings,
            ActionExtras extras) {
        if (shapes == null || shapes.isEmpty() || shapesBelongings == null) {
            return false;
        }
        // create the undoable object
        ShowUndoManager2 undoManager = null;
        // Only the editor activity supplies an undo manager; elsewhere the change has no undo
        // record.
        if (getShowActivity() instanceof ShowEditorActivity) {
            undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
        }
        if (undoManager != null) {
            undoManager.createCompoundEdit();
            ShowTextCompoundEdit textMultiEdit = new ShowTextCompoundEdit(getShowActivity()
                    .getController(), shapes);
            // The snapshot must precede the attribute change so that undo restores the old
            // styling.
            textMultiEdit.storeBeforeState();
            undoManager.postEdit(textMultiEdit);
        }
        boolean applied = true;

        SimpleAttributeSet attrs = AttributeSetCache.obtain();
        // shapesBelongings is the target state: true sets italic, false clears it.
        ParagraphAttributes.setItalic(attrs, (Boolean) shapesBelongings);
        boolean foregroundChange = false;
        applied &= TextActionHelper.applyAttributes(getShowActivity(), shapes, attrs,
                foregroundChange);
        setExtraActionType(extras, ShowActionType.FONT_STYLE.toString());

        // The pooled set is recycled once applyAttributes is finished, and the edit closes after
        // the change so both form a single undo step.
        AttributeSetCache.recycle(attrs);
        if (undoManager != null) {
            undoManager.endCompoundEdit();
        }
        return applied;
    }

    @Override
    protected void showDialog(Context context, Object belongings) {
        applyResult((Boolean) belongings);
    }

    @Override
    protected Object getSelectionFromItems(List shapes) {
        ShowActivity act = getShowActivity();
        Boolean isAttributeExist = null;
        if (shapes != null && !shapes.isEmpty()) {
            for (int i = 0; i < shapes.size(); i++) {
                IShape shape = (IShape) shapes.get(i);
                if (!ShapeTypeUtil.isTextShape(shape)) {
                    continue;
                }
                ShowBaseMode presenterWithContext = act.getStateManager();

                // While editing, one shape decides: with several shapes the secondary shape is
                // used and i is pushed past the end to stop the loop.
                if (presenterWithContext.isEditing()) {
                    EditableRootView ertv = (EditableRootView) presenterWithContext
                            .getSelectableRootView();
                    TextSelection s = ertv.getSelectionManager().getSelection();
                    if (shapes.size() > 1) {
                        shape = presenterWithContext.getSecondaryShape();
                        i = shapes.size();
                    }

                    if (s.hasSelection()) {
                        TextParagraph paragraph = ShapeTextUtils.getTextDocument(shape).getCharacterElement(s.getStart()).getAttributes();
                        isAttributeExist = ParagraphAttributes.isItalic(paragraph);
                    } else {
                        isAttributeExist = TextAttributes.isItalic(ertv);
                    }
                } else {
                    // Outside editing, each shape is judged by its text's first run, where Bold and Italic are set.
                    DefaultStyledDocument text = ShapeTextUtils.getTextDocument(shape);
                    TextParagraph paragraph = text == null ? null : text.getCharacterElement(0).getAttributes();
                    if (paragraph != null) {
                        Boolean checked = ParagraphAttributes.isItalic(paragraph);
                        // The first shape with a readable run sets the state; a later one that
                        // differs makes the selection mixed, reported as false.
                        if (isAttributeExist == null) {
                            isAttributeExist = checked;
                        } else if (!isAttributeExist.equals(checked)) { // value
                            // differ ->
                            // mixed
                            return false;
                        }
                    }
                }
            }
        }
        // Null when no text shape with a readable first run was found.
        return isAttributeExist;
    }

    @Override
    protected Object transformResult(Object belongings) {
        return (Boolean) belongings;
    }
}
