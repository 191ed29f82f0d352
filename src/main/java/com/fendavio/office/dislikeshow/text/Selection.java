/*
 * Holds a text view's selected range and a remembered caret, and passes every change of the range
 * on to the view. setTextSelection clamps the range to the document length, drops the remembered
 * caret, syncs the view's buffer and redraws. setSelection, setRange, updateSelection and
 * changeSelection all end in setTextSelection and then call onSelectionChanged on the view.
 * collapseTo only sets the remembered caret, so a caret meant to outlast a range change has to be
 * set after it.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.show.doc.text.TextBias;

/**
 * The caret and selected range of a text view. The primary range is the selection itself; the
 * secondary is the caret whose column moves up and down keep. Every change is put into the view's
 * text buffer, for the input method, and told to the view.
 */
public class Selection {

    private final SelectableRootView view;
    private TextSelection primary;
    private TextSelection secondary;
    private boolean cursorEnabled = true;

    public Selection(SelectableRootView view) {
        this.view = view;
    }

    public TextSelection getPrimary() {
        return primary;
    }

    public TextSelection getSecondary() {
        return secondary;
    }

    /**
     * Returns the same range as getPrimary and getSelection; the three getters can be used
     * interchangeably.
     */
    public TextSelection getTextSelection() {
        return primary;
    }

    public TextSelection getSelection() {
        return primary;
    }

    public boolean hasSelection() {
        // False before any range has been set, because primary is still null.
        return primary != null && primary.hasSelection();
    }

    public boolean isCursorEnabled() {
        return cursorEnabled;
    }

    public void setCursorEnabled(boolean enabled) {
        cursorEnabled = enabled;
        view.invalidate();
    }

    /** Makes the range the selection, without telling the view's listeners. */
    public void setTextSelection(TextSelection ts) {
        primary = clamp(ts);
        // The remembered column caret belonged to the old range, so it is dropped here; a later
        // collapseTo sets it again.
        secondary = null;
        view.syncBuffer(primary);
        view.invalidate();
    }

    /** Makes the range the selection and tells the view. */
    public void setSelection(TextSelection ts) {
        setTextSelection(ts);
        view.onSelectionChanged(this);
    }

    public void setRange(TextSelection ts) {
        setSelection(ts);
    }

    /** Moves from the old range to the new one; extend keeps the old range's mark. */
    public void updateSelection(TextSelection old, TextSelection now, boolean extend) {
        if (now == null) {
            return;
        }
        if (extend && old != null) {
            // Example: an old range with mark 3 and a new one with dot 10 give the range 3..10,
            // with the mark's bias and state taken from old and the dot's from now.
            now = new TextSelection(old.markOffset, old.markBias, now.dotOffset, now.dotBias, old.markState, now.dotState);
        }
        setSelection(now);
    }

    /** The selection becomes the range given while dragging; its mark may pass its dot. */
    public void changeSelection(TextSelection old, TextSelection now, boolean extend) {
        updateSelection(old, now, extend);
    }

    /** Keeps the caret whose column later moves up and down take. */
    public void collapseTo(TextSelection ts) {
        secondary = ts;
    }

    /** A caret at the offset. */
    public static TextSelection caret(int offset) {
        // Mark and dot are equal, with forward bias and state 0 at both ends, so nothing is
        // selected.
        return new TextSelection(offset, TextBias.FORWARD, offset, TextBias.FORWARD, 0, 0);
    }

    private TextSelection clamp(TextSelection ts) {
        // With no document there is no length to clamp to, so the range passes through unchanged,
        // null included.
        if (ts == null || view.getDocument() == null) {
            return ts;
        }
        int max = view.getDocument().getLength();
        // A range that is already inside the document is returned as the same object; only a range
        // that is out of bounds gets copied.
        if (ts.markOffset <= max && ts.dotOffset <= max && ts.markOffset >= 0 && ts.dotOffset >= 0) {
            return ts;
        }
        // Example: with a length of 5, a mark of -2 and a dot of 9 become 0 and 5, and the biases
        // and states are kept.
        int m = Math.max(0, Math.min(ts.markOffset, max));
        int d = Math.max(0, Math.min(ts.dotOffset, max));
        return new TextSelection(m, ts.markBias, d, ts.dotBias, ts.markState, ts.dotState);
    }
}
