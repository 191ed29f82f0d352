/*
 * Shows bookmark rows in a list, one TextView per BookmarkItem, with the title behind an open or
 * closed mark and indented by the item's level. Only the text and left padding of the standard
 * one-line row are changed.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.pdf.PdfExpandableOutline;

/** The rows of the bookmark list, indented by depth, with a mark on those that can open. */
public class BookmarkAdapter extends ArrayAdapter<BookmarkItem> {
    private final BookmarksScreen screen;

    public BookmarkAdapter(Context context, BookmarksScreen screen) {
        super(context, android.R.layout.simple_list_item_1);
        this.screen = screen;
    }

    public void addItem(BookmarkItem item) {
        add(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The standard one-line layout is a single TextView, which makes the cast hold.
        TextView view = (TextView) super.getView(position, convertView, parent);
        BookmarkItem item = getItem(position);
        // A plus marks a closed entry and a minus an open one when its first child is a
        // PdfExpandableOutline; other rows get two spaces so titles line up.
        String mark = item.outline.firstChild instanceof PdfExpandableOutline ? (item.expanded ? "- " : "+ ") : "  ";
        view.setText(mark + item.outline.title);
        // The left padding is in pixels, 24 plus 32 a level; example: level 2 gives 88. The other
        // sides keep their padding.
        view.setPadding(24 + 32 * item.level, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }
}
