package com.tf.thinkdroid.pdf.app;

import android.util.Log;

import java.io.IOException;

/**
 * Reads the comments page by page, from currentPage on, until the last page or until the screen
 * stops it (joining); the status is shown after each page.
 */
class CommentsScreen$6 extends Thread {
    private final CommentsScreen screen;

    CommentsScreen$6(CommentsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        while (!screen.joining && CommentsScreen.currentPage <= screen.pageCount) {
            try {
                CommentsScreen.comments.addAll(CommentsScreen.document.annotManager.getComments(CommentsScreen.currentPage));
            } catch (IOException e) {
                Log.e(RenderScreen.TAG, "comments of page " + CommentsScreen.currentPage, e);
            }
            CommentsScreen.currentPage++;
            screen.updateLoadingStatus();
        }
    }
}
