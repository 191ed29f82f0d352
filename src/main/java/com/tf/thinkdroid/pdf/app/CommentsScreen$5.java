/*
 * Confirmation click handler that deletes the comment through the open document's annotation
 * manager, then drops it from the shared comment list and tells the screen.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.pdf.cpdf.PdfComment;

import java.io.IOException;

/** Deletes the comment once the user confirms. */
class CommentsScreen$5 implements DialogInterface.OnClickListener {
    private final CommentsScreen screen;
    private final PdfComment comment;

    CommentsScreen$5(CommentsScreen screen, PdfComment comment) {
        this.screen = screen;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If deleting fails, an error box is shown and the method returns, so the list and the
            // screen keep the comment.
            CommentsScreen.document.annotManager.deleteComment(comment);
        } catch (IOException e) {
            DialogUtil.showMessage(screen, R.string.tfp_err_operation_failed, true, false);
            return;
        }
        CommentsScreen.comments.remove(comment);
        screen.onCommentChanged(null);
    }
}
