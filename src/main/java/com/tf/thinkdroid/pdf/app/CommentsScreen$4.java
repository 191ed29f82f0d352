/*
 * Note-dialog listener that writes the edited text into the comment, then tells the screen this
 * comment changed.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.cpdf.PdfComment;

/** Gives the comment the note written. */
class CommentsScreen$4 implements NoteDialog.OnNoteChangedListener {
    private final CommentsScreen screen;
    private final PdfComment comment;

    CommentsScreen$4(CommentsScreen screen, PdfComment comment) {
        this.screen = screen;
        this.comment = comment;
    }

    @Override
    public void onNoteChanged(String text) {
        // Stored before notifying, so the screen sees the new text.
        comment.setContents(text);
        screen.onCommentChanged(comment);
    }
}
