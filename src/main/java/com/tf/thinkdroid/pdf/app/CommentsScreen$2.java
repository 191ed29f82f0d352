/*
 * Sets the comment's colour to the ARGB int picked in ColorDialog, then tells the screen through
 * onCommentChanged so it can act on the change.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.cpdf.PdfComment;

/** Gives the comment the line colour picked. */
class CommentsScreen$2 implements ColorDialog.OnColorSelectedListener {
    private final CommentsScreen screen;
    private final PdfComment comment;

    CommentsScreen$2(CommentsScreen screen, PdfComment comment) {
        this.screen = screen;
        this.comment = comment;
    }

    @Override
    public void onColorSelected(int color) {
        comment.setColor(color);
        screen.onCommentChanged(comment);
    }
}
