package com.tf.thinkdroid.pdf.app;

import android.view.View;

import com.estrong.office.document.editor.global.R;

/**
 * Shows how far the loader got: the page it reads, below the list (or in place of the empty
 * list), and once it is done, the comments found or that there are none.
 */
class CommentsScreen$7 implements Runnable {
    private final CommentsScreen screen;

    CommentsScreen$7(CommentsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.adapter.refresh();
        boolean loading = CommentsScreen.currentPage <= screen.pageCount;
        String pages = screen.getString(R.string.tfp_misc_page_of, Math.min(CommentsScreen.currentPage, screen.pageCount),
                screen.pageCount);
        int progress = loading ? View.VISIBLE : View.GONE;
        screen.emptyProgress.setVisibility(progress);
        screen.emptyTitle.setText(loading ? R.string.tfp_misc_loading_comments : R.string.tfp_misc_no_comments);
        screen.emptySubtitle.setText(loading ? pages : "");
        screen.footerProgress.setVisibility(progress);
        screen.footerTitle.setVisibility(progress);
        screen.footerSubtitle.setVisibility(progress);
        screen.footerTitle.setText(R.string.tfp_misc_loading_comments);
        screen.footerSubtitle.setText(pages);
    }
}
