/*
 * Copies the mark and dot of a view's text selection into public fields when it is made, so later
 * changes to the view leave it as it was. With no selection, both offsets stay 0 and both biases
 * FORWARD. getSelection takes a new copy, and getStart and getEnd put the two ends in order.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.show.doc.text.TextBias;

/**
 * A copy of a text view's selection as it stood when asked for.
 */
public class RootViewSelection {

    private final RootView view;
    public int markOffset;
    public TextBias markBias = TextBias.FORWARD;
    public int markState;
    public int dotOffset;
    public TextBias dotBias = TextBias.FORWARD;
    public int dotState;

    RootViewSelection(RootView view) {
        this.view = view;
        TextSelection ts = view.getSelection() == null ? null : view.getSelection().getTextSelection();
        if (ts != null) {
            markOffset = ts.markOffset;
            markBias = ts.markBias;
            markState = ts.markState;
            dotOffset = ts.dotOffset;
            dotBias = ts.dotBias;
            dotState = ts.dotState;
        }
    }

    /** The view's selection now. */
    public RootViewSelection getSelection() {
        return new RootViewSelection(view);
    }

    public boolean isCollapsed() {
        // Only offsets are compared, so two ends at the same offset on different sides count as
        // collapsed.
        return markOffset == dotOffset;
    }

    public int getStart() {
        return Math.min(markOffset, dotOffset);
    }

    public int getEnd() {
        return Math.max(markOffset, dotOffset);
    }
}
