/*
 * Turns input-method calls into edits on the document that the activity currently has open.
 * composingLength counts how many characters of the current composition are already in the
 * document. Each new composing step first deletes that many characters backward and then inserts
 * the new text. Commit, delete, key and selection calls end the composition. Every entry point
 * first checks isReady and returns false when there is no open document or no engine interface.
 */
package com.tf.thinkdroid.write.ni.edit;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * What the keyboard types goes through here into the document: committed text replaces the
 * selection, a composition is typed as it grows (each step replaces the one before), and delete
 * and enter keys edit at the caret.
 */
public class WriteInputConnection extends BaseInputConnection {
    private final WriteView view;
    /** The length of the composing text typed into the document so far, 0 when none. */
    private int composingLength;

    public WriteInputConnection(WriteView view) {
        // Passing false to BaseInputConnection marks the view as not a full text editor, so the
        // text itself lives only in the document.
        super(view, false);
        this.view = view;
    }

    /**
     * The view's context must be the write activity, otherwise this cast throws.
     */
    private AbstractWriteActivity activity() {
        return (AbstractWriteActivity) view.getContext();
    }

    private WriteInterface writeInterface() {
        return activity().writeInterface;
    }

    /**
     * A negative document id means no document is open.
     */
    private boolean isReady() {
        return activity().getDocId() >= 0 && writeInterface() != null;
    }

    public boolean isComposing() {
        return composingLength > 0;
    }

    /** Takes the composed part away, so that what replaces it is typed in its place. */
    private void removeComposing() {
        // letter by letter back from the caret, which an undo step started here keeps as it stood
        for (int i = 0; i < composingLength; i++) {
            writeInterface().removeText(activity().getDocId(), 1);
        }
        composingLength = 0;
    }

    /** Ends the composition: what is typed next is an undo step of its own. */
    private void endComposing() {
        // The count is cleared before the readiness check, so a stale composition is dropped even
        // when the engine cannot be told.
        composingLength = 0;
        if (isReady()) {
            writeInterface().setComposing(activity().getDocId(), false);
        }
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        if (!isReady()) {
            return false;
        }
        // Composing mode is switched on before anything is removed, so both the removal and the
        // insert happen inside it. Trace: "h" inserts h (length 1); "he" removes 1 and inserts
        // "he" (length 2).
        writeInterface().setComposing(activity().getDocId(), true);
        removeComposing();
        if (text.length() > 0) {
            writeInterface().insertText(activity().getDocId(), text.toString());
        }
        composingLength = text.length();
        if (composingLength == 0) {
            // a composition cleared to nothing has ended
            endComposing();
        }
        view.postInvalidate();
        return true;
    }

    @Override
    public boolean finishComposingText() {
        endComposing();
        return true;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        if (!isReady()) {
            return false;
        }
        // Committing "hello" after composing "hel" removes 3 characters and inserts "hello", so
        // the partial text is never left behind.
        removeComposing();
        if (text.length() > 0) {
            writeInterface().insertText(activity().getDocId(), text.toString());
        }
        endComposing();
        view.postInvalidate();
        return true;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (!isReady()) {
            return false;
        }
        endComposing();
        int docId = activity().getDocId();
        // A second argument of 1 deletes before the caret and 0 deletes after it, matching the DEL
        // and FORWARD_DEL keys below.
        for (int i = 0; i < beforeLength; i++) {
            writeInterface().removeText(docId, 1);
        }
        for (int i = 0; i < afterLength; i++) {
            writeInterface().removeText(docId, 0);
        }
        view.postInvalidate();
        return true;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Key-up and other non-down actions change nothing; they report true as handled when
        // ready, and false otherwise.
        if (!isReady() || event.getAction() != KeyEvent.ACTION_DOWN) {
            return isReady();
        }
        int docId = activity().getDocId();
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DEL:
            endComposing();
            writeInterface().removeText(docId, 1);
            break;
        case KeyEvent.KEYCODE_FORWARD_DEL:
            endComposing();
            writeInterface().removeText(docId, 0);
            break;
        // Enter and character keys both go through commitText, which redraws and ends the
        // composition in its own steps.
        case KeyEvent.KEYCODE_ENTER:
            commitText("\n", 1);
            break;
        default:
            // getUnicodeChar returns 0 for keys with no character, such as arrows, and those keys
            // are ignored.
            int c = event.getUnicodeChar();
            if (c != 0) {
                commitText(String.valueOf((char) c), 1);
            }
            break;
        }
        view.postInvalidate();
        return true;
    }

    @Override
    public boolean setSelection(int start, int end) {
        if (!isReady()) {
            return false;
        }
        endComposing();
        // The offsets are passed to the engine unchanged, with no range check here.
        writeInterface().setRange(activity().getDocId(), start, end);
        return true;
    }
}
