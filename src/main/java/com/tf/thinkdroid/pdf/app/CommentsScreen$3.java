/*
 * Sets the fill colour picked in ColorDialog, where Color.TRANSPARENT comes from its none button,
 * then tells the screen through onCommentChanged. Because of the cast, the comment given to the
 * constructor must be a PdfMarkupComment, or picking a colour throws ClassCastException.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.cpdf.PdfComment;
import com.tf.thinkdroid.pdf.cpdf.PdfMarkupComment;

/** Gives the comment the fill colour picked (none when transparent). */
class CommentsScreen$3 implements ColorDialog.OnColorSelectedListener {
    private final CommentsScreen screen;
    private final PdfComment comment;

    CommentsScreen$3(CommentsScreen screen, PdfComment comment) {
        this.screen = screen;
        this.comment = comment;
    }

    @Override
    public void onColorSelected(int color) {
        ((PdfMarkupComment) comment).setFillColor(color);
        screen.onCommentChanged(comment);
    }
}
