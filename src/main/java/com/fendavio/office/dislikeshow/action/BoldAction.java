/*
 * Toggles bold on the text of the selected shapes as one undoable step. getSelectionFromItems
 * reads the current bold state, either from the text being edited or from the first run of each
 * shape's text, and computeResult turns that state into its opposite. applySelection opens a
 * compound edit on the editor's undo manager, snapshots the shapes' text, applies a bold attribute
 * set through TextActionHelper and then closes the edit. showDialog opens no dialog and passes its
 * value straight to applyResult.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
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
 * This action makes text of shapes in the case, where the shapes contain text data, BOLD and
 * vice-versa.
 */
public final class BoldAction extends ShapeAction {
    /**
     * The actionId argument is not used; the action always registers under the fixed bold action
     * id.
     */
    public BoldAction(ShowEditorActivity ctx, int actionId) {
        super(ctx, R.id.show_action_format_text_font_bold);
    }

    @Override
    protected Object computeResult(Object belongings) {
        // A null state, for example when no text shape was found, yields false; any other state is
        // negated, so true gives false and false gives true.
        Boolean reverseBold = false;
        if (belongings != null) {
            reverseBold = !((Boolean) belongings);
        }
        return reverseBold;
    }

    @Override
    protected boolean applySelection(List shapes, Object shapesBelongings,
            ActionExtras extras) {
        if (shapes == null || shapes.isEmpty() || shapesBelongings == null) {
            return false;
        }

        // create the undoable object
        ShowUndoManager2 undoManager = null;
        // Only the editor activity supplies an undo manager; in any other activity the change is
        // applied without an undo record.
        if (getShowActivity() instanceof ShowEditorActivity) {
            undoManager = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
        }
        if (undoManager != null) {
            undoManager.createCompoundEdit();
            ShowTextCompoundEdit textMultiEdit = new ShowTextCompoundEdit(getShowActivity()
                    .getController(), shapes);
            // The snapshot has to be taken before the attributes change, or undo would bring back
            // the already changed text.
            textMultiEdit.storeBeforeState();
            undoManager.postEdit(textMultiEdit);
        }

        boolean applied = true;
        // make it bold / not bold
        SimpleAttributeSet attrs = AttributeSetCache.obtain();
        // shapesBelongings holds the target state, so true sets bold and false clears it.
        ParagraphAttributes.setBold(attrs, (Boolean) shapesBelongings);
        boolean foregroundChange = false;

        applied &= TextActionHelper.applyAttributes(getShowActivity(), shapes, attrs,
                foregroundChange);

        // The pooled set goes back to the cache only once applyAttributes is done with it, and
        // must not be used after this line.
        AttributeSetCache.recycle(attrs);
        setExtraActionType(extras, ShowActionType.FONT_STYLE.toString());

        // Closing the edit after the change keeps the snapshot and the attribute change together
        // as a single undo step.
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

                ShowEditorPresenter presenterWithContext = (ShowEditorPresenter) act
                        .getStateManager();
                // While editing, only one shape is read: the loop ends after the first text shape,
                // or with several shapes switches to the secondary shape and pushes i past the end
                // to stop.
                if (presenterWithContext.isEditing()) {
                    EditableRootView ertv = (EditableRootView) presenterWithContext
                            .getSelectableRootView();
                    TextSelection s = ertv.getSelectionManager().getSelection();
                    if (shapes.size() > 1) {
                        shape = presenterWithContext.getSecondaryShape();
                        i = shapes.size();
                    }
                    // With a range selected, the run at the selection start decides;
                    // otherwise the state at the caret in the view decides.
                    if (s.hasSelection()) {
                        TextParagraph paragraph = ShapeTextUtils.getTextDocument(shape).getCharacterElement(s.getStart()).getAttributes();
                        isAttributeExist = ParagraphAttributes.isBold(paragraph);
                    } else {
                        isAttributeExist = TextAttributes.isBold(ertv);
                    }
                } else {
                    // Outside editing, each shape is judged by its text's first run, where Bold and Italic are set.
                    DefaultStyledDocument text = ShapeTextUtils.getTextDocument(shape);
                    TextParagraph paragraph = text == null ? null : text.getCharacterElement(0).getAttributes();
                    if (paragraph != null) {
                        Boolean checked = ParagraphAttributes.isBold(paragraph);
                        // The first shape with a readable run sets the state; a later shape that
                        // differs makes the selection mixed, which is reported as false, so bold
                        // followed by not bold gives false.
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
