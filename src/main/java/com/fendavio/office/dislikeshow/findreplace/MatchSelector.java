/*
 * Overrides the base highlighting to exit editing, select the document, set the match span as the
 * selection, and then redraw it. As in the base class, null input leaves the method right after
 * the editing exit, and exceptions are printed and swallowed.
 */
package com.fendavio.office.dislikeshow.findreplace;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextBias;

public final class MatchSelector extends MatchHighlighter {
    @Override
    protected final void highlightMatch(ShowActivity act, MatchRange range,
            DefaultStyledDocument document) {
        try {
            ShowBaseMode stateManager = act.getStateManager();
            if (stateManager.isEditing()) {
                stateManager.exitTextEditing();
            }

            if (range == null || document == null)
                return;

            // selectAt runs only when the state manager reports that editing is off, after the
            // exit attempt above.
            if (!stateManager.isEditing()) {
                stateManager.selectAt(document, null, null, false);
            }
            SelectableRootView selectableRootView = stateManager.getSelectableRootView();
            selectableRootView.getSelectionController().setSelection(new TextSelection(range.startIndex,
                    TextBias.FORWARD, range.endIndex, TextBias.BACKWARD, 0, 0)); // just replace current selection
            // Unlike the base class, this refreshes the selection view after setting the
            // selection, so the new span is redrawn.
            selectableRootView.updateSelectionView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
