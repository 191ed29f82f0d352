/*
 * Writes pasted text into the comment popup's edit field.
 */
package com.fendavio.office.dislikeshow;

import com.fendavio.office.dislikeshow.comment.CommentPopupManager;

final class ShowEditorActivity$2$1
    implements Runnable
{

    final ShowEditorActivity$2 pasteListener;
    final CharSequence text;

    @Override
    public final void run()
    {
        CommentPopupManager commentpopupmanager = pasteListener.activity.getCommentController();
        CharSequence charsequence = text;
        // Replacing the span from selection start to end inserts at the caret when nothing is
        // selected (start equals end), and overwrites the range when text is selected.
        int i = commentpopupmanager.contentEdit.getSelectionStart();
        int j = commentpopupmanager.contentEdit.getSelectionEnd();
        commentpopupmanager.contentEdit.getText().replace(i, j, charsequence);
    }

    ShowEditorActivity$2$1(ShowEditorActivity$2 pasteListener, CharSequence text)
    {
        this.pasteListener = pasteListener;
        this.text = text;
    }
}
