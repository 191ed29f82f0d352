/*
 * Supplies the rows of the comment list from a snapshot of CommentsScreen.comments, each showing
 * the comment's note, in its own colour, over its page number. The snapshot changes only on
 * refresh, so what the list shows stays steady between refreshes even while comments are added.
 * Item ids are the positions in the snapshot.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.pdf.cpdf.PdfComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the comment list: each comment's note and page. It shows the comments as of the
 * last refresh, which runs on the UI thread, while the loader adds to the list behind it.
 */
public class CommentAdapter extends BaseAdapter {
    private final CommentsScreen screen;
    /**
     * Raw, untyped list; each element is cast to PdfComment when a row is drawn.
     */
    private List items = new ArrayList();

    public CommentAdapter(CommentsScreen screen) {
        this.screen = screen;
    }

    void refresh() {
        // Copies the shared list so later additions change nothing until the next refresh, then
        // tells the list view to redraw from the copy.
        items = new ArrayList(CommentsScreen.comments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        View view = convertView != null ? convertView
                : LayoutInflater.from(screen).inflate(android.R.layout.simple_list_item_2, parent, false);
        PdfComment comment = (PdfComment) items.get(position);
        TextView title = view.findViewById(android.R.id.text1);
        String contents = comment.contents;
        // A null or empty note shows the placeholder string.
        title.setText(contents == null || contents.length() == 0 ? screen.getString(R.string.tfp_misc_no_note) : contents);
        // A fully transparent colour (alpha 0) is shown in black so the text stays visible.
        title.setTextColor(comment.getColor().alpha() == 0 ? 0xff000000 : comment.getColor().toArgb());
        ((TextView) view.findViewById(android.R.id.text2))
                .setText(screen.getString(R.string.tfp_misc_page_n, comment.getPageNumber()));
        return view;
    }
}
