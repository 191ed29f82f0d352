/*
 * Holds one bookmark row's data for BookmarkAdapter; only expanded changes after it is built, and
 * toString gives the title, which ArrayAdapter shows by default.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;

import com.tf.thinkdroid.pdf.pdf.PdfOutlineEntry;

/** A row of the bookmark list: the entry, its index path (cookie), its depth and whether it is open. */
public class BookmarkItem {
    public final Context context;
    public final PdfOutlineEntry outline;
    public final String cookie;
    public final int level;
    /**
     * Chooses between the minus and plus mark in BookmarkAdapter.
     */
    public boolean expanded;

    public BookmarkItem(Context context, PdfOutlineEntry outline, String cookie, int level) {
        this.context = context;
        this.outline = outline;
        this.cookie = cookie;
        this.level = level;
    }

    @Override
    public String toString() {
        return outline.title;
    }
}
