/*
 * Links a view's TextEditable buffer to its document. replaceText hands an edit to the buffer, and
 * onReplace, the buffer's controller callback, applies the same change to the document and then
 * asks the view to lay out again.
 */
package com.fendavio.office.dislikeshow.text;

import com.tf.show.doc.text.BadLocationException;
import com.tf.thinkdroid.common.text.TextEditable;

/**
 * Carries the edits of an editable text view's buffer into its document: removed characters are
 * removed, typed ones inserted with the view's input attributes.
 */
public class TextInputController implements TextEditable.Controller {

    private final SelectableRootView view;

    public TextInputController(SelectableRootView view) {
        this.view = view;
    }

    @Override
    public void onReplace(int st, int en, CharSequence text, int start, int end) {
        try {
            // A replacement is a removal of [st, en) followed by an insert at st, and either part
            // is skipped when it is empty. Example: replacing 2..5 with "ab" removes 3 characters
            // and then inserts 2 at offset 2.
            if (en > st) {
                view.getDocument().remove(st, en - st);
            }
            if (end > start) {
                view.getDocument().insertString(st, text.subSequence(start, end).toString(), view.getInputAttributes());
            }
        } catch (BadLocationException e) {
            // An offset the document rejects is only printed; the layout is still invalidated
            // afterwards.
            e.printStackTrace();
        }
        view.invalidateLayout();
    }

    /** Replaces [st, en) of the view's text with text[start, end), in the buffer and the document. */
    public void replaceText(boolean keepComposing, int st, int en, CharSequence text, int start, int end) {
        ((TextEditable) view.getTextBuffer()).replace(keepComposing, st, en, text, start, end);
    }
}
