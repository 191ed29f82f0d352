/*
 * Puts a match on screen as a text selection. The method first leaves any active text editing and
 * stops if the range or document is null. It then selects the document and replaces the current
 * selection with the match span. Errors are printed and swallowed, so a failed highlight never
 * reaches the caller.
 */
package com.fendavio.office.dislikeshow.findreplace;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextBias;

/**
 * Highlights text matches.
 */
public class MatchHighlighter implements FindReplaceOptions {
    /**
     * Highlights any match on-screen.
     */
    protected void highlightMatch(ShowActivity act, MatchRange hit,
            DefaultStyledDocument document) {
        try {
            ShowBaseMode stateManager = act.getStateManager();
            // Editing is exited even when the method returns early on null input below.
            if (stateManager.isEditing()) {
                stateManager.exitTextEditing();
            }

            if (hit == null || document == null)
                return;

            // The document must be selected before getSelectableRootView, so the selection is
            // applied to this document's view.
            stateManager.selectAt(document, null, null, false);
            SelectableRootView selectableRootView = stateManager.getSelectableRootView();
            selectableRootView.getSelectionController().setSelection(new TextSelection(hit.startIndex,
                    TextBias.FORWARD, hit.endIndex, TextBias.BACKWARD, 0, 0)); // just replace current selection
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
