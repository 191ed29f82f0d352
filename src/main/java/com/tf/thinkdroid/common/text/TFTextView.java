/*
 * Owns one editable buffer and edits it from two sources: the input connection built in
 * onCreateInputConnection and hardware keys in onKeyDown. Both wrap their changes in
 * onBeginBatchEdit and onEndBatchEdit, then call onSelectionChanged, which by default only
 * redraws; subclasses override these hooks to draw the text and follow the cursor. Nothing is
 * editable until setText has made a buffer.
 */
package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.View;

/**
 * A view that holds an editable text buffer and takes the input method's edits into it. Its
 * subclasses draw the text and hear of batch edits, context menu items and selection changes.
 */
public class TFTextView extends View {

    /** How setText keeps the text given to it. */
    public enum BufferType {
        NORMAL, SPANNABLE, EDITABLE
    }

    /**
     * Always a TextEditable once set, and null before the first setText.
     */
    private Editable buffer;

    public TFTextView(Context context) {
        super(context);
    }

    public void setText(CharSequence text, BufferType type) {
        // A TextEditable passed in is used as it is, so the caller and the view share it; any
        // other text is copied into a new one, and null becomes empty.
        buffer = text instanceof TextEditable ? (Editable) text : new TextEditable(text == null ? "" : text);
        // The cursor starts at the end, e.g. after setText of "abc" it sits at 3.
        Selection.setSelection(buffer, buffer.length());
        onTextUpdated();
    }

    public CharSequence getText() {
        return buffer;
    }

    /** Called after the text was set. */
    public void onTextUpdated() {
        invalidate();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reports an editor only once a buffer exists, so no input method is offered before
        // setText.
        return buffer != null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // NO_EXTRACT_UI keeps the input method from showing its own fullscreen copy of the text.
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        if (buffer != null) {
            outAttrs.initialSelStart = Selection.getSelectionStart(buffer);
            outAttrs.initialSelEnd = Selection.getSelectionEnd(buffer);
        }
        return new BaseInputConnection(this, true) {
            @Override
            public Editable getEditable() {
                // Before setText, edits go to a throwaway builder and are lost.
                return buffer != null ? buffer : new SpannableStringBuilder();
            }

            @Override
            public boolean beginBatchEdit() {
                onBeginBatchEdit();
                return true;
            }

            @Override
            public boolean endBatchEdit() {
                onEndBatchEdit();
                // Selection is reported after the batch ends, once all of its edits are in.
                onSelectionChanged();
                return true;
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                boolean done = super.commitText(text, newCursorPosition);
                onSelectionChanged();
                return done;
            }

            @Override
            public boolean setSelection(int start, int end) {
                boolean done = super.setSelection(start, end);
                onSelectionChanged();
                return done;
            }

            @Override
            public boolean performContextMenuAction(int id) {
                // Context menu requests from the input method go to the same hook as the view's
                // own.
                return onTextContextMenuItem(id);
            }
        };
    }

    /** Types a key's character into the buffer at its selection; DEL removes the one before. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (buffer == null) {
            return super.onKeyDown(keyCode, event);
        }
        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);
        // Orders and clamps the two selection ends: a selection from 5 back to 2 gives start 2 and
        // end 5, and a missing selection (-1) clamps to 0.
        int start = Math.max(0, Math.min(a, b));
        int end = Math.max(0, Math.max(a, b));
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // An empty selection deletes the character before the cursor: with the cursor at 3,
            // index 2 goes and the cursor stays at 2; at 0 nothing is deleted, yet the key still
            // counts as handled.
            if (start == end && start > 0) {
                start--;
            }
            if (start < end) {
                onBeginBatchEdit();
                buffer.delete(start, end);
                Selection.setSelection(buffer, start);
                onEndBatchEdit();
                onSelectionChanged();
            }
            return true;
        }
        // Enter becomes a newline; keys with no character, for which getUnicodeChar returns 0, go
        // to the default handling.
        int c = keyCode == KeyEvent.KEYCODE_ENTER ? '\n' : event.getUnicodeChar();
        if (c == 0) {
            return super.onKeyDown(keyCode, event);
        }
        onBeginBatchEdit();
        // Typing replaces any selection, e.g. "x" typed over [2,5) leaves the cursor at 3.
        buffer.replace(start, end, String.valueOf((char) c));
        Selection.setSelection(buffer, start + 1);
        onEndBatchEdit();
        onSelectionChanged();
        return true;
    }

    /** The input method starts a group of edits. */
    public void onBeginBatchEdit() {
    }

    /** The input method ends a group of edits. */
    public void onEndBatchEdit() {
    }

    /** The buffer's selection may have moved. */
    public void onSelectionChanged() {
        invalidate();
    }

    /** Runs a context menu item (select all, cut, copy, paste); true if handled. */
    public boolean onTextContextMenuItem(int id) {
        return false;
    }
}
