/*
 * Returns true, consuming the long press, only for positions at or past the adapter's count, which
 * are rows after the comments; for a comment row it returns false and leaves the long press
 * unhandled.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;
import android.widget.AdapterView;

/** A long press on the status row below the comments is used up here: it has no comment to edit. */
class CommentsScreen$1 implements AdapterView.OnItemLongClickListener {
    private final CommentsScreen screen;

    CommentsScreen$1(CommentsScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return position >= screen.adapter.getCount();
    }
}
