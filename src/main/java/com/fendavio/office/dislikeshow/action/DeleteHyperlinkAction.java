/*
 * Clears hyperlinks, either from the selected text range of the editable text view or from the
 * first shape of the drawing source, then redraws the current slide. doIt picks the target,
 * removeHyperlink does the work inside a compound undo edit, and notifyChanged fires the
 * slide-changed event. Every clear writes hyperlink id -1, using a pooled attribute set that is
 * returned to the cache at the end.
 */
package com.fendavio.office.dislikeshow.action;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.text.action.EditorAction;
import com.fendavio.office.dislikeshow.undo.ShowTextCompoundEdit;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.HyperlinkUndoableEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.thinkdroid.common.app.ActionExtras;

import java.util.ArrayList;

public final class DeleteHyperlinkAction extends EditorAction {
    public DeleteHyperlinkAction(ShowEditorActivity editor, int attrKey) {
        super(editor, R.id.show_action_edit_text_delete_hyperlink);
    }


    @Override
    protected final void doIt(ActionExtras capture) {
        EditableRootView root = getEditableRootView();
        // A text range is the target only when a root view exists and holds a selection;
        // otherwise, including when no text view is open, the shape path runs.
        if (root != null && root.getSelection().hasSelection()) {
            //remove the hyperlink for the text
            removeHyperlink(0);
        } else {
            //remove the hyperlink for the shape
            removeHyperlink(1);
        }

        notifyChanged();
    }

    /**
     * Remove the hyperlink style and attributes in TextRun level for the text or
     * remove the hyperlink attribute in a shape.
     *
     * @param target 0 : text,  other : shape
     */
    private void removeHyperlink(int target) {
        // Taken from the shared cache and recycled at the end of this method, so it must not be
        // kept after returning.
        final SimpleAttributeSet attrSet = AttributeSetCache.obtain();
        if (target == 0) {
            DefaultStyledDocument doc = getEditableRootView().getDocument();

            TextSelection sel = getEditableRootView().getSelection().getTextSelection();

            // Builds a selection with both ends at the current start and reads its start back,
            // then does the same for the end, giving the range to clear; for a selection from 5 to
            // 12 the attribute change covers 7 characters.
            int selStart = new TextSelection(sel.getStart(), sel.markBias,
                    sel.getStart(),
                    sel.dotBias,
                    sel.markState,
                    sel.dotState).getStart();

            int selEnd = new TextSelection(sel.getEnd(), sel.markBias,
                    sel.getEnd(),
                    sel.dotBias,
                    sel.markState,
                    sel.dotState).getEnd();

            ShowUndoManager2 manager = getEditorActivity().getUndoManager2();
            manager.createCompoundEdit();

            ArrayList list = new ArrayList<>();
            list.add(getEditableRootView().getDocument());
            ShowTextCompoundEdit edit = new ShowTextCompoundEdit(getEditorActivity().getController(), list);
            // The document state is captured before the attributes change so undo can restore the
            // links; storing it after setCharacterAttributes would record the already cleared
            // text.
            edit.storeBeforeState();
            manager.postEdit(edit);				// for the undo/redo

            ParagraphAttributes.setHyperlinkId(attrSet, -1);
            doc.setCharacterAttributes(selStart, selEnd - selStart, attrSet, false);

            manager.endCompoundEdit();
        } else {
            // Only the first shape is handled; an empty list leaves shape null, and nothing is
            // changed or posted to the undo manager.
            ShapeList selection = getEditorActivity().getDrawingSource();
            IShape shape = null;
            if(selection.size() > 0) {
                shape = selection.get(0);
            }
            if (shape != null) {
                ShowClientData clientData = (ShowClientData)shape.getClientData();

                ShowUndoManager2 manager = getEditorActivity().getUndoManager2();
                manager.createCompoundEdit();
                // A missing client data object is created and attached, so the branches below
                // always have one to read.
                if (clientData == null) {
                    clientData = new ShowClientData();
                    shape.setClientData(clientData);
                }
                HyperlinkUndoableEdit hpEdit = null;
                if (clientData != null) {
                    // A placeholder shape with a show text box keeps its links in its text, so the
                    // whole document from 0 to its length is cleared, and the undo edit pairs the
                    // previous document with the current one.
                    if (clientData.placeholderType != -1 && shape.getClientTextbox() instanceof ShowClientTextbox) {
                        DefaultStyledDocument doc = ((ShowClientTextbox)shape.getClientTextbox()).textDoc;
                        ParagraphAttributes.setHyperlinkId(attrSet, -1);
                        doc.setCharacterAttributes(0, doc.getLength(), attrSet, false);

                        DefaultStyledDocument prevDoc = doc.getPreviousDocument();
                        hpEdit = new HyperlinkUndoableEdit(
                                getEditorActivity(),
                                shape, prevDoc, doc);
                    } else {
                        // The edit is built before the click id is reset, so it records the old id
                        // as the before value and -1 as the after value.
                        hpEdit = new HyperlinkUndoableEdit(getEditorActivity(),
                                shape,
                                clientData.hlinkClickID,
                                -1 );

                        clientData.setHyperlinkClickId(-1);
                    }
                }
                manager.postEdit(hpEdit);
                manager.endCompoundEdit();

            }
        }
        AttributeSetCache.recycle(attrSet);
    }

    /**
     * Redraws the current slide.
     */
    @Override
    public final void notifyChanged() {
        // Redrawing goes through the document holder's slide-changed event for the current slide
        // rather than through a direct view call.
        ShowActivity showActivity = getEditorActivity();
        Slide currentSlide = showActivity.getCurrentSlide();
        showActivity.getController().getDocumentHolder().fireSlideChanged(currentSlide, -1);
    }
}
